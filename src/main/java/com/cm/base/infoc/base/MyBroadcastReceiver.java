/*
 * Applies state changes sent by broadcast to the local InfocClient and DataParseHandler. It
 * handles three actions: a new session id, a new report state, and public field values to merge.
 * Any other action is only logged.
 */
package com.cm.base.infoc.base;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.cm.base.infoc.bean.ReportState;
import com.cm.base.infoc.util.Logger;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("接收到广播：" + action);
        if ("com.cm.base.infoc,broadcast.update_sessionid".equals(action)) {
            String sessionId = intent.getStringExtra("sessionid");
            InfocClient.getInstance().setSessionId(sessionId);
        } else if ("com.cm.base.infoc,broadcast.change_report_state".equals(action)) {
            String state = intent.getStringExtra("reportState");
            Logger.debug("接收到开关状态广播：" + state);
            // The extra is compared with each ReportState's toString; a value that matches none
            // leaves the state unchanged.
            if (state.equals(ReportState.OPEN.toString())) {
                InfocClient.getInstance().setReportState(ReportState.OPEN);
            } else if (state.equals(ReportState.SAVE_ONLY.toString())) {
                InfocClient.getInstance().setReportState(ReportState.SAVE_ONLY);
            } else if (state.equals(ReportState.CLOSED.toString())) {
                InfocClient.getInstance().setReportState(ReportState.CLOSED);
            }
        } else if ("com.cm.base.infoc,broadcast.update_public_data".equals(action)) {
            // The extra must be a ContentValues parcelable, and its entries overwrite public
            // fields with the same names.
            ContentValues publicData = intent.getParcelableExtra("publicData");
            DataParseHandler.getInstance().mergePublicData(publicData);
        }
    }
}
