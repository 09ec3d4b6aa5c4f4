package com.nornelia.callershow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornelia.callershow.controller.CMPhoneHolderDelegate;
import com.nornelia.callershow.monitor.BasePhoneStateHandler;
import com.nornelia.callershow.report.mate_cn_call_outwindow;
import com.nornelia.calltakeover.incallui.util.ContactInfoUtils;
import com.cmcm.cmshow.base.log.MLog;
import com.cmcm.common.infoc.report.mate_active_act;
import com.cmcm.common.tool.PhoneNumberUtils;
import com.cmcm.common.utils.CommonFloatWndMgr;
import com.cmcm.common.utils.HandlerUtils;
import com.cmcm.common.utils.MultiAsyncHandler;
import com.cmcm.common.utils.StringUtils;
import com.cmcm.common.video.KVideoView;

import java.io.File;

/**
 * Shows a floating full-screen caller window while a call rings and removes it when the call is
 * answered or ended. It observes the window manager so it can release the video when the window
 * detaches.
 */
public class CallerShowHandler extends BasePhoneStateHandler implements CommonFloatWndMgr.IWindowObserver {
    private TextView mTvIncomingCallName;
    private TextView mTvIncomingCallNum;
    private KVideoView mVideoView;

    /**
     * Runs on the main looper because it removes a view. It acts as a fallback if no answer or end
     * event arrives after a button press.
     */
    private Handler mTimeOutHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            CommonFloatWndMgr.getInstance().removeFloatView();
            return false;
        }
    });
    private final int TIME_OUT_MSG = 10;
    /**
     * Delay in milliseconds before the fallback removes the window.
     */
    private final int MAX_TIME_OUT = 200;

    @Override
    public void onInCall(final Context context, final String incomingNumber) {
        // Does nothing unless caller show is switched on.
        if (!CallerShowConfig.getCallerShowState()) {
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.caller_show_layout, null, false);
        initView(contentView, incomingNumber);
        showContactInfo(context, incomingNumber);
        playVideo(contentView);
        // The view is built and the video started before the window is added. The observer is
        // registered so that onDetachWindow can stop the video.
        CommonFloatWndMgr.getInstance().initialize(context);
        CommonFloatWndMgr.getInstance().registerObserver(this);
        CommonFloatWndMgr.getInstance().addFloatView(contentView);

        mate_cn_call_outwindow.reportAll((byte) 1);
        mate_active_act.report((byte) 3);
        MLog.e("--- incall ------------------");
    }

    /**
     * The contact lookup runs off the main thread, and the UI update is posted back to it. If the
     * number has no contact, the number is left as it is.
     */
    private void showContactInfo(final Context context, final String incomingNumber) {
        MultiAsyncHandler.execute(new Runnable() {
            @Override
            public void run() {
                final String contactName = ContactInfoUtils.getContactNameByPhoneNumber(context, incomingNumber);
                if (TextUtils.isEmpty(contactName)) {
                    return;
                }
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The fields may be null if the lookup finishes before the views are
                        // bound.
                        if (mTvIncomingCallName != null && mTvIncomingCallNum != null) {
                            mTvIncomingCallName.setText(contactName);
                            mTvIncomingCallName.setVisibility(View.VISIBLE);
                            // The number text is shrunk only when a name is shown above it.
                            mTvIncomingCallNum.setTextSize(24f);
                        }
                    }
                });
            }
        });

    }

    private void initView(final View contentView, final String incomingNumber) {
        contentView.findViewById(R.id.fl_deny_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CMPhoneHolderDelegate.endCall();
                mate_cn_call_outwindow.reportAll((byte) 3);
                // If the end-call event never arrives, the window is still removed after the
                // timeout.
                mTimeOutHandler.sendEmptyMessageDelayed(TIME_OUT_MSG, MAX_TIME_OUT);
            }
        });
        contentView.findViewById(R.id.fl_accept_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CMPhoneHolderDelegate.answer();
                mTimeOutHandler.sendEmptyMessageDelayed(TIME_OUT_MSG, MAX_TIME_OUT);
                mate_cn_call_outwindow.reportAll((byte) 2);
            }
        });
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_incoming);
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.start();
        }
        ImageView smallIconView = (ImageView) contentView.findViewById(R.id.iv_small_phone_icon);
        // Pulses the icon between 1.0x and 1.4x around its centre, reversing every 550 ms,
        // indefinitely.
        ScaleAnimation scale = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(550);
        scale.setRepeatMode(Animation.REVERSE);
        scale.setRepeatCount(Animation.INFINITE);
        smallIconView.setAnimation(scale);
        smallIconView.startAnimation(smallIconView.getAnimation());
        mTvIncomingCallName = (TextView) contentView.findViewById(R.id.tv_name);
        mTvIncomingCallNum = (TextView) contentView.findViewById(R.id.tv_phone_num);
        String formatedNumber = PhoneNumberUtils.getFormatedNumber(incomingNumber);
        // Views keep the layout's default text when formatting gives nothing.
        if (!TextUtils.isEmpty(formatedNumber)) {
            mTvIncomingCallNum.setText(formatedNumber);
        }
    }

    private void playVideo(View view) {
        mVideoView = (KVideoView) view.findViewById(R.id.v_video);
        mVideoView.setScaleType(1);
        mVideoView.setLoop(true);
        mVideoView.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // Only square size reports are resized. Everything else keeps its reported size.
                if (width != height) {
                    return;
                }
                if (width == 0) {
                    return;
                }
                // Forces a 1080:2560 aspect from the height. For example, a height of 1280 gives a
                // width of (1080/2560)*1280 = 540.
                final float VIDEO_HEIGHT = 2560.0f;
                final float VIDEO_WIDTH = 1080.0f;
                mVideoView.setVideoSize((int) ((VIDEO_WIDTH / VIDEO_HEIGHT) * height), height);
            }
        });

        if (!CallerShowConfig.getCallerShowVoiceState()) {
            mVideoView.setVolume(0.0f, 0.0f);
        }
        String path = CallerShowConfig.getCallerShowVideoPath();
        // With no path, or a path whose file is missing, the window shows without a video.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        File videoFile = new File(path);
        if (!videoFile.exists()) {
            return;
        }
        mVideoView.start(videoFile.getAbsolutePath());
    }

    @Override
    public void onAnswerCall(Context context, String incomingNumber) {
        CommonFloatWndMgr.getInstance().removeFloatView();
        // The pending fallback is cancelled because the window is already gone.
        mTimeOutHandler.removeMessages(TIME_OUT_MSG);
        MLog.e("--- answer call ----");
    }

    @Override
    public void onEndCall(Context context, String incomingNumber) {
        CommonFloatWndMgr.getInstance().removeFloatView();
        mTimeOutHandler.removeMessages(TIME_OUT_MSG);
        MLog.e("--- end call ----");
    }

    @Override
    public void onAttachWindow(Context context, View view) {

    }

    /**
     * Stops playback and drops the reference so a detached window does not keep playing. The
     * observer is removed so the next call registers again.
     */
    @Override
    public void onDetachWindow(Context context, View view) {
        if (mVideoView != null) {
            mVideoView.stop();
        }
        mVideoView = null;
        CommonFloatWndMgr.getInstance().unregisterObserver(this);
    }
}
