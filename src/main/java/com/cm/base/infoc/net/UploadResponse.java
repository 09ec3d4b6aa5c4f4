/*
 * Parses a reply whose first three CRLF-separated lines are a [common] header, result=N and
 * time=T; e.g. "[common]\r\nresult=1\r\ntime=5" yields result 1, time 5.
 */
package com.cm.base.infoc.net;

import android.text.TextUtils;

import com.cm.base.infoc.util.Logger;

public final class UploadResponse {

	public long time = 0;
	public int result = 0;

	public static UploadResponse parse(String resoponse) {
		if (TextUtils.isEmpty(resoponse)) {
			return null;
		}
		String[] lines = resoponse.split("\r\n");
		UploadResponse response = new UploadResponse();
		// Fewer than three lines gives a response with result 0, not null.
		if (lines == null || lines.length < 3) {
			return response;
		}
		if (!lines[0].contains("[common]")) {
			return null;
		}
		if (!lines[1].startsWith("result=")) {
			return null;
		}
		String sub = lines[1].substring(7).trim();
		try {
			response.result = Integer.parseInt(sub);
		} catch (NumberFormatException e) {
			Logger.logException(e);
		}

		if (!lines[2].startsWith("time=")) {
			return null;
		}

		sub = lines[2].substring(5).trim();
		try {
			response.time = Long.parseLong(sub);
		} catch (NumberFormatException e) {
			Logger.logException(e);
		}
		return response;
	}

}
