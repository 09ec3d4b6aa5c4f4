/*
 * Full-screen alarm screen that shows the current time, loops the alarm video and offers two
 * buttons. onCreate reports the show, builds the views, loads the alarm setting named by the
 * intent's id, starts the video and arms a one-minute timeout. The video follows the lifecycle:
 * start in onResume, pause in onPause, stop in onStop. "Morning" closes the screen and opens the
 * main activity. "Sleep longer" and the timeout both run mDelayRunnable, which closes the screen
 * and asks AlarmClockManager to trigger the alarm again within the limits below. A new intent
 * reloads the setting and restarts the video.
 */
package com.cmcm.alarmclock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.alarmclock.dao.AlarmClockDaoProxy;
import com.cmcm.alarmclock.entity.AlarmClockInfo;
import com.cmcm.alarmclock.entity.AlarmClockSettings;
import com.cmcm.common.infoc.report.mate_active_act;
import com.cmcm.common.infoc.report.mate_cn_clock_outside;
import com.cmcm.common.tool.FileManager;
import com.cmcm.common.video.KVideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmClockTranslucentActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra key that carries the long id of the alarm setting; the reminder screen uses the
     * same string.
     */
    public static final String EXTRA_ALARM_SETTING= "_alarm_setting_id_";

    /**
     * 60 * 1000 = 60000 ms; after one minute with no choice, the screen acts as if "sleep longer"
     * was pressed.
     */
    private static final int MAX_DELAY_FINISH_TIME = 60 * 1000;
    /**
     * These two values are passed to limitTriggerCountAndMinutes, 10 as the third argument and 3
     * as the fourth.
     */
    private static final int MAX_LIMIT_COUNT = 3;
    private static final int MAX_DELAY_ALARM_TIME = 10;

    private KVideoView mVideoView;
    private RelativeLayout mMorningLayout;
    private RelativeLayout mSleepLongerLayout;
    private TextView mTimeText;

    /**
     * Bound to the main looper, so the timeout runs on the UI thread where finish() is legal.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null when the intent carries no usable id; the timeout then only closes the screen.
     */
    private AlarmClockSettings mAlarmSettings;

    /**
     * Source video size, used only for its width-to-height ratio.
     */
    private final float VIDEO_WIDTH = 1080f;
    private final float VIDEO_HEIGHT = 2560f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_trigger);
        mate_active_act.report((byte) 2);
        mate_cn_clock_outside.report((byte) 1);
        initView();
        initData();
        initVideoView();
        // onResume calls start() again right after this. The timeout is armed only here, so a new
        // intent does not restart the minute.
        start();
        mHandler.postDelayed(mDelayRunnable, MAX_DELAY_FINISH_TIME);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that initData reads the new id; without this, getIntent()
        // would still return the first intent.
        setIntent(intent);
        initData();
        start();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra or the value -1 leaves mAlarmSettings as it was: null on first launch,
        // or the previous setting after onNewIntent.
        if (!intent.hasExtra(EXTRA_ALARM_SETTING)) { return; }
        long id = intent.getLongExtra(EXTRA_ALARM_SETTING, -1);
        if (id == -1) { return; }
        mAlarmSettings = AlarmClockDaoProxy.getInstance().getAlarmClockSetting(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stop();
    }

    private void initView() {
        mVideoView = findViewById(R.id.video_view);
        mMorningLayout = findViewById(R.id.layout_morning);
        mSleepLongerLayout = findViewById(R.id.layout_sleep_longer);
        mTimeText = findViewById(R.id.txt_time);
        initTimeText();
        mMorningLayout.setOnClickListener(this);
        mSleepLongerLayout.setOnClickListener(this);
    }

    private void initTimeText() {
        long time = System.currentTimeMillis();
        // 24-hour clock in the default locale and time zone, for example "07:30"; it is set once
        // and not updated while the screen is open.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date = new Date(time);
        String sTime = format.format(date);
        mTimeText.setText(sTime);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Aii-UIFONT-Time.ttf");
        mTimeText.setTypeface(typeface);
    }

    private void initVideoView() {
        mVideoView.setScaleType(1);
        mVideoView.setLoop(true);
        mVideoView.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                // Only a reported square size that is not zero gets resized. Height 1000 gives
                // 1080/2560 = 0.421875, so the width is 421 and the size is 421x1000.
                if (width != height) { return; }
                if (width == 0) { return; }
                // keep the source video's aspect ratio at the given height
                float rate = VIDEO_WIDTH / VIDEO_HEIGHT;
                int videoWidth = (int) (rate * height);
                int videoHeight = height;
                mVideoView.setVideoSize(videoWidth, videoHeight);
            }
        });
    }

    private void start() {
        File videoFile = FileManager.getAlarmVideoFile();
        // Without an alarm video the screen still shows, only without playback.
        if (videoFile == null) { return; }
        mVideoView.start(videoFile.getAbsolutePath());
    }

    private void pause() {
        mVideoView.pause();
    }

    private void stop() {
        mVideoView.stop();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_morning) {
            onClickMorning();
        } else if (view.getId() == R.id.layout_sleep_longer) {
            onClickSleep();
        }
    }

    private void onClickMorning() {
        mate_cn_clock_outside.report((byte) 2);
        // The pending timeout is removed after finish(), so it cannot later re-arm the alarm once
        // the user has chosen to get up.
        finish();
        removeDelayRunnable();
        Intent intent = new Intent();
        // The target activity is named by a class-name string in this package's context, not by a
        // class reference.
        intent.setClassName(this, "com.nornelia.mate.activity.MainActivity");
        startActivity(intent);
    }

    private void onClickSleep() {
        mate_cn_clock_outside.report((byte) 3);
        if (mDelayRunnable == null) { return;}
        // The snooze runs at once instead of waiting for the timer, and the queued copy is then
        // removed so it cannot run a second time after the minute.
        mDelayRunnable.run();
        removeDelayRunnable();
    }

    private void removeDelayRunnable() {
        if (mHandler == null) { return; }
        mHandler.removeCallbacks(mDelayRunnable);
    }

    private Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            // finish() comes first, so the screen closes even when no setting or alarm info is
            // available to re-arm.
            finish();
            if (mAlarmSettings == null) { return; }
            AlarmClockInfo alarmInfo = mAlarmSettings.getAlarmClockInfo();
            if (alarmInfo == null) { return; }
            AlarmClockManager.getInstance().limitTriggerCountAndMinutes(getApplicationContext(),
                    alarmInfo, MAX_DELAY_ALARM_TIME, MAX_LIMIT_COUNT, mAlarmSettings.getId());
        }
    };
}
