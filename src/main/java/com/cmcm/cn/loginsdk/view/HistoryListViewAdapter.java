package com.cmcm.cn.loginsdk.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.loginsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of stored accounts for TestActivity's history list: nickname and account id.
 */
public class HistoryListViewAdapter extends BaseAdapter {
    private final Context mContext;
    private List<UserInfoBean> mUserInfoBeans;

    public HistoryListViewAdapter(Context context, List<UserInfoBean> userInfoBeans) {
        mContext = context;
        setUserInfoBeanList(userInfoBeans);
    }

    public void setUserInfoBeanList(List<UserInfoBean> userInfoBeans) {
        // Null becomes an empty list so getCount never fails. The given list is kept, not copied,
        // and this method does not notify the view.
        mUserInfoBeans = userInfoBeans != null ? userInfoBeans : new ArrayList<UserInfoBean>();
    }

    @Override
    public int getCount() {
        return mUserInfoBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserInfoBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids don't stay with an account when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused, and both text fields are set on every call so nothing from
            // the earlier row remains.
            convertView = View.inflate(mContext, R.layout.listimgaeview, null);
        }
        UserInfoBean bean = mUserInfoBeans.get(position);
        ((TextView) convertView.findViewById(R.id.textView)).setText(bean.getNickName());
        ((TextView) convertView.findViewById(R.id.textView2)).setText(bean.getAccountId());
        return convertView;
    }
}
