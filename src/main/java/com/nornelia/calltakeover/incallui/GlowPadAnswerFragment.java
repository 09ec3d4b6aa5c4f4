/*
 * Shows an incoming-call screen with an answer button and an end-call button that slide and fade
 * in, after which the answer button keeps bouncing until the fragment is destroyed. onCreateView
 * inflates the layout, routes clicks to decline or answer, and attaches one shared
 * CallReplyTouchListener to both buttons. It also queues the entrance and bounce runnables on a
 * main-looper handler. The bounce restarts itself from its end callback, and the public stop,
 * reset and run methods let outside code pause or resume it. onDestroy cancels the running bounce
 * and removes every queued runnable.
 */
package com.nornelia.calltakeover.incallui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewConfigurationCompat;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nornelia.calltakeover.R;
import com.nornelia.calltakeover.helper.CallReplyTouchListener;
import com.nornelia.calltakeover.incallui.widget.LayerImageView;

/**
 * Answer fragment with animated buttons for answering or declining the
 * incoming call. The answer button keeps bouncing until the call is handled.
 */
public class GlowPadAnswerFragment extends AnswerFragment implements View.OnClickListener {

    /**
     * Recycled and cleared in onDestroy when it is non-null.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Touch slop and fling velocity are filled by initTouchConfig and read through the public
     * getters.
     */
    private int mTouchSlop;
    private int mMaximumVelocity;
    private LayerImageView mAnswerCallButton;
    private LayerImageView mEndCallButton;

    private RelativeLayout mGlowpad;

    /**
     * Holds the most recent bounce animator so stopRightSpringAnim can cancel it; each call to
     * startSpringAnim replaces it.
     */
    private ObjectAnimator mRightSpringAnim;

    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread where the button
     * views may be animated.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    /**
     * The runnables are kept as fields so removeCallbacks can match the exact instances that were
     * posted.
     */
    private Runnable mRightBtnAppearRunnable = new Runnable() {
        @Override
        public void run() {
            startBtnAnim(mAnswerCallButton);
        }
    };

    private Runnable mLeftBtnAppearRunnable = new Runnable() {
        @Override
        public void run() {
            startBtnAnim(mEndCallButton);
        }
    };

    private Runnable mRightSpringRunnable = new Runnable() {
        @Override
        public void run() {
            startSpringAnim(mAnswerCallButton);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mGlowpad = (RelativeLayout) inflater.inflate(R.layout.answer_fragment, container, false);

        mEndCallButton = (LayerImageView) mGlowpad.findViewById(R.id.end_call);
        mEndCallButton.setOnClickListener(this);

        mAnswerCallButton = (LayerImageView) mGlowpad.findViewById(R.id.answer_call);
        mAnswerCallButton.setOnClickListener(this);

        Log.d(this, "Creating view for answer fragment ", this);
        Log.d(this, "Created from activity", getActivity());

        // Staggered timing: the answer button enters at 200 ms, the end-call button at 600 ms, and
        // the bounce starts at 2000 ms, after both 800 ms entrances have finished.
        mHandler.postDelayed(mRightBtnAppearRunnable, 200);
        mHandler.postDelayed(mLeftBtnAppearRunnable, 600);
        mHandler.postDelayed(mRightSpringRunnable, 2000);

        initTouchConfig();

        // A single listener built with this fragment serves both buttons.
        CallReplyTouchListener mCallReplyTouchListener = new CallReplyTouchListener(this);
        mEndCallButton.setOnTouchListener(mCallReplyTouchListener);
        mAnswerCallButton.setOnTouchListener(mCallReplyTouchListener);

        return mGlowpad;
    }

    public int getTouchSlop() {
        return mTouchSlop;
    }

    public int getMaximumVelocity() {
        return mMaximumVelocity;
    }

    private void initTouchConfig() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Both values come from the device's ViewConfiguration and are scaled for screen density.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public void onResume() {
        super.onResume();
        mGlowpad.requestFocus();
    }

    @Override
    public void onDestroy() {

        Log.d(this, "onDestroy");

        if (null != mGlowpad) {
            mGlowpad = null;
        }

        // Cancel the live bounce before removing the queued runnables, so neither path can start
        // another bounce on this fragment.
        stopRightSpringAnim();

        if (null != mVelocityTracker) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }

        mHandler.removeCallbacks(mRightSpringRunnable);
        mHandler.removeCallbacks(mRightBtnAppearRunnable);
        mHandler.removeCallbacks(mLeftBtnAppearRunnable);

        super.onDestroy();
    }

    public void stopRightSpringAnim() {
        if ((null != mRightSpringAnim) && mRightSpringAnim.isRunning()) {
            mRightSpringAnim.cancel();
        }
    }

    /**
     * Sets the answer button's vertical offset back to 0, its laid-out position, for example when
     * a bounce is stopped halfway.
     */
    public void setAnswerButtonTransLation() {
        mAnswerCallButton.setTranslationY(0f);
    }

    public void runRightSpringRunnable() {
        // Posted with no delay, so the bounce restarts on the next pass of the main loop.
        mHandler.post(mRightSpringRunnable);
    }

    public void removeRightSpringRunnable() {
        mHandler.removeCallbacks(mRightSpringRunnable);
    }

    @Override
    public void onShowAnswerUi(boolean show) {
        Log.d(this, "Show answer UI: " + show);
    }

    @Override
    public void showTargets(int targetGroupId) {
        // Uses 3 as the default xCoord.
        showTargets(targetGroupId, 3);
    }

    @Override
    protected void onMessageDialogCancel() {
    }

    @Override
    public void showTargets(int targetGroupId, int xCoord) {
    }

    @Override
    public void onClick(View view) {
        // The end-call button declines; the answer button answers with 0 as the first argument.
        int id = view.getId();
        if (id == R.id.end_call) {
            onDecline(getContext());
        } else if (id == R.id.answer_call) {
            onAnswer(0, getContext());
        }
    }

    private void startBtnAnim(View animView) {
        if (null == animView) {
            return;
        }

        // The translation keyframes start 150 px below, overshoot to 100 px above, and settle at
        // 0. The alpha fade from 0 to 1 runs in parallel for the same 800 ms.
        float tranDist1 = 150;
        float tranDist2 = -100;
        float tranDist3 = 0;

        final ObjectAnimator aniTrans = ObjectAnimator.ofFloat(animView,
                "translationY", tranDist1, tranDist2, tranDist3);
        aniTrans.setDuration(800);
        aniTrans.start();

        float fromAlpha = 0f;
        float toAlpha = 1f;

        final ObjectAnimator aniAlpha = ObjectAnimator.ofFloat(animView,
                "alpha", fromAlpha, toAlpha);
        aniAlpha.setDuration(800);
        aniAlpha.start();
    }

    private void startSpringAnim(View animView) {
        if (null == animView) {
            return;
        }

        // Two up-and-down hops of 100 px in 1000 ms, so each leg takes about 250 ms.
        mRightSpringAnim = ObjectAnimator.ofFloat(animView, "translationY", 0.0f, -100.0f,
                0.0f, -100.0f, 0.0f);
        mRightSpringAnim.setDuration(1000);
        // Each end schedules mRightSpringRunnable again, which builds a new animator. One cycle is
        // therefore 1000 ms of motion plus a 500 ms pause.
        mRightSpringAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Repeat the bounce after a short pause
                final int postDelay = 500;
                mHandler.postDelayed(mRightSpringRunnable, postDelay);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

        });
        mRightSpringAnim.start();
    }
}
