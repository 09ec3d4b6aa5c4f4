/*
 * Manual test screen for local account storage. The first button builds a login from the two text
 * fields and stores it through AccountUserProxy, then hides the list. The second button shows the
 * list and fills it with the stored login history.
 */
package com.cmcm.cn.loginsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.newstorage.AccountUserProxy;
import com.cmcm.cn.loginsdk.view.HistoryListViewAdapter;
import com.cmcm.loginsdk.R;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends Activity {
    /**
     * Read as the user name, while editText2 is read as the password.
     */
    private EditText editText;
    private EditText editText2;
    private Button button1;
    private Button button2;
    private ListView mListViewist;
    private HistoryListViewAdapter historyListViewAdapter;
    private boolean isClick = true;
    /**
     * List given to the adapter at creation. initListViwHistory appends to it.
     */
    private List<UserInfoBean> userInfoBeanLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historylistview);
        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        mListViewist = (ListView) findViewById(R.id.historylist);
        // The list starts hidden and is only shown by the second button.
        mListViewist.setVisibility(View.GONE);
        editText = (EditText) findViewById(R.id.editText2);
        editText2 = (EditText) findViewById(R.id.editText3);

        historyListViewAdapter = new HistoryListViewAdapter(this, userInfoBeanLists);

        mListViewist.setAdapter(historyListViewAdapter);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userName = editText.getText().toString();
                String passWord = editText2.getText().toString();
                // Only the nickname and token come from the input; every other field is fixed.
                final UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setToken(passWord);
                userInfoBean.setGender("2");
                userInfoBean.setLocation("3");
                userInfoBean.setNickName(userName);
                userInfoBean.setHeadIconUrl("99999");
                userInfoBean.setAccountId("6");
                userInfoBean.setLoginType(1);
                userInfoBean.setHeadSid("1");
                // This call replaces the previous one, so the stored head sid is "2".
                userInfoBean.setHeadSid("2");
                // Runs synchronously inside the click handler, so the insert happens on the main
                // thread.
                AccountUserProxy.getAccountUserProxy(TestActivity.this).insertUser(userInfoBean);
                mListViewist.setVisibility(View.GONE);
                Toast.makeText(TestActivity.this, "登录成功，请查看CM", Toast.LENGTH_LONG).show();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListViewist.setVisibility(View.VISIBLE);
                // Replaces the adapter's data with the current history. notifyDataSetChanged is
                // what makes the ListView redraw with it.
                historyListViewAdapter.setUserInfoBeanList(AccountUserProxy.getAccountUserProxy(TestActivity.this).getHistoryLoginInfomation());
                historyListViewAdapter.notifyDataSetChanged();
                Toast.makeText(TestActivity.this, "退出登录成功，请查看历史记录", Toast.LENGTH_SHORT).show();

            }
        });

    }

    private void initListViwHistory() {

        // Appends ten identical sample beans, so each further call adds ten more.
        for (int i = 0; i < 10; i++) {
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setToken("1");
            userInfoBean.setGender("2");
            userInfoBean.setLocation("3");
            userInfoBean.setNickName("4");
            userInfoBean.setHeadIconUrl("99999");
            userInfoBean.setAccountId("6");
            userInfoBean.setLoginType(1);
            userInfoBean.setHeadSid("1");
            userInfoBean.setHeadSid("2");
            userInfoBeanLists.add(userInfoBean);
        }
    }
}
