package com.cm.base.infoc.bean;

import java.io.Serializable;

/**
 * 上报方式
 */
public enum ReportState implements Serializable {
	/** 开启上报 */
	OPEN,
	/** 关闭上报 */
	CLOSED,
	/** 只保存到本地 */
	SAVE_ONLY,
}
