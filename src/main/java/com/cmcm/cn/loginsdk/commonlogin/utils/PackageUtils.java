/*
 * Reports whether a package name is installed by asking the PackageManager for its info and
 * treating any exception as not installed.
 */
package com.cmcm.cn.loginsdk.commonlogin.utils;

import android.content.Context;

/**
 * 
 * 类的含义： 用于判断某个包是否已安装的工具类
 * 
 */
public class PackageUtils {
	public static boolean isHasPackage(Context ctx, String packageName) {
		// A null context or package name counts as not installed, with no lookup.
		if (ctx == null||null == packageName)
			return false;
		try {
			ctx.getPackageManager().getPackageInfo(packageName, 256);
			return true;
		} catch (Exception localException) {

		}
		return false;
	}

}
