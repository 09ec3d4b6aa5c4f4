/*
 * Callback for events of the action it was registered under, called on the main thread by both
 * buses.
 */
package com.cmcm.cmshow.base.event;

public interface KEventObserver {

    void onEventNotified(KEvent event);

}
