/*
 * Declares the abstract FrameLayout base for account login views, passing its three constructors
 * straight to FrameLayout. Subclasses must supply teardown through onViewFinish, accept a source
 * code through setFrom, and take the ILoginSDKListener and IQQLogin objects they report to.
 */
package com.cmcm.cn.loginsdk.commonlogin.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cmcm.cn.loginsdk.commonlogin.callback.ILoginSDKListener;
import com.cmcm.cn.loginsdk.commonlogin.callback.IQQLogin;

public abstract class IAccountLoginView extends FrameLayout {
    public IAccountLoginView(Context context) {
        super(context);
    }

    public IAccountLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IAccountLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void onViewFinish();

    public abstract void setFrom(int from);

    public abstract void setLoginSDKListener(ILoginSDKListener listener);

    public abstract void setQQLogin(IQQLogin iqqLogin);
}
