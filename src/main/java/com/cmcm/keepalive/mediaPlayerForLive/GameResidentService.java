package com.cmcm.keepalive.mediaPlayerForLive;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.cmcm.keepalive.R;
import com.cmcm.keepalive.utils.KeepAliveLog;

public class GameResidentService extends Service {

    private static final String TAG = "GameResidentService";
    private MediaPlayer mMediaPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        KeepAliveLog.w(TAG, "GameResidentService onCreate");
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
        //设置循环播放
        if (null != mMediaPlayer) {
            mMediaPlayer.setLooping(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        KeepAliveLog.w(TAG, "GameResidentService onStartCommand");
        new Thread(new Runnable() {
            @Override
            public void run() {
                //在子线程的run()里调用
                startPlayMusic();
            }
        }).start();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startPlayMusic() {
        KeepAliveLog.w(TAG, "GameResidentService startPlayMusic");
        if (null != mMediaPlayer) {
            mMediaPlayer.start();
        }
    }

    private void pausePlayMusic() {
        KeepAliveLog.w(TAG, "GameResidentService pausePlayMusic");
        if (null != mMediaPlayer) {
            mMediaPlayer.pause();
        }
    }

    private void stopPlayMusic() {
        KeepAliveLog.w(TAG, "GameResidentService stopPlayMusic");
        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        KeepAliveLog.w(TAG, "GameResidentService onDestroy");
        super.onDestroy();
        stopPlayMusic();
    }

}
