/*
 * Keeps the login SDK's account records in a local userinfo table. In apps where Utils.isCMApp is
 * false, it also mirrors them to, and reads them from, a content provider of another app. Writes
 * go through insertUser: it drops a local row with the same nickname, clears the current login
 * flags, inserts the new row as logged in, and then copies it to the provider with login 0. Reads
 * turn cursor rows into UserInfoBean objects by decoding the CyptoUtils-encoded columns, and list
 * reads leave out rows whose login time is 60 days old or more. When no local row is logged in,
 * getLoginAccount and getThirdLoginAccount can fall back to the provider's logged-in row and
 * refresh its access token into the local table.
 */
package com.cmcm.cn.loginsdk.newstorage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.cmcm.cn.loginsdk.bean.UserInfoBean;
import com.cmcm.cn.loginsdk.callback.AccessTokenObtentionCallback;
import com.cmcm.cn.loginsdk.login.cloud.CloudDataProcess;
import com.cmcm.cn.loginsdk.util.Utils;
import com.cmcm.cn.loginsdk.util.security.CyptoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 管理本地存储账户登录以及登录信息代理类
 */
public class AccountUserProxy {
	/**
	 * Sixty days in milliseconds: 60 * 1000 * 60 * 24 * 60 = 5,184,000,000. The first factor is a
	 * long literal, so the product is computed in long and does not overflow int. List reads skip
	 * rows whose logintime is at least this far in the past.
	 */
	public static long INTERVAL_TIME = 60l * 1000l * 60l * 24l * 60l;
	/**
	 * Login type given to a row whose usertype column cannot be read.
	 */
	private static final int TYPE_WEIXIN = 1;
	private final String PREX="content://";
	private Context mCtx;
	/**
	 * Reused by getHistoryLoginInfomation, which clears and refills it on every call, so a list
	 * returned earlier changes when that method runs again.
	 */
	private List<UserInfoBean> userInfoBeans;
	private DataBaseOperation mDataOperationHelper;
	private static AccountUserProxy mAUP;

	private AccountUserProxy(Context ctx) {
		mCtx = ctx;
		mDataOperationHelper = new DataBaseOperation(mCtx);
	}

	/**
	 * Builds a new instance from the given context on every call and stores it in mAUP before
	 * returning it; the lock only serialises that assignment.
	 */
	public static AccountUserProxy getAccountUserProxy(Context context) {
		synchronized (AccountUserProxy.class) {
				mAUP = new AccountUserProxy(context);
		}
		return mAUP;
	}

	/**
	 * Content URI of the shared user table that non-CM apps read and write in addition to their
	 * own database.
	 */
	private Uri uriParse() {
		Uri uri = Uri
				.parse("content://com.cleanmaster.mguard_cn.accountshare/user");
		return uri;
	}

	/**
	 * 获取当前登录的帐号信息
	 */
	public UserInfoBean getLoginAccount() {
		// Returns the locally logged-in account. If there is none and checkCMAccount allows it,
		// the provider's logged-in row is taken instead and copied into the local table with a
		// fresh access token. Any failure is printed, and whatever bean was read so far is
		// returned, possibly null.
		UserInfoBean currentBean = null;
		Cursor cursor = null;
		Cursor cursorCmAccount=null;
		try {
			cursor = mDataOperationHelper.query("userinfo", null, "login = ?",
					new String[] { "1" }, null, null, null);
			currentBean = getCursorInfos(cursor);
			// The provider is consulted only outside the CM app, after the logout flag was set,
			// with no local logged-in row, and on API 16 or later, where the query overload taking
			// a CancellationSignal exists.
			if(checkCMAccount(currentBean)){
				cursorCmAccount=mCtx.getContentResolver().
						query(uriParse(), null,"login = ?", new String[] { "1" }, null, null);
				currentBean=getCursorInfos(cursorCmAccount);
				// The local write of this account happens inside the token callback, not here.
				insertLocalDBForAccessToke(currentBean);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if(cursorCmAccount!=null&&!cursorCmAccount.isClosed()){
				cursorCmAccount.close();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return currentBean;
	}
	
	/**
	 * Same fallback as getLoginAccount, but checkCMThirdAccount ignores the logout flag, so the
	 * provider row is used whenever nothing local is logged in.
	 */
	public UserInfoBean getThirdLoginAccount(){
		UserInfoBean currentBean = null;
		Cursor cursor = null;
		Cursor c_cursor = null;
		try {
			cursor = mDataOperationHelper.query("userinfo", null, "login = ?",
					new String[] { "1" }, null, null, null);
			currentBean = getCursorInfos(cursor);
			if (checkCMThirdAccount(currentBean)) {
				c_cursor = mCtx.getContentResolver().query(uriParse(), null,
						"login = ?", new String[] { "1" }, null, null);
				currentBean = getCursorInfos(c_cursor);
				insertLocalDBForAccessToke(currentBean);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (c_cursor != null && !c_cursor.isClosed()) {
				c_cursor.close();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return currentBean;
	}
	
	private boolean checkCMThirdAccount(UserInfoBean bean){
		return !Utils.isCMApp(mCtx)
				&& bean == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * 本地没有数据
	 */
	private boolean checkCMAccount(UserInfoBean bean) {
		return !Utils.isCMApp(mCtx)&&AppSaveAccountInfoUtils.isLogOut(mCtx)
				&& bean == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * 本地是否没有任何帐号信息
	 */
	public boolean isFirsLogin() {
		// Reads only the first row of the whole table; the result is true when that read yields no
		// bean, as with an empty table or a failing query.
		Cursor cursor = null;
		UserInfoBean currentBean = null;
		try {
			cursor = mDataOperationHelper.query("userinfo", null, null, null,
					null, null, null);
			currentBean = getCursorInfos(cursor);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		if (currentBean == null) {
			return true;
		}
		return false;
	}



	/**
	 * 当前是否没有已登录的帐号信息
	 */
	public boolean isHasLogin() {
		// Returns true when no row is marked login = 1 or the read fails, and false when such a
		// row exists.
		Cursor cursor = null;
		UserInfoBean currentBean = null;
		try {
			cursor = mDataOperationHelper.query("userinfo", null, "login = ?",
					new String[]{"1"}, null, null, null);
			currentBean = getCursorInfos(cursor);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		if (currentBean == null) {
			return true;
		}
		return false;
	}

	/**
	 * 将用户数据保存至本地，如果数据存在则保存一份
	 */
	public void insertUser(UserInfoBean bean) {
		// A null bean writes nothing, either locally or to the provider.
		if (bean == null) {
			return;
		}
		insertDB(bean);
	}

	/**
	 * Order matters: the earlier row with this nickname is removed first, then insertLocalDB
	 * clears the other login flags before adding the new logged-in row.
	 */
	private void insertDB(UserInfoBean bean) {
		deleteSameInfo(bean);
		insertLocalDB(bean);
		// Only non-CM apps copy the account to the shared provider, and there it is stored with
		// login 0.
		if(!Utils.isCMApp(mCtx)){
			final ContentResolver contentResolver=mCtx.getContentResolver();
			insertCMDB(contentResolver,bean);
		}
	}

	/**
	 * 删除本地同一昵称账户
	 */
	private void deleteSameInfo(UserInfoBean bean) {
		// The nickname is matched against the history list, which skips expired rows and, outside
		// the CM app, includes provider rows. On a match, every local row with that nickname is
		// deleted.
		if (bean == null) {
			return;
		}
		List<UserInfoBean> infos = getHistoryLoginInfomation();
		if (infos == null || infos.isEmpty()) {
			return;
		}
		for (UserInfoBean info : infos) {
			if (info.getNickName().equals(bean.getNickName())) {
				deleteItemForName(bean);
				return;
			}
		}
	}

	/**
	 * 将之前登录的帐号标记为未登录
	 */
	private void updateLoginInfo() {
		// Clears the flag on every logged-in row but keeps the rows, so they still appear in the
		// history list.
		ContentValues values = new ContentValues();
		values.put("login", "0");
		mDataOperationHelper.update("userinfo", values, "login = ?",
				new String[] { "1" });
	}
	
	/**
	 * Marks all rows with this nickname as logged in without clearing other rows' flags; a null
	 * bean or an empty nickname does nothing.
	 */
	public void updateLoginInfo(UserInfoBean mbean){
	    if(mbean==null||TextUtils.isEmpty(mbean.getNickName())){
	        return;
	    }
        ContentValues values = new ContentValues();
        values.put("login", "1");
        mDataOperationHelper.update("userinfo", values, "nickName=?",new String[] { mbean.getNickName()});
	}

	/**
	 * 删除用户登录信息
	 */
	public void deleteLoginInfoForInvaildTime(UserInfoBean bean) {
		// The bean is only a null guard: every row with login = 1 is deleted, whatever account it
		// holds.
		if (bean == null) {
			return;
		}
		deleteItem();
	}

	/**
	 * 删除登录的帐号
	 */
	private void deleteItem() {
		mDataOperationHelper.delete("userinfo", "login = ?",
				new String[] { "1" });
	}

	/**
	 * 根据昵称删除账户
	 */
	private void deleteItemForName(UserInfoBean bean) {
		if (bean == null) {
			return;
		}
		mDataOperationHelper.delete("userinfo", "nickName=?",
				new String[] { bean.getNickName() });
	}

	/**
	 * The access token is encoded into accestoken here; initLocalUserInfo adds login 1, the
	 * package name and the remaining columns.
	 */
	private void insertLocalDB(UserInfoBean bean) {
		if (bean == null) {
			return;
		}
		updateLoginInfo();
		ContentValues values = new ContentValues();
		initLocalUserInfo(bean, values);
		values.put("accestoken", CyptoUtils.encode(bean.getAccessToken()));
		mDataOperationHelper.insert("userinfo", null, values);
	}
	
	/**
	 * Needs a non-empty token. Existing login flags are cleared before the token exchange starts,
	 * and a row is inserted only if the callback delivers a non-empty access token. On onError, no
	 * local row is left logged in.
	 */
	private void insertLocalDBForAccessToke(final UserInfoBean userInfoBean){
		if( mCtx == null || userInfoBean == null|| TextUtils.isEmpty(userInfoBean.getToken())){
			return;
		}
		updateLoginInfo();
		CloudDataProcess process=new CloudDataProcess(mCtx);
		process.procressToken(userInfoBean.getToken(), new AccessTokenObtentionCallback() {

			@Override
			public void onError(String failReason) {
			}

			@Override
			public void onObtention(String token) {
				if(TextUtils.isEmpty(token)||mCtx==null){
					return;
				}
				ContentValues values = new ContentValues();
				values.put("accestoken", CyptoUtils.encode(token));
				initLocalUserInfo(userInfoBean, values);
				mDataOperationHelper.insert("userinfo", null,values);
			}
		});
	}
	
	/**
	 * Logs out locally by clearing login flags; account rows and provider data stay.
	 */
	public void removeAllLoginMsg(){
		updateLoginInfo();
	}
	
	/**
	 * Provider rows carry login 0 and no userflag or access token; provider failures are printed
	 * and ignored.
	 */
	private void insertCMDB(ContentResolver resolver, UserInfoBean bean) {
		try {
			if (resolver == null || bean == null) {
				return;
			}
			ContentValues values = new ContentValues();
			values.put("login", "0");
			initUserInfo(bean, values);
			resolver.insert(uriParse(), values);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取历史登录帐号信息
	 */
	public List<UserInfoBean> getHistoryLoginInfomation() {
		// Rows are read newest first by _id into the shared field, which is cleared first.
		if (userInfoBeans == null) {
			userInfoBeans = new ArrayList<UserInfoBean>();
		}
		userInfoBeans.clear();
		Cursor cursor = null;
		try {
			cursor = mDataOperationHelper.query(true, "userinfo", null, null,
					null, null, null, "_id DESC", null);
			// Outside the CM app, provider accounts that are missing locally are appended after
			// the local ones.
			if (Utils.isCMApp(mCtx)) {
				userInfoBeans = getCursorInfos(userInfoBeans, cursor);
			} else {
				userInfoBeans = getCursorInfos(userInfoBeans, cursor);
				userInfoBeans=getRemoveTheSameInfo(userInfoBeans);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return userInfoBeans;
	}
	/**
	 * Returns infos itself, extended in place. Below API 16, with a null resolver, or when the
	 * query fails, it comes back unchanged.
	 */
	private List<UserInfoBean> getRemoveTheSameInfo(List<UserInfoBean> infos){
		Cursor cursor=null;
		List<UserInfoBean> mbeans=new ArrayList<UserInfoBean>();
		List<UserInfoBean> mSBeans=null;
		ContentResolver resolver=mCtx.getContentResolver();
		if(resolver!=null){	
			try{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					cursor=resolver.query(uriParse(), null,null, null, "_id desc", null);
					if(cursor!=null){				
						// mbeans is a fresh list, so mSBeans holds only the unexpired provider
						// rows.
						mSBeans= getCursorInfos(mbeans, cursor);
						if(mSBeans!=null&&!mSBeans.isEmpty()){
							// A provider row is added once, when no local row is the same account.
							List<UserInfoBean> others=new ArrayList<UserInfoBean>();
							for(UserInfoBean bean2:mSBeans){
								boolean isNew=true;
								for(UserInfoBean bean1:infos){
									// isNew stays true only if every local row differs from bean2
									// in account id or nickname. Example: with local (A, x),
									// provider (A, x) is skipped and provider (A, y) is added.
									isNew=isNew&&isNoSameAccount(bean1, bean2);
								}
								if(isNew){
									others.add(bean2);
								}
							}
							infos.addAll(others);
						}
					}
				}
		    }catch (Throwable e) {
				e.printStackTrace();
			}
			finally{
				if(cursor!=null){
					cursor.close();
				}
			}
		}
		return infos;
	}
    /**
     * True when either the account id or the nickname differs, so two beans count as the same
     * account only when both match.
     */
    private boolean isNoSameAccount(UserInfoBean bean1,UserInfoBean bean2){
    	if(!bean1.getAccountId().equals(bean2.getAccountId())||!bean1.getNickName().equals(bean2.getNickName())){
    		return true;
    	}
    	return false;
    }
	/**
	 * Appends one bean per unexpired row and returns the same list. For an empty cursor,
	 * moveToFirst fails but the loop still runs once, and getSingleUserInfo returns null because
	 * reading the row throws, so nothing is added.
	 */
	private List<UserInfoBean> getCursorInfos(List<UserInfoBean> infos,
			Cursor cursor) {
		if (infos == null) {
			return null;
		}
		int cursorCount = cursor.getCount();
		if (cursorCount < 0) {
			return null;
		}
		cursor.moveToFirst();
		if (cursorCount == 1) {
			addToUsers(cursor, infos);
			return infos;
		}
		do {
			addToUsers(cursor, infos);
		} while (cursor.moveToNext());
		return infos;
	}

	/**
	 * Skips rows that fail to decode and rows whose logintime is 60 days old or more.
	 */
	private void addToUsers(Cursor cursor, List<UserInfoBean> infos) {
		if (cursor == null || infos == null) {
			return;
		}
		UserInfoBean bean = getSingleUserInfo(cursor);
		if (bean == null) {
			return;
		}
		if (isInvailedTime(bean)) {
			return;
		}
		infos.add(bean);
	}

	private boolean isInvailedTime(UserInfoBean bean) {
		if (bean == null) {
			return false;
		}
		// Example: a logintime of 0, as set when the column is unreadable, gives an interval equal
		// to the current epoch time, far above INTERVAL_TIME, so the row counts as expired.
		long interval = System.currentTimeMillis() - bean.getLoginTime();
		if (interval >= INTERVAL_TIME) {
			return true;
		}
		return false;
	}

	/**
	 * Reads only the first row. An empty cursor or any read error gives null, and a null cursor
	 * throws inside the try and also gives null.
	 */
	private UserInfoBean getCursorInfos(Cursor cursor) {
		try {
			if (cursor.getCount() < 0) {
				return null;
			}
			cursor.moveToFirst();
			return getSingleUserInfo(cursor);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * Columns written through CyptoUtils.encode are decoded here, while nickName, headIconUrl and
	 * userflag are stored plain. A failure outside the two inner try blocks drops the whole row.
	 */
	private UserInfoBean getSingleUserInfo(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		try {
			UserInfoBean bean = new UserInfoBean();
			bean.setAccountId(CyptoUtils.decode(cursor.getString(cursor
					.getColumnIndex("accountId"))));
			bean.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
			bean.setHeadIconUrl(cursor.getString(cursor
					.getColumnIndex("headIconUrl")));
			bean.setGender(CyptoUtils.decode(cursor.getString(cursor
					.getColumnIndex("gender"))));
			bean.setLocation(CyptoUtils.decode(cursor.getString(cursor
					.getColumnIndex("location"))));
			bean.setToken(CyptoUtils.decode(cursor.getString(cursor
					.getColumnIndex("token"))));
			try {
				bean.setLoginType(cursor.getInt(cursor
						.getColumnIndex("usertype")));
			} catch (Throwable e) {
				bean.setLoginType(TYPE_WEIXIN); // 没有loginType信息直接设为微信
			}
			try {
				bean.setLoginTime(cursor.getLong(cursor
						.getColumnIndex("logintime")));
			} catch (Throwable e) {
				bean.setLoginTime(0L);
			}
			bean.setUserPackName(cursor.getString(cursor
					.getColumnIndex("userflag")));
			bean.setHeadSid(CyptoUtils.decode(cursor.getString(cursor
					.getColumnIndex("usersid"))));
			bean.setHeadSig(CyptoUtils.decode(cursor.getString(cursor
					.getColumnIndex("usersig"))));
			bean.setAccessToken(CyptoUtils.decode(cursor.getString(cursor
					.getColumnIndex("accestoken"))));
			return bean;
		} catch (Throwable e) {
			return null;
		}

	}

	/**
	 * Local rows are written as logged in and tagged in userflag with this app's package name.
	 */
	private void initLocalUserInfo(UserInfoBean bean, ContentValues values) {
		if (bean == null || values == null) {
			return;
		}
		values.put("login", "1");
		values.put("userflag", mCtx.getPackageName());
		initUserInfo(bean, values);
	}

	/**
	 * Columns shared by local and provider rows; login and accestoken are set by the callers, and
	 * logintime is stored unencoded.
	 */
	private void initUserInfo(UserInfoBean bean, ContentValues values) {
		if (bean == null || values == null) {
			return;
		}
		values.put("accountId", CyptoUtils.encode(bean.getAccountId()));
		values.put("nickName", bean.getNickName());
		values.put("headIconUrl", bean.getHeadIconUrl());
		values.put("gender", CyptoUtils.encode(bean.getGender()));
		values.put("location", CyptoUtils.encode(bean.getLocation()));
		values.put("token", CyptoUtils.encode(bean.getToken()));
		values.put("usertype", bean.getLoginType());
		values.put("usersid", CyptoUtils.encode(bean.getHeadSid()));
		values.put("usersig", CyptoUtils.encode(bean.getHeadSig()));
		values.put("logintime", bean.getLoginTime());
	}

}
