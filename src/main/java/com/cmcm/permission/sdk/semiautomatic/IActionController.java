package com.cmcm.permission.sdk.semiautomatic;

/**
 * What a fix screen's view asks of the screen.
 */
public interface IActionController {

    /**
     * Starts fixing: automatically through accessibility, or by guiding the user page by page.
     */
    void start(boolean isAuto);

    /**
     * Ends the fix as cancelled (by the user) or failed.
     */
    void cancel(boolean byUser);

    /**
     * Closes the screen; with callback the result is still reported as it stands.
     */
    void finishAction(boolean callback);
}
