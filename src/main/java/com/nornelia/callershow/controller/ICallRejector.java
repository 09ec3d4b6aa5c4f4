package com.nornelia.callershow.controller;

/**
 * Returns true if ending the call is considered handled.
 */
public interface ICallRejector {
    boolean endCall();
}
