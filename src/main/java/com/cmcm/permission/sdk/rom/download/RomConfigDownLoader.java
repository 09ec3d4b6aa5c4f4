/*
 * Runs a one-shot download of the ROM permission config, always finishing with the rule JSON
 * download. startDownload captures the application context and the stored cloud version. With no
 * network it starts the rule JSON download straight away. Otherwise a background AsyncTask fetches
 * the download descriptor, checks it, downloads and MD5-verifies the zip, stores the new version
 * and unpacks the zip. onPostExecute then starts the rule JSON download on the main thread,
 * whether the zip step succeeded or not. mContext and mVersion are written on the caller thread
 * and again inside the background task.
 */
package com.cmcm.permission.sdk.rom.download;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.permission.sdk.common.ApplicationContextInstance;
import com.cmcm.permission.sdk.config.CommonConfig;
import com.cmcm.permission.sdk.modle.rulebean.download.RuleJsonDownloader;
import com.cmcm.permission.sdk.util.AccessibilityUtil;
import com.cmcm.permission.sdk.util.KNetworkUtil;
import com.cmcm.permission.sdk.util.LogUtils;
import com.cmcm.permission.sdk.util.ZipUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 下载权限ROM配置文件
 */
public class RomConfigDownLoader {

    private final String mTag = "RomConfigDownLoader";

    private Context mContext = null;
    private int mVersion = 0;

	public void startDownload() {
        // Must run before the other methods, because the network check and the background task
        // read mContext rather than taking a context argument.
        mContext = ApplicationContextInstance.getInstance().getContext();
		mVersion = CommonConfig.getInstance(mContext).getPermissionCloudVersion();
		startDownloadZipFile();
	}

	/**
	 * 开始下载ZIP
	 */
	private void startDownloadZipFile() {
		// Network availability is the only thing that can make this false. In that case the rule
		// JSON download starts on the caller thread with no zip attempt.
		if (!isCanStartDownloadZipFile(mContext)) {
			// 不能下载ZIP
            Log.d(mTag,"!isCanStartDownloadZipFile");
			downloadRuleJson();
		}
		else {
			// 能下载zip
			getDynamicConfigInfo();
		}
	}

	private void downloadRuleJson() {
		RuleJsonDownloader ruleJsonDownloader = new RuleJsonDownloader();
		ruleJsonDownloader.startDownload();
	}

	/**
	 * 判断是否可以下载ZIP，并记录本次检查时间
	 */
	private boolean isCanStartDownloadZipFile(Context context) {
		// Checks mContext rather than the parameter; in the only call the two are the same object.
		if (!KNetworkUtil.IsNetworkAvailable(mContext)) {
			Log.d(mTag, "no network...");
			return false;
		}
		// 距离上次下载间隔
		long lastTime = CommonConfig.getInstance(context).getLongValue("cm_cn_permission_getconfig_time", 0L);
		long timeInterval = System.currentTimeMillis() - lastTime;
		Log.d(mTag, "get zipfile timeinterval:" + timeInterval);
		// 间隔不足一天时只记录日志，仍然继续下载
		if (timeInterval <= TimeUnit.DAYS.toMillis(1)) {
			Log.d(mTag, "one day is arrive...");
		}
        // Written before any request is made, so the stored time marks the last check, not the
        // last successful download.
        CommonConfig.getInstance(context).setLongValue("cm_cn_permission_getconfig_time", System.currentTimeMillis());
        return true;
	}

	private void getDynamicConfigInfo() {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... arg0) {
                try {
    				RomDownloadInfo info = RomConfigDownloadUtils.getDownloadMsgJSON(mContext);
    				if (null == info) {
    					return false;
    				}
                    // Kept in a static field so RomConfigFileUtils.isMatchMD5 can later check
                    // files against it. It is set even when the checks below reject the
                    // descriptor.
                    RomConfigFileUtils.zipFileMD5 = info.getMd5();

    				String url = info.getUrl();
    				// getDownloadMsgJSON returns an object even when the request or parse fails.
    				// Its url is then null, or "" if the key is absent, and this check rejects it.
    				if (TextUtils.isEmpty(url)) {
    					Log.d(mTag, "dowanload url is empty...");
    					return false;
    				}

    				// The prefix test accepts both http and https URLs.
    				if (!url.startsWith("http")) {
    					Log.d(mTag, "dowanload url is not begin with http...");
    					return false;
    				}

    				// 版本号不高于本地版本则不下载
    				if (info.getVersion() <= CommonConfig.getInstance(mContext).getPermissionCloudVersion()) {
    					Log.d(mTag, "version is old");
    					return false;
    				}

    				boolean downloadSucc = RomConfigDownloadUtils.downloadZip(mContext, info.getUrl(), info.getMd5(), info.getVersion());
    				Log.d(mTag, "download status:" + downloadSucc);
    				if (downloadSucc) {
    					// Stored only after the MD5 check passes, so a failed or corrupt download
    					// is tried again for the same version on the next run.
    					CommonConfig.getInstance(mContext).setPermissionCloudVersion(info.getVersion());
    					mVersion = info.getVersion();
    					unzipFiles(mContext);
                    }

    				return downloadSucc;
				}
                catch (Exception e) {
                    Log.d(mTag, "parse model info error:" + Log.getStackTraceString(e));
                }
                return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);

				LogUtils.d(mTag, "parse model info result" + result);
                downloadRuleJson();
			}
		}.execute();
	}

	/**
	 * 解压zip包，然后删除下载的zip文件
	 */
	private void unzipFiles(Context context) {
		Log.d(mTag, "unzipFiles source=" + RomConfigFileUtils.getFilePath(context));
        // The log line names the second argument as the source zip; it is unpacked into the SDK
        // file directory, where the zip also sits.
        ZipUtil.unpackZip(AccessibilityUtil.getSdkFilePath(), RomConfigFileUtils.getFilePath(context));
        File downloadFile = RomConfigFileUtils.getDownloadFile(context);
        // getDownloadFile returns null only if building the path throws.
        if (null != downloadFile) {
            downloadFile.delete();
        }
	}

	/**
	 * action报告
	 * 
	 * @param actionCode
	 *            操作码
	 * @param resultCode
	 *            结果码
	 */
	private void reportAct(int actionCode, int resultCode) {
	}
}
