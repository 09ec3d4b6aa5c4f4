/*
 * Shows a view supplied by a registered callback inside an activity. onCreate reads the float type
 * and need-switch flag from the launching intent and looks up the FloatingData stored under that
 * type in FloatingDataController. If nothing is registered the activity finishes at once.
 * Otherwise the view is attached right away, or after a 900 ms delay once the task is brought to
 * the front. The callback is told about create, destroy and clicks, and for the permission guide
 * type any touch that reaches the activity closes it.
 */
package com.cmcm.permission.sdk.permissionguide;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cmcm.permission.R;

public class FloatingActivity extends Activity implements View.OnClickListener {

    public static final String NEED_SWITCH = "need_switch";
    public static final String FLOAT_TYPE = "float_type";
    private FloatingCallback mCallBack;
    private boolean mNeedSwitch;
    private int mType;
    private View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accessibility_super_transparent_view);
        initData();
        // initData calls finish() when no data is registered for the type, so setup stops here
        // instead of touching a null callback and view.
        if (isFinishing()) {
            return;
        }
        if (!mNeedSwitch) {
            initView();
        } else {
            switchStack();
        }

        // In the need-switch case this runs before the delayed runnable attaches the view, so the
        // callback sees onCreate while the content is still empty.
        if (mCallBack != null) {
            mCallBack.onCreate();
        }
    }

    /**
     * The Handler is created on the main thread in onCreate, so the runnable runs there. If
     * moveTaskToFront throws, the exception is only printed and the view is never attached.
     */
    private void switchStack() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    am.moveTaskToFront(getTaskId(), 0);
                    initView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 900);
    }

    private void initView() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_view);
        // Only the permission guide type gets its view added, centred at its own size. Any other
        // type leaves the content frame empty.
        if (mType == FloatingData.FLOATING_TYPE_PERMISSION_GUIDE) {
            //点击任意界面退出
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            frameLayout.addView(mView, layoutParams);
        }
    }

    private void initData() {
        Intent intent = getIntent();

        // A missing extra gives -1, the same value as FLOATING_TYPE_DEFAULT. It resolves to data
        // only if something was registered under -1.
        mType = intent.getIntExtra(FLOAT_TYPE, -1);
        mNeedSwitch = intent.getBooleanExtra(NEED_SWITCH, false);
        FloatingData data = FloatingDataController.getInstance().getData(mType);
        if (data == null) {
            finish();
            return;
        }
        mCallBack = data.getCallBack();
        // FloatingData.getView asks the callback each time. For PermissionGuideCallback that
        // builds a new view and animation helper here, before the callback's onCreate runs.
        mView = data.getView();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches consumed by child views never get here. Any other touch on a permission guide
        // window finishes the activity.
        if (mType == FloatingData.FLOATING_TYPE_PERMISSION_GUIDE) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCallBack != null) {
            mCallBack.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (mCallBack != null) {
            mCallBack.onClick(v.getId());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the exit transition on every finish(), including the early one from
        // initData.
        overridePendingTransition(0, 0);
    }
}
