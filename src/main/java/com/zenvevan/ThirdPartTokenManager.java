/*
 * Keeps a third-party live-platform token in app settings and refreshes it from the server when it
 * is missing or stale. autoFetchThirdPartToken runs only for users who have done a third-party
 * login. It checks whether the stored SIX_LIVE token is empty or more than a day old, and if so
 * doFetchToken asks AnumLoginService using the saved access token. A successful reply goes back
 * through setThirdPartToken, which also stamps the update time that shouldFetch reads on the next
 * check. Token and timestamp live in SettingsWrapper, so all the static methods here share that
 * state.
 */
package com.zenvevan;

import android.text.TextUtils;

import com.zenvevan.interfaces.request.AnumLoginService;
import com.zenvevan.request.HttpHelper;
import com.zenvevan.settings.SettingsWrapper;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThirdPartTokenManager {

    /**
     * Receives the asynchronous fetch result; onError runs when the reply carries no usable token
     * or the request itself fails.
     */
    public interface FetchThirdPartTokenListener {
        void onGetThirdPartToken(ThirdPartTokenType type, String token);
        void onError();
    }

    public enum ThirdPartTokenType {
        /**
         * Only the update time is stored under keyUpdateTime through the generic long setting; the
         * token goes through a dedicated SettingsWrapper accessor.
         */
        SIX_LIVE("six_live", "update_time_token_six_live");

        public final String keyToken;
        public final String keyUpdateTime;

        ThirdPartTokenType(String keyToken, String keyUpdateTime){
            this.keyToken = keyToken;
            this.keyUpdateTime = keyUpdateTime;
        }
    }

    public static void autoFetchThirdPartToken() {
        if (!SettingsWrapper.getInstance().hadThirdLogin()) {
            return;
        }

        // The -1 default for a missing timestamp makes the age huge, so a stored token with no
        // recorded time is fetched again.
        if (shouldFetch(getThirdPartToken(ThirdPartTokenType.SIX_LIVE), getThirdPartTokenUpdateTime(ThirdPartTokenType.SIX_LIVE, -1))) {
            doFetchToken(new FetchThirdPartTokenListener() {
                @Override
                public void onGetThirdPartToken(ThirdPartTokenType type, String token) {
                    setThirdPartToken(type, token);
                }

                // A failure leaves the stored token and time unchanged, so the next call checks
                // and tries again.
                @Override
                public void onError() {

                }
            });
        }
    }

    private static boolean shouldFetch(String token, long lastTokenUpdateTime) {
        if (TextUtils.isEmpty(token)) {
            return true;
        }

        long currentTime = System.currentTimeMillis();
        // 86,400,000 ms is one day: a token saved 23 hours ago is kept, and one saved 25 hours ago
        // is refetched. A timestamp later than now gives a negative difference and also counts as
        // fresh.
        if (currentTime - lastTokenUpdateTime <= (1000 * 60 * 60 * 24)) {
            // not need update token
            return false;
        }

        return true;
    }

    /**
     * The result is always tagged SIX_LIVE. The listener may be null, in which case the reply only
     * feeds error reporting.
     */
    public static void doFetchToken(final FetchThirdPartTokenListener listener) {
        Call<Map<String, String>> call = HttpHelper.getInstance().getService(AnumLoginService.class).getThirdPartToken(SettingsWrapper.getInstance().getSaveAccessLoginToken());
        call.enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                // A null response returns before either listener callback fires.
                if (response == null) {
                    return;
                }

                boolean parseTokenSuccessed = false;
                Map<String, String> body = response.body();
                if (body != null){
                    // The token comes from the body's "data" entry; an empty or absent value
                    // counts as failure.
                    final String newToken = body.get("data");
                    if (!TextUtils.isEmpty(newToken)) {
                        parseTokenSuccessed = true;
                        if (listener != null) {
                            listener.onGetThirdPartToken(ThirdPartTokenType.SIX_LIVE, newToken);
                        }
                    }
                }

                if (!parseTokenSuccessed) {
                    if (listener != null) {
                        listener.onError();
                    }
                }

                // Non-200 replies are reported whether or not a token was parsed, after the
                // listener has already been called.
                if (response.code() != 200) {
                    ResponseError.report(666041, response.code(), response);
                }
            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {
                if (listener != null) {
                    listener.onError();
                }
                ResponseError.reportArg2(666041L, t.toString());
            }
        });
    }

    /**
     * Returns "" for any type other than SIX_LIVE, including null.
     */
    public static String getThirdPartToken(ThirdPartTokenType type) {
        if (type == ThirdPartTokenType.SIX_LIVE) {
            return SettingsWrapper.getInstance().getThirdPartSixLiveToken();
        }
        return "";
    }

    public static void setThirdPartToken(ThirdPartTokenType type, String token) {
        if (type == ThirdPartTokenType.SIX_LIVE) {
            SettingsWrapper.getInstance().setThirdPartSixLiveToken(token);
            // Because the time is stamped here, every store, a clear included, restarts the
            // one-day window.
            setThirdPartTokenUpdateTime(type, System.currentTimeMillis());
        }
    }

    /**
     * Stores an empty token; shouldFetch treats empty as missing, so the next auto fetch refetches
     * despite the fresh timestamp.
     */
    public static void clearThirdPartToken(ThirdPartTokenType type) {
        ThirdPartTokenManager.setThirdPartToken(type, "");
    }

    public static long getThirdPartTokenUpdateTime(ThirdPartTokenType type, long defaultValue) {
        // A null type yields -1 and ignores defaultValue.
        if (type == null) {
            return -1;
        }
        return SettingsWrapper.getInstance().getLongValue(type.keyUpdateTime, defaultValue);
    }

    private static void setThirdPartTokenUpdateTime(ThirdPartTokenType type, long time) {
        if (type == null) {
            return;
        }
        SettingsWrapper.getInstance().setLongValue(type.keyUpdateTime, time);
    }
}
