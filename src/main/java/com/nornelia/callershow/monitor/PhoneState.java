/*
 * Integer codes that PhoneStateDispatcher passes to onStateChanged.
 */
package com.nornelia.callershow.monitor;

public interface PhoneState {
    /**
     * 来电响铃时触发
     */
    int STATE_IN_CALL = 0;
    /**
     * 去电 即拨出电话时触发
     */
    int STATE_OUT_CALL = 1;
    /**
     * 接听状态时触发
     */
    int STATE_ANSWER_CALL = 2;
    /**
     * 来电/去电/接听状态变到空闲状态时触发
     */
    int STATE_END_CALL = 4;

    /**
     * Sent when the dispatcher sees idle reported after idle.
     */
    int STATE_UNKNOWN = 5;
}
