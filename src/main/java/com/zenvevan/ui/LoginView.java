/*
 * Shows a login panel with QQ and Wx sign-in buttons on top of the SDK's IAccountLoginView base.
 * The constructor loads the in and out animations, inflates the layout, wires its four clickable
 * ids to one BottomListener and builds the progress dialog. Callers must then call
 * setLoginManager, because the click handler and onActivityResult both forward to mLoginManager.
 * Login results come back through loginCallback, which hides the progress dialog and shows a
 * toast, and onDestroy removes that callback from the manager again.
 */
package com.zenvevan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.cmcm.cn.loginsdk.commonlogin.base.IAccountLoginView;
import com.cmcm.cn.loginsdk.commonlogin.callback.ILoginSDKListener;
import com.cmcm.cn.loginsdk.commonlogin.callback.IQQLogin;
import com.cmcm.cn.loginsdk.commonlogin.utils.PackageUtils;
import com.cmcm.loginsdk.R;
import com.zenvevan.AppEntry;
import com.zenvevan.HandleLoginBack;
import com.zenvevan.LoginManager;
import com.zenvevan.model.AccountsLoginDataBean;
import com.zenvevan.utils.CommonToast;
import com.cmcm.common.utils.HandlerUtils;
import com.zenvevan.wxlogin.WechatLoginListener;

public class LoginView extends IAccountLoginView {
    private View mContentView;
    private AnumProgressDialog mProgressDialog;
    private IQQLogin mQQLogin;
    private Activity mActivity;
    public static final byte PAGE_TYPE_NORMAL = 1;
    /**
     * Read only when setLoginManager builds its own manager, so setFrom must run before that call
     * to have any effect.
     */
    private byte mFrom = PAGE_TYPE_NORMAL;

    private AnimationSet mUpAnimation;
    private AnimationSet mDownAnimation;
    private DissmissWindowListener mDissmissWindowListener = null;

    private LoginManager mLoginManager;

    private WechatLoginListener mWechatLoginListener = null;

    /**
     * Each outcome first dismisses the progress dialog, then shows a success or failure toast;
     * loginType is ignored in both branches.
     */
    final HandleLoginBack.LoginCallback loginCallback = new HandleLoginBack.LoginCallback() {
        public void success(int loginType, AccountsLoginDataBean accountsLoginDataBean) {
            hideProgress();
            // Posting to the main handler lets the toast be shown on the UI thread, whichever
            // thread calls success or fail.
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CommonToast.makeText(AppEntry.getContext(), R.string.anum_login_success,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }

        public void fail(int loginType) {
            hideProgress();
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CommonToast.makeText(AppEntry.getContext(), R.string.login_failed_toast,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    public LoginView(Activity activity) {
        // super runs before the null check, so a null activity reaches the base constructor before
        // this NullPointerException is thrown.
        super(activity);
        if (activity == null) {
            throw new NullPointerException("Error Params, cannot construct the object!");
        }
        mActivity = activity;
        // Animations load first; init then inflates mContentView, which setUpAnimation and
        // setDownAnimation need before they do anything.
        initAnimation();
        init(activity);
    }

    private void showProgress() {
        mProgressDialog.setToShow(true);
        mProgressDialog.show();
    }

    public void hideProgress() {
        // Both loginCallback branches call this before posting their toast.
        DialogHelper.safeDismissDialog(mProgressDialog);
    }

    public void setLoginSDKListener(ILoginSDKListener callback) {

    }

    /**
     * A null argument makes this view build its own manager and register loginCallback on it. A
     * supplied manager is used as is, and loginCallback is not attached to it here.
     */
    public void setLoginManager(LoginManager loginManager) {
        if (loginManager == null) {
            // mFrom is copied at this moment, so a later setFrom does not reach this manager,
            // while the page type is always set to PAGE_TYPE_NORMAL.
            mLoginManager = new LoginManager(mActivity, mFrom);
            mLoginManager.setPageType(PAGE_TYPE_NORMAL);
            mLoginManager.setLoginCallback(loginCallback);
        } else {
            mLoginManager = loginManager;
        }
    }

    @Override
    public void onViewFinish() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requires setLoginManager to have been called first, since mLoginManager is not
        // null-checked here.
        mLoginManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        // Guarded because onDestroy may run before setLoginManager was ever called.
        if (mLoginManager != null) {
            mLoginManager.removeLoginCallback(loginCallback);
        }
    }

    public View getContentView() {
        // Returns the view inflated in init, or null if init returned early.
        if (mContentView != null) {
            return mContentView;
        }
        return null;
    }

    public void setDissmissWindowListener (DissmissWindowListener listener) {
        mDissmissWindowListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setFrom(int from) {
        // The narrowing cast keeps only the low 8 bits, so for example setFrom(257) stores 1 and
        // setFrom(200) stores -56.
        mFrom = (byte) from;
    }

    @Override
    public void setQQLogin(IQQLogin qqLogin) {
        // Only the first non-null value is kept; later calls are ignored once mQQLogin is set.
        if (mQQLogin == null) {
            mQQLogin = qqLogin;
        }
    }

    /**
     * Called after any tap on the panel, unless a missing-app check has returned early.
     */
    public interface DissmissWindowListener{
        void onDissmiss();
    }

    private class BottomListener implements View.OnClickListener {
        private Context mContext;

        public BottomListener(Context context) {
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            // A single listener serves all four ids, so it tells them apart by view id.
            int id = v.getId();
            if (id == R.id.iv_wechat_login) {
                // If the app is not installed, a toast is shown and the method returns before the
                // dismiss call, so the panel stays open.
                if(!PackageUtils.isHasPackage(AppEntry.getContext(),"com.tencent.mm")){
                    String appName = AppEntry.getContext().getString(R.string.please_install_wx);
                    Toast.makeText(AppEntry.getContext(),appName, Toast.LENGTH_SHORT).show();
                    return;
                }
                mLoginManager.doWxLogin();
            } else if (id == R.id.iv_qq_login) {
                if(!PackageUtils.isHasPackage(AppEntry.getContext(),"com.tencent.mobileqq")){
                    String appName = AppEntry.getContext().getString(R.string.please_install_QQ);
                    Toast.makeText(AppEntry.getContext(),appName, Toast.LENGTH_SHORT).show();
                    return;
                }
                mLoginManager.doQQLogin();
            }
            // Also reached for out_side and iv_login_close, which match neither branch and only
            // dismiss the panel.
            if (mDissmissWindowListener != null) {
                mDissmissWindowListener.onDissmiss();
            }
        }
    }

    private void initAnimation() {
        // The cast requires each animation resource to have a set as its root element; anything
        // else throws ClassCastException.
        mUpAnimation = (AnimationSet) AnimationUtils.loadAnimation(AppEntry.getContext(),
                R.anim.share_bottom_window_anim_in);
        mDownAnimation = (AnimationSet) AnimationUtils.loadAnimation(AppEntry.getContext(),
                R.anim.share_bottom_window_anim_out);
    }

    public void setUpAnimation() {
        if (mUpAnimation != null && mContentView != null) {
            // Clearing first stops any running animation so the new one starts from its beginning.
            mContentView.clearAnimation();
            mContentView.startAnimation(mUpAnimation);
        }
    }

    public void setDownAnimation() {
        if (mDownAnimation != null && mContentView != null) {
            mContentView.clearAnimation();
            mContentView.startAnimation(mDownAnimation);
        }
    }

    private void init(Context context) {
        // Returning here leaves mContentView and mProgressDialog null; the animation methods and
        // getContentView handle a null view.
        if (context == null) {
            return;
        }
        mContentView = LayoutInflater.from(context).inflate(R.layout.login_view_layout, null);
        initView(context);
        // Created after the view, using the get_login_state string as its message.
        mProgressDialog = new AnumProgressDialog(context, R.string.get_login_state);
    }

    private void initView(Context context) {
        BottomListener bottomListener = new BottomListener(context);
        // The outside area and the close icon share the listener, and a tap on either only
        // triggers the dismiss call.
        mContentView.findViewById(R.id.out_side).setOnClickListener(bottomListener);
        mContentView.findViewById(R.id.iv_qq_login).setOnClickListener(bottomListener);
        mContentView.findViewById(R.id.iv_wechat_login).setOnClickListener(bottomListener);
        mContentView.findViewById(R.id.iv_login_close).setOnClickListener(bottomListener);
    }
}
