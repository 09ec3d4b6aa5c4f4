package com.nornelia.callershow.controller;

/**
 * Returns true if the ringing call was asked to be answered.
 */
public interface ICallAcceptor {
    boolean answer();
}
