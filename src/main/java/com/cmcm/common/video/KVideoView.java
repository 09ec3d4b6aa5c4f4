/*
 * A TextureView that owns one MediaPlayer, plays a URI from start(), and tracks its lifecycle in
 * mStatus (idle, preparing, prepared, running, paused). Playback needs two things: preparation
 * must finish and the view's surface must exist. startPlay is called from both onPrepared and
 * onSurfaceTextureAvailable, so whichever of the two comes second begins playback. Player
 * callbacks update state and then forward to the listeners the caller registered. For non-FIT_XY
 * scale types, a transform matrix centers, scales and rotates the video inside the view.
 */
package com.cmcm.common.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * 支持缩放类型
 *
 */
public class KVideoView extends TextureView implements TextureView.SurfaceTextureListener {

	private static final String SUFFIX_M3U8 = ".m3u8";

    /**
     * FIT_XY leaves the TextureView's default stretch in place; CENTER_CROP scales to cover the
     * view; FIT_CENTER scales to fit inside it.
     */
    public interface ScaleType{
        int FIT_XY = 0x0000;
        int CENTER_CROP = 0x0001;
        int FIT_CENTER = 0x0002;
    }
    public static final int STATUS_IDLE = 16;
    public static final int STATUS_PAUSE = 20;
    public static final int STATUS_PREPARING = 17;
    public static final int STATUS_PREPARED = 18;
    public static final int STATUS_RUNNING = 19;

    private int mStatus = STATUS_IDLE;
    private int mScaleType = ScaleType.FIT_XY;
    private boolean mIsLoop = false;
    private boolean mIsAutoPlay = true;
    /**
     * Set by the size-changed callback or setVideoSize. While either dimension is 0,
     * updateTextureViewSize leaves the transform untouched.
     */
    private float mVideoWidth;
    private float mVideoHeight;
    /**
     * Degrees; 90 or 270 swap width and height before the scale factor is computed.
     */
    private int mVideoRotation = 0;
    /**
     * Volumes are kept so that each player created by initPlayer starts with them.
     */
    private float mLeftVolume = 1.0f;
    private float mRightVolume = 1.0f;
    private MediaPlayer mPlayer;
    private Surface mSurface;
    private OnPreparedListener mOnPreparedListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnCompletionListener mOnCompletionListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;

    private OnPreparedListener mPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Only a preparation begun by start() moves the state on. The caller's listener runs
            // before startPlay, so it sees PREPARED.
            if (mStatus != STATUS_PREPARING) {
                return;
            }
            mStatus = STATUS_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            startPlay(mp);
        }
    };

    private OnBufferingUpdateListener mBufferingUpdateListener = new OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    private OnCompletionListener mCompletionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Looping restarts only while running with a live surface. Otherwise the state returns
            // to IDLE, which lets start() be called again; the caller's listener is notified in
            // both cases.
            if (mIsLoop && mStatus == STATUS_RUNNING && mSurface != null) {
                mp.start();
            } else {
                mStatus = STATUS_IDLE;
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private OnVideoSizeChangedListener mSizeChangedListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // Only the size is stored here; the transform is recomputed at the next startPlay.
            mVideoWidth = width;
            mVideoHeight = height;
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
            }
        }
    };

    private OnErrorListener mErrorListener = new OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // With no caller listener this returns false, which makes MediaPlayer then call the
            // completion listener and reset the state to IDLE unless the video is looping.
            boolean errorConsumed = false;
            if (mOnErrorListener != null) {
                return mOnErrorListener.onError(mp, what, extra);
            }
            return errorConsumed;
        }
    };

    public KVideoView(Context context) {
        this(context, null);
    }

    public KVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view registers itself, so surface availability and destruction drive the player's
        // output.
        this.setSurfaceTextureListener(this);
    }

    private void initPlayer() {

        // Any previous player is stopped and released before a new one replaces it.
        if (mPlayer != null) {
            release();
        }

        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnPreparedListener(mPreparedListener);
        mediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        mediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
        mediaPlayer.setOnCompletionListener(mCompletionListener);
        mediaPlayer.setOnErrorListener(mErrorListener);
        mediaPlayer.setVolume(mLeftVolume, mRightVolume);
        mPlayer = mediaPlayer;
    }

    public void start(String videoPath) {
        // Only IDLE accepts a new video, so stop() must come first while playing, paused or
        // preparing. A null or empty path is ignored.
        if (mStatus != STATUS_IDLE) {
            return;
        }
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        initPlayer();
        try {
            // The state becomes PREPARING only after prepareAsync returns. On IOException the
            // state stays IDLE with the new player kept, and other exceptions propagate.
            mPlayer.setDataSource(getContext(), Uri.parse(videoPath));
            mPlayer.prepareAsync();
            mStatus = STATUS_PREPARING;
        } catch (IOException e) {
        }
    }

    private void startPlay(MediaPlayer player) {
        // Does nothing until both a surface exists and preparation has finished. With auto-play
        // off, the state stays PREPARED and resume() starts playback.
        if (mSurface != null && mStatus == STATUS_PREPARED) {
            updateTextureViewSize();
            player.setSurface(mSurface);
            boolean autoPlay = mIsAutoPlay;
            if (autoPlay) {
                player.start();
                mStatus = STATUS_RUNNING;
            }
        }
    }

    public void pause() {

        // Ignored while preparing or already paused; from PREPARED or RUNNING the state becomes
        // PAUSE.
        if (mStatus == STATUS_PAUSE || mStatus == STATUS_PREPARING) {
            return;
        }

        if (mPlayer == null) {
			return;
		}
        
        mPlayer.pause();
        mStatus = STATUS_PAUSE;

    }

    public void resume() {
        // Valid only from PAUSE or from PREPARED, the state left when auto-play is off.
        if (mStatus != STATUS_PAUSE && mStatus != STATUS_PREPARED) {
            return;
        }
        if (mPlayer == null) {
            return;
        }

        mPlayer.start();
        mStatus = STATUS_RUNNING;
    }

    public void stop() {
        // The state is reset even when there is no player, because release returns early in that
        // case.
        mStatus = STATUS_IDLE;
        release();
    }

    public void setLoop(boolean loop) {
        mIsLoop = loop;
    }

    /**
     * Returns 0 when there is no player; otherwise it returns MediaPlayer's duration in
     * milliseconds.
     */
    public long getDuration() {
        if (mPlayer == null) {
            return 0;
        }
        return (long)mPlayer.getDuration();
    }

    public void setAutoPlay(boolean isAutoPlay) {
        mIsAutoPlay = isAutoPlay;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * The values are stored for later players and applied immediately when a player exists.
     */
    public void setVolume(float left, float right) {
        mLeftVolume = left;
        mRightVolume = right;
        if (mPlayer != null) {
            mPlayer.setVolume(left, right);
        }
    }

    /**
     * Takes effect the next time updateTextureViewSize runs, which is during startPlay.
     */
    public void setScaleType(int scaleType) {
        mScaleType = scaleType;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /**
     * A later size-changed callback from the player overwrites these values.
     */
    public void setVideoSize(float width, float height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each new texture gets a new Surface. A running or paused player is rebound to it, and a
        // PREPARED player is started through startPlay.
        mSurface = new Surface(surface);
        if (mPlayer != null && (mStatus == STATUS_RUNNING || mStatus == STATUS_PAUSE)) {
            mPlayer.setSurface(mSurface);
        }
        startPlay(mPlayer);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is detached before the Surface is released, so it never renders into a
        // released Surface.
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
        }
        mSurface = null;
        // Returning true lets the view release the SurfaceTexture; the player no longer holds the
        // old Surface.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * A positive rotation recomputes the transform at once.
     */
    private void onVideoRotationChanged(int rotation) {
        mVideoRotation = rotation;
        if (mVideoRotation > 0) {
            updateTextureViewSize();
        }
    }

    /**
     * TextureView stretches the frame to the view by default. The pre-operations undo that stretch
     * and center the video at its native pixel size. postScale then applies a uniform factor about
     * the view's center, and postRotate turns the result. Example: a 1080x1920 view with a
     * 1920x1080 video gives sx = 0.5625 and sy ≈ 1.778. FIT_CENTER picks 0.5625 and shows
     * 1080x607.5, centered; CENTER_CROP picks 1.778 and shows about 3413x1920, cropped at the
     * sides.
     */
    private void updateTextureViewSize() {
        if (mScaleType == ScaleType.FIT_XY) {
            return;
        }
        float videoWidth = mVideoWidth;
        float videoHeight = mVideoHeight;
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        // 把视频放到中心位置
        Matrix matrix = new Matrix();
        // These pre-operations use the unswapped dimensions, because they act on the frame before
        // any rotation.
        matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
        matrix.preScale(videoWidth / getWidth(), videoHeight / getHeight());

        int videoRotation = mVideoRotation;
        // For 90 and 270 degrees the rotated frame's width is the video's height, so the fit
        // factors use the swapped values.
        if (videoRotation == 90 || videoRotation == 270) {
            float temp = videoWidth;
            videoWidth = videoHeight;
            videoHeight = temp;
        }
        // 根据视图大小缩放视频
        float screenWidth = getWidth();
        float screenHeight = getHeight();
        float sx = screenWidth / videoWidth;
        float sy = screenHeight / videoHeight;
        float s;
        // Any scale type other than CENTER_CROP and FIT_XY, including FIT_CENTER, takes the
        // smaller factor.
        if (mScaleType == ScaleType.CENTER_CROP) {
            s = Math.max(sx, sy);
        } else {
            s = Math.min(sx, sy);
        }
        matrix.postScale(s, s, getWidth() / 2, getHeight() / 2);

        // 旋转视频
        if (videoRotation > 0) {
            matrix.postRotate(videoRotation, getWidth() / 2, getHeight() / 2);
        }

        // The view is redrawn with the new transform through postInvalidate.
        setTransform(matrix);
        postInvalidate();
    }

    private void release() {
        if (mPlayer == null) {
            return;
        }
        // The player is stopped, reset and released in that order. Clearing the reference
        // afterwards lets later calls see that there is no player.
        mPlayer.stop();
        mPlayer.reset();
        mPlayer.release();
        mPlayer = null;
        mStatus = STATUS_IDLE;
    }
}
