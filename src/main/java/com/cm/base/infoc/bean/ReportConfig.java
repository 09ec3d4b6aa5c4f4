/*
 * Holds a key, file list, label and retry count defaulting to -1.
 */
package com.cm.base.infoc.bean;

import java.util.List;

public final class ReportConfig {

	public String key;
	public List<String> files;
	public int retries = -1;
	public String label;

}
