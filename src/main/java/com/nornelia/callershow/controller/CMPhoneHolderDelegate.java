package com.nornelia.callershow.controller;

import com.nornelia.callershow.controller.impl.CMPhoneHolder;

/**
 * The holder class creates CMPhoneHolder lazily on first use, and that creation is thread-safe.
 */
public class CMPhoneHolderDelegate {

    public static void answer() {
        Holder.sInstance.answer();
    }

    public static boolean endCall() {
        return Holder.sInstance.endCall();
    }

    private final static class Holder {
        private static final CMPhoneHolder sInstance = new CMPhoneHolder();
    }
}
