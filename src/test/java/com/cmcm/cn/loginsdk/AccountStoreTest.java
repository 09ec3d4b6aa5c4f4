package com.cmcm.cn.loginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.ListView;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.historyui.LoginHistoryDiglogActivity;
import com.cmcm.cn.loginsdk.newstorage.AccountDBCache;
import com.cmcm.cn.loginsdk.newstorage.AccountSourceProvider;
import com.cmcm.cn.loginsdk.newstorage.AccountUserProxy;
import com.cmcm.cn.loginsdk.newstorage.AppSaveAccountInfoUtils;
import com.cmcm.cn.loginsdk.newstorage.DBHelper;
import com.cmcm.cn.loginsdk.util.security.CyptoUtils;
import com.cmcm.loginsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The accounts kept on the device and the history screen that picks one. */
@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Application mApp;
    private AccountUserProxy mProxy;

    @Before
    public void setUp() throws Exception {
        mApp = LoginTesting.init();
        mProxy = AccountUserProxy.getAccountUserProxy(mApp);
        AccountDBCache.clearInfos();
        DBHelper.getDBHelper(mApp).getWritableDatabase().delete("userinfo", null, null);
    }

    private UserInfoBean user(String name, long age) {
        UserInfoBean bean = new UserInfoBean();
        bean.setAccountId("id-" + name);
        bean.setNickName(name);
        bean.setToken("sso-" + name);
        bean.setLoginTime(System.currentTimeMillis() - age);
        mProxy.insertUser(bean);
        return bean;
    }

    private UserInfoBean restore() throws Exception {
        LoginTesting.Result result = new LoginTesting.Result();
        LoginSDK.getInstance().externalLoginFromLocal(result, mApp);
        Object answer = result.next();
        return answer instanceof UserInfoBean ? (UserInfoBean) answer : null;
    }

    @Test
    public void historyListsMarksAndRestoresLoginsUnderSixtyDays() throws Exception {
        user("ann", DAY);
        user("bob", 2 * DAY);
        List<UserInfoBean> history = mProxy.getHistoryLoginInfomation();
        assertEquals("bob", history.get(0).getNickName());
        assertEquals("ann", history.get(1).getNickName());
        assertEquals("bob", restore().getNickName());

        mProxy.removeAllLoginMsg();
        assertTrue(LoginSDK.getInstance().isTologin());
        mProxy.updateLoginInfo(history.get(1));
        assertFalse(LoginSDK.getInstance().isTologin());
        assertEquals("id-ann", restore().getAccountId());

        mProxy.removeAllLoginMsg();
        user("old", 61 * DAY);
        assertNull(restore());
        assertTrue(LoginSDK.getInstance().isTologin());
        assertEquals(2, mProxy.getHistoryLoginInfomation().size());
    }

    @Test
    public void historyActivityReturnsThePickedUser() throws Exception {
        user("ann", DAY);
        user("bob", DAY);
        AppSaveAccountInfoUtils.insertLogOut(mApp);
        ActivityController<LoginHistoryDiglogActivity> controller =
                Robolectric.buildActivity(LoginHistoryDiglogActivity.class).setup();
        LoginHistoryDiglogActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.lvUsers);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        LoginTesting.await(() -> activity.isFinishing() ? "" : null);
        assertEquals(LoginHistoryDiglogActivity.RESULT_CODE_CALLBACK, shadowOf(activity).getResultCode());
        UserInfoBean picked = shadowOf(activity).getResultIntent()
                .getParcelableExtra(LoginHistoryDiglogActivity.RESULT_CODE_CALLBACKUSER);
        assertEquals("ann", picked.getNickName());
        assertEquals("id-ann", mProxy.getLoginAccount().getAccountId());
    }

    /** The accounts another app shares are merged into the history once each. */
    @Test
    public void sharedAccountsJoinTheHistoryOnce() throws Exception {
        user("ann", DAY);
        user("bob", DAY);
        Robolectric.setupContentProvider(SharedAccounts.class, AccountSourceProvider.AUTORITY);
        List<String> names = new ArrayList<>();
        for (UserInfoBean bean : mProxy.getHistoryLoginInfomation()) {
            names.add(bean.getNickName());
        }
        assertEquals("[bob, ann, cat]", names.toString());
    }

    /** In the account app, a shared row whose access token can't be had is still kept. */
    @Test
    public void sharedRowIsKeptWhenItsAccessTokenCantBeHad() throws Exception {
        AccountSourceProvider provider = new AccountSourceProvider();
        provider.attachInfo(new ContextWrapper(mApp) {
            @Override
            public String getPackageName() {
                return "com.cleanmaster.mguard_cn";
            }
        }, null);
        ContentValues values = new ContentValues();
        values.put("accountId", CyptoUtils.encode("id-dan"));
        values.put("nickName", "dan");
        values.put("token", CyptoUtils.encode("sso-unknown"));
        provider.insert(Uri.parse("content://" + AccountSourceProvider.AUTORITY + "/user"), values);
        LoginTesting.await(() -> {
            Cursor c = DBHelper.getDBHelper(mApp).getReadableDatabase()
                    .rawQuery("SELECT accountId FROM userinfo WHERE nickName = ?", new String[]{"dan"});
            String id = c.moveToFirst() ? CyptoUtils.decode(c.getString(0)) : null;
            c.close();
            return id;
        });
    }

    /** A TTG login answers: the stored account when it is the same one, else an error here. */
    @Test
    public void ttgLoginAnswersWithTheSameStoredAccountOrAnError() throws Exception {
        user("ann", DAY);
        LoginTesting.Result result = new LoginTesting.Result();
        LoginSDK.getInstance().loginTTg(mApp, "16", "{\"nickname\":\"ann\"}", result);
        assertEquals("id-ann", result.user().getAccountId());
        LoginSDK.getInstance().loginTTg(mApp, "", "{\"nickname\":\"ann\"}", result);
        assertEquals("error -1", result.next());
        user("", DAY);
        LoginSDK.getInstance().loginTTg(mApp, "16", "{\"nickname\":\"bob\"}", result);
        assertTrue(result.next() instanceof String);
    }

    /** Another app's account provider, holding "ann" (also here) and "cat". */
    public static class SharedAccounts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = {"accountId", "nickName", "headIconUrl", "gender", "location", "token",
                    "usertype", "logintime", "userflag", "usersid", "usersig", "accestoken"};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String name : new String[]{"cat", "ann"}) {
                cursor.addRow(new Object[]{CyptoUtils.encode("id-" + name), name, "", null, null,
                        CyptoUtils.encode("sso-" + name), 13, System.currentTimeMillis(), "other.app",
                        null, null, null});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
