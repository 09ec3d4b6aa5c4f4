/*
 * Builds a phone-number and verification-code form and adds it to the given anchor ViewGroup as
 * soon as it is constructed. Text watchers turn the send-code and login buttons on or off as the
 * user types. Tapping send starts a 60-second countdown on the send button and asks LoginSDK for a
 * code; tapping login checks both fields and hands them to the LoginManager. setLoginManager has
 * to be called before the login button can be used with valid input, and cancelTimer stops the
 * countdown when the form goes away.
 */
package com.zenvevan.ui;

import android.os.CountDownTimer;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.cn.loginsdk.LoginSDK;
import com.cmcm.loginsdk.R;
import com.zenvevan.AppEntry;
import com.zenvevan.LoginManager;
import com.zenvevan.utils.CommonToast;
import static com.cmcm.cn.loginsdk.util.Utils.isMobileNumber;
import com.zenvevan.utils.Utils;

public class PhoneLoginView {
    /**
     * 以登录为场景的内容
     */
    public static final byte SCENE_LOGIN = 0x01;
    /**
     * 以绑定为场景的内容
     */
    public static final byte SCENE_BIND = 0x02;

    private EditText mPhoneEdit;
    private EditText mVerificationEdit;
    private TextView mSendVerificationTv;
    private TextView mBottomBtn;
    private ViewGroup mAnchorView;
    private MyCountDownTimer mCountDownTimer;
    private LoginManager mLoginManager;
    private byte mUseScene = SCENE_LOGIN;
    private byte mPageFrom; // 从哪个页面拉起的手机登录

    /**
     * For the send tap, the countdown starts and the button is disabled before the code request
     * goes out, so a repeated tap is blocked even while the request is still running.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_send_verification) {
                handleClickVerification();
                getVerificationCode();
            } else if (v.getId() == R.id.bt_bottom) {
                doPhoneLogin();
            }
        }
    };

    public PhoneLoginView(ViewGroup anchorView) {
        // init runs right away and adds the inflated form to anchorView, so the anchor must be
        // non-null and able to hold children.
        mAnchorView = anchorView;
        init();
    }

    public void setUseScene(byte useScene) {
        mUseScene = useScene;
    }

    public void setPageFrom(byte pageFrom) {
        mPageFrom = pageFrom;
    }

    public void setLoginManager(LoginManager loginManager) {
        mLoginManager = loginManager;
    }

    private void init() {
        // The layout is inflated without a parent and then added with addView, so the anchor
        // supplies its layout params.
        View contentView = LayoutInflater.from(AppEntry.getContext()).inflate(
                R.layout.login_phone_edit_layout, null);
        initView(contentView);
        mAnchorView.addView(contentView);
    }

    private void initView(View contentView) {
        mPhoneEdit = (EditText) contentView.findViewById(R.id.edit_phone_number);
        mVerificationEdit = (EditText) contentView.findViewById(R.id.edit_phone_verification);
        mSendVerificationTv = (TextView) contentView.findViewById(R.id.tv_send_verification);
        mBottomBtn = (TextView) contentView.findViewById(R.id.bt_bottom);
        mPhoneEdit.addTextChangedListener(new MyTextWatcher(R.id.edit_phone_number));
        mVerificationEdit.addTextChangedListener(new MyTextWatcher(R.id.edit_phone_verification));
        mSendVerificationTv.setOnClickListener(onClickListener);
        mBottomBtn.setOnClickListener(onClickListener);
        initHint(mPhoneEdit, R.string.hint_edit_phone_number);
        initHint(mVerificationEdit, R.string.hint_edit_verification);
    }

    /**
     * Applies a 14dip size span over the whole hint text, so only the hint size is set and typed
     * text keeps the EditText's own size.
     */
    private void initHint(EditText editText, @StringRes int hintId) {
        SpannableString spannableString = new SpannableString(AppEntry.getContext().getText(hintId));
        // 设置新的字体大小，AbsoluteSizeSpan的第二个参数boolean dip，如果为true，表示前面的字体大小单位为dip，否则为像素。
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannableString(spannableString));
    }

    private void report(byte action) {
        if (mUseScene == SCENE_LOGIN) {

        } else {

        }
    }

    /**
     * Shows a toast and stops if either field is empty or the phone fails isMobileNumber. The
     * number is sent as typed, without the trim and country prefix that getVerificationCode adds.
     */
    private void doPhoneLogin() {
        String phoneNumber = mPhoneEdit.getText().toString();
        String verification = mVerificationEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verification)) {
            CommonToast.makeText(AppEntry.getContext(), R.string.phone_login_error_content,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isMobileNumber(phoneNumber)) {
            CommonToast.makeText(AppEntry.getContext(), R.string.phone_number_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // mLoginManager is not null-checked, so setLoginManager must have been called before this
        // point.
        mLoginManager.doPhoneLogin(phoneNumber, verification);
    }

    private void handleClickVerification() {
        // One timer is created lazily and reused on later taps. With a 60000 ms total and a 1000
        // ms interval, the label updates about once a second for a minute.
        if (mCountDownTimer == null) {
            mCountDownTimer = new MyCountDownTimer(60000, 1000); // 总时长，更新时间间隔
        }
        mCountDownTimer.start();
        changeSendVerificationState(false);
    }

    private void changeSendVerificationState(boolean sendVerificationable) {
        // Alpha and enabled state change together, so a dimmed button (0.2 alpha) also ignores
        // taps.
        if (sendVerificationable) {
            mSendVerificationTv.setAlpha(1.0f);
            mSendVerificationTv.setEnabled(true);
        } else {
            mSendVerificationTv.setAlpha(0.2f);
            mSendVerificationTv.setEnabled(false);
        }
    }

    private void changeBottomBtnState(boolean loginable) {
        if (loginable) {
            mBottomBtn.setAlpha(1.0f);
            mBottomBtn.setEnabled(true);
        } else {
            mBottomBtn.setAlpha(0.2f);
            mBottomBtn.setEnabled(false);
        }
    }

    /**
     * 获取手机号的验证码
     */
    private void getVerificationCode() {
        // The prefix is joined to the trimmed input, so a typed " 1234 " is sent as "861234". The
        // type value is passed through as given.
        String countryCode = "86";
        String phoneNumber = countryCode + mPhoneEdit.getText().toString().trim();
        String registerCodeType = "-1";
        LoginSDK.getInstance().sendVerifyCode(phoneNumber, registerCodeType);
    }

    public void clearEditFocusAndHidKeyboard() {
        // Clears focus from both fields but passes only mPhoneEdit to the keyboard helper.
        mPhoneEdit.clearFocus();
        mVerificationEdit.clearFocus();
        Utils.hideSoftKeyboard(mPhoneEdit);
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so the label keeps its countdown text and
     * isRunning keeps its last value.
     */
    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * One class serves both fields; mResId records which field an instance watches.
     */
    private class MyTextWatcher implements TextWatcher {
        private int mResId;

        public MyTextWatcher(int id) {
            this.mResId = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            handleAfterTextChanged(editable);
        }

        private void handleAfterTextChanged(Editable editable) {
            String editTxt = editable.toString();
            int length = editTxt.length();
            // Any id other than the phone field is treated as the verification field.
            if (mResId == R.id.edit_phone_number) {
                handlePhoneInput(editable.toString(), length);
            } else {
                handleVerificationInput(length);
            }
        }

        private void handlePhoneInput(String string, int length) {
            // While the countdown runs, phone edits leave the send button alone, so it cannot be
            // re-enabled early.
            if (mCountDownTimer != null && mCountDownTimer.isRunning()) {
                return;
            }
            // Below 11 characters the send button is disabled. At exactly 11 an invalid number
            // shows a toast and returns without changing the button, which was disabled at length
            // 10. Above 11 the button simply follows isMobileNumber and no toast is shown.
            if (length < 11) {
                changeSendVerificationState(false);
            } else {
                boolean isChineseMobile = isMobileNumber(string);
                if (length == 11 && !isChineseMobile) {
                    CommonToast.makeText(
                            AppEntry.getContext(),
                            R.string.phone_number_error,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                changeSendVerificationState(isChineseMobile);
            }
        }

        private void handleVerificationInput(int length) {
            // The login button turns on only when the code has at least 6 characters and the phone
            // field passes isMobileNumber. At exactly 6 with a bad phone, a toast is shown and the
            // button stays disabled from length 5. Editing the phone field later does not re-check
            // this button; only code edits do.
            if (length < 6) {
                changeBottomBtnState(false);
            } else {
                String phoneNumber = mPhoneEdit.getText().toString();
                boolean isChineseMobile = isMobileNumber(phoneNumber);
                if (length == 6 && !isChineseMobile) {
                    CommonToast.makeText(AppEntry.getContext(), R.string.phone_number_error,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                changeBottomBtnState(isChineseMobile);
            }
        }
    }

    private class MyCountDownTimer extends CountDownTimer {
        /**
         * Starts true, so the phone watcher treats a freshly built timer as running; onTick sets
         * the flag and onFinish clears it.
         */
        private boolean isRunning = true;

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            isRunning = true;
            // Integer division drops the remainder, so 59500 ms left shows as 59 seconds.
            int time = (int) (millisUntilFinished / 1000);
            mSendVerificationTv.setText(String.format(
                    AppEntry.getContext().getString(R.string.again_verification), time)
            );
        }

        @Override
        public void onFinish() {
            // Restores the send label and enables the button only if the current phone text is
            // still a valid mobile number.
            isRunning = false;
            mSendVerificationTv.setText(R.string.get_verification);
            String phoneNumber = mPhoneEdit.getText().toString();
            changeSendVerificationState(isMobileNumber(phoneNumber));
        }

        public boolean isRunning() {
            return isRunning;
        }
    }

    /**
     * 设置底部按钮的文字内容
     */
    public void setBottomBtnText(String bottomBtnText) {
        // Null or empty text is ignored, so the layout's default label stays in place.
        if (TextUtils.isEmpty(bottomBtnText)) {
            return;
        }
        if (mBottomBtn != null) {
            mBottomBtn.setText(bottomBtnText);
        }
    }
}
