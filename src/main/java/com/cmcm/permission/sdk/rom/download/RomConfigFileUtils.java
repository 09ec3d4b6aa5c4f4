/*
 * Locates the config zip under a fixed name in the SDK file directory and checks it against the
 * MD5 held in zipFileMD5, which RomConfigDownLoader sets from the server descriptor. Every check
 * catches its own exceptions and returns false or null instead of throwing.
 */
package com.cmcm.permission.sdk.rom.download;

import android.content.Context;
import android.util.Log;

import com.cmcm.permission.sdk.util.AccessibilityUtil;
import com.zenvevan.Md5Util;

import java.io.File;

/**
 * Rom权限配置文件操作辅助类
 */
public class RomConfigFileUtils {

	private static final String mTag = "RomConfigFileUtils";

    /**
     * 下载的rom权限配置文件名称
     */
    public static final String ZIP_FILENAME = "cm_cn_permission.zip";

	/**
	 * zip文件md5
	 */
	public static String zipFileMD5 = "";

	/**
	 * 判断zip文件是否存在，md5不匹配时删除文件
	 */
	public static boolean isZipFileExist(Context context) {
		try {
			String path = getFilePath(context);
			Log.d(mTag, "path:" + path);
			File file = new File(path);
			if (file.exists()) {
				Log.d(mTag, "zip exist");
				// A zip that exists but fails the digest check is deleted, so the next call
				// reports false.
				if (isMatchMD5(file)) {
					Log.d(mTag, "md5 is match...");
					return true;
				}
				else {
					Log.d(mTag, "md5 is not match...");
					file.delete();
				}
			}
			else {
				Log.d(mTag, "jar is not exist...");
			}
		} catch (Exception e) {
			Log.d(mTag, "is exist error:" + Log.getStackTraceString(e));
		}

		return false;
	}

	/**
	 * 校验MD5
	 */
	public static boolean isMatchMD5(File file) {
		try {
			final String md5 = Md5Util.getFileMD5(file);
			Log.d(mTag, "md5:" + md5);
			// A null file digest gives false. If zipFileMD5 itself were null, the call throws and
			// the catch also gives false.
			return zipFileMD5.equalsIgnoreCase(md5);
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 获得下载文件File对象
	 */
	public static File getDownloadFile(Context context) {
		try {
			String path = getFilePath(context);
			return new File(path);
		} catch (Exception e) {
			Log.d(mTag, "get download file error:" + Log.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * 获得zip文件地址
	 */
    public static String getFilePath(Context context) {
        // The context argument is unused; the path depends only on the SDK file directory.
        // Example: a directory "/d" gives "/d/cm_cn_permission.zip".
        return AccessibilityUtil.getSdkFilePath() + File.separator + ZIP_FILENAME;
    }

    /**
     * Checks existence only, without the MD5 check that isZipFileExist applies.
     */
    public static boolean isFileExist(Context context) {
        try {
            String path = RomConfigFileUtils.getFilePath(context);
            File file = new File(path);
            return file.exists();
        }
        catch (Throwable e) {
        }
        return false;
    }

}
