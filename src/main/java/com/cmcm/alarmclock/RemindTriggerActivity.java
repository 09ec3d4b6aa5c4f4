/*
 * Reminder screen, opened for settings whose media type is 2. It shows the current time and the
 * reminder's description, loops a video chosen by the media id, and closes on either button or
 * after one minute. onCreate loads the setting and finishes at once if there is none; otherwise it
 * builds the views and arms the timeout. Playback follows the lifecycle: start in onResume, pause
 * in onPause, stop in onStop. Unlike the alarm screen, the timeout only closes the screen and
 * re-arms nothing, and there is no onNewIntent handling.
 */
package com.cmcm.alarmclock;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.alarmclock.dao.AlarmClockDaoProxy;
import com.cmcm.alarmclock.entity.AlarmClockMediaInfo;
import com.cmcm.alarmclock.entity.AlarmClockSettings;
import com.cmcm.common.infoc.report.mate_active_act;
import com.cmcm.common.infoc.report.mate_cn_reminder_outwindow;
import com.cmcm.common.tool.FileManager;
import com.cmcm.common.video.KVideoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RemindTriggerActivity extends Activity {
    /**
     * Same key string as the alarm screen, so either screen can read the id put by the trigger.
     */
    public static final String EXTRA_ALARM_SETTING = "_alarm_setting_id_";
    /**
     * Fallback video name, looked up in the remind video directory whenever the chosen video is
     * absent.
     */
    public static final String DEFAULT_REMIND_VIDEO = "default.mp4";

    private static final int MAX_DELAY_FINISH_TIME = 60 * 1000;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private KVideoView mVideoView;

    private TextView mTimeText;
    private TextView mDescText;
    private RelativeLayout mKnownLayout;
    private RelativeLayout mThanksLayout;

    /**
     * 0 means no id was passed.
     */
    private long mSettingId;
    private AlarmClockSettings mSettings;

    private final float VIDEO_WIDTH = 1080f;
    private final float VIDEO_HEIGHT = 2560f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_trigger);
        initData();
        // Calling finish() inside onCreate skips onResume, so start() never runs against the unset
        // video view.
        if (mSettings == null) {finish(); return;}
        initView();
        initVideoView();
        // The timeout is armed only after a setting was found, so the early-finish path leaves
        // nothing queued.
        mHandler.postDelayed(mDelayRunnable, MAX_DELAY_FINISH_TIME);
        mate_active_act.report((byte) 4);
        mate_cn_reminder_outwindow.report((byte) 1);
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

    private void start() {
        File videoFile = getRemindVideoFile();
        // No playable file, including the default, closes the screen at once.
        if (videoFile == null) { finish(); return;}
        mVideoView.start(videoFile.getAbsolutePath());
    }

    private void pause() {
        mVideoView.pause();
    }

    private void stop() {
        mVideoView.stop();
    }

    private void initVideoView() {
        mVideoView.setScaleType(1);
        mVideoView.setLoop(true);
        mVideoView.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                // Same square-size rule as the alarm screen: height 1000 becomes 421x1000.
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
    private void initView() {
        // This repeats the check in onCreate, so the method stays guarded if it is called from
        // elsewhere.
        if (mSettings == null) {
            finish();
            return;
        }
        mTimeText = findViewById(R.id.txt_time);
        mDescText = findViewById(R.id.txt_remind_title);
        mKnownLayout = findViewById(R.id.layout_confirm);
        mThanksLayout = findViewById(R.id.layout_thanks);
        mVideoView = findViewById(R.id.video_view);
        initTimeText();
        // The description comes from the setting's alarm info and is set once.
        mDescText.setText(mSettings.getAlarmClockInfo().getDesc());

        mKnownLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickKnown();
            }
        });
        mThanksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClickThanks();
            }
        });
    }

    private void initData() {
        // A missing extra defaults to 0, which counts as no id here; the alarm screen uses -1 for
        // the same purpose.
        mSettingId = getIntent().getLongExtra(EXTRA_ALARM_SETTING, 0);
        if (mSettingId == 0) { return; }
        mSettings = AlarmClockDaoProxy.getInstance().getAlarmClockSetting(mSettingId);
    }

    private void initTimeText() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date = new Date(time);
        String sTime = format.format(date);
        mTimeText.setText(sTime);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Aii-UIFONT-Time.ttf");
        mTimeText.setTypeface(typeface);
    }

    private void OnClickKnown() {
        // Closing first and then removing the timeout keeps a second finish() from being queued.
        // Reports 2 for the confirm button and 3 for thanks.
        finish();
        removeDelayRunnable();
        mate_cn_reminder_outwindow.report((byte) 2);
    }

    private void OnClickThanks() {
        finish();
        removeDelayRunnable();
        mate_cn_reminder_outwindow.report((byte) 3);
    }
    private void removeDelayRunnable() {
        if (mHandler == null) { return; }
        mHandler.removeCallbacks(mDelayRunnable);
    }

    private Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    private File getRemindVideoFile() {
        if (mSettings == null) { return null; }
        AlarmClockMediaInfo mediaInfo = mSettings.getMediaInfo();
        if (mediaInfo == null) { return null; }
        // Example: media id 3 becomes "sport.mp4" and is looked up through FileManager. If that
        // file is missing, default.mp4 in the remind directory is used, and if that is missing
        // too, null is returned.
        String fileName = getFileNameByTag(Integer.valueOf(mediaInfo.getMedia_id()));
        File file = null;
        // The default name skips the named lookup and goes straight to the directory path below.
        if (!DEFAULT_REMIND_VIDEO.equals(fileName)) {
            file = FileManager.getRemindVideoFile(fileName);
        }
        if (file == null || !file.exists()) {
            file = new File(FileManager.getRemindVideoDir(), DEFAULT_REMIND_VIDEO);
        }
        if (!file.exists()) { return null; }
        return file;
    }

    /**
     * Tag 1 and any tag outside 2 to 6 fall back to the default video.
     */
    private String getFileNameByTag(int tag) {
        switch (tag) {
            case 1: return DEFAULT_REMIND_VIDEO;
            case 2: return "drink.mp4";
            case 3: return "sport.mp4";
            case 4: return "study.mp4";
            case 5: return "date.mp4";
            case 6: return "eat.mp4";
            default: return DEFAULT_REMIND_VIDEO;
        }
    }
}
