/*
 * Adapter that renders each UserInfoBean as a row of nickname and round network avatar, loading
 * the avatars through a Volley ImageLoader.
 */
package com.cmcm.cn.loginsdk.historyui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.android.volley.toolbox.ImageLoader;
import com.cmcm.loginsdk.R;

import java.util.List;

/**
 * 
 * 类的含义： 用于展示历史登录界面
 * 
 */
public class UserAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserInfoBean> mUserInfos;
    private ImageLoader mImageLoader;

    public UserAdapter(Context context, List<UserInfoBean> infos) {
        this.mContext = context;
        this.mUserInfos = infos;
        // Each adapter makes its own ImageLoadHelper, so each adapter has its own bitmap cache and
        // request queue.
        this.mImageLoader = new ImageLoadHelper(mContext).getImageLoader();
    }

    @Override
    public int getCount() {
        return mUserInfos.size();
    }

    @Override
    public Object getItem(int position) {

        return mUserInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids; the id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // New rows are inflated and their views cached in a ViewHolder tag, so recycled rows
            // skip the findViewById lookups.
            convertView = View.inflate(mContext, R.layout.li_user, null);
            holder = new ViewHolder();
            holder.mIvUserHead = (CircleNetworkImageView) convertView.findViewById(R.id.ivUserHead);
            holder.mTvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfoBean userInfo = mUserInfos.get(position);
        holder.mTvUserName.setText(userInfo.getNickName());
        // The default and error images are set before the URL, so the placeholder shows while
        // loading and stays if the download fails.
        holder.mIvUserHead.setDefaultImageResId(R.drawable.anum_default_avatar);
        holder.mIvUserHead.setErrorImageResId(R.drawable.anum_default_avatar);

        try {
            holder.mIvUserHead.setImageUrl(userInfo.getHeadIconUrl(), mImageLoader);
        } catch (Throwable e) {
            // If setImageUrl throws, for example when the loader is null, the row falls back to
            // the bundled default avatar.
            holder.mIvUserHead.setImageResource(R.drawable.anum_default_avatar);
            e.printStackTrace();
        }
        return convertView;
    }

    private class ViewHolder {
        public CircleNetworkImageView mIvUserHead;
        public TextView mTvUserName;
    }

}
