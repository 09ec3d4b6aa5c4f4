package com.cm.base.infoc.bean;

/**
 * 网络设置
 */
public enum NetworkState {
	/**
	 * 仅WIFI模式
	 */
	ONLY_WIFI,
	/**
	 * 任何网络
	 */
	All,
}
