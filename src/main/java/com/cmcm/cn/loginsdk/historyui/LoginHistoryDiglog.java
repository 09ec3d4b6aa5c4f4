/*
 * Shows past logins in a caller-supplied AlertDialog, fixed to a centred size given in dp. The
 * constructor inflates the list from AccountUserProxy's history and records whether it is empty,
 * so show must come after construction and does nothing when there is no history. Tapping a user
 * reports that UserInfoBean to the LoginStateCallback and closes the dialog.
 */
package com.cmcm.cn.loginsdk.historyui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.callback.LoginStateCallback;
import com.cmcm.cn.loginsdk.newstorage.AccountUserProxy;
import com.cmcm.loginsdk.R;

import java.util.List;

public class LoginHistoryDiglog {
	private static final int DLG_WIDTH = 314;
	private static final int DLG_HEIGHT = 253;
	private android.app.Dialog mDialog;
	private Context mContext;
	private LoginStateCallback loginStateCallback;
	/**
	 * Set while the view is built; true means the history list was empty and show stays silent.
	 */
	private boolean isNon=false;

	@Deprecated
	public LoginHistoryDiglog(Context context, AlertDialog dialog,LoginStateCallback loginStateCallback) {
		mContext = context;
		mDialog = dialog;
		// The view is built before loginStateCallback is assigned, which is harmless because the
		// click listener reads the field only when an item is tapped.
		dialog.setView(getLoginView());
		adjustDialog();
		this.loginStateCallback=loginStateCallback;
	}

	public void show() {
		if(isNon){
			return;
		}
		if (mDialog != null) {
			this.mDialog.show();
		}
	}

	public void dismiss() {
		if (mDialog != null) {
			this.mDialog.dismiss();
		}
	}

	private void adjustDialog() {
		if(mDialog==null){
			return;
		}
		Window myWindow = mDialog.getWindow();
		myWindow.addFlags(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams myWMParams = myWindow.getAttributes();
		myWMParams.gravity = Gravity.CENTER;
		// For example, at density 2.0 the size becomes 628 by 506 pixels.
		myWMParams.width = dp2px(DLG_WIDTH);
		myWMParams.height = dp2px(DLG_HEIGHT);
		myWindow.setAttributes(myWMParams);
	}

	private View getLoginView() {
		View view = null;
		try {
			view = View.inflate(mContext, R.layout.dlg_login, null);
			view.findViewById(R.id.rlAddAccount).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Adding another account only closes the dialog; no callback is made.
					mDialog.dismiss();
				}
			});
	
			ListView lvUsers = (ListView) view.findViewById(R.id.lvUsers);
			final List<UserInfoBean> userInfos = AccountUserProxy.getAccountUserProxy(mContext).getHistoryLoginInfomation();
			isNon=userInfos.isEmpty();
			lvUsers.setAdapter(new UserAdapter(mContext, userInfos));
			lvUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(loginStateCallback==null){
						return;
					}
					try {
						loginStateCallback.onSuccess(userInfos.get(position));
					} catch (Throwable e) {
						// Any failure while handling the chosen user, including a bad position, is
						// reported as error code 3 before the dialog closes.
						loginStateCallback.onError(3, "null");
					}
					dismiss();
				}
			});
		} finally {

		}
		return view;
	}

	public int dp2px(float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 314 dp at density 1.5 is 471
		// plus 0.5, giving 471.
		return (int) (dpValue * scale + 0.5f);
	}

}
