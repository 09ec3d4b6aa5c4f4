/*
 * Shows a floating permission guide built from three windows: a large tips panel, a small
 * draggable badge, and a numbered step bar. The process-wide instance is built once from the
 * application context, and init creates each window and inflates its layout according to the type
 * field. show() fills the large panel from the stored guide data, highlights the current step,
 * starts the hint animation and schedules an automatic hide after TIMEOUT_LIMIT. Taps switch
 * between the large and small views, and mIsDraging, shared by the badge's touch and click
 * listeners, keeps a drag from also counting as a tap.
 */
package com.cmcm.permission.sdk.ui;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.permission.R;
import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.permission.sdk.modle.PermissionGuideModle;
import com.cmcm.permission.sdk.ui.view.ToastFloatingWindow;
import com.cmcm.permission.sdk.ui.widget.ToggleButton;
import com.cmcm.permission.sdk.util.CommonUtils;
import com.cmcm.permission.sdk.util.LogUtils;
import com.cmcm.permission.sdk.util.PhoneModelUtils;
import com.cmcm.common.utils.UIUtils;
import com.cmcm.wrapper.CMPermissionConfig;
import com.cmcm.wrapper.CMPermissionSDK;

import java.util.ArrayList;
import java.util.List;

public class PermissionGuideWindow {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile PermissionGuideWindow mInstance;
    private Context mContext;
    private FloatGuideTipsAnimHelper mAnimHelper;
    private ToastFloatingWindow mBigFloatWindow;
    private RelativeLayout mBiGuideTipsView;

    private ToastFloatingWindow mStepFloatWindow;
    private LinearLayout mStepGuideView;

    private ToastFloatingWindow mSmallFloatWindow;
    private RelativeLayout mSmallGugideTipsView;

    private PermissionGuideModle mGuideTipsData;
    private ImageView mDismissSmallGuideView;
    private ImageView mDismissBigGuideView;

    private static final int CASE_NUM = 3;
    private static final int SHOW_BIG_TIPS = 0;
    private static final int SHOW_SMALL_TIPS = 1;

    private static final int TIMEOUT_LIMIT = 30 * 1000; // 30s,之后自动消失悬浮窗

    /**
     * One-based index of the highlighted step; 0 or any value above the step count highlights no
     * step.
     */
    private int mCurrentGuideStep = 1;
    /**
     * Number of numbered cells the step bar holds; initStepGuideView reads it when the bar is
     * first built, so the default of 3 applies unless setGuideStepCount is called.
     */
    private int mGuideStepCount = 3;
    /**
     * Set by the small badge's touch listener once the finger moves past the touch slop, and read
     * by its click listener so that releasing a drag does not open the large panel.
     */
    private boolean mIsDraging;
    
    /**
     * Posted on the large tips view by show() so the whole guide hides itself after TIMEOUT_LIMIT;
     * hide() removes any pending posts of it.
     */
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Lazily creates the shared instance with the application context, so the windows do not hold
     * an Activity.
     */
    public static PermissionGuideWindow getInstance() {
        if (mInstance == null) {
            synchronized (PermissionGuideWindow.class) {
                if (mInstance == null) {
                    mInstance = new PermissionGuideWindow(ApplicationContextInstance.getInstance().getContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Hides first so every window is removed and the pending timeout is cancelled before the
     * references are dropped; the next getInstance call then builds a fresh instance.
     */
    public void release() {
        hide();

        mInstance = null;
        mStepFloatWindow = null;
        mAnimHelper = null;
        mBigFloatWindow = null;
        mBiGuideTipsView = null;
        mContext = null;
        mDismissSmallGuideView = null;
        mGuideTipsData = null;
        mSmallFloatWindow = null;
        mStepGuideView = null;
        mTimeOutRunnable = null;
    }

    /**
     * The big window is shown before fillGuideData and the animation start, so they work on the
     * attached panel. The small badge is hidden and the step bar shown after that. Each call posts
     * another timeout, and hide() cancels all of them at once.
     */
    public void show() {
        if (mBigFloatWindow != null) {
            mBigFloatWindow.show();
        }

        if (mGuideTipsData != null) {
            fillGuideData();
        }

        if (mStepFloatWindow != null) {
            updateGuideStepView();
        }

        if (mAnimHelper != null) {
            mAnimHelper.startGuideAnim();
        }
        if (mSmallFloatWindow != null) {
            mSmallFloatWindow.hide();
        }

        if (mStepFloatWindow != null) {
            mStepFloatWindow.show();
        }

        if (mTimeOutRunnable != null && mBiGuideTipsView != null) {
            // Posting on a view runs hide() on that view's UI thread after 30 000 ms.
            mBiGuideTipsView.postDelayed(mTimeOutRunnable,
                TIMEOUT_LIMIT);
        }
    }

    /**
     * Closes all three windows, stops the hint animation and cancels the auto-hide timeout; each
     * field is null-checked, so this can run again after release().
     */
    public void hide() {
        if (mBigFloatWindow != null) {
            mBigFloatWindow.hide();
        }

        if (mAnimHelper != null) {
            mAnimHelper.clear();
        }

        if (mSmallFloatWindow != null) {
            mSmallFloatWindow.hide();
        }

        if (mStepFloatWindow != null) {
            mStepFloatWindow.hide();
        }

        if (mTimeOutRunnable != null && mBiGuideTipsView != null) {
            mBiGuideTipsView.removeCallbacks(mTimeOutRunnable);
        }
    }

    /**
     * Shows only the step bar, leaving the large and small tips windows as they are.
     */
    public void showGuideStepWindow() {
        if (mStepFloatWindow != null) {
            mStepFloatWindow.show();
        }
    }

    /**
     * Stores the new count and, if the bar exists, adds or removes cells to match. New cells are
     * not highlighted until the current step is set again or show() runs.
     */
    public void setGuideStepCount(int stepCount) {
        mGuideStepCount = stepCount;
        if (mStepGuideView != null) {
            changeGuideStepViewCnt();
        }
    }

    /**
     * Returns 0 when there is no step bar, so callers can tell that step tracking is off.
     */
    public int getCurrentGuideStep() {
        if (mStepFloatWindow == null) {
            return 0;
        }
        return mCurrentGuideStep;
    }

    /**
     * Ignored when there is no step bar; otherwise recolors the cells at once so that only the
     * cell numbered currentGuideStep is highlighted.
     */
    public void setCurrentGuideStep(int currentGuideStep) {
        if (mStepFloatWindow == null) {
            return;
        }
        mCurrentGuideStep = currentGuideStep;
        updateGuideStepView();
    }

    /**
     * Only stored here; the panel text is rebuilt from it on the next show().
     */
    public void setGuideTipsData(PermissionGuideModle data) {
        mGuideTipsData = data;
    }

    /**
     * Builds every window at once through init, but shows none of them until show() is called.
     */
    public PermissionGuideWindow(Context context) {
        mContext = context;
        init();
        LogUtils.e("PermissionGuideWindow", "-------create guideWindow------");
    }

    /**
     * Layout variant: 0 is the full-screen panel with a step bar, 1 anchors the panel below the
     * status bar, and 2 anchors it above the bottom bar.
     */
    private int type = 3;
    /**
     * initType must run first because both view builders and the step-bar check branch on type.
     */
    private void init() {
        initType();
        initSmallGuideView();
        initBigGuideView();
        if (type == 0) {
            initStepGuideView();
        }
    }

    private void initType() {
        try {
            type = 0;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * SHOW_SMALL_TIPS collapses to the badge, and any other value expands to the large panel.
     * Either view is rebuilt first if its root is null.
     */
    private void switchGuideTipsView(int style) {
        if (style == SHOW_SMALL_TIPS) {
            if (mSmallGugideTipsView == null) {
                initSmallGuideView();
            }

            mSmallFloatWindow.show();
            mBigFloatWindow.hide();

            // Clears the animation 5 ms later on the large view's queue, after the window hide has
            // been posted, rather than in the middle of this click.
            mBiGuideTipsView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mAnimHelper != null) {
                        mAnimHelper.clear();
                    }
                }
            }, 5);

        } else {
            if (mBiGuideTipsView == null) {
                initBigGuideView();
            }

            mBigFloatWindow.show();
            mSmallFloatWindow.hide();

            // Restarts the hint animation each time the panel expands again, since collapsing
            // cleared it.
            if (mAnimHelper != null) {
                mAnimHelper.startGuideAnim();
            }
        }
    }

    /**
     * Builds the small badge window: it wraps its content, is not focusable and keeps the screen
     * on. It is placed from the bottom-right corner, and it gets a dismiss button and, on most
     * phones, drag support.
     */
    private void initSmallGuideView() {
        if (mSmallGugideTipsView == null) {
            mSmallGugideTipsView = new RelativeLayout(mContext);
        }

        mSmallFloatWindow = new ToastFloatingWindow(mContext,
                mSmallGugideTipsView);
        // A duration of 0 is passed here and for the other two windows, which show() and hide()
        // open and close explicitly.
        mSmallFloatWindow.setDuration(0);
        mSmallFloatWindow
                .setWindowLayoutParamsFlag(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mSmallFloatWindow.setWindowSize(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        if (type == 1) {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // With BOTTOM gravity the y offset counts up from the screen bottom. On a
            // 1920-pixel-high display y is 1670, which puts the badge's lower edge 250 px from the
            // top.
            mSmallFloatWindow.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 0,
                    windowManager.getDefaultDisplay().getHeight() - 250);
        } else {
            mSmallFloatWindow.setGravity(Gravity.BOTTOM | Gravity.RIGHT, 0,
                    250);
        }
        
        if (type == 0) {
            LayoutInflater.from(mContext).inflate(
                    R.layout.accessibility_super_permissin_guide_small_view,
                    mSmallGugideTipsView);
        } else {
            LayoutInflater.from(mContext).inflate(
                    R.layout.accessibility_super_permissin_guide_small_view_2,
                    mSmallGugideTipsView);
        }

        // Tapping the badge expands it back to the large panel unless the same gesture was a drag.
        mSmallGugideTipsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsDraging) {
                    return;
                }
                switchGuideTipsView(SHOW_BIG_TIPS);
            }
        });

        mDismissSmallGuideView = (ImageView) mSmallGugideTipsView
                .findViewById(R.id.dismiss_small_guide_tips);
        // Unlike the large panel's close button, this one hides the whole guide, including the
        // step bar, instead of switching views.
        mDismissSmallGuideView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // When this phone-model check returns true, no touch listener is installed, so the badge
        // cannot be dragged there.
        boolean isMiuiV8 = PhoneModelUtils.isMiuiV8();
        if(!isMiuiV8){
            mSmallGugideTipsView.setOnTouchListener(new View.OnTouchListener() {
                // startX/startY hold the last processed finger position and move with every step.
                // focusX/focusY keep the ACTION_DOWN point for the drag check.
                int startX = 0;
                int startY = 0;
                int focusX = 0;
                int focusY = 0;
                WindowManager.LayoutParams mWindowParams;
                WindowManager mWindowManager = (WindowManager) mContext
                        .getSystemService(Context.WINDOW_SERVICE);

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIsDraging = false;
                        startX = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        focusX = startX;
                        focusY = startY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int endX = (int) event.getRawX();
                        int endY = (int) event.getRawY();
                        // Movement since the previous event, used to shift the window step by
                        // step.
                        int deltaX = endX - startX;
                        int deltaY = endY - startY;

                        int oriDeltaX = endX - focusX;
                        int oriDeltaY = endY - focusY;
                        // Once the squared distance from the press point exceeds the squared scaled
                        // touch slop, the gesture counts as a drag until the next ACTION_DOWN.
                        int touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
                        if (oriDeltaX * oriDeltaX + oriDeltaY * oriDeltaY > touchSlop * touchSlop) {
                            mIsDraging = true;
                        }
                        try {
                            mWindowParams = mSmallFloatWindow.getWindowLayoutParams();
                            if (null != mWindowParams) {
                                // The offsets are subtracted because BOTTOM|RIGHT gravity measures
                                // x from the right edge and y from the bottom. A finger moving 30
                                // px right and 20 px down turns x=0, y=250 into -30 and 230, and x
                                // is then clamped to 0.
                                mWindowParams.x -= deltaX;
                                mWindowParams.y -= deltaY;
                                if (mWindowParams.x < 0) {
                                    mWindowParams.x = 0;
                                }
                                if (mWindowParams.y < 0) {
                                    mWindowParams.y = 0;
                                }

                                // Clamps x to the range 0 to displayWidth minus the badge width,
                                // so the badge stays fully on screen; y is clamped the same way
                                // against the height.
                                if (mWindowParams.x > mWindowManager
                                        .getDefaultDisplay().getWidth()
                                        - v.getWidth()) {
                                    mWindowParams.x = mWindowManager
                                            .getDefaultDisplay().getWidth()
                                            - v.getWidth();
                                }
                                if (mWindowParams.y > mWindowManager
                                        .getDefaultDisplay().getHeight()
                                        - v.getHeight()) {
                                    mWindowParams.y = mWindowManager
                                            .getDefaultDisplay().getHeight()
                                            - v.getHeight();
                                }
                                mWindowManager.updateViewLayout(v, mWindowParams);
                                // The reference point advances only after a successful layout
                                // update; if that update throws, the next move measures from the
                                // older point.
                                startX = endX;
                                startY = endY;
                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                    default:
                        break;
                    }

                    // Returning false leaves the event unconsumed, so the view's own handling
                    // still delivers the click listener, which mIsDraging gates.
                    return false;
                }
            });
        }
    }

    /**
     * Does nothing when the SDK has no config; otherwise shows the configured app icon in the
     * panel's product_logo view.
     */
    private void showLogo(View parent) {
        final CMPermissionConfig config = CMPermissionSDK.getInstance().getConfig();
        if (config == null) {
            return;
        }
        ImageView logo = (ImageView) parent.findViewById(R.id.product_logo);
        logo.setImageResource(config.getAppIcon());
    }
    
    /**
     * Builds the large tips window. A tap anywhere on it or on its close button collapses it to
     * the small badge. Its position, size and layout depend on type.
     */
    private void initBigGuideView() {
        if (mBiGuideTipsView == null) {
            mBiGuideTipsView = new RelativeLayout(mContext);
        }

        mBigFloatWindow = new ToastFloatingWindow(mContext, mBiGuideTipsView);
        mBigFloatWindow.setDuration(0);
        mBigFloatWindow
                .setWindowLayoutParamsFlag(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBiGuideTipsView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                try {
                    switchGuideTipsView(SHOW_SMALL_TIPS);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });;
        
        if (type == 0) {
            // Type 0 fills the screen, adds the logo and builds the animation helper. The other
            // types skip both, so mAnimHelper stays null for them.
            mBigFloatWindow.setGravity(Gravity.CENTER, 0, 0);
            mBigFloatWindow.setWindowSize(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
            LayoutInflater.from(mContext).inflate(
                    R.layout.accessibility_super_permissin_guide_big_view,
                    mBiGuideTipsView);
            showLogo(mBiGuideTipsView);
            initFloatTipsAnim();
        } else if (type == 1) {
            int height = CommonUtils.getStatusBarHeight(mContext);
            // The 20 px fallback keeps the panel off the very top edge when no status bar height
            // is reported.
            if (height == 0) {
                height = 20;
            }
            mBigFloatWindow.setGravity(Gravity.TOP, 0, height);
            mBigFloatWindow.setWindowSize(WindowManager.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            LayoutInflater.from(mContext).inflate(
                    R.layout.accessibility_super_permissin_guide_big_view_2,
                    mBiGuideTipsView);
        } else if (type == 2) {
            int height = CommonUtils.getBottomStatusHeight(mContext);
            mBigFloatWindow.setGravity(Gravity.BOTTOM, 0, height);
            mBigFloatWindow.setWindowSize(WindowManager.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            LayoutInflater.from(mContext).inflate(
                    R.layout.accessibility_super_permissin_guide_big_view_3,
                    mBiGuideTipsView);
        }
        
        mDismissBigGuideView = (ImageView) mBiGuideTipsView
                .findViewById(R.id.dismiss_oper_tips);
        mDismissBigGuideView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchGuideTipsView(SHOW_SMALL_TIPS);
            }
        });
    }
    
    /**
     * Builds a horizontal bar with 5 dp side padding and one 34×34 dp cell numbered from 1 for
     * each of mGuideStepCount steps. The bar sits at the top, offset by the status bar height.
     */
    private void initStepGuideView(){
        if (mStepGuideView == null) {
            mStepGuideView = new LinearLayout(mContext);
            mStepGuideView.setOrientation(LinearLayout.HORIZONTAL);
            mStepGuideView.setPadding(UIUtils.dp2px(mContext, 5), 0,
                    UIUtils.dp2px(mContext, 5), 0);
            mStepGuideView.setGravity(Gravity.CENTER_VERTICAL);
            mStepGuideView
                    .setBackgroundResource(R.drawable.accessibility_super_step_guide_bg);
        }
        mStepFloatWindow = new ToastFloatingWindow(mContext, mStepGuideView);
        mStepFloatWindow.setDuration(0);
        int height = CommonUtils.getStatusBarHeight(mContext);
        if (height == 0){
            height = 20;
        }
        mStepFloatWindow.setGravity(Gravity.TOP, 0, height);
        mStepFloatWindow.setWindowSize(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        TextView stepTextView = null;
        LinearLayout.LayoutParams itemParams = null;
        for (int i = 0; i < mGuideStepCount; i++) {
            itemParams = new LinearLayout.LayoutParams(UIUtils.dp2px(mContext,
                    34), UIUtils.dp2px(mContext, 34));
            stepTextView = new TextView(mContext);
            mStepGuideView.addView(stepTextView, itemParams);
            stepTextView.setText(i + 1 + "");
            stepTextView.setTextColor(mContext.getResources().getColor(
                    R.color.step_text_color));
            stepTextView.setTextSize(14);
            stepTextView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * The helper is created before the layout lookup, so mAnimHelper is non-null even when the
     * guide_tips_items container is missing; the helper then gets no targets.
     */
    private void initFloatTipsAnim() {
        mAnimHelper = new FloatGuideTipsAnimHelper(mContext);

        List<View> animTargetList = new ArrayList<View>();

        ViewGroup tipsItemsView = (ViewGroup) mBiGuideTipsView
                .findViewById(R.id.guide_tips_items);

        if (tipsItemsView == null) {
            return;
        }

        View targetClickArea = mBiGuideTipsView.findViewById(R.id.finger);
        // The targets are every child of the items container in order, followed by the finger
        // view, which is added last.
        for (int i = 0; i < tipsItemsView.getChildCount(); i++) {
            animTargetList.add(tipsItemsView.getChildAt(i));
        }

        animTargetList.add(targetClickArea);

        ToggleButton targetSwithBtn = (ToggleButton) mBiGuideTipsView
                .findViewById(R.id.toggle_view);

        mAnimHelper.setTargetViews(animTargetList, targetClickArea,
                targetSwithBtn);
    }

    /**
     * Walks every cell; the cell whose one-based position equals mCurrentGuideStep gets the
     * highlight background and white text, and all others are reset.
     */
    private void updateGuideStepView() {
        TextView stepTextView = null;
        for (int i = 0; i < mStepGuideView.getChildCount(); i++) {
            stepTextView = (TextView) mStepGuideView.getChildAt(i);
            // 文字颜色，背景
            if (i + 1 == mCurrentGuideStep) {
                stepTextView
                        .setBackgroundResource(R.drawable.accessibility_super_guide_text_bg);
                stepTextView.setTextColor(mContext.getResources().getColor(
                        R.color.new_style_white_FFFFFFFF));
            } else {
                stepTextView.setBackgroundResource(0);
                stepTextView.setTextColor(mContext.getResources().getColor(
                        R.color.step_text_color));
            }
        }
    }

    /**
     * Brings the cell count to mGuideStepCount. With 3 cells, a count of 5 adds cells "4" and "5",
     * and a count of 2 removes from index 2 one cell, which is "3". An equal count removes zero
     * cells.
     */
    private void changeGuideStepViewCnt() {
        if (mStepGuideView.getChildCount() < mGuideStepCount) {
            TextView stepTextView = null;
            LinearLayout.LayoutParams itemParams = null;
            for (int j = mStepGuideView.getChildCount(); j < mGuideStepCount; j++) {
                itemParams = new LinearLayout.LayoutParams(UIUtils.dp2px(
                        mContext, 34), UIUtils.dp2px(mContext, 34));
                stepTextView = new TextView(mContext);
                mStepGuideView.addView(stepTextView, itemParams);
                stepTextView.setText(j + 1 + "");
                stepTextView.setTextColor(mContext.getResources().getColor(
                        R.color.step_text_color));
                stepTextView.setTextSize(14);
                stepTextView.setGravity(Gravity.CENTER);
            }
        } else {
            mStepGuideView.removeViews(mGuideStepCount, mStepGuideView.getChildCount() - mGuideStepCount);
        }
    }

    /**
     * A single tip goes into the plain text view. Two or more fill the numbered list, which is
     * resized to match the tips by reusing existing rows. An empty list changes nothing.
     */
    private void fillGuideData() {
        List<CharSequence> tipsDataList = mGuideTipsData.getTipsText();

        TextView tipsViewOne = (TextView) mBiGuideTipsView
                .findViewById(R.id.oper_step_tips_style_one);
        LinearLayout tipsViewTwo = (LinearLayout) mBiGuideTipsView
                .findViewById(R.id.oper_step_tips_style_two);

        if (tipsDataList.size() == 1) {
            tipsViewOne.setText(Html.fromHtml(setColor(tipsDataList.get(0).toString())));
            tipsViewOne.setVisibility(View.VISIBLE);
            tipsViewTwo.setVisibility(View.GONE);
        } else if (tipsDataList.size() >= 2) {
            tipsViewOne.setVisibility(View.GONE);
            tipsViewTwo.setVisibility(View.VISIBLE);
            // 填充内容部分
            if (tipsViewTwo.getChildCount() < tipsDataList.size()) {
                // With 2 rows and 4 tips, two more item layouts are inflated; with 5 rows and 3
                // tips, removeViews(3, 2) drops the last two.
                int startPos = tipsViewTwo.getChildCount();
                for (int i = startPos; i < tipsDataList.size(); i++) {
                    LayoutInflater
                            .from(mContext)
                            .inflate(
                                    R.layout.accessibility_super_guide_tips_item,
                                    tipsViewTwo);
                }
            } else {
                tipsViewTwo.removeViews(tipsDataList.size(), tipsViewTwo.getChildCount() - tipsDataList.size());
            }
            // Every row is renumbered and recolored on each fill, so reused rows never keep stale
            // text or colors from a previous type or data set.
            for (int j = 0; j < tipsViewTwo.getChildCount(); j++) {
                RelativeLayout view = (RelativeLayout) tipsViewTwo
                        .getChildAt(j);
                TextView numText = (TextView) view
                        .findViewById(R.id.step_one_number);
                numText.setText((j + 1) + "");
                if (type == 0) {
                    numText.setBackgroundResource(R.drawable.accessibility_super_guide_text_bg);
                    numText.setTextColor(0xffffffff);
                } else {
                    numText.setBackgroundResource(R.drawable.accessibility_super_guide_text_bg_white);
                    numText.setTextColor(0xff333333);
                }

                TextView tipsDetail = (TextView) view
                        .findViewById(R.id.oper_step_tips_one);
                if (type == 0) {
                    tipsDetail.setTextColor(0xff5a5a5a);
                } else {
                    tipsDetail.setTextColor(0xffffffff);
                }
                tipsDetail.setText(Html.fromHtml(setColor(tipsDataList.get(j).toString())));
            }

        }
    }
    
    /**
     * Replaces every 【 and 】 in the tip text with the blue left/right string resources for type 0,
     * or the yellow ones for any other type. fillGuideData then parses the result with
     * Html.fromHtml.
     */
    private String setColor(String text) {
        if (type == 0) {
            text = text.replace("【", mContext.getResources().getString(R.string.accessibility_super_blue_left));
            text = text.replace("】", mContext.getResources().getString(R.string.accessibility_super_blue_right));
            return text;
        }
        
        text = text.replace("【", mContext.getResources().getString(R.string.accessibility_super_yellow_left));
        text = text.replace("】", mContext.getResources().getString(R.string.accessibility_super_yellow_right));
        return  text;
    }
    
}
