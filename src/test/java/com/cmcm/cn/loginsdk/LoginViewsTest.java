package com.cmcm.cn.loginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.commonlogin.AccountLoginView;
import com.cmcm.cn.loginsdk.commonlogin.OldAccountLoginView;
import com.cmcm.cn.loginsdk.commonlogin.PhoneLoginView;
import com.cmcm.cn.loginsdk.commonlogin.callback.ILoginSDKListener;
import com.cmcm.cn.loginsdk.commonlogin.callback.IPhoneLoginSDKListener;
import com.cmcm.cn.loginsdk.newstorage.AccountUserProxy;
import com.cmcm.loginsdk.R;
import com.cmic.sso.sdk.auth.AuthnHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** The views a host embeds, driving the SDK's calls against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class LoginViewsTest {
    private final BlockingQueue<String> mEvents = new LinkedBlockingQueue<>();

    /** Next event, running the main looper while the SDK's threads work. */
    private String next() throws Exception {
        // Callbacks are posted to the main looper, which Robolectric does not run on its own;
        // idling it on every try lets them arrive.
        return LoginTesting.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return mEvents.poll();
        });
    }

    @Test
    public void chinaMobileOneTapSignsInAndCancelIsNoFailure() throws Exception {
        LoginTesting.init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountLoginView view = new AccountLoginView(activity);
        view.setLoginSDKListener(new ILoginSDKListener() {
            @Override
            public void onLoginSuccess(UserInfoBean user, ProgressDialog dialog, boolean isRegister) {
                mEvents.add("success " + user.getLoginType());
            }

            @Override
            public void onLoginFail(int statusCode, int errCode, String errS) {
                mEvents.add("fail " + errCode);
            }

            @Override
            public void reportMobileLoginClick(int apiId, int entryPoint, byte sub) {
            }

            @Override
            public void onRequestWechatCode(int entryPoint) {
            }

            @Override
            public void onRequestPhoneLogin(int entryPoint) {
            }

            @Override
            public void onRequestCmccLogin() {
                mEvents.add("cmcc");
            }

            @Override
            public void onCancelLogin() {
            }
        });
        // The button only asks the host through onRequestCmccLogin; the host then starts the login
        // itself, as doCmccLogin does next.
        view.findViewById(R.id.anum_login_cmcc_btn).performClick();
        assertEquals("cmcc", next());
        view.doCmccLogin();
        // The login type this path reports is 18.
        assertEquals("success 18", next());

        // Code "102121" is a cancel: it reports no failure, it only closes the progress dialog, so
        // the wait is for the latest dialog to stop showing.
        AuthnHelper.failNext("102121", "cancelled");
        view.doCmccLogin();
        LoginTesting.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog().isShowing() ? null : "";
        });
        // Any other refusal, such as "103101", reaches onLoginFail with that code.
        AuthnHelper.failNext("103101", "bad signature");
        view.doCmccLogin();
        assertEquals("fail 103101", next());
    }

    @Test
    public void viewsInflateAndPhoneViewSignsIn() throws Exception {
        LoginTesting.init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OldAccountLoginView old = new OldAccountLoginView(activity);
        assertNotNull(old.findViewById(R.id.anum_verification_code_btn));
        assertNotNull(new AccountLoginView(activity).findViewById(R.id.anum_xiaomi_login_btn));

        PhoneLoginView view = new PhoneLoginView(activity, false);
        view.setLoginSDKListener(new IPhoneLoginSDKListener() {
            @Override
            public void onLoginSuccess(UserInfoBean user, ProgressDialog dialog, boolean isRegister) {
                mEvents.add("success " + user.getAccountId());
            }

            @Override
            public void onLoginFail(int errCode, String errS) {
                mEvents.add("fail " + errCode);
            }

            @Override
            public void reportMobileLoginClick(byte sub) {
            }

            @Override
            public void onCancelLogin() {
            }
        });
        View sendCode = view.findViewById(R.id.anum_verification_code_btn);
        View login = view.findViewById(R.id.anum_login_btn);
        ((EditText) view.findViewById(R.id.phone_number)).setText("1381234");
        // With seven digits the send-code button stays disabled; the eleven digits that follow
        // enable it.
        assertFalse(sendCode.isEnabled());
        ((EditText) view.findViewById(R.id.phone_number)).setText("13912345678");
        sendCode.performClick();
        // Once a code is sent, the resend button shows.
        assertEquals(View.VISIBLE, view.findViewById(R.id.anum_reverify_btn).getVisibility());
        // The view sends the number with the 86 prefix added.
        String code = LoginTesting.await(() -> LoginTesting.cloud().sentCode("8613912345678"));
        ((EditText) view.findViewById(R.id.verification_code)).setText("000000".equals(code) ? "111111" : "000000");
        login.performClick();
        // A wrong code fails with 10000; the warning shows only after the looper has run.
        assertEquals("fail 10000", next());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_warn_ver_code_error).getVisibility());
        ((EditText) view.findViewById(R.id.verification_code)).setText(code);
        // Typing the right code leaves the login button enabled for a second try.
        assertTrue(login.isEnabled());
        login.performClick();
        assertTrue(next().startsWith("success "));
        view.onViewFinish();
    }

    @Test
    public void testActivitySavesAUserAndShowsTheHistory() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText2)).setText("tester");
        ((EditText) activity.findViewById(R.id.editText3)).setText("secret");
        activity.findViewById(R.id.button1).performClick();
        // Saving a user through button1 means the next login is no longer the first.
        assertFalse(AccountUserProxy.getAccountUserProxy(activity).isFirsLogin());
        activity.findViewById(R.id.button2).performClick();
        ListView list = activity.findViewById(R.id.historylist);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertNotNull(list.getAdapter());
    }
}
