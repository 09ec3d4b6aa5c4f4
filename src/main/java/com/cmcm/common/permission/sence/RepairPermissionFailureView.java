/*
 * Lists the permissions after an automatic repair and shows which are still not granted.
 * onCreateView copies the permission list, asks CMPermissionSDK about each entry, stores the
 * answer on the bean as its checkable flag and renders the list through MAdapter. The cancel
 * button calls cancel(true) on the controller, and the go button starts a manual fix with
 * start(false). onFixFinished checks every permission again and redraws the list. The adapter and
 * the item decoration both read the shared allPermissions list, so each change to it is followed
 * by notifyDataSetChanged.
 */
package com.cmcm.common.permission.sence;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.common.R;
import com.cmcm.common.permission.BasePermissionView;
import com.cmcm.common.permission.PermissionUtils;
import com.cmcm.common.utils.UIUtils;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.semiautomatic.IActionController;
import com.cmcm.wrapper.CMPermissionSDK;

import java.util.ArrayList;
import java.util.List;

public class RepairPermissionFailureView extends BasePermissionView {

    /**
     * This is a separate ArrayList, but it holds the same bean objects as the caller's list, so
     * setCheckable also changes the beans the caller sees.
     */
    private List<PermissionRuleBean> allPermissions = new ArrayList<>();
    private MAdapter mMAdapter;

    @Override
    protected View onCreateView(ViewGroup parent, Context context, List<PermissionRuleBean> allPermissions) {
        this.allPermissions.clear();
        this.allPermissions.addAll(allPermissions);

        // Passing the parent with attach false gives the layout the parent's layout params without
        // adding it to the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.sence_alarm_view_repair_permission_failure, parent, false);
        // setupViews creates mMAdapter, so it must run before the notifyDataSetChanged below.
        setupViews(view);
        checkAllPersmissionStatus();
        mMAdapter.notifyDataSetChanged();
        return view;
    }

    @Override
    public void onFixFinished(boolean isSuccess) {
        super.onFixFinished(isSuccess);
        checkAllPersmissionStatus();
        mMAdapter.notifyDataSetChanged();
    }

    private void setupViews(View root) {
        RecyclerView permissionsList = (RecyclerView) root.findViewById(R.id.permission_list_view);
        permissionsList.setLayoutManager(new LinearLayoutManager(getContext()));
        permissionsList.setAdapter(mMAdapter = new MAdapter());

        // Each item gets a gap of 4 dp: the first only below, the last only above and the middle
        // ones on both sides, so neighbours end up 8 dp apart. With three items, position 0 gets
        // bottom 4, position 1 gets top 4 and bottom 4, and position 2 gets top 4. A single item
        // matches the first branch and gets only bottom 4.
        final int space = UIUtils.dp2px(getContext(), 4);
        permissionsList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                final int childPosition = parent.getChildLayoutPosition(view);
                if (childPosition == 0) {
                    outRect.set(0, 0, 0, space);
                } else if (childPosition == allPermissions.size() - 1) {
                    outRect.set(0, space, 0, 0);
                } else {
                    outRect.set(0, space, 0, space);
                }
            }
        });

        root.findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IActionController actionController = getActionController();
                if (actionController != null) {
                    actionController.cancel(true);
                }
            }
        });

        root.findViewById(R.id.go_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IActionController actionController = getActionController();
                if (actionController != null) {
                    // The failure view always starts the fix with false, while the scene view's
                    // automatic path uses true.
                    actionController.start(false);
                }
            }
        });
        TextView tv ;

        tv = root.findViewById(R.id.permission_repair_tips);
        // The count is turned into a string by concatenation and includes every entry in the list.
        tv.setText(getContext().getString(R.string.permission_repair_tips, ""+ allPermissions.size()));
    }

    private void checkAllPersmissionStatus() {
        // Null entries are skipped. Each permission type is checked alone, as a single-element
        // array, and the bean's checkable flag is set to the result.
        for (PermissionRuleBean permission : allPermissions) {
            if (permission == null) {
                continue;
            }
            boolean isEnable = CMPermissionSDK.getInstance().check(getContext(), new int[]{permission.getType()});
            permission.setCheckable(isEnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private class MAdapter extends RecyclerView.Adapter<MViewHolder> {

        @NonNull
        @Override
        public MViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
            return new MViewHolder(View.inflate(viewGroup.getContext(), R.layout.special_permission_list_item_view, null));
        }

        @Override
        public void onBindViewHolder(@NonNull MViewHolder holder, int position) {
            // Positions outside the list and null entries leave the holder unbound.
            if (position < 0 || position >= allPermissions.size()) {
                return;
            }
            PermissionRuleBean item = allPermissions.get(position);
            if (item == null) {
                return;
            }

            // A name or icon is only applied when the lookup returns a positive resource id.
            int resId = PermissionUtils.getPermissionNameById(item.getType());
            if (resId > 0) {
                holder.name.setText(resId);
            }

            resId = PermissionUtils.getPermissionIconById(item.getType());
            if (resId > 0) {
                holder.icon.setImageResource(resId);
            }

            // A checkable item gets the success icon background, a hidden overlay and a muted text
            // color; any other item gets the failure background, a visible overlay and a different
            // text color.
            if (item.getCheckable()) {
                holder.icon.setBackgroundResource(R.drawable.permission_fix_list_pic_ico_bg_success);
                holder.bg.setVisibility(View.GONE);
                holder.name.setTextColor(Color.parseColor("#FF8BA7C7"));
            } else {
                holder.icon.setBackgroundResource(R.drawable.permission_fix_list_pic_ico_bg_fail);
                holder.bg.setVisibility(View.VISIBLE);
                holder.name.setTextColor(Color.parseColor("#FFFFFFFF"));
            }
        }

        @Override
        public int getItemCount() {
            return allPermissions.size();
        }
    }

    /**
     * Caches the icon, name and overlay views of one row so binding does not look them up again.
     */
    private class MViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        ImageView bg;

        MViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.permission_icon);
            name = (TextView) itemView.findViewById(R.id.permission_name);
            bg = (ImageView) itemView.findViewById(R.id.permission_bg);
        }
    }
}
