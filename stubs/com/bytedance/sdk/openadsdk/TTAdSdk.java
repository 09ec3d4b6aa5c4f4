/*
 * Stand-in for the ad SDK's entry point (ad services are not rebuilt here): init shows no ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    public static void init(Context context, TTAdConfig config) {
    }
}
