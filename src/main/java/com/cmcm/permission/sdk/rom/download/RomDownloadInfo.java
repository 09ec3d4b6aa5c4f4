/*
 * Holds the descriptor the server returns for the ROM config: version, download url and expected
 * md5. formatJSON fills all three from one JSON object, using defaults for missing keys. A parse
 * failure leaves the fields unchanged.
 */
package com.cmcm.permission.sdk.rom.download;

import android.util.Log;

import org.json.JSONObject;

/**
 * 获取Rom权限适配参数类
 */
public class RomDownloadInfo {

	// 版本
	private int mVersion = 0;
	// url地址
	private String mUrl = null;

	// md5
	private String mMd5 = null;

	private final String mTag = "RomDownloadInfo";

	public RomDownloadInfo() {

	}

	/**
	 * 解析json
	 */
	public void formatJSON(String json) {
		try {
			// Malformed JSON throws here, before any field is assigned, so the fields keep their
			// constructed values (0, null, null).
			JSONObject totalJSONObject = new JSONObject(json);
			// optInt also converts a numeric string such as "5" to 5; a missing or non-numeric
			// value gives 0.
			mVersion = totalJSONObject.optInt("version", 0);
			// After a successful parse a missing url or md5 becomes "" rather than null.
			mUrl = totalJSONObject.optString("url", "");
			mMd5 = totalJSONObject.optString("md5", "");

			printLog();

		} catch (Exception e) {
			Log.d(mTag, "parse json list error:" + Log.getStackTraceString(e));
		}
	}

	/**
	 * @return Returns the version.
	 */
	public int getVersion() {
		return mVersion;
	}

	/**
	 * @param version
	 *            The version to set.
	 */
	public void setVersion(int version) {
		this.mVersion = version;
	}

	/**
	 * @return Returns the url.
	 */
	public String getUrl() {
		return mUrl;
	}

	/**
	 * @param url
	 *            The url to set.
	 */
	public void setUrl(String url) {
		this.mUrl = url;
	}

	public String getMd5() {
		return mMd5;
	}

	public void setMd5(String mMd5) {
		this.mMd5 = mMd5;
	}

	private void printLog() {
		StringBuilder builder = new StringBuilder();
		builder.append("RomDownloadInfo;")
				.append(" mVersion = " + mVersion)
				.append("; mUrl = " + mUrl)
				.append("; mMd5 = " + mMd5);
		Log.d(mTag, builder.toString());
	}
}
