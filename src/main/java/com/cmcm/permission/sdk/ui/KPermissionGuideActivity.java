/*
 * Shows a guide screen explaining how to switch on a permission. An int type in the launching
 * intent picks which layout section, titles, window shape and animation appear. The toStart
 * variants put the type and optional title_0/title_1 texts into the intent. onCreate reads those
 * extras, sets the layout and logo, and sets up a PermissionGuideAnimHelper that shows either a
 * tick or a toggle. onStart plays the enter animation. finish plays a 500 ms exit animation for
 * the system types before actually finishing, and onDestroy stops the helper's loop.
 */
package com.cmcm.permission.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.permission.R;
import com.cmcm.permission.sdk.ui.widget.TickView;
import com.cmcm.permission.sdk.ui.widget.ToggleView;
import com.cmcm.permission.sdk.util.PermissionHelper;
import com.cmcm.wrapper.CMPermissionConfig;
import com.cmcm.wrapper.CMPermissionSDK;

import java.util.List;

public class KPermissionGuideActivity extends Activity {

    /**
     * Values for EXTRA_TYPE; any other value goes through the same default branches as
     * TYPE_LOCKER_SET_LAYER.
     */
    public static final int TYPE_LOCKER_SET_LAYER = 0;
    public static final int TYPE_SYS_SET_LAYER_HEIGHT = 1;
    public static final int TYPE_SYS_SET_LAYER_LOW = 2; // 低版本
    public static final int TYPE_USAGE_ACCESS_ENABLE = 4;
    public static final String PERMISSION_TYPE = "permission_type";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_REOPEN_RIGHT = "reOpenRight";

    private boolean mIsReOpenRight = false;
    /**
     * True shows the tick view and false the toggle view. initUI clears it for usage access, and
     * for the high system type on Android M and later, before initView reads it.
     */
    private boolean mShowTick = true;

    private PermissionGuideAnimHelper mAnimHelper;
    private int mType = TYPE_LOCKER_SET_LAYER;
    private CharSequence mStrTitleOne;
    private CharSequence mStrTitleTwo;
    /**
     * Request code checked in onActivityResult; if notification permission is granted on return,
     * the guide closes.
     */
    private static final int K_REQUESTCODE_SET = 2000;


    public static void toStart(Activity activity, int type, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, KPermissionGuideActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        // FLAG_ACTIVITY_NEW_TASK is added only for the high system type.
        if (type == TYPE_SYS_SET_LAYER_HEIGHT) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toStart(Context context, int type, List<CharSequence> list) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, KPermissionGuideActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        if (type == TYPE_SYS_SET_LAYER_HEIGHT) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A context that is not an activity needs a new task. setFlags replaces the flags set
        // above, but that was the same flag.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Each entry becomes an extra named title_ plus its index. initData reads only title_0 and
        // title_1, so entries beyond two are ignored.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                intent.putExtra("title_" + i, list.get(i));
            }
        }
        context.startActivity(intent);
    }

    public static void toStart(Context context, int type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, KPermissionGuideActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        if (type == TYPE_SYS_SET_LAYER_HEIGHT) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because initTheme, initUI and onStart all depend on mType and the
        // titles.
        initData();
        setContentView(R.layout.accessibility_super_manual_access_guide);
        showLogo();
        initTheme(mType);
        initUI(mType);
    }

    private void showLogo() {
        CMPermissionConfig config = CMPermissionSDK.getInstance().getConfig();
        if (config == null) {
            return;
        }
        ((ImageView)findViewById(R.id.iv_logo)).setImageResource(config.getAppIcon());
    }

    @Override
    protected void onStart() {
        super.onStart();
        startEnterAnimation(mType);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For any type other than 0, a touch-down closes the guide; type 0 keeps it open. Every
        // touch is consumed.
        if (mType != 0 && event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == K_REQUESTCODE_SET && PermissionHelper.checkNotificationPermission(this, "")) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // super.onBackPressed calls finish with the current type, so the exit animation plays.
            // An IllegalStateException from it is only logged.
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // After the reset, a later finish skips the exit animation and touches no longer close the
        // screen.
        mType = TYPE_LOCKER_SET_LAYER;
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_TYPE)) {
            // The type defaults to TYPE_LOCKER_SET_LAYER. A missing title stays null, and setText
            // then shows empty text.
            mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_LOCKER_SET_LAYER);
            mIsReOpenRight = intent.getBooleanExtra(EXTRA_REOPEN_RIGHT, false);

            if (intent.hasExtra("title_0")) {
                mStrTitleOne = intent.getCharSequenceExtra("title_0");
            }
            if (intent.hasExtra("title_1")) {
                mStrTitleTwo = intent.getCharSequenceExtra("title_1");
            }
        }
    }

    private void initTheme(int type) {
        // System types get a full-width, content-height window with no background dimming.
        if (type == TYPE_SYS_SET_LAYER_HEIGHT || type == TYPE_SYS_SET_LAYER_LOW || type == TYPE_USAGE_ACCESS_ENABLE) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setDimAmount(0);
        }
    }

    private void initUI(int type) {
        TextView textView;
        switch (type) {
            case TYPE_SYS_SET_LAYER_LOW:
                findViewById(R.id.layout_set_layer_low_ver).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.lower_accessibility_tip_tilte)).setText(mStrTitleOne);
                ((TextView)findViewById(R.id.lower_accessibility_tip_des)).setText(mStrTitleTwo);
                break;
            case TYPE_SYS_SET_LAYER_HEIGHT:
                // From Android M on, this type shows the toggle instead of the tick.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mShowTick = false;
                }
                findViewById(R.id.system_guide_layer).setVisibility(View.VISIBLE);
                textView = (TextView)findViewById(R.id.tv_enable_service);
                ((TextView)findViewById(R.id.tv_title_bar_text)).setText(mStrTitleOne);
                textView.setText(mStrTitleTwo);
                break;
            case TYPE_USAGE_ACCESS_ENABLE:
                mShowTick = false;
                findViewById(R.id.system_guide_layer).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_title_bar_text)).setText(mStrTitleOne);
                TextView txtService = ((TextView)findViewById(R.id.tv_enable_service));
                txtService.setTypeface(Typeface.DEFAULT_BOLD);
                txtService.setText(mStrTitleTwo);

                break;
        }
        // initView runs for every type, including 0, for which no section was made visible above.
        initView();
    }

    private void initView() {
        View finger = findViewById(R.id.finger);
        ToggleView toggleView = (ToggleView)findViewById(R.id.toggleView);
        TickView tickView = (TickView)findViewById(R.id.tick);
        if (mShowTick) {
            tickView.setVisibility(View.VISIBLE);
        } else {
            toggleView.setVisibility(View.VISIBLE);
        }

        // The helper receives the application context and the tick flag together with both views.
        mAnimHelper = new PermissionGuideAnimHelper(getApplicationContext(), mShowTick);
        mAnimHelper.setTargetViews(finger, tickView, toggleView);
    }

    private void startEnterAnimation(int type) {
        switch (type) {
            case TYPE_SYS_SET_LAYER_LOW:
                final View layer = findViewById(R.id.layout_set_layer_low_ver);
                final ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        layer.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                };
                layer.getViewTreeObserver().addOnPreDrawListener(listener);
                // This type and the default types start the guide loop straight away, without the
                // slide-in used by startAnim.
                if (mAnimHelper != null) {
                    mAnimHelper.startGuideAnim();
                }
                break;
            case TYPE_SYS_SET_LAYER_HEIGHT:
            case TYPE_USAGE_ACCESS_ENABLE:
                startAnim();
                break;
            default:
                if (mAnimHelper != null) {
                    mAnimHelper.startGuideAnim();
                }
                break;
        }
    }

    /**
     * Returning true makes finish wait 500 ms, the length of the exit animation. The low type
     * starts no animation but still returns true.
     */
    private boolean startExitAnimation(int type) {
        switch (type) {
            case TYPE_SYS_SET_LAYER_LOW:
                break;
            case TYPE_SYS_SET_LAYER_HEIGHT:
            case TYPE_USAGE_ACCESS_ENABLE:
                final View layerbg = findViewById(R.id.system_guide_layer_bg);
                final View layercard = findViewById(R.id.system_guide_layer_card);
                layerbg.animate().alpha(0.F).setDuration(500).start();
                // The card slides down by its own height, back to where startAnim placed it.
                layercard.animate().translationY(layercard.getHeight()).setDuration(500).start();
                break;
            default:
                return false;
        }
        return true;
    }

    private void startAnim() {
        final View layer = findViewById(R.id.system_guide_layer);
        final View layerbg = findViewById(R.id.system_guide_layer_bg);
        final View layercard = findViewById(R.id.system_guide_layer_card);
        // This runs on the first pre-draw so getHeight returns the laid-out height. The card then
        // rises from one height below while the background fades in, 500 ms each, and the listener
        // removes itself so this happens once.
        final ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                layerbg.setAlpha(0f);
                layerbg.animate().alpha(1.F).setDuration(500).start();
                layercard.setTranslationY(layercard.getHeight());
                layercard.animate().translationY(0f).setDuration(500).start();
                layer.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        };
        layer.getViewTreeObserver().addOnPreDrawListener(listener);
        if (mAnimHelper != null) {
            mAnimHelper.startGuideAnim();
        }
    }

    @Override
    public void finish() {
        if (startExitAnimation(mType)) {
            // The real finish is posted 500 ms later so the exit animation can play.
            // finishActivity calls super.finish directly, bypassing this override.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishActivity();
                }
            }, 500);
        } else {
            super.finish();
        }
    }

    private void finishActivity() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the guide loop and any queued restart so they do not outlive the activity.
        if (mAnimHelper != null) {
            mAnimHelper.clear();
        }
    }
}
