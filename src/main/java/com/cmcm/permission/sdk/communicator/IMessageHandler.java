/*
 * Message-posting contract with overloads carrying an int argument, an object, both, or a Bundle.
 */
package com.cmcm.permission.sdk.communicator;

import android.os.Bundle;

public interface IMessageHandler {
    void dispatchMessage(int msgId, int param);

    void dispatchMessage(int msgId, Object obj);

    void dispatchMessage(int msgId, int param, Object obj);

    void dispatchMessage(int msgId, Bundle data);
}
