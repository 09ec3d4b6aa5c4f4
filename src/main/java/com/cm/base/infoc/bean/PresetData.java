/*
 * Gathers the fixed attributes attached to reports: device and carrier identifiers, SDK and app
 * versions, language, brand, model, timezone, package, OS details, channel and user id.
 * getContentValues builds them into one ContentValues with underscore-prefixed keys on first call
 * and returns that same object afterwards. setChannel and setUid reach the map only after
 * updataContentValues clears it. Uptime and session id are read live on each call and are not in
 * the map.
 */
package com.cm.base.infoc.bean;

import android.content.ContentValues;
import android.content.Context;

import com.cm.base.infoc.InfocSDK;
import com.cm.base.infoc.base.InfocClient;
import com.cm.base.infoc.util.DeviceInfo;

import java.util.TimeZone;

/**
 * 预置数据
 */
public class PresetData {

	/**
	 * Preset data
	 * 
	 * @param context
	 */
	public PresetData(Context context) {
		this.context = context;
	}

	/**
	 * Every device query reads through this context; getPkg and getTimezone-independent getters
	 * aside, it must be non-null.
	 */
	private Context context;
	/** 渠道号 */
	private String channel;
	/** 用户ID */
	private String uid;

	/**
	 * Built lazily and reused, so values captured at build time stay fixed until cleared.
	 */
	private ContentValues contentValues;

	/**
	 * 获取xaid
	 */
	public String getXaid() {
		return DeviceInfo.getXaid(context);
	}

	/**
	 * 获取cmid
	 */
	public String getCmid() {
		// Always the empty string.
		return "";
	}

	/**
	 * Get mcc
	 */
	public short getMcc() {
		return DeviceInfo.getMcc(context);
	}

	/**
	 * Get mnc
	 */
	public short getMnc() {
		return DeviceInfo.getMnc(context);
	}

	/**
	 * Get version
	 */
	public String getVersion_sdk() {
		return InfocSDK.getSDKVersion();
	}

	/**
	 * Get version
	 */
	public int getVersion_app() {
		return DeviceInfo.getAppVersionCode(context);
	}

	/**
	 * Get channel
	 */
	public String getChannel() {
		return channel;
	}

	/**
	 * Get 系统语言
	 */
	public String getCl() {
		return DeviceInfo.getLanguage(context);
	}

	/**
	 * Get brand
	 */
	public String getBrand() {
		return DeviceInfo.getBrand();
	}

	/**
	 * Get model
	 */
	public String getModel() {
		return DeviceInfo.getModel();
	}

	/**
	 * Get timezone
	 */
	public String getTimezone() {
		return TimeZone.getDefault().getID();
	}

	/**
	 * Get package
	 */
	public String getPkg() {
		return context.getPackageName();
	}

	/**
	 * Get os
	 */
	public byte getOs() {
		// Constant 1 for every device.
		return 1;
	}

	/**
	 * Get osver
	 */
	public String getOsver() {
		return DeviceInfo.getOsVersion();
	}

	/**
	 * Get api_level
	 */
	public short getApi_level() {
		// Narrows the int API level to a short.
		return (short) DeviceInfo.getApiLevel();
	}

	/**
	 * Get uid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * Get uptime
	 */
	public int getUptime() {
		// Whole seconds since the epoch, truncated: e.g. 1234567890123 ms gives 1234567890.
		return (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * Get sessionid
	 */
	public String getSessionid() {
		// Read from the InfocClient singleton on every call, not cached.
		return InfocClient.getInstance().sessionId;
	};

	/**
	 * 清除ContentValues
	 */
	public void updataContentValues() {
		// Forces the next getContentValues call to rebuild from current values, including channel
		// and uid.
		contentValues = null;
	}

	/**
	 * Get ContentValues
	 */
	public ContentValues getContentValues() {

		// Only the first call after construction or a clear pays for the device queries.
		if (contentValues == null) {
			contentValues = new ContentValues();
			contentValues.put("_cmid", getCmid());
			contentValues.put("_xaid", getXaid());
			contentValues.put("_mcc", getMcc());
			contentValues.put("_mnc", getMnc());
			contentValues.put("_version_sdk", getVersion_sdk());
			contentValues.put("_version_app", getVersion_app());
			contentValues.put("_channel", getChannel());
			contentValues.put("_language", getCl());
			contentValues.put("_brand", getBrand());
			contentValues.put("_model", getModel());
			contentValues.put("_timezone", getTimezone());
			contentValues.put("_package", getPkg());
			contentValues.put("_osver", getOsver());
			contentValues.put("_os", getOs());
			contentValues.put("_api_level", getApi_level());
			contentValues.put("_uid", getUid());
		}

		return contentValues;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
