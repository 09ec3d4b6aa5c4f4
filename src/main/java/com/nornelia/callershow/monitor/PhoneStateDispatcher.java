/*
 * Converts raw TelephonyManager call-state callbacks into call events and fans them out to
 * registered handlers. onCallStateChanged compares the new state with mLastPhoneState to tell an
 * incoming ring, an outgoing dial, an answer and a hang-up apart. It then calls the matching
 * method on mStateListener, which forwards to a notify method. Each notify method copies the
 * observer list under its lock and calls every non-null handler, dropping exceptions so one
 * failing handler does not stop the rest. PhoneStateMonitor creates the instance and attaches it
 * to TelephonyManager.
 */
package com.nornelia.callershow.monitor;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

class PhoneStateDispatcher extends PhoneStateListener {
    /**
     * Previous raw call state; it starts at IDLE, so the first OFFHOOK seen is read as an outgoing
     * call.
     */
    private int mLastPhoneState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Registered handlers, guarded by synchronizing on the list itself; register rejects
     * duplicates.
     */
    private final List<IPhoneStateHandler> mObservers = new ArrayList<>(3);
    /**
     * Internal handler that routes each event to the matching notify method, so onCallStateChanged
     * talks to the same interface the observers implement.
     */
    private IPhoneStateHandler mStateListener = new IPhoneStateHandler() {
        @Override
        public void onStateChanged(Context context, int state) {
            notifyStateChanged(context, state);
        }

        @Override
        public void onInCall(Context context, String phoneNumber) {
            notifyInCallState(context, phoneNumber);
        }

        @Override
        public void onOutCall(Context context, String phoneNumber) {
            notifyOutCall(context, phoneNumber);
        }

        @Override
        public void onAnswerCall(Context context, String phoneNumber) {
            notifyAnswerCall(context, phoneNumber);
        }

        @Override
        public void onEndCall(Context context, String phoneNumber) {
            notifyEndCall(context, phoneNumber);
        }
    };
    /**
     * Context passed to every handler callback.
     */
    private Context mContext;

    PhoneStateDispatcher(Context context) {
        mContext = context;
    }

    /**
     * Adds a handler once; registering an equal instance again is ignored.
     */
    void register(IPhoneStateHandler callback) {
        synchronized (mObservers) {
            if (mObservers.contains(callback)) {
                return;
            }

            mObservers.add(callback);
        }
    }

    void unRegister(IPhoneStateHandler callback) {
        synchronized (mObservers) {
            if (!mObservers.contains(callback)) {
                return;
            }

            mObservers.remove(callback);
        }
    }

    private void notifyStateChanged(Context context, int event) {
        synchronized (mObservers) {
            // Handlers iterate a snapshot taken for this event. The lock is still held while they
            // run, so register or unRegister from another thread waits until dispatch ends.
            List<IPhoneStateHandler> listenerList = new ArrayList<>(mObservers.size());
            listenerList.addAll(mObservers);

            for (IPhoneStateHandler cb : listenerList) {
                if (cb == null) {
                    continue;
                }
                // A handler's exception is dropped so the remaining handlers still run.
                try {
                    cb.onStateChanged(context, event);
                } catch (Exception e) {
                }
            }
        }
    }

    private void notifyInCallState(Context context, String phoneNum) {
        synchronized (mObservers) {
            List<IPhoneStateHandler> listenerList = new ArrayList<>(mObservers.size());
            listenerList.addAll(mObservers);

            for (IPhoneStateHandler cb : listenerList) {
                if (cb == null) {
                    continue;
                }
                try {
                    cb.onInCall(context, phoneNum);
                } catch (Exception e) {
                }
            }
        }
    }

    private void notifyEndCall(Context context, String phoneNum) {
        synchronized (mObservers) {
            List<IPhoneStateHandler> listenerList = new ArrayList<>(mObservers.size());
            listenerList.addAll(mObservers);

            for (IPhoneStateHandler cb : listenerList) {
                if (cb == null) {
                    continue;
                }
                try {
                    cb.onEndCall(context, phoneNum);
                } catch (Exception e) {
                }
            }
        }
    }

    private void notifyOutCall(Context context, String phoneNum) {
        synchronized (mObservers) {
            List<IPhoneStateHandler> listenerList = new ArrayList<>(mObservers.size());
            listenerList.addAll(mObservers);

            for (IPhoneStateHandler cb : listenerList) {
                if (cb == null) {
                    continue;
                }
                try {
                    cb.onOutCall(context, phoneNum);
                } catch (Exception e) {
                }
            }
        }
    }

    private void notifyAnswerCall(Context context, String phoneNum) {
        synchronized (mObservers) {
            List<IPhoneStateHandler> listenerList = new ArrayList<>(mObservers.size());
            listenerList.addAll(mObservers);

            for (IPhoneStateHandler cb : listenerList) {
                if (cb == null) {
                    continue;
                }
                try {
                    cb.onAnswerCall(context, phoneNum);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Default code; it stays STATE_END_CALL for both hang-up branches and also for a
        // transition no branch matches, such as OFFHOOK followed by OFFHOOK.
        int phoneState = PhoneState.STATE_END_CALL;
        // Ringing counts as incoming whatever the previous state was, so a repeated RINGING report
        // fires onInCall again.
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            // 来电
            phoneState = PhoneState.STATE_IN_CALL;
            mStateListener.onInCall(mContext, incomingNumber);
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK && mLastPhoneState == TelephonyManager.CALL_STATE_IDLE) {
            // 去电
            mStateListener.onOutCall(mContext, incomingNumber);
            // OFFHOOK straight from IDLE means a dialed call; OFFHOOK after RINGING goes to the
            // answer branch below instead.
            phoneState = PhoneState.STATE_OUT_CALL;
        } else if (state == TelephonyManager.CALL_STATE_IDLE && mLastPhoneState == TelephonyManager.CALL_STATE_OFFHOOK) {
            // 通话状态变为空闲
            mStateListener.onEndCall(mContext, incomingNumber);
        } else if (state == TelephonyManager.CALL_STATE_IDLE && mLastPhoneState == TelephonyManager.CALL_STATE_RINGING) {
            // 来电状态挂断 空闲
            mStateListener.onEndCall(mContext, incomingNumber);
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK && mLastPhoneState == TelephonyManager.CALL_STATE_RINGING) {
            // 接听
            mStateListener.onAnswerCall(mContext, incomingNumber);
            // Trace of an answered incoming call: IDLE to RINGING gives onInCall with
            // STATE_IN_CALL, RINGING to OFFHOOK gives onAnswerCall with STATE_ANSWER_CALL, OFFHOOK
            // to IDLE gives onEndCall with STATE_END_CALL.
            phoneState = PhoneState.STATE_ANSWER_CALL;
        } else if (state == TelephonyManager.CALL_STATE_IDLE && mLastPhoneState == TelephonyManager.CALL_STATE_IDLE) {
            // 空闲到空闲
            phoneState = PhoneState.STATE_UNKNOWN;
        }

        // Fires after the specific event on every callback, including the idle-to-idle case.
        mStateListener.onStateChanged(mContext, phoneState);

        // Saved only after dispatch, so the branches above compare against the state before this
        // callback; saving it earlier would make every transition look like a repeat.
        mLastPhoneState = state;
    }
}
