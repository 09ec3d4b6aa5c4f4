/*
 * Unity host activity that lays a placeholder splash view over the Unity player when created and
 * removes it when hideSplash is called. Activity results reach the base class first and are then
 * passed on to another class's static handler.
 */
package com.nornelia.mate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;

import com.cmcm.common.infoc.report.mate_active_act;
import com.cmcm.common.utils.HandlerUtils;
import com.cmcm.mate.R;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    private View mFakeSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSplash();
        mate_active_act.report((byte) 1);
    }

    /**
     * The splash is attached only when the Unity player already exists; otherwise it is inflated
     * but never shown, and hideSplash later has nothing to remove.
     */
    private void showSplash() {
        mFakeSplash = View.inflate(this, R.layout.layout_fake_splash, null);
        if (mUnityPlayer != null) {
            mUnityPlayer.addView(mFakeSplash);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ answers this activity, from which the bridge asked it.
        com.zenvevan.MainActivity.onUnityActivityResult(requestCode, resultCode, data);
    }

    /**
     * Kept through code shrinking so it stays reachable by name. The removal is posted to the main
     * thread because views may only be changed there, which lets callers on other threads use this
     * method.
     */
    @Keep
    public void hideSplash() {

        HandlerUtils.getMainHandler().post(new Runnable() {
            public void run() {
                if (mUnityPlayer != null) {
                    mUnityPlayer.removeView(mFakeSplash);
                    mFakeSplash = null;
                }
            }
        });
    }
}
