/*
 * Implements a login screen that offers phone number plus SMS code login and third-party logins
 * (WeChat, QQ, Xiaomi), and reports each outcome to an ILoginSDKListener. The constructor inflates
 * the layout, wires the buttons and text watchers, registers a receiver for WeChat login codes,
 * and schedules the login history screen. Every click goes through one ButtonListener to a handler
 * method, which calls LoginSDK and forwards success or failure to the listener.
 * setLoginSDKListener must be called before the verification code or phone login buttons are used,
 * because those paths call the listener without a null check. onViewFinish, run on detach or on
 * back, stops the countdown timer and unregisters the receiver.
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
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.cn.loginsdk.LoginSDK;
import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.callback.LoginStateCallback;
import com.cmcm.cn.loginsdk.commonlogin.base.IAccountLoginView;
import com.cmcm.cn.loginsdk.commonlogin.callback.ILoginSDKListener;
import com.cmcm.cn.loginsdk.commonlogin.callback.IQQLogin;
import com.cmcm.cn.loginsdk.commonlogin.utils.PackageUtils;
import com.cmcm.cn.loginsdk.commonlogin.utils.UserUtils;
import com.cmcm.cn.loginsdk.historyui.LoginHistoryDiglogActivity;
import com.cmcm.cn.loginsdk.login.PhoneLogin;
import com.cmcm.cn.loginsdk.util.Utils;
import com.cmcm.loginsdk.R;
import com.zenvevan.ui.AnumProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class OldAccountLoginView extends IAccountLoginView {

    public static final int FROM_PUSH = 9;

    /**
     * Page type passed in every click report and in every onLoginFail call from this view.
     */
    public static final int PAGE_TYPE_NORMAL = 2;

    /**
     * Click codes, passed as the third argument of reportMobileLoginClick.
     */
    public static final byte CLICK_VERIFYCODE = 1;
    public static final byte CLICK_LOGIN = 2;
    public static final byte CLICK_WECHAT = 3;

    /**
     * Login type codes, passed as the second argument of reportMobileLoginClick.
     */
    private static final int LOGIN_TYPE_VERIFYCODE = 1;
    private static final int LOGIN_TYPE_MM = 2;
    private static final int LOGIN_TYPE_PHONE = 3;

    /** 验证码错误code */
    private static final int ERR_CODE_VERIFY_CODE_ERROR = 10000;

    private Button mVerificationCodeButton;
    private Button mReVerifyButton;
    private Button mLoginButton;
    private EditText mPhoneNumberEditText;
    private EditText mVerificationCodeEditText;

    /**
     * Each text watcher stores its own field's validity here, so that either watcher can decide
     * the login button state from both fields.
     */
    private boolean mIsPhoneNumberLegal, mIsVerificationCodeLegal;

    private Activity mActivity;

    private IQQLogin qqLogin;

    /**
     * Countdown timer and task, created by handleVerificationCode and set back to null by
     * stopTimer.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Source value forwarded to the WeChat code request and to the QQ login.
     */
    private int mFrom;

    private boolean mIsShowLoginHistory;

    private ILoginSDKListener mLoginSDKListener;
    /**
     * Registered in initData and set to null once it is unregistered, so a second onViewFinish
     * does not unregister it again.
     */
    private BroadcastReceiver mWechatLoginReceiver = null;

    /**
     * A null activity is rejected with NullPointerException. mIsShowLoginHistory must be set
     * before init, because initData reads it.
     */
    public OldAccountLoginView(Activity context) throws NullPointerException {
        super(context);
        if (context == null) {
            throw new NullPointerException("Error Params, cannot construct the object!");
        }
        mActivity = context;

        mIsShowLoginHistory = true;
        init(context);
    }

    @Override
    public void setQQLogin(IQQLogin qqLogin) {
        this.qqLogin = qqLogin;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detach can follow a back press that already ran onViewFinish. The null checks in
        // stopTimer and onViewFinish keep that second call harmless.
        super.onDetachedFromWindow();
        onViewFinish();
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        // Inflation must come first, because initView looks up the inflated children by id and
        // initData needs the context.
        LayoutInflater.from(context).inflate(R.layout.old_aty_login, this, true);
        initView(context);
        initData(context);
    }

    private void initView(Context context) {
        if (context == null) {
            return;
        }
        // 如果未安装微信，隐藏微信登录按钮
        if (!PackageUtils.isHasPackage(context, "com.tencent.mm")) {
            findViewById(R.id.anum_wechat_login_btn_layout).setVisibility(View.GONE);
        }

        // mActivity is the same object as context here, since init receives the constructor
        // argument.
        if (!isShowQQLoginType(mActivity)) {
            findViewById(R.id.anum_qq_login_btn_layout).setVisibility(View.GONE);
        }

        ButtonListener buttonListener = new ButtonListener();
        mVerificationCodeButton = (Button) findViewById(R.id.anum_verification_code_btn);
        mReVerifyButton = (Button) findViewById(R.id.anum_reverify_btn);
        mLoginButton = (Button) findViewById(R.id.anum_login_btn);
        mPhoneNumberEditText = (EditText) findViewById(R.id.phone_number);
        // A valid phone number enables the code button, and it enables login only if the code is
        // also valid. An invalid number disables both. Example: a valid code typed first leaves
        // login disabled until a valid number is entered.
        mPhoneNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mIsPhoneNumberLegal = UserUtils.isPhoneNumberLegal(s);
                if (mIsPhoneNumberLegal) {
                    mVerificationCodeButton.setEnabled(true);
                    if (mIsVerificationCodeLegal) {
                        mLoginButton.setEnabled(true);
                    }
                } else {
                    mVerificationCodeButton.setEnabled(false);
                    mLoginButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        mVerificationCodeEditText = (EditText) findViewById(R.id.verification_code);
        mVerificationCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Login is enabled only while both the code and the phone number are valid.
                mIsVerificationCodeLegal = UserUtils.isVerificationCodeLegal(s);
                if (mIsVerificationCodeLegal && mIsPhoneNumberLegal) {
                    mLoginButton.setEnabled(true);
                } else {
                    mLoginButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        findViewById(R.id.btn_back_main).setOnClickListener(buttonListener);
        // This id is the same view as mLoginButton; it is looked up again only to attach the
        // listener.
        findViewById(R.id.anum_login_btn).setOnClickListener(buttonListener);
        findViewById(R.id.anum_wechat_login_btn).setOnClickListener(buttonListener);
        findViewById(R.id.anum_xiaomi_login_btn).setOnClickListener(buttonListener);
        findViewById(R.id.anum_qq_login_btn).setOnClickListener(buttonListener);
        mVerificationCodeButton.setOnClickListener(buttonListener);
        mReVerifyButton.setOnClickListener(buttonListener);
    }

    /**
     * Returns true only when the QQ package is installed on the device.
     */
    private boolean isShowQQLoginType(Context context) {
        if (context == null) {
            return false;
        }
        if (PackageUtils.isHasPackage(context, "com.tencent.mobileqq")) {
            return true;
        }
        return false;
    }

    private void initData(Context context) {
        if (context == null) {
            return;
        }
        //Set wechat login broadcast filter.
        mWechatLoginReceiver = new WechatCodeReceiver();
        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it. It is registered on the activity and later unregistered
        // through mActivity, which is the same object.
        IntentFilter filter = new IntentFilter("com.cmcm.show.anum.ui.login.receiver");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mWechatLoginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mWechatLoginReceiver, filter);
        }

        if (mIsShowLoginHistory) {
            initLoginHistory();
        }
    }

    private void initLoginHistory() {
        // The Handler binds to the looper of the constructing thread. The history activity is
        // started 200 ms after construction.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginHistoryDiglogActivity.startActivity(mActivity);
            }
        }, 200);
    }

    private void getVerificationCode() {
        // The country code 86 is prefixed to the trimmed input, for example " 1234 " becomes
        // "861234".
        String phoneNumber = "86" + mPhoneNumberEditText.getText().toString().trim();

        LoginSDK.getInstance().sendVerifyCode(phoneNumber, "-1");
    }

    private void handleVerificationCode() {
        mVerificationCodeEditText.requestFocus();
        // mLoginSDKListener is used without a null check here.
        mLoginSDKListener.reportMobileLoginClick(PAGE_TYPE_NORMAL, LOGIN_TYPE_VERIFYCODE, CLICK_VERIFYCODE);
        getVerificationCode();
        // The Timer runs on its own thread, so each tick is sent as an empty message to this
        // handler, which updates the button on the thread that created it. timeRemain is
        // decremented before display: the first tick shows 59, and the 60th tick shows 0 and
        // restores the code button.
        Handler handler = new Handler() {
            int timeRemain = 60; //60 seconds.

            @Override
            public void handleMessage(Message msg) {
                mReVerifyButton.setText(mActivity.getString(R.string.anum_login_reverify_remaining_time, --timeRemain));
                if (0 == timeRemain) {
                    resetVerificationCodeButton();
                }
            }
        };
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                handler.sendMessage(message);
            }
        };
        mTimer = new Timer();
        // First tick after one second, then once per second.
        mTimer.schedule(mTimerTask, 1000, 1000);
        mVerificationCodeButton.setVisibility(View.GONE);
        mReVerifyButton.setVisibility(View.VISIBLE);
        // Shows the full 60 at once, before the first tick arrives.
        mReVerifyButton.setText(mActivity.getString(R.string.anum_login_reverify_remaining_time, 60));
    }

    /**
     * Swaps the buttons back and cancels the countdown, so a new code can be requested.
     */
    private void resetVerificationCodeButton() {
        mVerificationCodeButton.setVisibility(View.VISIBLE);
        mReVerifyButton.setVisibility(View.GONE);
        stopTimer();
    }

    /**
     * Null-safe and idempotent. Both fields are cleared so later calls do nothing.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Nothing happens without a listener. WechatCodeReceiver handles broadcasts that carry a
     * WeChat login code.
     */
    private void doWechatLogin() {

        if (mLoginSDKListener != null) {
            mLoginSDKListener.reportMobileLoginClick(PAGE_TYPE_NORMAL, LOGIN_TYPE_MM, CLICK_WECHAT);
            mLoginSDKListener.onRequestWechatCode(mFrom);
        }
    }

    private void doQQLogin() {
        if (qqLogin != null) {
            qqLogin.doQQLogin(mActivity, mFrom, true);
        }
    }

    private void doXiaomiLogin() {
        // Success is posted to the UI thread with no dialog and isfromphonelogin false. Errors are
        // ignored.
        LoginSDK.getInstance().loginXiaoMi(mActivity, "15", new LoginStateCallback() {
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
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    private void doPhoneLogin() {

        // mLoginSDKListener is used without a null check here.
        mLoginSDKListener.reportMobileLoginClick(PAGE_TYPE_NORMAL, LOGIN_TYPE_PHONE, CLICK_LOGIN);
        AnumProgressDialog anumProgressDialog = new AnumProgressDialog(mActivity,
                R.string.get_login_state);
        // This dialog is dismissed here only on error. On success it is handed to the listener
        // through onLoginSuccess.
        anumProgressDialog.show();
        final String verificationCode = mVerificationCodeEditText.getText().toString();
        String phone = mPhoneNumberEditText.getText().toString();
        new PhoneLogin<>();
        // Unlike getVerificationCode, the phone number is sent untrimmed and without the 86
        // prefix.
        LoginSDK.getInstance().doPhoneLogin(mActivity, phone, verificationCode, "-1", new LoginStateCallback() {
            @Override
            public void onSuccess(final UserInfoBean userinfo) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doForLoginSuccess(userinfo, anumProgressDialog, true);
                    }
                });
                // A successful login hides any earlier wrong-code warning.
                showOrHideVerifyCodeErrorWarnText(View.GONE);
            }

            @Override
            public void onError(final int errorCode, String errorMsg) {
                // onError runs without a hop to the UI thread. The warning toggle below posts
                // itself to the main looper.
                if (anumProgressDialog != null) {
                    anumProgressDialog.dismiss();
                }
                showLoginErrorMsg(errorCode);
                doForLoginFail(errorCode, errorMsg);
            }
        });
    }

    /**
     * Only code 10000 shows the wrong-code warning. Every error still reaches the listener through
     * doForLoginFail.
     */
    private void showLoginErrorMsg(int errorCode) {
        if (errorCode == ERR_CODE_VERIFY_CODE_ERROR) {
            showOrHideVerifyCodeErrorWarnText(View.VISIBLE);
        }
    }

    private void showOrHideVerifyCodeErrorWarnText(final int visible) {
        // Posting to the main looper lets this be called from any thread. The null check covers
        // layouts without the warning view.
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView v = (TextView)findViewById(R.id.tv_warn_ver_code_error);
                if (v != null){
                    v.setVisibility(visible);
                }
            }
        });
    }

    /**
     * Without a listener the result is dropped.
     */
    private void doForLoginSuccess(UserInfoBean info, ProgressDialog progressDialog, boolean isfromphonelogin) {
        if (mLoginSDKListener != null) {
            mLoginSDKListener.onLoginSuccess(info, progressDialog, isfromphonelogin);
        }
    }

    private void doForLoginFail(int errorCode, String errorMsg) {
        if (mLoginSDKListener != null) {
            mLoginSDKListener.onLoginFail(PAGE_TYPE_NORMAL, errorCode, errorMsg);
        }
    }

    private void doForLoginCancel() {
        // Cleanup runs before the listener is told about the cancel.
        onViewFinish();
        if (mLoginSDKListener != null) {
            mLoginSDKListener.onCancelLogin();
        }
    }

    @Override
    public void onViewFinish() {
        stopTimer();
        if (mWechatLoginReceiver != null) {
            mActivity.unregisterReceiver(mWechatLoginReceiver);
            mWechatLoginReceiver = null;
        }
    }

    /**
     * Dispatches by view id. Ids not matched here, such as the re-verify button's, do nothing.
     */
    private class ButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_back_main) {
                // 返回首页
                doForLoginCancel();
            } else if (id == R.id.anum_login_btn) {
                // 手机登录
                doPhoneLogin();
            } else if (id == R.id.anum_verification_code_btn) {
                // 获取验证码
                handleVerificationCode();
            } else if (id == R.id.anum_wechat_login_btn) {
                // 微信登录
                doWechatLogin();
            } else if (id == R.id.anum_qq_login_btn) {
                // QQ登录
                Toast.makeText(mActivity, R.string.openqq_notice, Toast.LENGTH_SHORT).show();
                // The toast is shown even when no QQ login handler has been set.
                doQQLogin();
            } else if (id == R.id.anum_xiaomi_login_btn) {
                doXiaomiLogin();
            }
        }
    }

    private class WechatCodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents without the wechat_login_code extra are ignored.
            String code = intent.getStringExtra("wechat_login_code");
            if (code == null ) {
                return;
            }
            // The WeChat login runs only when Utils.isCMApp returns false. Its callbacks call the
            // listener directly, without posting to the UI thread, unlike the Xiaomi and phone
            // paths.
            if (!Utils.isCMApp(mActivity)) {
                LoginSDK.getInstance().loginWx(mActivity, code,"13", new LoginStateCallback() {
                    @Override
                    public void onSuccess(UserInfoBean userinfo) {
                        doForLoginSuccess(userinfo, null, false);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        doForLoginFail(errorCode, errorMsg);
                    }
                });
            }
        }
    }

    @Override
    public void setFrom(int from) {
        mFrom = from;
    }

    @Override
    public void setLoginSDKListener(ILoginSDKListener listener) {
        mLoginSDKListener = listener;
    }
}
