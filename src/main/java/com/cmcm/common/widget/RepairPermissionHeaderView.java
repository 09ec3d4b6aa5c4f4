/*
 * Header for a permission-repair screen that shows a flag image, a status icon and a tip text for
 * one of three states. The constructors inflate the layout into this view, read the repair_status
 * attribute, map it through Status.getStatus and apply the result, falling back to INIT for
 * unknown ids. setStatus stores the state and reapplies its resources every time it is called.
 * Callers switch states through setStatus and read the current one with getStatus.
 */
package com.cmcm.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.common.R;

public class RepairPermissionHeaderView extends RelativeLayout {

    private ImageView mIvFlag;
    private ImageView mIvIcon;
    private TextView mTvTips;

    private Status mStatus = Status.INIT;


    public RepairPermissionHeaderView(Context context) {
        this(context, null);
    }

    public RepairPermissionHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepairPermissionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView has to run before setStatus so the child views exist; otherwise
        // setupViewByStatus returns without changing anything.
        initView();
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.RepairPermissionHeaderView);
        int id = ta.getInt(R.styleable.RepairPermissionHeaderView_repair_status,Status.INIT.id);
        Status status = Status.getStatus(id);
        setStatus(status != null ? status : Status.INIT);
        ta.recycle();
    }


    private void initView() {

        // Passing this as the root attaches the inflated children to this RelativeLayout, so the
        // lookups below search inside this view.
        View rootView = View.inflate(getContext(), R.layout.repair_permission_header_view,this);

        mIvFlag = (ImageView) rootView.findViewById(R.id.flag_english_img);
        mIvIcon = (ImageView) rootView.findViewById(R.id.iv_status_icon);
        mTvTips = (TextView) rootView.findViewById(R.id.tv_tips);
    }

    private void setupViewByStatus() {
        if (mIvIcon == null || mIvFlag == null || mTvTips == null) return;

        if (mStatus != null){

            // A resource id of 0 or less is skipped, and the view keeps whatever it showed before.
            if (mStatus.iconResId > 0){
                mIvIcon.setImageResource(mStatus.iconResId);
            }

            if (mStatus.flagImgResId > 0){
                mIvFlag.setImageResource(mStatus.flagImgResId);
            }

            if (mStatus.tipsTextResId > 0){
                mTvTips.setText(mStatus.tipsTextResId);
            }

        }
    }

    /**
     * The view is refreshed even when the status is unchanged, so passing the same value applies
     * its resources again. Passing null stores null, and setupViewByStatus then updates nothing.
     */
    public void setStatus(Status status){
        if (mStatus != status) {
            mStatus = status;
        }
        setupViewByStatus();
    }

    public Status getStatus(){
        return mStatus;
    }

    /**
     * Each state carries the id used by the repair_status attribute, a flag image, a tip string
     * and a status icon, in that constructor order.
     */
    public enum  Status{
        INIT(0,R.drawable.permission_fix_status_pic_errorfound_english, R.string.permission_repair_found,R.drawable.permission_fix_status_pic_errorfound),
        REPAIRING(1,R.drawable.permission_fix_status_pic_repair_english,R.string.permission_repair_repairing,R.drawable.permission_fix_status_pic_fixing),
        FAILURE(2,R.drawable.permission_fix_status_pic_fail_english,R.string.permission_repair_failure,R.drawable.permission_fix_status_pic_failed);
        Status(int id, @DrawableRes int flagImgResId, @StringRes int tipsTextResId,@DrawableRes int iconResId){
            this.id = id;
            this.flagImgResId = flagImgResId;
            this.tipsTextResId = tipsTextResId;
            this.iconResId = iconResId;
        }
        int id;

        @DrawableRes
        int flagImgResId;
        @StringRes
        int tipsTextResId;
        @DrawableRes int iconResId;

        /**
         * This is a linear search over the states. An id with no match, such as 5, returns null,
         * and the constructor turns that into INIT.
         */
        public static @Nullable Status getStatus(int id){
            for (Status s : Status.values()) {
                if (s.id == id) {
                    return s;
                }
            }
            return null;
        }
    }


}
