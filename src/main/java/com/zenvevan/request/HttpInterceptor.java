/*
 * Logs each request URL and, when MLog.DEBUG is set, the response body object, and flags the first
 * SSL handshake failure that carries a message.
 */
package com.zenvevan.request;

import android.text.TextUtils;

import com.cmcm.cmshow.base.log.MLog;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpInterceptor implements Interceptor {

    /**
     * Shared by every interceptor instance; once set it stays true until resetFlag.
     */
    private static volatile boolean isShowedUnacceptableCertificateTips = false;

    public static void resetFlag(){
        isShowedUnacceptableCertificateTips = false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        MLog.e("-------------URL------"+chain.request().url());
        Response response = null;

        try {
            response = chain.proceed(chain.request());
        } catch (Exception e) {
            handleUnacceptableCertificateException(e);
            // The exception is rethrown after the check, so callers still see the failure.
            throw e;
        }

        if (MLog.DEBUG) {
            MLog.e("-- response = " + response.body());
        }
        return response;
    }

    private void handleUnacceptableCertificateException(Exception e) {
        if (!(e instanceof SSLHandshakeException)) {
            return;
        }
        if (isShowedUnacceptableCertificateTips) {
            return;
        }
        // Empty messages leave the flag unset, so a later handshake failure can still set it.
        if (TextUtils.isEmpty(e.getMessage())) {
            return;
        }

        isShowedUnacceptableCertificateTips = true;
    }

}
