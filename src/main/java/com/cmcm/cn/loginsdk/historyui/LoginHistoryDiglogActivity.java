/*
 * An Activity styled as a dialog that lists saved accounts read from AccountDBCache and returns
 * the chosen one to the caller. startActivity launches it only while the app is logged out.
 * Picking a user updates the stored login info on a background thread, then sets a result holding
 * that UserInfoBean under LoginCallBack with result code 23. Every exit path (picking a user, Add
 * Account, or onDestroy) calls AccountDBCache.clearInfos.
 */
package com.cmcm.cn.loginsdk.historyui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.newstorage.AccountDBCache;
import com.cmcm.cn.loginsdk.newstorage.AccountUserProxy;
import com.cmcm.cn.loginsdk.newstorage.AppSaveAccountInfoUtils;
import com.cmcm.cn.loginsdk.util.ThreadUtils;
import com.cmcm.cn.loginsdk.util.Utils;
import com.cmcm.loginsdk.R;

import java.util.List;

public class LoginHistoryDiglogActivity extends Activity {
    private ListView lvUsers;
    private List<UserInfoBean> userInfos;
    private static final int DLG_WIDTH = 314;
    private static final int DLG_HEIGHT = 253;


    public static int RESULT_CODE_CALLBACK = 23;
    public static String RESULT_CODE_HISTORY = "history";
    public static String RESULT_CODE_CALLBACKUSER = "LoginCallBack";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, because initView and initData look up views
        // inside it.
        setContentView(R.layout.dlg_login);
        initView();
        initData(getIntent());
        initClickListener();
    }


    private void adjustList() {
        ViewGroup.LayoutParams layoutParams = lvUsers.getLayoutParams();
        // With three or more users the list is held at 180 dp tall instead of wrapping its
        // content.
        layoutParams.height = Utils.dp2px(this, 180.0F);
        lvUsers.setLayoutParams(layoutParams);
    }

    private void initData(Intent intent) {
        try {
            if (intent == null) {
                finish();
                return;
            }
            // The list comes from AccountDBCache; failures here close the activity.
            userInfos = AccountDBCache.getUserInfoBeans(this);
            if (userInfos.isEmpty()) {
                finish();
            }
            UserAdapter adapter = new UserAdapter(LoginHistoryDiglogActivity.this, userInfos);
            lvUsers.setAdapter(adapter);
            if (userInfos.size() >= 3) {
                adjustList();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }
    }

    private void initView() {
        lvUsers = (ListView) this.findViewById(R.id.lvUsers);
        // A tap outside the dialog area closes the activity without setting a result.
        setFinishOnTouchOutside(true);
    }

    private void initClickListener() {
        findViewById(R.id.rlAddAccount).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearCache();
                LoginHistoryDiglogActivity.this.finish();
            }
        });
        if (lvUsers != null) {
            lvUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // The proxy update runs off the main thread; finish is reached in the finally
                    // block even when the update throws, so the activity always closes after a
                    // tap.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                UserInfoBean userInfoBean = userInfos.get(position);
                                Intent intent = new Intent();
                                AccountUserProxy.getAccountUserProxy(LoginHistoryDiglogActivity.this).updateLoginInfo(userInfoBean);
                                // Callers read the chosen user from this extra when the result
                                // code is 23.
                                intent.putExtra(RESULT_CODE_CALLBACKUSER, userInfoBean);
                                LoginHistoryDiglogActivity.this.setResult(RESULT_CODE_CALLBACK, intent);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            } finally {
                                clearCache();
                                LoginHistoryDiglogActivity.this.finish();
                            }
                        }
                    }).start();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCache();
    }

    private void clearCache() {
        AccountDBCache.clearInfos();
    }

    /**
     * Returns at once unless AppSaveAccountInfoUtils.isLogOut reports logged out; otherwise the
     * user list is read through AccountDBCache on a ThreadUtils pool thread, and the activity is
     * then started for a result with request code 23.
     */
    public static void startActivity(final Activity activity) {
        if (!AppSaveAccountInfoUtils.isLogOut(activity)) {
            return;
        }
        ThreadUtils.getThread().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AccountDBCache.getUserInfoBeans(activity);
                    Intent intent = new Intent(activity, LoginHistoryDiglogActivity.class);
                    activity.startActivityForResult(intent, RESULT_CODE_CALLBACK);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
