/*
 * A cover screen that shows a background image and a progress number while permissions are fixed.
 * It counts the rules handed to onCreateView. On each fixed-permission callback, it shows the
 * share handled so far as a percentage.
 */
package com.cmcm.common.permission;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.common.R;
import com.cmcm.common.tool.ViewUtil;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;

import java.util.List;

@Keep
public class SpecialPermissionCoverView extends BasePermissionView {

    private ImageView mIvBg;

    private TextView mTvProgress;
    private float mAllProgress;
    private float mCurrentProgress;


    @Override
    protected View onCreateView(ViewGroup parent, Context context, List<PermissionRuleBean> permissions) {
        View view = LayoutInflater.from(context).inflate(R.layout.special_permission_cover_view, parent, false);
        initView(view,permissions);
        return view;
    }

    /**
     * Relies on getContext, which the base class's public onCreateView sets before this runs. The
     * label starts at 1, not a percentage.
     */
    private void initView(View view, List<PermissionRuleBean> permissions) {
        mTvProgress = (TextView) view.findViewById(R.id.tv_progress);
        mAllProgress = permissions == null ? 0 : permissions.size();
        mCurrentProgress = 1;
        mTvProgress.setText(""+(int) mCurrentProgress);
        Log.e("Special", "--- all = "+mAllProgress+", current = "+mCurrentProgress+","+permissions);

        //----- 设置背景
        mIvBg = (ImageView) view.findViewById(R.id.iv_bg);
        ViewUtil.setFakeBg(getContext(), mIvBg);
    }

    @Override
    public void onSinglePermissionFixed(PermissionRuleBean permissionRuleBean, boolean isSuccess, int currentIndex) {
        // Uses the counter before incrementing it. With 4 rules, the first callback shows 1/4*100
        // = 25 and the counter becomes 2; the fourth shows 100.
        mTvProgress.setText(""+ (int)((mCurrentProgress++)/mAllProgress*100));
        Log.e("Special", "--- all = "+mAllProgress+", current = "+mCurrentProgress );
    }
}
