/*
 * Drives a three-phase entrance effect from one normalized time in [0,1] passed to
 * applyTransformation. The phase lengths (offset, scale, shake) add up to mDuration, and the
 * constructor precomputes the phase boundaries and rates. Background alpha rises over the offset
 * and scale phases, and background scale goes from mScaleFrom to 1 during the scale phase. In the
 * shake phase the scale swings by a sine while the icon, text and shadow fade in. onEnd snaps
 * every view to its final state.
 */
package com.cmcm.permission.sdk.ui.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PrefIconScale {

    private View mBgView;
    private View mIconView;
    private View mTextView;
    private View mShadowView;

    private float mScaleFrom;
    private float mScaleTo;

    private float mAlphaFrom;
    private float mAlphaTo;

    private long mDuration;
    private long mAlphaDuration;
    private long mShakeDuration;

    private long mScaleAndShakeOffsetDuration;
    private long mScaleAndShakeDuration;

    private int mPhase;
    /**
     * Defaults to 0, so the shake phase leaves the scale at 1 until setAmplitude is called.
     */
    private float mAmplitude;

    private float mAlphaFraction;
    private float mShakeFraction;
    private float mScaleFraction;

    private float mStartScaleTime;
    private float mEndScaleTime;

    public PrefIconScale(View mBgView, View mIconView, View mTextView, View mShadowView, float mScaleFrom, long mScaleAndShakeOffsetDuration, long mScaleAndShakeDuration, long mShakeDuration) {

        this.mBgView = mBgView;
        this.mIconView = mIconView;
        this.mTextView = mTextView;
        this.mShadowView = mShadowView;

        this.mScaleFrom = mScaleFrom;
        this.mShakeDuration = mShakeDuration;

        this.mScaleTo = 1.0f;

        this.mAlphaFrom = 0.0f;
        this.mAlphaTo = 1.0f;

        // A phase of 2 gives sin(2πt), one full swing over the shake phase.
        this.mPhase = 2;

        this.mScaleAndShakeOffsetDuration = mScaleAndShakeOffsetDuration;
        this.mScaleAndShakeDuration = mScaleAndShakeDuration;
        // Example: offset 100, scale 200 and shake 300 give mDuration 600 and mAlphaDuration 300.
        this.mDuration = mScaleAndShakeOffsetDuration + mScaleAndShakeDuration + mShakeDuration;
        this.mAlphaDuration = mScaleAndShakeOffsetDuration + mScaleAndShakeDuration;

        // Rates that turn global time into phase-local time. With the example above: alpha 2,
        // shake 2, scale 3. A zero duration yields Infinity rather than an exception, because the
        // division is in float.
        this.mAlphaFraction = mDuration * 1.0f / mAlphaDuration;
        this.mShakeFraction = mDuration * 1.0f / mShakeDuration;
        this.mScaleFraction = mDuration * 1.0f / mScaleAndShakeDuration;

        // Phase boundaries as fractions of the total; the example gives 100/600 ≈ 0.167 and
        // 300/600 = 0.5.
        this.mStartScaleTime = mScaleAndShakeOffsetDuration * 1.0f / mDuration;
        this.mEndScaleTime = (mScaleAndShakeOffsetDuration + mScaleAndShakeDuration) * 1.0f / mDuration;
    }

    public long getAlphaDuration() {
        return mAlphaDuration;
    }

    public long getShakeDuration() {
        return mShakeDuration;
    }

    public long getScaleAndShakeOffsetDuration() {
        return mScaleAndShakeOffsetDuration;
    }

    /**
     * These setters only store values. The rates and boundaries computed in the constructor stay
     * as they were, so applyTransformation does not see them.
     */
    public void setAlphaDuration(long mAlphaDuration) {
        this.mAlphaDuration = mAlphaDuration;
    }

    public void setScaleAndShakeDuration(long mScaleAndShakeDuration) {
        this.mScaleAndShakeDuration = mScaleAndShakeDuration;
    }

    public void setScaleAndShakeOffsetDuration(long mScaleAndShakeOffsetDuration) {
        this.mScaleAndShakeOffsetDuration = mScaleAndShakeOffsetDuration;
    }

    public void setPhase(int mPhase) {
        this.mPhase = mPhase;
    }

    public void setAmplitude(float mAmplitude) {
        this.mAmplitude = mAmplitude;
    }

    public void setDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setApplyTransformation(float mInterpolatedTime){
        applyTransformation(mInterpolatedTime);
    }

    public void applyTransformation(float mInterpolatedTime) {
        float alphaInterpolateTime = alphaInterpolateTime(mInterpolatedTime);

        // Alpha grows as t × mAlphaFraction and is held at mAlphaTo once past 1. In the example, t
        // = 0.25 gives alpha 0.5.
        if(alphaInterpolateTime >= 0.0f && alphaInterpolateTime <= 1.0f) {
            float alpha = mAlphaFrom + (mAlphaTo - mAlphaFrom) * alphaInterpolateTime;
            mBgView.setAlpha(alpha);
        } else {
            mBgView.setAlpha(mAlphaTo);
        }

        // Before the scale phase, the background holds its starting scale.
        if(mInterpolatedTime >= 0.0f && mInterpolatedTime < mStartScaleTime) {
            mBgView.setScaleX(mScaleFrom);
            mBgView.setScaleY(mScaleFrom);
        } else if(mInterpolatedTime >= mStartScaleTime && mInterpolatedTime < mEndScaleTime) {
            float scaleInterpolateTime = scaleInterpolateTime(mInterpolatedTime);
            // Example: t = 0.333 gives (0.333 − 0.167) × 3 = 0.5, so a start scale of 0.5 becomes
            // 0.75.
            float scale = mScaleFrom - (mScaleFrom - mScaleTo) * scaleInterpolateTime;
            mBgView.setScaleX(scale);
            mBgView.setScaleY(scale);
        } else if(mInterpolatedTime >= mEndScaleTime && mInterpolatedTime <= 1.0f) {
            float shakeInterpolatedTime = shakeInterpolatedTime(mInterpolatedTime);
            // Example: t = 0.625 gives local time 0.25 and sin(π/2) = 1, so the scale is 1 −
            // amplitude. At t = 0.75, sin(π) = 0 and the scale is back to 1.
            double sin = Math.sin(mPhase * Math.PI * shakeInterpolatedTime);
            float scale = 1.0f - (float) (mAmplitude * sin);
            mBgView.setScaleX(scale);
            mBgView.setScaleY(scale);
            float alpha = mAlphaFrom + (mAlphaTo - mAlphaFrom) * shakeInterpolatedTime;

            // Visibility is changed through post, so it takes effect later on the view's thread;
            // the alpha below is applied at once.
            if(mIconView.getVisibility() != View.VISIBLE) {
                mIconView.post(new Runnable() {
                    @Override
                    public void run() {
                        mIconView.setVisibility(View.VISIBLE);
                    }
                });
            }
            mIconView.setAlpha(alpha);

            if(mTextView.getVisibility() != View.VISIBLE) {
                mTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        mTextView.setVisibility(View.VISIBLE);
                    }
                });
            }
            mTextView.setAlpha(alpha);

            if(mShadowView.getVisibility() != View.VISIBLE) {
                mShadowView.post(new Runnable() {
                    @Override
                    public void run() {
                        mShadowView.setVisibility(View.VISIBLE);
                    }
                });
            }
            mShadowView.setAlpha(alpha);

        } else {
            // Reached only for t below 0 or above 1.
            mBgView.setScaleX(1.0f);
            mBgView.setScaleY(1.0f);

            mShadowView.setAlpha(mAlphaTo);
        }
    }

    /**
     * Icon and text alpha are left at the last value set during the shake phase.
     */
    public void onEnd() {
        mBgView.setAlpha(mAlphaTo);
        mBgView.setScaleX(1.0f);
        mBgView.setScaleY(1.0f);

        mIconView.setVisibility(View.VISIBLE);
        mTextView.setVisibility(View.VISIBLE);
        mShadowView.setVisibility(View.VISIBLE);
        mShadowView.setAlpha(mAlphaTo);
    }

    private float scaleInterpolateTime(float interpolatedTime) {
        return (interpolatedTime - mStartScaleTime) * mScaleFraction;
    }

    private float shakeInterpolatedTime(float interpolatedTime) {
        return (interpolatedTime - mEndScaleTime) * mShakeFraction;
    }

    private float alphaInterpolateTime(float interpolatedTime) {
        return interpolatedTime * mAlphaFraction;
    }
}
