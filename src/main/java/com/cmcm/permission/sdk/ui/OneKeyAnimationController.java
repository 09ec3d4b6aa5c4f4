/*
 * Animates the one-key permission repair screen: background color fades, sliding and scaling of
 * the portal, items and wave views, and swaps of the warning text, all driven by repair state
 * changes. A single lazily created controller receives each RepairState in onStatusChanged.
 * REPAIRING slides the layout down and then runs progress to 70 and then 90 with matching color
 * fades. REPAIROVER finishes according to the state set through setNextStatus, either jumping
 * progress to 100 or cancelling it, then slides back up. Shared fields such as mCurrentColor,
 * mCurrentProgress and mWarningWidth let each new animation start where the previous one stopped.
 */
package com.cmcm.permission.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.permission.R;
import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.permission.sdk.onekeyfixpermissions.OneKeyProcessListener;
import com.cmcm.permission.sdk.ui.view.OneKeyAnimationListener;
import com.cmcm.permission.sdk.ui.view.PortalAnimationLayout;
import com.cmcm.permission.sdk.util.StringUtils;
import com.cmcm.common.utils.UIUtils;

public class OneKeyAnimationController implements OneKeyProcessListener {

    public static final int COLOR_NOT_SUCCEED = 0xffef4b4b;
    public static final int COLOR_ALL_SUCCEED = 0xff276ec1;

    /**
     * Created on the first getInstance call and cleared by recycle, so the next getInstance after
     * recycle builds a controller with default state.
     */
    private static OneKeyAnimationController instance;
    /**
     * Starting value of mCurrentColor. COLOR_70 and COLOR_90 are the background targets that
     * startRepairAnimator fades to as progress reaches 70 and 90.
     */
    public static final int COLOR_INIT = 0xff3488eb;
    public static final int COLOR_70 = 0xffb5741d;
    public static final int COLOR_90 = 0xff888d30;

    private Context mContext;
    private PortalAnimationLayout mPortalLayout;
    private View mItemsLayout;
    private View mWarningLayout;
    private TextView mWarningTextView;
    private TextView mWarningDesTextView;

    private View mRootView;
    private View mWaveView;

    private View mBackGroundView;

    private TextView mRepairingTitle;

    private TextView mRepairingSubtitle;

    private int mScreenHeight;
    private int mScreenWidth;

    /**
     * Width of the widest warning line as last measured by a slide-up or a warning swap.
     * startWarningLayoutAnim compares it with the new width to decide how far to shift the portal.
     */
    private int mWarningWidth;
    /**
     * Upper bound passed to calculateViewWidth, lazily set to the display width the first time it
     * is needed.
     */
    private int mWarningMaxWidth;

    /**
     * Kept so that a new color fade can cancel the running one before it starts.
     */
    private ObjectAnimator mColorAnimator;
    /**
     * The running progress animator. animProgress and animFailed cancel it before starting their
     * own work.
     */
    private ValueAnimator mCurrentProgressAnimator;
    /**
     * Set while the portal shift in startWarningLayoutAnim runs; a warning swap requested during
     * that time is dropped.
     */
    private boolean mIsWarnAniming;

    private Activity mActivity;
    /**
     * Gradient filled by generateAnimColor and indexed by startAnalysingAnim, so generateAnimColor
     * must run first.
     */
    private int[] mAnimColors;

    private OneKeyPermissionActivity.RepairEndListener mRepairEndListener;

    /**
     * Last background color applied by a color animation frame, used as the start of the next fade
     * so an interrupted fade continues from its mid color.
     */
    private int mCurrentColor = COLOR_INIT;
    /**
     * Progress shown in the repairing title. It is reset to 0 when repair starts and only grows
     * inside animProgress.
     */
    private int mCurrentProgress;
    /**
     * Problem count. startAnalysingAnim sets it, ALLSUCCESS zeroes it, and showSecurity picks the
     * fail texts when it is above 1.
     */
    private int mTipCount;
    private boolean mRetry;

    /**
     * Outcome applied by stopRepairAnimator when REPAIROVER arrives.
     */
    private RepairState mNextState;
    /**
     * When true, the repair slide-down takes 500 ms and the analysing description is shown. When
     * false, the slide is instant and the first repair fade starts from COLOR_NOT_SUCCEED.
     */
    private boolean mNeedShowScanAnim;
    /**
     * A value of 1 makes showManual use the manual-problem texts; any other value uses the fail
     * texts.
     */
    private int mFixType;

    /**
     * The root view mirrors every frame of the background color animation when it is set.
     */
    public void setRootView(View rootView) {
        mRootView = rootView;
    }

    /**
     * Start and end horizontal offsets for the portal (btn) and the warning texts (warn), read by
     * generateLogoAndWarningAnim.
     */
    class SlideInfo {
        public int btnStartX;
        public int btnEndX;
        public int warnStartX;
        public int warnEndX;

        public void reset() {
           btnStartX = 0;
            btnEndX = 0;
            warnStartX = 0;
            warnEndX = 0;
        }
    }

    /**
     * Uses the measured background height, falls back to the display height before layout has
     * happened, and never returns less than mScreenHeight. Example: measured 0, display 1920,
     * mScreenHeight 0 gives 1920.
     */
    private int getNowScreenHeight() {

        int realHeight = mBackGroundView.getHeight();
        if (realHeight <= 0) {
            realHeight = mBackGroundView.getResources().getDisplayMetrics().heightPixels;
        }
        realHeight = Math.max(realHeight, mScreenHeight);
        return realHeight;
    }

    /**
     * Captures the application context from the shared holder, so the controller does not depend
     * on any single Activity context.
     */
    private OneKeyAnimationController() {
        mContext = ApplicationContextInstance.getInstance().getContext();
    }

    public void setWarningLayoutGone() {
        mWarningLayout.setVisibility(View.GONE);
    }

    /**
     * The double check lets the common path skip the lock; only the first call, or the first call
     * after recycle, creates a controller under the class lock.
     */
    public static OneKeyAnimationController getInstance() {
        if (instance == null) {
            synchronized (OneKeyAnimationController.class) {
                if (instance == null) {
                    instance = new OneKeyAnimationController();
                }
            }
        }
        return instance;
    }

    public interface AnimStateListener {
        void onAllAnimEnd();
    }

    public void setListeners(OneKeyPermissionActivity.RepairEndListener listener) {
        mRepairEndListener = listener;
    }

    public void setTipCount(int tipCount) {
        mTipCount = tipCount;
    }

    public void setRetry(boolean retry) {
        mRetry = retry;
    }

    public void setNextStatus(RepairState state) {
        mNextState = state;
    }

    @Override
    public void onStatusChanged(RepairState state) {
        switch (state) {
            case READY:
                // The fade skips if the background is already COLOR_NOT_SUCCEED; otherwise it
                // fades over 666 ms before the problem texts are swapped in.
                startColorAnim(COLOR_NOT_SUCCEED, 666L, null);
                stopWaveAnim();
                showUnSecurity(mTipCount);
                break;
            case REPAIRING:
                // The progress number is formatted into the repairing title string resource. At
                // this point it still holds the previous value, because startRepairAnimator resets
                // it to 0 only afterwards.
                mRepairingTitle.setText(OneKeyPermissionController.createInstance(mContext).getFixProgressText() + mContext.getString(R.string.scan_result_repairing_title, mCurrentProgress));
                mRepairingSubtitle.setText(OneKeyPermissionController.createInstance(mContext).getFixProgressSubText());
                // When the scan animation was shown, the slide-down takes 500 ms; otherwise a
                // duration of 0 makes it jump to its end.
                startRepairAnimator(false, mNeedShowScanAnim ? 500 : 0);
                break;
            case REPAIROVER:
                // Outcome comes from mNextState. The Runnable reports the end with the retry flag,
                // but for a next state of REPAIROVER nothing runs, including the Runnable.
                stopRepairAnimator(new Runnable() {
                    @Override
                    public void run() {
                        mRepairEndListener.onEnd(mRetry);
                    }
                }, mNextState);
                break;
            case MANUALLY:
                showManual();
                stopWaveAnim();
                if (mPortalLayout != null) {
                    mPortalLayout.showUnSucceed();
                }
                startColorAnim(COLOR_NOT_SUCCEED, 1000, null);
                break;
            case ALLSUCCESS:
                // The count is zeroed first so that showSecurity picks the success texts rather
                // than the fail texts.
                setTipCount(0);
                showSecurity(mTipCount);
                startColorAnim(COLOR_ALL_SUCCEED, 1000L, null);
                break;
        }
    }

    public void startEnterAnim(final PortalAnimationLayout.OnPortalAnimationListener listener, final OneKeyPermissionActivity.OnSlideUpAnimationListener slideUplistener) {
        // The caller's listener is called on both events, so it must not be null. The slide-up
        // listener may be null because startSlideUpAnimation checks it.
        mPortalLayout.startEnterAnim(new PortalAnimationLayout.OnPortalAnimationListener() {
            @Override
            public void onStartChecking(long checkingLenth) {
                listener.onStartChecking(checkingLenth);
                // The warning text animation begins only after the checking time reported by the
                // portal has passed.
                mPortalLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startWarningTextAnimation();
                    }
                },checkingLenth);
            }

            @Override
            public void onEnd() {
                listener.onEnd();
                startSlideUpAnimation(slideUplistener,567);
            }
        });
    }

    // 检测完成后，上移的动画
    public void startSlideUpAnimation(final OneKeyPermissionActivity.OnSlideUpAnimationListener listener, int duration){
        // The set's duration and decelerate interpolator replace those of the four child
        // animators, so they move in step.
        ValueAnimator[] animators = getSlideUpAnimators();
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator());
        set.playTogether(animators);
        set.addListener(new OneKeyAnimationListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The inner click listener is removed when the slide starts and is not restored
                // here.
                mPortalLayout.setOnInnerClickListener(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onSlideUpAnimationEnd();
                }
            }
        });
        set.start();
        // The portal's own slide effect runs outside the set with a fixed 600 ms, whatever
        // duration the set uses.
        mPortalLayout.showSlidUp(600);
    }

    public void showLockerIconVisible() {
        mPortalLayout.showLockerIconVisible();
    }

    private ValueAnimator[] getSlideUpAnimators() {
        // Measures both warning lines with their own paints and keeps the wider one; the portal
        // then moves left by half that width plus 5 dp while the texts move right by 5 dp plus
        // half the logo. Example: widths 300 and 200 px at a density of 3 give btnEndX = -150 - 15
        // = -165.
        final int warnTitleWidth = calculateViewWidth(mWarningTextView.getText(),mWarningTextView.getPaint());
        final int warnDesWidth = calculateViewWidth(mWarningDesTextView.getText(),mWarningDesTextView.getPaint());
        final int leftMarginChangeWidth = warnTitleWidth > warnDesWidth ? warnTitleWidth : warnDesWidth;
        mWarningWidth = leftMarginChangeWidth;
        SlideInfo slideInfo = new SlideInfo();
        slideInfo.btnStartX = 0;
        slideInfo.btnEndX = (-leftMarginChangeWidth / 2) - UIUtils.dp2px(mContext,5);
        slideInfo.warnStartX = 0;
        slideInfo.warnEndX = UIUtils.dp2px(mContext,5) + (mPortalLayout.getLogoWidth())/2;
        // Distance from the vertically centred inner area to the top edge. Example: screen 1920
        // and inner height 400 give 760, so the portal rises to translationY -760.
        int start = mScreenHeight/2 - mPortalLayout.getInnerHeight() / 2;
        int startPos = (int) mPortalLayout.getTranslationY();
        int endPos = -start;
        ValueAnimator buttonOutAnim = generateButtonLayoutAnim(startPos, endPos);
        // The items layout top moves from the bottom of the screen up to just under the inner
        // area.
        ValueAnimator logoInAnim = generateItemsLayoutAnim(getNowScreenHeight(), mPortalLayout.getInnerHeight());
        ValueAnimator layoutAnim = generateLogoAndWarningAnim(slideInfo,true);
        // The wave shrinks to 1/1.625, about 0.615 of its size; getSlideDownAnimators restores it
        // to 1.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.0f/1.625f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.0f/1.625f);
        ValueAnimator waveAnim = ObjectAnimator.ofPropertyValuesHolder(mWaveView, scaleX, scaleY);
        return new ValueAnimator[]{buttonOutAnim, logoInAnim, layoutAnim, waveAnim};
    }

    public void startColorAnim(final int endColor, long time, final ColorAnimListener listener){
        // Returns without starting anything, so the caller's listener gets no callbacks when the
        // color is already the target.
        if (mCurrentColor == endColor) {
            return;
        }
        if (mColorAnimator != null) {
            mColorAnimator.cancel();
        }
        // Animating backgroundColor as an int through ArgbEvaluator interpolates each channel,
        // instead of treating the packed color as one number.
        mColorAnimator = ObjectAnimator.ofInt(mBackGroundView, "backgroundColor", new int[]{mCurrentColor, endColor});
        mColorAnimator.setDuration(time);
        mColorAnimator.setEvaluator(new ArgbEvaluator());
        mColorAnimator.setInterpolator(new LinearInterpolator());
        mColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Stores each frame's color so that a cancel leaves mCurrentColor at the color
                // last shown.
                mCurrentColor = (int) animation.getAnimatedValue();
                if (mRootView != null) {
                    mRootView.setBackgroundColor(mCurrentColor);
                }
            }
        });

        mColorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimatorStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimatorEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        mColorAnimator.start();
    }

    /**
     * Splits the RGB distance into change equal steps and returns the colors after each step,
     * excluding the start color and ending at endColor, with full alpha. Example: black to
     * (100,0,0) with change 4 gives reds 25, 50, 75 and 100. A change of 0 is treated as 1, which
     * returns just endColor.
     */
    public int[] generateAnimColor(int color, int endColor, int change) {
        if ( change == 0) {
            change = 1;
        }
        mAnimColors = new int[change];
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int endR = Color.red(endColor);
        int endG = Color.green(endColor);
        int endB = Color.blue(endColor);
        float rInc = (endR - r )* 1.0f / change;
        float gInc = (endG - g) * 1.0f / change;
        float bInc = (endB - b) * 1.0f / change;
        for (int i = 1; i <= change; i++) {
            // The int cast truncates toward zero, so channels can land one unit short of an exact
            // linear step.
            int R = (int)(r + rInc * i);
            int G = (int)(g + gInc * i);
            int B = (int)(b + bInc * i);
            mAnimColors[i - 1] = Color.argb(0xff,R,G,B);
        }
        return mAnimColors;
    }

    public void showUnSecurity(final int tipCount) {
        if (mPortalLayout != null) {
            mPortalLayout.showUnSucceed();
        }
        String warning = OneKeyPermissionController.createInstance(mContext).getProblemTitle();
        String warningDes = OneKeyPermissionController.createInstance(mContext).getProblemSubTitle();
        // The problem texts are swapped in halfway through a fade-out and fade-in, with the portal
        // shifted to follow their new width.
        startWarningLayoutAnim(warning, warningDes);
    }

    public void showRetry() {
        String warning = OneKeyPermissionController.createInstance(mContext).getProblemTitle();
        String warningDes = mContext.getString(R.string.one_key_retry_btn_text_description);
        // Sets the text at once, without the fade used by startWarningLayoutAnim.
        setWarningContent(warning,warningDes);
    }

    public void showManual() {
        if (mFixType == 1) {
            String warning = OneKeyPermissionController.createInstance(mContext).getmProblemTitleManually();
            String warningDes = OneKeyPermissionController.createInstance(mContext).getProblemSubTitleManually();
            setWarningContent(warning,warningDes);
        } else {
            String warning = OneKeyPermissionController.createInstance(mContext).getFailTitle();
            String warningDes = OneKeyPermissionController.createInstance(mContext).getFailSubTitle();
            setWarningContent(warning,warningDes);
        }
    }

    public void stopWaveAnim() {
        if (mPortalLayout != null) {
            mPortalLayout.stopWaveAnim();
        }
    }

    /**
     * Shows the success portal, but picks the fail texts when more than one problem was counted.
     */
    public void showSecurity(final int tipCount) {
        if (mPortalLayout != null) {
            mPortalLayout.showSucceed();
        }
        if (tipCount > 1) {
            String warning = OneKeyPermissionController.createInstance(mContext).getFailTitle();
            String warningDes = OneKeyPermissionController.createInstance(mContext).getFailSubTitle();
            setWarningContent(warning,warningDes);
        } else {
            String warning = OneKeyPermissionController.createInstance(mContext).getSuccessTitle();
            String warningDes = OneKeyPermissionController.createInstance(mContext).getSuccessSubTitle();
            setWarningContent(warning,warningDes);
        }
    }

    // 其实是从上滑下的动画_.
    public void startSlideDownAnimation(final AnimStateListener listener, int duration){
        // The set's accelerate interpolator and duration apply to all four animators; the listener
        // fires once after all of them end.
        ValueAnimator[] animators = getSlideDownAnimators();
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAllAnimEnd();
                }
            }
        });
        set.start();
    }

    public ValueAnimator[] getSlideDownAnimators() {
        SlideInfo slideInfo = new SlideInfo();
        // The warn offsets stay at 0, so the warning texts end at translationX 0 while the portal
        // returns from its current X offset to 0.
        slideInfo.btnStartX = (int) mPortalLayout.getTranslationX();
        slideInfo.btnEndX = 0;
        int startPos = (mScreenHeight/2 - mPortalLayout.getInnerHeight() / 2);
        // The portal moves from the slid-up position back down to minus half the inner height.
        // Example: inner height 400 ends at translationY -200.
        ValueAnimator buttonOutAnim = generateButtonLayoutAnim(-startPos, -mPortalLayout.getInnerHeight() / 2);
        ValueAnimator logoInAnim = generateItemsLayoutAnim(mPortalLayout.getInnerHeight(), getNowScreenHeight());
        ValueAnimator layoutAnim = generateLogoAndWarningAnim(slideInfo,false);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f/1.625f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f/1.625f, 1.0f);
        ValueAnimator waveAnim = ObjectAnimator.ofPropertyValuesHolder(mWaveView, scaleX, scaleY);
        return new ValueAnimator[]{buttonOutAnim, logoInAnim, layoutAnim, waveAnim};

    }

    private ValueAnimator generateButtonLayoutAnim(int startPos, final int endPos) {
        // Float values give sub-pixel translation each frame; the end listener then sets the exact
        // endPos.
        ValueAnimator animator = ValueAnimator.ofFloat(startPos, endPos);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curr = (float) animation.getAnimatedValue();
                mPortalLayout.setTranslationY(curr);
            }
        });
        animator.addListener(new OneKeyAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPortalLayout.setTranslationY(endPos);
            }
        });
        return animator;
    }

    private ValueAnimator generateItemsLayoutAnim(int startTop, final int endTop) {
        // The ObjectAnimator calls setTop each frame, but a later layout pass would undo that. The
        // update listener also writes topMargin and requests layout so the position survives. The
        // layout params must be RelativeLayout.LayoutParams or the cast throws.
        ObjectAnimator logoInAnim = ObjectAnimator.ofInt(mItemsLayout, "top", startTop, endTop);
        logoInAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue("top");
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mItemsLayout.getLayoutParams();
                params.topMargin = value;
                mItemsLayout.requestLayout();
            }
        });
        logoInAnim.addListener(new OneKeyAnimationListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mItemsLayout.getLayoutParams();
                params.topMargin = endTop;
                mItemsLayout.requestLayout();
            }
        });
        return logoInAnim;
    }

    private ValueAnimator generateLogoAndWarningAnim(final SlideInfo info, final boolean slideUp) {
        // A single 0-to-1 ratio drives the portal and both warning texts, so they move in step.
        // Each view's offset is its start plus ratio times its distance.
        final int btnXTrans = info.btnEndX - info.btnStartX;
        final int warnXTrans = info.warnEndX - info.warnStartX;
        ValueAnimator layoutAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        layoutAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                mPortalLayout.setTranslationX(info.btnStartX + btnXTrans * ratio);
                mWarningTextView.setTranslationX( info.warnStartX + warnXTrans * ratio);
                mWarningDesTextView.setTranslationX( info.warnStartX + warnXTrans * ratio);
            }
        });
        layoutAnim.addListener(new AnimatorListenerAdapter() {


            @Override
            public void onAnimationStart(Animator animation) {

                // On slide-down the warning texts are hidden from the first frame; on slide-up
                // they become visible only once the move is done.
                if (!slideUp) {
                    mWarningTextView.setVisibility(View.INVISIBLE);
                    mWarningDesTextView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mPortalLayout.setTranslationX(info.btnStartX + btnXTrans);
                mWarningTextView.setTranslationX(info.warnStartX + warnXTrans);
                mWarningDesTextView.setTranslationX(info.warnStartX + warnXTrans);
                if (slideUp) {
                    mWarningTextView.setVisibility(View.VISIBLE);
                    mWarningDesTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancel applies the same final offsets and visibility as a normal end, so the
                // views are never left midway.
                onAnimationEnd(animation);
            }
        });
        return layoutAnim;
    }

    public void startWarningTextAnimation() {
        // The context is reloaded from the shared holder if it is missing, since the resource
        // calls below need it.
        if (mContext == null) {
            mContext = ApplicationContextInstance.getInstance().getContext();
        }
        mRepairingTitle.setVisibility(View.VISIBLE);
        // The subtitle is given its text here but stays invisible until repair starts.
        mRepairingSubtitle.setVisibility(View.INVISIBLE);
        mRepairingTitle.setText(OneKeyPermissionController.createInstance(mContext).getScanProgressText());
        mRepairingSubtitle.setText(OneKeyPermissionController.createInstance(mContext).getProblemTitle() + "4");
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.accessibility_super_permission_scan_text);
        // Clears any running text animation so the loaded one starts from its beginning.
        mRepairingTitle.clearAnimation();
        mRepairingTitle.startAnimation(animation);

    }

    public void startAnalysingAnim(int prob) {
        // prob is a 1-based step into the gradient. Values above its length are ignored, and 0 or
        // less uses the first color. Example: four colors and prob 2 pick mAnimColors[1].
        if (prob > mAnimColors.length) {
            return ;
        }
        int index = prob - 1;
        if (index < 0) {
            index = 0;
        }
        int color = mAnimColors[index];
        startColorAnim(color,1000L,null);
        if (mNeedShowScanAnim) {
            // Passing null as the title keeps the current title and changes only the description.
            setWarningContent(null, mContext.getString(R.string.fix_introduce_warning_new, prob));
        }
        setTipCount(prob);
    }

    public void recycle() {
        // Stops the wave and drops the singleton, so later getInstance calls build a fresh
        // controller.
        if (instance != null) {
            stopWaveAnim();
            mActivity = null;
            instance = null;
        }
    }

    public interface ColorAnimListener {
        void onAnimatorStart();

        void onAnimatorEnd();
    }

    public void setDeeprerairState() {
        // Builds all slide-up animators, which also updates mWarningWidth, but runs only the
        // horizontal logo and warning one at index 2. With zero duration it jumps the portal and
        // texts straight to their slid-up X offsets and shows the texts.
        ValueAnimator[] slideUpAnimators = getSlideUpAnimators();
        if (slideUpAnimators == null || slideUpAnimators.length < 3) {
            return ;
        }
        ValueAnimator valueAnimator = slideUpAnimators[2];
        valueAnimator.setDuration(0).start();
    }

    private void startRepairAnimator(final boolean isUpdate, int slideDownDuration) {
        mRepairingTitle.setVisibility(View.VISIBLE);
        mRepairingSubtitle.setVisibility(View.VISIBLE);
        // Resets progress so the 70 and 90 stages count up from 0.
        mCurrentProgress = 0;
        mPortalLayout.startRotationAnim();
        startSlideDownAnimation(new AnimStateListener() {
            @Override
            public void onAllAnimEnd() {
                mPortalLayout.startWaveAnim();
                if (!mNeedShowScanAnim) {
                    // Without the scan animation, the 70% fade is made to start from
                    // COLOR_NOT_SUCCEED whatever color was last tracked.
                    mCurrentColor = COLOR_NOT_SUCCEED;
                }
                startColorAnim(COLOR_70, 7000, null);
                animProgress(70, 7000, new AnimatorListenerAdapter() {
                    // Cancelling this stage, as animFailed or a new animProgress call does, still
                    // triggers onAnimationEnd on Android. The flag keeps that end from starting
                    // the 90% stage.
                    private boolean flag = true;
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (flag) {
                            startColorAnim(COLOR_90, 10000, null);
                            animProgress(90, 10000, null, null, isUpdate);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        flag = false;
                    }
                }, null, isUpdate);

            }
        }, slideDownDuration);
    }

    private void stopRepairAnimator(final Runnable endAction, RepairState nextState) {
        // Only MANUALLY and ALLSUCCESS act, and only those run endAction. REPAIROVER does nothing.
        switch (nextState) {
            case REPAIROVER:

                break;
            case MANUALLY:
                showManual();
                animFailed(endAction);

                break;
            case ALLSUCCESS:
                showSecurity(mTipCount);
                animSuccess(endAction);

            default:
        }
    }

    public void setWarningContent(String warning, String warningDes) {
        // Null or blank text leaves the current text in place, which lets callers update only one
        // of the two lines.
        if (mWarningTextView != null && !StringUtils.isBlank(warning)) {
            mWarningTextView.setText(warning);
        }
        if (mWarningDesTextView != null && !StringUtils.isBlank(warningDes)) {
            mWarningDesTextView.setText(warningDes);
        }
    }

    public void startWarningLayoutAnim(final String warning, final String warningDes) {
            // While a previous shift is still running, the request is dropped and the new texts
            // are not shown.
            if (mIsWarnAniming) {
                return ;
            }
            if (mPortalLayout == null || mWarningLayout == null || mWarningTextView == null || mWarningDesTextView == null) {
                return ;
            }
            // Fades 1 to 0 over 400 ms, then reverses back to 1. The texts are swapped at the
            // repeat point, when the layout is fully transparent.
            ValueAnimator alphaAnim = ValueAnimator.ofFloat(1.0f, 0.0f);
            alphaAnim.setDuration(400);
            alphaAnim.setRepeatMode(ValueAnimator.REVERSE);
            alphaAnim.setRepeatCount(1);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mWarningLayout.setAlpha(value);
                }
            });
            alphaAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    setWarningContent(warning, warningDes);
                }
            });

            final int warnTitleWidth = calculateViewWidth(warning,mWarningTextView.getPaint());
            final int warnDesWidth = calculateViewWidth(warningDes,mWarningDesTextView.getPaint());
            final int newWarningWidth = warnTitleWidth > warnDesWidth ? warnTitleWidth : warnDesWidth;
            // The portal moves by half the width change to stay next to the texts. Example: old
            // width 400 and new 300 give +50, so it slides 50 px right over 800 ms.
            final int leftMarginChangeWidth = (mWarningWidth - newWarningWidth) / 2;
            // Updated before the animation runs, so the next swap measures from the new width even
            // if this one is cut short.
            mWarningWidth = newWarningWidth;
            final float buttonTransX = mPortalLayout.getTranslationX();
            ValueAnimator logoAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
            logoAnim.setDuration(800);
            logoAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float ratio = (float) animation.getAnimatedValue();
                    float translateX = ratio * leftMarginChangeWidth;
                    mPortalLayout.setTranslationX( buttonTransX + translateX);
                }
            });
            logoAnim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    mIsWarnAniming = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsWarnAniming = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mIsWarnAniming = false;
                }
            });
            AnimatorSet set = new AnimatorSet();
            set.playTogether(alphaAnim, logoAnim);
            set.start();

    }

    /**
     * Empty text measures 0. Text that wraps at the maximum width returns that maximum; otherwise
     * the first line's drawn width is used.
     */
    private int calculateViewWidth(CharSequence text, TextPaint paint) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        if (mWarningMaxWidth <= 0) {
            mWarningMaxWidth = mBackGroundView.getResources().getDisplayMetrics().widthPixels;
        }
        StaticLayout tempLayout = new StaticLayout(text, paint, mWarningMaxWidth, Layout.Alignment.ALIGN_NORMAL, 0, 0, true);
        if (tempLayout.getLineCount() > 1) {
            return mWarningMaxWidth;
        } else {
            return (int) tempLayout.getLineWidth(0);
        }
    }

    private void animSuccess(final Runnable endAction) {
        // Progress accelerates to 100 over one second. Only then does the wave stop, the rotation
        // hide and the slide-up over 850 ms begin, hiding the repair titles when it ends.
        animProgress(100, 1000, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                stopWaveAnim();
                mPortalLayout.hideRotationAnim();
                startSlideUpAnimation(new OneKeyPermissionActivity.OnSlideUpAnimationListener() {
                    @Override
                    public void onSlideUpAnimationEnd() {
                        mRepairingTitle.setVisibility(View.GONE);
                        mRepairingSubtitle.setVisibility(View.GONE);
                    }
                },850);
            }
        }, new AccelerateInterpolator(), false);
        // endAction runs right away, without waiting for the progress or slide animations above.
        if (endAction != null) {
            endAction.run();
        }
    }

    private void animFailed(final Runnable endAction) {

        // Cancelling the progress stops it at its current value, and the stage flag in
        // startRepairAnimator keeps it from starting the next stage.
        if (mCurrentProgressAnimator != null) {
            mCurrentProgressAnimator.cancel();
        }
        stopWaveAnim();
        mPortalLayout.hideRotationAnim();
        startSlideUpAnimation(new OneKeyPermissionActivity.OnSlideUpAnimationListener() {
            @Override
            public void onSlideUpAnimationEnd() {
                mRepairingTitle.setVisibility(View.GONE);
                mRepairingSubtitle.setVisibility(View.GONE);
            }
        },850);
        if (endAction != null) {
            endAction.run();
        }
    }

    /**
     * Counts from mCurrentProgress to progress over duration, rewriting the title each frame,
     * after cancelling any progress run already going.
     */
    private void animProgress(int progress, int duration, AnimatorListenerAdapter listener, Interpolator interpolator, final boolean updateProgress) {

        if (mCurrentProgressAnimator != null) {
            mCurrentProgressAnimator.cancel();
        }
        mCurrentProgressAnimator = ValueAnimator.ofInt(mCurrentProgress, progress);
        mCurrentProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                // Only larger values are kept, so the shown number never goes down, even if the
                // animation starts above its target.
                if (progress > mCurrentProgress) {
                    mCurrentProgress = progress;
                }
                mRepairingTitle.setText(OneKeyPermissionController.createInstance(mContext).getFixProgressText()+mContext.getString(R.string.scan_result_repairing_title,mCurrentProgress));
            }
        });
        if (listener != null) {
            mCurrentProgressAnimator.addListener(listener);
        }

        if (interpolator != null) {
            mCurrentProgressAnimator.setInterpolator(interpolator);
        }
        mCurrentProgressAnimator.setDuration(duration);
        mCurrentProgressAnimator.start();
   }

    public void setNeedScanFlag(boolean flag) {
        mNeedShowScanAnim = flag;
    }

    public void setFixType(int type) {
        mFixType = type;
    }

}
