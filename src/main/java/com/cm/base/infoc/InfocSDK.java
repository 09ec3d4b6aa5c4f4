/*
 * Static entry point of the reporting library. Settings live in static fields read through
 * getters, while each report call checks the client's report state, wraps its values in a
 * RecordEntry with a numeric type and queues it on the InfocClient singleton. In multi-process
 * mode, public-data and report-state changes go out as package-limited broadcasts whose actions
 * match the receiver that startMultiProcessMode registers. init copies isStartMultiProcess into
 * the client and ProcessHelper once, so startMultiProcessMode has to run before init for those to
 * see multi-process mode.
 */
package com.cm.base.infoc;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;

import com.cm.base.infoc.base.ActivityLifecycleTracker;
import com.cm.base.infoc.base.DataParseHandler;
import com.cm.base.infoc.base.InfocClient;
import com.cm.base.infoc.base.InfocService;
import com.cm.base.infoc.base.MyBroadcastReceiver;
import com.cm.base.infoc.base.ServiceHolder;
import com.cm.base.infoc.bean.NetworkState;
import com.cm.base.infoc.bean.PresetData;
import com.cm.base.infoc.bean.RecordEntry;
import com.cm.base.infoc.bean.ReportState;
import com.cm.base.infoc.util.ContentValuesParser;
import com.cm.base.infoc.util.Logger;
import com.cm.base.infoc.util.ProcessHelper;

public class InfocSDK {
	private static boolean strongReminder;
	private static boolean isStartMultiProcess;
	/**
	 * True by default; init turns it off when no preset data is given, and only setAnalysesToggle
	 * can turn it back on.
	 */
	private static boolean openAnalyse = true;
	private static String serverUrl;
	private static NetworkState batchNetState = NetworkState.All;
	private static int expireDay = 7;
	private static int expireCount = 30;
	private static PresetData mPresetData;
	private static String SDK_VERSION = "3.0.1";
	private static String SDK_ONPAUSE = "sdk_onPause";
	private static String SDK_ONRESUME = "sdk_onResume";

	public static String getSDKVersion() {
		return SDK_VERSION;
	}

	public static void setDebug(boolean enabled) {
		Logger.isDebug = enabled;
	}

	/**
	 * A null map is ignored. Values are merged into this process's DataParseHandler unless
	 * sendBroadcast is set, a context is given and multi-process mode is on; in that case they are
	 * broadcast instead and not merged here.
	 */
	public static void updatePublicData(Context context, ContentValues values, boolean sendBroadcast) {
		if (values == null) {
			return;
		}
		if (!sendBroadcast) {
			DataParseHandler.getInstance().mergePublicData(values);
			return;
		}
		if (context == null || !isStartMultiProcess) {
			DataParseHandler.getInstance().mergePublicData(values);
		}
		else {
			Intent intent = new Intent();
			// The action string must match the filter registered in startMultiProcessMode exactly,
			// comma included.
			intent.setAction("com.cm.base.infoc,broadcast.update_public_data");
			// setPackage limits delivery to components of this app's own package.
			intent.setPackage(context.getPackageName());
			intent.putExtra("publicData", values);
			context.sendBroadcast(intent);

			Logger.log("发送updatePublicData监听广播");
		}
	}

	/**
	 * A null presetData switches analysis off and leaves any earlier preset data in place; the
	 * parser settings and client context are overwritten on every call.
	 */
	public static void init(Application application, String reportName, ContentValues publicData, int reporType,
			PresetData presetData) {
		if (presetData == null) {
			openAnalyse = false;
		}
		else {
			mPresetData = presetData;
		}
		DataParseHandler parser = DataParseHandler.getInstance();
		parser.publicName = reportName;
		parser.publicData = publicData;
		parser.reportType = reporType;
		parser.initialized = true;

		InfocClient client = InfocClient.getInstance();
		Context baseContext = application.getBaseContext();
		// Copied once here, so calling startMultiProcessMode after init changes neither this field
		// nor ProcessHelper.
		client.sendSessionByBroadcast = isStartMultiProcess;
		client.context = baseContext;
		ProcessHelper.setup(application.getBaseContext(), isStartMultiProcess);
		// The receivers and alarm are set up only with a context, with cacheEnabled on, and only
		// while the client has no handler yet.
		if (client.context != null && client.handler == null && client.cacheEnabled) {
			// Assigned before the try, so later init calls skip this block even if the
			// registrations below throw.
			client.handler = new Handler(client.context.getMainLooper());
			try {
				Logger.log("initAutoPoster");
				IntentFilter localIntentFilter = new IntentFilter();
				localIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				// One receiver object handles connectivity, locale and timer broadcasts through
				// three separate registrations.
				client.context.registerReceiver(client.netReceiver, localIntentFilter);
				IntentFilter localIntentFilter3 = new IntentFilter();
				localIntentFilter3.addAction(Intent.ACTION_LOCALE_CHANGED);
				client.context.registerReceiver(client.netReceiver, localIntentFilter3);
				IntentFilter localIntentFilter2 = new IntentFilter();
				localIntentFilter2.addAction("com.cm.base.infoc.kinfoc.ActivityTimer");
				client.context.registerReceiver(client.netReceiver, localIntentFilter2);
				Intent intent = new Intent();
				intent.setAction("com.cm.base.infoc.kinfoc.ActivityTimer");
				PendingIntent localPendingIntent = PendingIntent.getBroadcast(client.context, 0, intent, 0);
				AlarmManager localAlarmManager = (AlarmManager) client.context.getSystemService(Context.ALARM_SERVICE);
				// RTC does not wake the device; the first timer broadcast comes about 12 s (12000
				// ms) after init and then roughly hourly, feeding the ActivityTimer action
				// registered above.
				if (localAlarmManager != null)
					localAlarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 12000L,
							AlarmManager.INTERVAL_HOUR, localPendingIntent);
				client.scheduleJob();
			}
			catch (Exception e) {
				// Failures are only logged, so init still goes on to register the lifecycle
				// tracker.
				Logger.log(e);
			}
		}
		// A new tracker is registered on each init call.
		application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
	}

	/** 是否自动上报 uptime2 */
	public static void setAutoAddUptime2(boolean isHave) {
		InfocClient.getInstance().uptime2Enabled = isHave;
	}

	/**
	 * Does nothing while reporting is CLOSED; the table name and values pass through unchanged.
	 */
	public static void reportData(String tableName, ContentValues values, boolean urgent) {
		InfocClient client = InfocClient.getInstance();
		if (client.reportState == ReportState.CLOSED) {
			Logger.log("上报被关闭");
			return;
		}
		Logger.log("上报数据：tableName:" + tableName);
		RecordEntry entry = new RecordEntry();
		// Urgent records get type 4 and ordinary ones type 1.
		if (urgent) {
			entry.type = 4;
		}
		else {
			entry.type = 1;
		}
		entry.values = values;
		entry.table = tableName;
		client.enqueue(entry);
	}

	/** 请改用 reportData(String tableName, ContentValues values, boolean urgent) */
	@Deprecated
	public static void reportData(String tableName, String valueStr, boolean urgent) {
		// Parses the legacy string form with ContentValuesParser and then follows the same path as
		// the ContentValues overload.
		reportData(tableName, ContentValuesParser.parse(valueStr), urgent);
	}

	/** 请改用 reporetEncryptData(String tableName, ContentValues values) */
	@Deprecated
	public static void reporetEncryptData(String tableName, String valueStr) {
		reporetEncryptData(tableName, ContentValuesParser.parse(valueStr));
	}

	/**
	 * After the same CLOSED check, the record is queued as type 5, the type this class uses for
	 * encrypted data.
	 */
	public static void reporetEncryptData(String tableName, ContentValues values) {
		InfocClient client = InfocClient.getInstance();
		if (client.reportState == ReportState.CLOSED) {
			Logger.log("上报被关闭");
			return;
		}
		Logger.log("上报加密数据：tableName:" + tableName);
		RecordEntry entry = new RecordEntry();
		entry.type = 5;
		entry.values = values;
		entry.table = tableName;
		client.enqueue(entry);
	}

	public static boolean isOpenAnalyses() {
		return openAnalyse;
	}

	/** 设置旧版主动活跃表名与服务活跃表名 */
	@Deprecated
	public static void setOldActive(String activeTable, String serviceTable) {
		// Both suffix checks must pass before the client is changed; a null table name throws
		// NullPointerException here.
		if (!activeTable.endsWith("_infoc_active")) {
			Logger.error("初始化失败，主动活跃表名根式错误");
			return;
		}
		if (!serviceTable.endsWith("_infoc_sactive")) {
			Logger.error("初始化失败，服务活跃表名根式错误");
			return;
		}
		InfocClient client = InfocClient.getInstance();
		client.serviceTable = activeTable;
		client.activeTable = serviceTable;
	}

	/** 上报主动活跃 */
	public static void reportActive() {
		InfocClient client = InfocClient.getInstance();
		if (client.reportState == ReportState.CLOSED) {
			Logger.log("上报被关闭");
			return;
		}
		RecordEntry entry = new RecordEntry();
		// The active record carries only its type, with no table or values.
		entry.type = 2;
		client.enqueue(entry);
	}

	/** 上报服务活跃 */
	@Deprecated
	public static void reportServiceActive() {
		InfocClient client = InfocClient.getInstance();
		if (client.reportState == ReportState.CLOSED) {
			Logger.log("上报被关闭");
			return;
		}
		RecordEntry entry = new RecordEntry();
		// Like reportActive, the record holds only its type, here 3.
		entry.type = 3;
		client.enqueue(entry);
	}

	/** 启动多进程模式 */
	public static void startMultiProcessMode(Context context, boolean autoFlush) {
		// Sets the flag that init copies and cacheEnabled, which decides whether init registers
		// receivers and the alarm, so it belongs before init.
		Logger.log("startMultiProcessMode:" + autoFlush);
		isStartMultiProcess = true;
		InfocClient.getInstance().cacheEnabled = autoFlush;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cm.base.infoc,broadcast.update_sessionid");
		filter.addAction("com.cm.base.infoc,broadcast.change_report_state");
		filter.addAction("com.cm.base.infoc,broadcast.update_public_data");
		// A new receiver is registered on every call, for the session-id, report-state and
		// public-data broadcast actions.
		context.registerReceiver(new MyBroadcastReceiver(), filter);
		Logger.log("注册广播");
		// Without auto flush this process binds InfocService with BIND_AUTO_CREATE, which creates
		// the service and keeps it running while bound; the callbacks do nothing and the
		// connection is kept in ServiceHolder.
		if (!autoFlush) {
			ServiceHolder.connection = new ServiceConnection() {

				public void onServiceConnected(ComponentName componentName, IBinder service) {
				}

				public void onServiceDisconnected(ComponentName componentName) {
				}
			};
			boolean retval = context.bindService(new Intent(context, InfocService.class), ServiceHolder.connection,
					Context.BIND_AUTO_CREATE);
			Logger.log("bindService:" + retval);
		}
	}

	/** 获取上报时的网络条件，默认全部可以 */
	public static NetworkState getBatchReportNetState() {
		return batchNetState;
	}

	/** 获取上报服务器的地址 */
	public static String getServerUrl() {
		return serverUrl;
	}

	/** 过期时长，默认7天，支持1~30天配置 */
	public static int getExpireDay() {
		return expireDay;
	}

	/** 过期重试次数，默认30次，支持5~100次配置 */
	public static int getExpireCount() {
		return expireCount;
	}

	/** 上报时设置网络条件，默认全部可以 */
	public static void setBatchReportNetState(NetworkState state) {
		batchNetState = state;
	}

	/** 设置上报服务器的地址 */
	public static void setServerUrl(String url) {
		serverUrl = url;
	}

	/** 过期时长，默认7天，支持1~30天配置 */
	public static void setExpireDay(int day) {
		// Out-of-range values only log a warning and keep the previous value, e.g. 0 or 31 leaves
		// the default 7 in place.
		if (day > 30 || day <= 0) {
			Logger.warn("setExpireDay error ，过期天数应该不小于1天并且不大于30天，默认7天");
			return;
		}
		expireDay = day;
	}

	/** 过期重试次数，默认30次，支持5~100次配置 */
	public static void setExpireCount(int count) {
		// Likewise 4 or 101 is rejected and the count stays unchanged.
		if (count > 100 || count < 5) {
			Logger.warn("setExpireDay error ，过期重试次数应该不小于5次并且不大于100，默认30");
			return;
		}
		expireCount = count;
	}

	/** 获取当前上报状态 */
	public static ReportState getReportState() {
		return InfocClient.getInstance().reportState;
	}

	/** 设置上报状态 */
	public static void setReportState(Context context, ReportState reportLevel, boolean sendBroadcast) {
		// reportLevel must be non-null, as toString is called on it first.
		Logger.log("setReportState:" + reportLevel.toString());
		ReportState oldReportState = InfocClient.getInstance().reportState;
		// An unchanged state returns early, so no broadcast is sent for it either.
		if (reportLevel == oldReportState)
			return;
		if (!sendBroadcast) {
			InfocClient.getInstance().setReportState(reportLevel);
			return;
		}
		if (context == null || !isStartMultiProcess) {
			InfocClient.getInstance().setReportState(reportLevel);
		}
		else {
			// The state travels as its toString text, and this branch does not update the local
			// client directly.
			Intent intent = new Intent();
			intent.setAction("com.cm.base.infoc,broadcast.change_report_state");
			intent.setPackage(context.getPackageName());
			intent.putExtra("reportState", reportLevel.toString());
			context.sendBroadcast(intent);
		}
	}

	/** 设置分析开关 */
	public static void setAnalysesToggle(boolean openAnalyse) {
		InfocSDK.openAnalyse = openAnalyse;
	}

	/** 获取预置数据 */
	public static PresetData getPresetData() {
		return mPresetData;
	}

	/** Activity进入onResume状态时调用 */
	@Deprecated
	public static void onResume(Context context) {
	}

	/** Activity进入onPause状态时调用 */
	@Deprecated
	public static void onPause(Context context) {
	}

	/** 获取强提示状态，默认是false */
	public static boolean isStrongReminder() {
		return strongReminder;
	}

	/** 设置强提示状态 */
	public static void setStrongReminder(boolean strongReminderToggle) {
		strongReminder = strongReminderToggle;
	}
}
