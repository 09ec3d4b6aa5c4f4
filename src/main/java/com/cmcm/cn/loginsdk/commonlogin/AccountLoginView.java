/*
 * Builds the login screen: construction inflates the layout, hides buttons for companion apps that
 * are not installed, wires every button to one shared click listener, registers a receiver for a
 * broadcast login code and schedules the history dialog. A click either starts a login directly
 * through LoginSDK or the QQ helper, or forwards the request to the ILoginSDKListener. That
 * listener also receives success, failure and cancel results and the click reports, so it must be
 * set before the buttons are used. onViewFinish runs on detach or cancel, stops the timer and
 * unregisters the receiver.
 */
package com.cmcm.cn.loginsdk.commonlogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.cmcm.cn.loginsdk.LoginSDK;
import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.callback.LoginStateCallback;
import com.cmcm.cn.loginsdk.cmcc.CmccLogin;
import com.cmcm.cn.loginsdk.commonlogin.base.IAccountLoginView;
import com.cmcm.cn.loginsdk.commonlogin.callback.ILoginSDKListener;
import com.cmcm.cn.loginsdk.commonlogin.callback.IQQLogin;
import com.cmcm.cn.loginsdk.commonlogin.utils.PackageUtils;
import com.cmcm.cn.loginsdk.historyui.LoginHistoryDiglogActivity;
import com.cmcm.cn.loginsdk.util.Utils;
import com.cmcm.loginsdk.R;
import com.zenvevan.ui.AnumProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class AccountLoginView extends IAccountLoginView{
    public static final String FROM_TAG = "from";
    public static final int PAGE_TYPE_CMCC = 1;
    public static final int FROM_PUSH = 9;

    private static final int LOGIN_TYPE_CHINA_MOBILE = 2;

    public static final String LOGIN_SDK_PHONE_APPPLAT = "-1";
    public static final String FROM_XIAOMI = "wx";

    private static final int LOGIN_TYPE_MI = 5;
    private static final int LOGIN_TYPE_PHONE = 3;
    private static final int LOGIN_TYPE_QQ = 6;
    private static final int LOGIN_TYPE_WE_CHAT = 4;

    public static final byte CLICK_VERIFYCODE = 1;
    public static final byte CLICK_LOGIN = 2;
    public static final byte CLICK_WECHAT = 3;
    public static final byte CLICK_QQ = 4;
    public static final byte CLICK_MI = 5;
    public static final byte CLICK_CMCC = 6;
    public static final byte CLICK_PHONE = 7;

    /**
     * Created in initData and set to null by onViewFinish, so the receiver is unregistered at most
     * once even when both detach and cancel call onViewFinish.
     */
    private BroadcastReceiver mWechatLoginReceiver = null;
    private static final int ERR_CODE_VERIFY_CODE_ERROR = 10000;
    private static final int ERR_CODE_CANCEL_CHINA_MOBILE_LOGIN = 102121;
    private ILoginSDKListener mLoginSDKListener;
    private Activity mActivity;

    private Timer mTimer;
    private TimerTask mTimerTask;
    private int mFrom;

    private boolean mIsShowLoginHistory;
    private boolean mIsPhoneNumberLegal;
    private boolean mIsVerificationCodeLegal;

    public static final String LOGIN_SDK_XM_APPPLAT = "15";
    public static final String LOGIN_SDK_WX_APPPLAT = "13";
    public static final String LOGIN_SDK_TTG_APPPLAT = "16";
    public static final String LOGIN_SDK_CMCC = "18";
    private IQQLogin qqLogin;

    /**
     * super(activity) runs before the null check. mIsShowLoginHistory is set before init because
     * initData reads it.
     */
    public AccountLoginView(Activity activity) throws NullPointerException{
        super(activity);
        if (null == activity) {
            throw new NullPointerException("Error Params, cannot construct the object!");
        }
        mActivity = activity;
        mIsShowLoginHistory = true ;
        init(mActivity);
    }

    public void setQQLogin(IQQLogin qqLogin) {
        this.qqLogin = qqLogin;
    }


    /**
     * Releases the receiver and timer when the view leaves the window; a second call does nothing
     * because both fields are cleared.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onViewFinish();
    }

    public void init(Context ctx) {
        if(ctx == null) {
            return;
        }
        // Attaching to this view makes the inflated children reachable through findViewById, so
        // initView must run after inflation.
        LayoutInflater.from(ctx).inflate(R.layout.aty_login,
                this, true);
        initView(ctx);
        initData(ctx);
    }

    private void initView(Context ctx){

        if(ctx == null) {
            return;
        }

        if(!PackageUtils.isHasPackage(ctx, "com.tencent.mm")) {
            findViewById(R.id.anum_wechat_login_btn_layout).setVisibility(View.GONE);
        }
        // Checks mActivity rather than ctx; from the constructor they are the same object.
        if ( !isShowQQLoginType(mActivity)) {
            findViewById(R.id.anum_qq_login_btn_layout).setVisibility(View.GONE);
        }
        ButtonListener btnListener = new ButtonListener();
        findViewById(R.id.btn_back_main).setOnClickListener(btnListener);
        findViewById(R.id.anum_wechat_login_btn).setOnClickListener(btnListener);
        findViewById(R.id.anum_xiaomi_login_btn).setOnClickListener(btnListener);
        findViewById(R.id.anum_qq_login_btn).setOnClickListener(btnListener);
        findViewById(R.id.anum_login_cmcc_btn).setOnClickListener(btnListener);
        findViewById(R.id.anum_login_phone_btn).setOnClickListener(btnListener);
    }


    private boolean isShowQQLoginType(Context activity) {
        if (activity == null) {
            return false;
        }
        if (PackageUtils.isHasPackage(activity, "com.tencent.mobileqq")) {
            return true;
        } else {
            return false;
        }
    }

    private  void initData(Context ctx){
        if(ctx == null) {
            return;
        }
        // On API 33 and later the receiver is registered as not exported, so it only receives
        // broadcasts that are not from other apps.
        mWechatLoginReceiver = new WechatCodeReceiver();
        IntentFilter filter = new IntentFilter("com.cmcm.show.anum.ui.login.receiver");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx.registerReceiver(mWechatLoginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ctx.registerReceiver(mWechatLoginReceiver, filter);
        }

        // Always true when reached from the constructor, so the history dialog is always
        // scheduled.
        if(mIsShowLoginHistory){
            initLoginHistory();
        }
    }

    private void initLoginHistory(){
        // Handler() binds to the calling thread's Looper, so construction must happen on a Looper
        // thread. The dialog starts 200 ms after construction rather than during it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginHistoryDiglogActivity.
                        startActivity(mActivity);
            }
        }, 200);
    }

    /**
     * Cancels and clears both fields so repeated calls are harmless.
     */
    private void stopTimer(){
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        if(mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void doWechatLogin(){
        // The arguments match the constants: 4 is LOGIN_TYPE_WE_CHAT and 3 is CLICK_WECHAT.
        mLoginSDKListener.reportMobileLoginClick(1, 4, (byte) 3);
        if(mLoginSDKListener != null){
            mLoginSDKListener.onRequestWechatCode(mFrom);
        }
    }

    private void doQQLogin(){
        // The QQ helper is optional; without it the click is still reported, as 6 (LOGIN_TYPE_QQ)
        // and 4 (CLICK_QQ).
        if (qqLogin != null) {
            qqLogin.doQQLogin(mActivity, mFrom, true);
        }
        mLoginSDKListener.reportMobileLoginClick(1, 6, (byte) 4);
    }


    private void doXiaomiLogin(){
        // On success the result is posted to the UI thread before the listener is told. Errors are
        // ignored, and the click is reported as 5 (LOGIN_TYPE_MI) and 5 (CLICK_MI).
        LoginSDK.getInstance().loginXiaoMi(mActivity,
                LOGIN_SDK_XM_APPPLAT, new LoginStateCallback() {
            @Override
            public void onSuccess(final UserInfoBean userinfo) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doForLoginSuccess(userinfo, null, false);
                    }
                });

            }

            @Override
            public void onError(int errorCode, String errMsg) {
            }
        });
        mLoginSDKListener.reportMobileLoginClick(1, 5, (byte) 5);
    }

    /**
     * dialog is the progress dialog from doCmccLogin and null on the other paths; every shown
     * caller passes false for ml.
     */
    private void doForLoginSuccess(UserInfoBean bean, ProgressDialog dialog, boolean ml){
        if(mLoginSDKListener != null){
            mLoginSDKListener.onLoginSuccess(bean, dialog, ml);
        }
    }
    /**
     * Posts to the main looper, so the listener runs on the UI thread whichever thread onError
     * used. Its only caller is doCmccLogin, so the page type is PAGE_TYPE_CMCC.
     */
    private void doForLoginFail(final int errcode, final String errMsg){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(mLoginSDKListener != null){
                    mLoginSDKListener.onLoginFail(PAGE_TYPE_CMCC, errcode, errMsg);
                }
            }
        });
    }
    /**
     * Cleans up the receiver and timer before notifying the listener, so the view no longer reacts
     * to broadcasts once cancel is handled.
     */
    private void doForLoginCancel(){
        onViewFinish();
        if(mLoginSDKListener != null){
            mLoginSDKListener.onCancelLogin();
        }
    }

    public void onViewFinish() {
        stopTimer();
        if (mWechatLoginReceiver != null) {
            // Unregisters from mActivity while init registered on its ctx argument; these are the
            // same object when init is reached through the constructor.
            mActivity.unregisterReceiver(mWechatLoginReceiver);
            mWechatLoginReceiver = null;
        }
    }

    public void setFrom(int mFrom) {
        this.mFrom = mFrom;
    }

    public void setLoginSDKListener(ILoginSDKListener listener){
        mLoginSDKListener = listener;
    }

    private class WechatCodeReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = null;
            // Broadcasts without this extra are ignored.
            data = intent.getStringExtra("wechat_login_code");
            if(data == null) {
                return;
            }
            // The code is sent to LoginSDK only when Utils.isCMApp returns false. Success is
            // forwarded on the callback's own thread, unlike the posted success in doXiaomiLogin.
            if(!Utils.isCMApp(mActivity)){
                LoginSDK.getInstance().loginWx(mActivity, data,
                        LOGIN_SDK_WX_APPPLAT, new LoginStateCallback() {
                    @Override
                    public void onSuccess(UserInfoBean userinfo) {
                        doForLoginSuccess(userinfo, null, false);
                    }

                    @Override
                    public void onError(int errorCode, String errMsg) {
                    }
                });
            }
        }
    }

    public void doCmccLogin(){
        // Shown before the request starts; onError dismisses it, and onSuccess hands it on to the
        // listener.
        final ProgressDialog dialog = new AnumProgressDialog(mActivity, R.string.get_login_state);
        dialog.show();

        CmccLogin.getInstance(mActivity.getApplicationContext()).login(new LoginStateCallback() {
            @Override
            public void onSuccess(UserInfoBean userinfo) {
                doForLoginSuccess(userinfo, dialog, false);
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                dialog.dismiss();
                // The cancel code ends silently after dismissing the dialog; every other error
                // code reaches doForLoginFail.
                if (errorCode == ERR_CODE_CANCEL_CHINA_MOBILE_LOGIN) {
                    return;
                }
                doForLoginFail(errorCode, errMsg);
            }
        });
    }


    /**
     * A single listener serves every button and dispatches on the clicked view's id.
     */
    private class ButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_back_main) {
                doForLoginCancel();
            } else if (id == R.id.anum_wechat_login_btn) {
                doWechatLogin();
            } else if (id == R.id.anum_qq_login_btn) {
                // The toast is shown before doQQLogin, even when no QQ helper is set.
                Toast.makeText(mActivity, R.string.openqq_notice, Toast.LENGTH_SHORT).show();
                doQQLogin();
            } else if (id == R.id.anum_xiaomi_login_btn) {
                doXiaomiLogin();
            } else if (id == R.id.anum_login_cmcc_btn) {
                // This button does not call doCmccLogin itself; it asks the listener. It reports 2
                // (LOGIN_TYPE_CHINA_MOBILE) and 6 (CLICK_CMCC).
                mLoginSDKListener.onRequestCmccLogin();
                mLoginSDKListener.reportMobileLoginClick(1, 2, (byte) 6);
            } else if (id == R.id.anum_login_phone_btn) {
                // Reports 3 (LOGIN_TYPE_PHONE) and 7 (CLICK_PHONE) after asking the listener for
                // the phone page with 2.
                mLoginSDKListener.onRequestPhoneLogin(2);
                mLoginSDKListener.reportMobileLoginClick(1, 3, (byte) 7);
            }
        }
    }
}
