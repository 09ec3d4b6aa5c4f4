/*
 * Builds a phone-number login screen from the phone_login_view layout. Two text watchers keep the
 * request-code and login buttons enabled only while the inputs pass the UserUtils checks, and a
 * click listener routes taps to the request-code, login and back actions. Requesting a code starts
 * a Timer that counts down sixty seconds before another code can be requested. Results from
 * LoginSDK reach the host through the IPhoneLoginSDKListener given to setLoginSDKListener, which
 * should be set before the user taps request-code or login, since those paths call it directly.
 * The timer is stopped on cancel, on detach and when the countdown ends.
 */
package com.cmcm.cn.loginsdk.commonlogin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmcm.cn.loginsdk.LoginSDK;
import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.callback.LoginStateCallback;
import com.cmcm.cn.loginsdk.commonlogin.base.LoginConstants;
import com.cmcm.cn.loginsdk.commonlogin.callback.IPhoneLoginSDKListener;
import com.cmcm.cn.loginsdk.commonlogin.utils.UserUtils;
import com.cmcm.cn.loginsdk.login.PhoneLogin;
import com.cmcm.loginsdk.R;
import com.zenvevan.ui.AnumProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneLoginView extends FrameLayout {

    public static final byte CLICK_VERIFYCODE = 1;
    public static final byte CLICK_LOGIN = 2;
    public static final int FROM_PUSH = 9;
    /**
     * Error code from the login callback that makes showLoginErrorMsg reveal the wrong-code
     * warning text; other codes only reach the listener.
     */
    private static final int ERR_CODE_VERIFY_CODE_ERROR = 10000; //验证码错误，对应的错误码

    private Button mVerificationCodeButton;
    private Button mReVerifyButton;
    private Button mLoginButton;
    private EditText mPhoneNumberEditText; // 手机号
    private EditText mVerificationCodeEditText; // 验证码
    /**
     * Set by the phone-number watcher and read by the code watcher, so login is enabled only while
     * both inputs pass.
     */
    private boolean mIsPhoneNumberLegal; // 是否合法手机号
    private boolean mIsVerificationCodeLegal; // 是否合法验证码

    /**
     * Countdown timer and task, created in handleVerificationCode and cancelled and cleared by
     * stopTimer; both are null while no countdown runs.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Activity mActivity;
    private IPhoneLoginSDKListener mLoginSDKListener;
    private int mFrom;
    /**
     * Stored from the constructor; it is true when the one-argument constructor is used.
     */
    private boolean mIsShowLoginHistory;

    /**
     * Requires a non-null activity, which is kept for string lookup, the progress dialog and
     * posting login success to its UI thread.
     */
    public PhoneLoginView(Activity context) throws NullPointerException {
        super(context);
        if (context == null) {
            throw new NullPointerException("Error Params, cannot construct the object!");
        }
        mActivity = context;
        mIsShowLoginHistory=true;
        init(context);
    }

    public PhoneLoginView(Activity context,boolean isShowLoginHistory) throws NullPointerException {
        super(context);
        if (context == null) {
            throw new NullPointerException("Error Params, cannot construct the object!");
        }
        mActivity = context;
        mIsShowLoginHistory=isShowLoginHistory;
        init(context);
    }


    /**
     * Stops any running countdown so the timer thread does not keep posting updates to a view that
     * has left the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onViewFinish();
    }

    /**
     * Inflates the layout into this view with attachToRoot true, then finds and wires its widgets;
     * a null context leaves the view empty.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.phone_login_view, this, true);
        initView(context);
        initData(context);

    }

    private void initView(Context context) {
        if (context == null) {
            return;
        }
        ButtonListener listener = new ButtonListener();
        mVerificationCodeButton = (Button) findViewById(R.id.anum_verification_code_btn);
        mReVerifyButton = (Button) findViewById(R.id.anum_reverify_btn);
        mLoginButton = (Button) findViewById(R.id.anum_login_btn);
        mPhoneNumberEditText = (EditText) findViewById(R.id.phone_number);
        mPhoneNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A legal number enables the request-code button and, if the code is also legal,
                // the login button; an illegal one disables both, so clearing the number locks
                // login even when the code is valid.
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
            public void afterTextChanged(Editable s) {

            }
        });
        mVerificationCodeEditText = (EditText) findViewById(R.id.verification_code);
        mVerificationCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Login needs both flags, so a valid code alone keeps the login button disabled
                // until the number also passes.
                mIsVerificationCodeLegal = UserUtils.isVerificationCodeLegal(s);
                if (mIsVerificationCodeLegal && mIsPhoneNumberLegal) {
                    mLoginButton.setEnabled(true);
                } else {
                    mLoginButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.btn_back_main).setOnClickListener(listener);
        findViewById(R.id.anum_login_btn).setOnClickListener(listener);
        mVerificationCodeButton.setOnClickListener(listener);
        mReVerifyButton.setOnClickListener(listener);
    }

    /**
     * Routes clicks by view id; the re-verify button shares this listener but matches no branch,
     * so taps on it during the countdown do nothing.
     */
    private class ButtonListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_back_main) {
                doForLoginCancel();
            } else if (id == R.id.anum_login_btn) {
                doPhoneLogin();
            } else if (id == R.id.anum_verification_code_btn) {
                handleVerificationCode();
            }
        }
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        // The 86 prefix is joined with no plus sign or separator, so an input of " 123 " is
        // trimmed and sent as "86123".
        String countryCode = "86";
        String phoneNum = mPhoneNumberEditText.getText().toString().trim();
        String phoneNumber = countryCode + phoneNum;
        //发送验证码
        LoginSDK.getInstance().sendVerifyCode(phoneNumber, LoginConstants.LOGIN_SDK_PHONE_APPPLAT);
    }

    /**
     * Sends a code request and swaps the request button for the re-verify button showing 60. The
     * Handler is built on the calling thread, the UI thread for clicks, so Timer ticks from the
     * background thread are applied to the buttons there.
     */
    private void handleVerificationCode() {
        mVerificationCodeEditText.requestFocus();
        mLoginSDKListener.reportMobileLoginClick(CLICK_VERIFYCODE);
        getVerificationCode();
        final Handler handler = new Handler() {
            // Decremented before display, so the ticks show 59, 58 and so on; the tick that shows
            // 0, about sixty seconds in, restores the request button and stops the timer.
            int timeRemain = 60;

            @Override
            public void handleMessage(Message msg) {
                mReVerifyButton.setText(mActivity.getString(R.string.anum_login_reverify_remaining_time, --timeRemain));
                if (timeRemain == 0) {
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
        // The first tick comes after one second, then one every second.
        mTimer.schedule(mTimerTask, 1000, 1000);
        mVerificationCodeButton.setVisibility(View.GONE);
        mReVerifyButton.setVisibility(View.VISIBLE);
        mReVerifyButton.setText(mActivity.getString(R.string.anum_login_reverify_remaining_time, 60));
    }

    /**
     * 重置倒计时按钮
     */
    private void resetVerificationCodeButton() {
        mVerificationCodeButton.setVisibility(View.VISIBLE);
        mReVerifyButton.setVisibility(View.GONE);
        stopTimer();
    }

    /**
     * 结束倒计时
     */
    private void stopTimer() {
        // The null checks make repeated calls, such as cancel followed by detach, do nothing after
        // the first.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    private void initData(Context context) {
    }

    /**
     * 开始手机号登陆
     */
    private void doPhoneLogin() {
        // Shows a progress dialog, then submits the number and code as typed; unlike
        // getVerificationCode, no 86 prefix or trimming is applied here.
        mLoginSDKListener.reportMobileLoginClick(CLICK_LOGIN);
        final AnumProgressDialog anumProgressDialog = new AnumProgressDialog(mActivity, R.string.get_login_state);
        anumProgressDialog.show();
        String verificationCode = mVerificationCodeEditText.getText().toString();
        String phoneNumber = mPhoneNumberEditText.getText().toString();
        PhoneLogin phoneLogin = new PhoneLogin();
        //手机号登陆
        LoginSDK.getInstance().doPhoneLogin(mActivity, phoneNumber, verificationCode, LoginConstants.LOGIN_SDK_PHONE_APPPLAT,
                new LoginStateCallback() {
                    @Override
                    public void onSuccess(final UserInfoBean userinfo) {
                        // Success is handed to the listener on the activity's UI thread together
                        // with the still-showing dialog, which is not dismissed here.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doForLoginSuccess(userinfo, anumProgressDialog, true);
                            }
                        });
                        //隐藏验证码错误文字提醒
                        showOrHideVerifyCodeErrorWarnText(View.GONE);

                    }

                    @Override
                    public void onError(int err, String reason) {
                        // On error the dialog is dismissed here, the wrong-code warning is shown
                        // for ERR_CODE_VERIFY_CODE_ERROR, and the listener receives the raw code
                        // and reason.
                        if (anumProgressDialog != null) {
                            anumProgressDialog.dismiss();
                        }
                        showLoginErrorMsg(err);
                        doForLoginFail(err, reason);
                    }
                });
    }

    /**
     * 用于错误码显示不同错误提示信息
     */
    private void showLoginErrorMsg(int errorCode) {
        if (errorCode == ERR_CODE_VERIFY_CODE_ERROR) {
            showOrHideVerifyCodeErrorWarnText(View.VISIBLE);
        }
    }

    /**
     * 通过handler使用主线程显示和隐藏错误信息文字
     */
    private void showOrHideVerifyCodeErrorWarnText(final int gone) {
        // Posts to the main looper so that login callbacks on any thread can change the view.
        // Whatever the parameter's name, any visibility value is applied, and a missing TextView
        // is ignored.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView tv = (TextView) findViewById(R.id.tv_warn_ver_code_error);
                if (tv != null) {
                    tv.setVisibility(gone);
                }
            }
        });
    }

    /**
     * 登录成功需要做的事情
     */
    private void doForLoginSuccess(UserInfoBean userInfoBean, ProgressDialog anumProgressDialog, boolean isPhoneLogin) {
        // Each forward to the listener is skipped when no listener is set.
        if (mLoginSDKListener != null) {
            mLoginSDKListener.onLoginSuccess(userInfoBean, anumProgressDialog, isPhoneLogin);
        }
    }

    private void doForLoginFail(int err, String reason) {
        if (mLoginSDKListener != null) {
            mLoginSDKListener.onLoginFail(err, reason);
        }
    }

    /**
     * 取消登录需要做的事情
     */
    private void doForLoginCancel() {
        // Stops the countdown before telling the listener, so the timer is not left running if the
        // host then removes the view.
        onViewFinish();
        if (mLoginSDKListener != null) {
            mLoginSDKListener.onCancelLogin();
        }
    }

    public void onViewFinish() {
        stopTimer();
    }

    public void setFrom(int from) {
        this.mFrom = from;
    }

    public void setLoginSDKListener(IPhoneLoginSDKListener listener) {
        this.mLoginSDKListener = listener;
    }
}
