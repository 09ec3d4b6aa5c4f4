/*
 * Stand-in for the Xiaomi account SDK (not served here). A code request for an app id and a
 * redirect url is answered with a fresh authorization code; {@link #failNext} makes the next one
 * end with the given error, as a test may ask.
 */
package com.xiaomi.account.openauth;

import android.accounts.OperationCanceledException;
import android.app.Activity;

import java.io.IOException;
import java.util.UUID;

public class XiaomiOAuthorize {
    private static String sFailure;
    private long mAppId;
    private String mRedirectUrl;

    public static synchronized void failNext(String error) {
        sFailure = error;
    }

    public XiaomiOAuthorize setAppId(long appId) {
        mAppId = appId;
        return this;
    }

    public XiaomiOAuthorize setNoMiui(boolean noMiui) {
        // Ignored here, unlike the real SDK.
        return this;
    }

    public XiaomiOAuthorize setRedirectUrl(String redirectUrl) {
        mRedirectUrl = redirectUrl;
        return this;
    }

    public Pending startGetOAuthCode(Activity activity) {
        String failure;
        synchronized (XiaomiOAuthorize.class) {
            failure = sFailure;
            sFailure = null;
        }
        if (failure != null) {
            return new Pending(new XiaomiOAuthResults(null, failure));
        }
        if (mAppId <= 0 || mRedirectUrl == null) {
            return new Pending(new XiaomiOAuthResults(null, "invalid client"));
        }
        return new Pending(new XiaomiOAuthResults("mi" + mAppId + "-" + UUID.randomUUID(), null));
    }

    /** A request under way; getResult waits for its outcome. */
    public static class Pending {
        private final XiaomiOAuthResults mResults;

        Pending(XiaomiOAuthResults results) {
            mResults = results;
        }

        public XiaomiOAuthResults getResult() throws IOException, OperationCanceledException, XMAuthericationException {
            // Returns at once; the real call blocks until sign-in ends.
            return mResults;
        }
    }
}
