/*
 * Blocking HTTP helpers for the ROM config, so callers must keep them off the main thread.
 * getDownloadMsgJSON GETs the URL from the SDK config and parses the body into a RomDownloadInfo.
 * downloadZip streams a zip to the fixed download path and accepts it only if its MD5 matches.
 * Both catch every exception, release the connection in finally, and report failure through their
 * return value rather than by throwing.
 */
package com.cmcm.permission.sdk.rom.download;

import android.content.Context;
import android.util.Log;

import com.zenvevan.Md5Util;
import com.cmcm.wrapper.CMPermissionConfig;
import com.cmcm.wrapper.CMPermissionSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * rom权限下载辅助类
 */
public class RomConfigDownloadUtils {
	private static final String mTag = "RomConfigDownloadUtils";

	// 获取下载信息超时时间
	private static final int mGetInfoFileTimeOut = 5 * 1000;

	// 获取zip文件超时时间
	private static final int mGetZipFileTimeOut = 10 * 1000;

	/**
	 * Copy buffer size in bytes for streaming the zip body to disk.
	 */
	private static final int mZipFileBufferLen = 1024;

	/**
	 * 获得下载信息
	 */
	public static RomDownloadInfo getDownloadMsgJSON(Context context) {
		// Created up front so the method never returns null. On any failure the fields keep their
		// defaults: version 0, url and md5 null.
		RomDownloadInfo info = new RomDownloadInfo();
		HttpURLConnection conn = null;
		InputStream inStream = null;
		try {

            // If the SDK has no config, url stays "" and new URL("") throws MalformedURLException,
            // which the catch below absorbs.
            String url = "";
            CMPermissionConfig config = CMPermissionSDK.getInstance().getConfig();
            if (null != config) {
                url = config.getRomUrl();
            }
            URL u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(mGetInfoFileTimeOut);
			conn.setReadTimeout(mGetInfoFileTimeOut);
			int code = conn.getResponseCode();

			// A non-200 status is not an error here; info is simply returned unparsed.
			if (code == HttpURLConnection.HTTP_OK) {

				inStream = conn.getInputStream();

				BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
				StringBuilder sb = new StringBuilder();
				// readLine strips line terminators, so lines are joined with no separator; JSON
				// whitespace between tokens is unaffected.
				while (true) {
					String line = reader.readLine();
					if (line == null)
						break;
					sb.append(line);
				}
				Log.d(mTag, "formatJSON:" + sb.toString());
				info.formatJSON(sb.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				Log.d(mTag, "close stream error:" + Log.getStackTraceString(e));
			}
		}

		return info;
	}

	/**
	 * 下载zip
	 */
	public static boolean downloadZip(Context context, String url, String md5, int version) {
		InputStream in = null;
		FileOutputStream out = null;
		HttpURLConnection conn = null;
		boolean downloadStatus = false;
		try {
			Log.d(mTag, "download zipfile...");
			// FileOutputStream truncates any existing file, so each download replaces the previous
			// zip at the same path.
			File file = RomConfigFileUtils.getDownloadFile(context);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setReadTimeout(mGetZipFileTimeOut);
			conn.setConnectTimeout(mGetZipFileTimeOut);
			// On a non-200 status the file is not opened and the method returns false.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buffer = new byte[mZipFileBufferLen];
				int len = 0;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				Log.d(mTag, "zip file download success...");

				String newsMd5 = Md5Util.getFileMD5(file);
				// Case-insensitive, so upper- or lower-case hex digests both match. A null
				// expected md5 never matches. On a mismatch the file is deleted, so no unverified
				// zip stays at the path.
				if (!newsMd5.equalsIgnoreCase(md5)) {
					Log.d(mTag, "zip file md5 is not match,newsMd5:" + newsMd5 + ",md5:" + md5);
					file.delete();
				} else {
					downloadStatus = true;
				}
			}
		} catch (Exception e) {
			Log.d(mTag, "download jar error:" + Log.getStackTraceString(e));
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				Log.d(mTag, "close stream error:" + Log.getStackTraceString(e));
			}
		}

		return downloadStatus;
	}

}
