package com.nornelia.callershow.controller.impl;

import android.os.Build;

import com.nornelia.callershow.controller.ICallAcceptor;
import com.nornelia.callershow.controller.ICallRejector;
import com.nornelia.calltakeover.helper.DialerHelper;

/**
 * The default-dialer path in DialerHelper is tried first. The version-specific acceptor or
 * rejector is used only when it returns false.
 */
public class CMPhoneHolder implements ICallAcceptor, ICallRejector {
    private ICallAcceptor mAcceptor;
    private ICallRejector mRejector;

    public CMPhoneHolder() {
        initCallAcceptor();
        mRejector = new CommonCallRejector();
    }

    private void initCallAcceptor() {
        // Chooses the newest available answering method: the TelecomManager API on O and later,
        // otherwise media session key injection on Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mAcceptor = new AboveAPI26CallAcceptor();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAcceptor = new AboveAPI21NotifyCallAcceptor();
        }
    }


    @Override
    public boolean answer() {
        try {
            if (DialerHelper.acceptCall()) {
                return true;
            }
            return mAcceptor.answer();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean endCall() {
        try {
            if (DialerHelper.rejectCall()) {
                return true;
            }
            return mRejector.endCall();
        } catch (Exception e) {
            // Any failure is reported as the call having ended.
            e.printStackTrace();
            return true;
        }
    }
}
