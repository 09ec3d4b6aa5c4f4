/*
 * Lets the user drag the answer or end-call button inside a bounded box, and decides on release
 * whether the gesture was a tap, a cancel or a decision. ACTION_DOWN records the view's resting
 * bounds. ACTION_MOVE lays the view out again by the finger's delta while it stays within
 * mMaxOffsetX and mMaxOffsetY of those bounds and above the parent's bottom. ACTION_UP clicks,
 * snaps back or calls onAnswer or onDecline on the GlowPadAnswerFragment, which also drives the
 * answer button's spring animation.
 */
package com.nornelia.calltakeover.helper;

import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import com.nornelia.calltakeover.R;
import com.nornelia.calltakeover.incallui.GlowPadAnswerFragment;
import com.cmcm.cmshow.base.utils.DimenUtils;

public class CallReplyTouchListener implements View.OnTouchListener {
    private int mLastX;
    private int mLastY;
    private int mActivePointerId;
    private int mTouchSlop; //最小可移动距离
    private int mMaximumVelocity; //最大的速度
    //放手动画结束时的预定义范围
    private int mRawRight;
    private int mRawTop;
    private int mRawLeft;
    private int mRawBottom;
    /**
     * Drag allowance past the resting bounds: 40dp sideways and 100dp vertically.
     */
    private int mMaxOffsetX = DimenUtils.dp2px(40f);
    private int mMaxOffsetY = DimenUtils.dp2px(100f);
    /**
     * Bottom edge of the parent, a further limit on how far down the view may go.
     */
    private int mMaxBottom;
    private VelocityTracker mVelocityTracker;
    private int mDownX;
    private int mDownY;
    private GlowPadAnswerFragment mGlowPadAnswerFragment;

    public CallReplyTouchListener(GlowPadAnswerFragment answerFragment) {
        mGlowPadAnswerFragment = answerFragment;
        this.mTouchSlop = mGlowPadAnswerFragment.getTouchSlop();
        this.mMaximumVelocity = mGlowPadAnswerFragment.getMaximumVelocity();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // Obtained on the first event and reused for later gestures.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        //将事件记录到velocityTracker(追踪器)中
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = MotionEventCompat.getPointerId(event, 0);
                // For the answer button, the fragment's spring animation and pending runnable are
                // stopped and its translation is set before dragging starts.
                if (v.getId() == R.id.answer_call) {
                    stopAnim();
                    removeCallBacks();
                    if (v.getId() == R.id.answer_call) {
                        setButtonTransLation();
                    }
                }
                // ACTION_UP resets mRawLeft to 0, so the resting bounds are captured on each
                // gesture's DOWN while the view is still at its laid-out position.
                if (mRawLeft == 0) {
                    mRawLeft = v.getLeft();
                    mRawTop = v.getTop();
                    mRawRight = v.getRight();
                    mRawBottom = v.getBottom();
                    mMaxBottom = ((ViewGroup) v.getParent()).getBottom();
                }
                mLastX = rawX;
                mLastY = rawY;
                mDownX = rawX;
                mDownY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas come from raw screen coordinates against the previous event, so the
                // finger is tracked correctly even though the view moves under it.
                int deltaX = rawX - mLastX;
                int deltaY = rawY - mLastY;
                int left = v.getLeft() + deltaX;
                int top = v.getTop() + deltaY;
                int right = v.getRight() + deltaX;
                int bottom = v.getBottom() + deltaY;
                // A move that would leave the box is dropped entirely rather than clamped. For
                // example, with mRawLeft 200 and a 40dp allowance of 120px, any left below 80 is
                // refused.
                if (left >= (mRawLeft - mMaxOffsetX) && top >= (mRawTop - mMaxOffsetY) && right <= (mRawRight + mMaxOffsetX) && bottom <= mRawBottom + mMaxOffsetY) { //设定拖动范围
                    if (bottom <= mMaxBottom) {
                        v.layout(left, top, right, bottom);
                    }
                }
                // Updated even when the move was refused, so refused motion is not carried into
                // the next move.
                mLastX = rawX;
                mLastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                // Distance from the down point; moving 3px right and 4px down gives 5, which
                // counts as a tap if mTouchSlop is at least 5.
                double distence = Math.sqrt((mDownX - rawX) * (mDownX - rawX) + (mDownY - rawY) * (mDownY - rawY));
                if (distence <= mTouchSlop) { //避免把滑动操作当成点击
                    v.performClick();
                    return true;
                }
                final VelocityTracker tracker = mVelocityTracker;
                // Velocity in pixels per second, capped at mMaximumVelocity, so isFast is true
                // only when a fling reaches the cap.
                tracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int xVelocity = (int) VelocityTrackerCompat.getXVelocity(tracker, mActivePointerId);
                int yVelocity = (int) VelocityTrackerCompat.getYVelocity(tracker, mActivePointerId);
                boolean isFast = Math.abs(xVelocity) >= mMaximumVelocity || Math.abs(yVelocity) >= mMaximumVelocity;
                // To snap back, the view must sit more than mTouchSlop inside every edge of the
                // allowed box. Coming within slop of any edge, or a capped fling, counts as
                // answering or declining.
                if (v.getLeft() > (mRawLeft - mMaxOffsetX) + mTouchSlop && v.getTop() > (mRawTop - mMaxOffsetY) + mTouchSlop && v.getRight() < (mRawRight + mMaxOffsetX) - mTouchSlop && v.getBottom() < (mRawBottom + mMaxOffsetY) - mTouchSlop && !isFast) {
                    //未超出回弹界限且速度未达到最大,回到原位
                    v.layout(mRawLeft, mRawTop, mRawRight, mRawBottom);
                    if (v.getId() == R.id.answer_call) {
                        runRightSrpingAnim();
                    }
                } else { // 否则接听或挂断
                    if (v.getId() == R.id.answer_call) {
                        // Views other than answer_call and end_call do nothing here.
                        mGlowPadAnswerFragment.onAnswer(0, mGlowPadAnswerFragment.getContext());
                    } else if (v.getId() == R.id.end_call) {
                        mGlowPadAnswerFragment.onDecline(mGlowPadAnswerFragment.getContext());
                    }
                }
                mRawLeft = 0;
                break;
        }
        return true;
    }

    private void setButtonTransLation() {
        mGlowPadAnswerFragment.setAnswerButtonTransLation();
    }
    private void removeCallBacks() {
        mGlowPadAnswerFragment.removeRightSpringRunnable();
    }
    private void runRightSrpingAnim(){
        mGlowPadAnswerFragment.runRightSpringRunnable();
    }
    private void stopAnim() {
        mGlowPadAnswerFragment.stopRightSpringAnim();
    }
}
