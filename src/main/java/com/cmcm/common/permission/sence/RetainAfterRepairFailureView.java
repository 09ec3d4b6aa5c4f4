/*
 * Shows a screen that asks the user to stay after a failed repair. Its cancel button calls
 * cancel(false) on the controller, and its go button tries the repair again through start(false).
 */
package com.cmcm.common.permission.sence;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.common.R;
import com.cmcm.common.permission.BasePermissionView;
import com.cmcm.permission.sdk.modle.rulebean.PermissionRuleBean;
import com.cmcm.permission.sdk.semiautomatic.IActionController;

import java.util.List;

public class RetainAfterRepairFailureView extends BasePermissionView {
    @Override
    protected View onCreateView(ViewGroup parent, Context context, List<PermissionRuleBean> allPermissions) {
        View root = View.inflate(context, R.layout.view_retain_after_repair_failure, null);
        root.findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IActionController actionController = getActionController();
                if (actionController != null) {
                    // This passes false, while the failure list view's cancel button passes true.
                    actionController.cancel(false);
                }
            }
        });

        root.findViewById(R.id.go_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IActionController actionController = getActionController();
                if (actionController != null) {
                    // This call is the same as the one on the failure list view's go button.
                    actionController.start(false);
                }
            }
        });



        return root;
    }
}
