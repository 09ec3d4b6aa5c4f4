/*
 * Works out which of the app's processes the code is running in and caches the answer in static
 * fields. init must run first: it takes the package name as the UI process name, asks
 * getProcessName for the current name, and stores one type code that the is* checks and
 * isProcessSupportAdSdk compare against. getProcessName reads the kernel's per-process cmdline
 * file and falls back to the ActivityManager's running-process list, caching the first non-empty
 * result.
 */
package com.cmcm.cmshow.base.runtime;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class RuntimeCheck {

    private static final String SERVICE_PROCESS = ":service";
    private static final String INTERIM_PROCESS = ":interim";
    private static final String WORK_PROCESS = ":work";
    private static final String DOWNLOAD_PROCESSNAME = ":download";

    /**
     * Package name, or a fixed fallback name when the context gives an empty one; only an exact,
     * case-insensitive match with it counts as the UI process.
     */
    private static String mUIProcessName;
    private static String mProcessName;
    /**
     * Stays -1 until init finds a match, so before init, or for an unrecognised name, every is*
     * check returns false.
     */
    private static int mProcessType = -1;
    private static final int TYPE_UI_PROCESS = 1;
    private static final int TYPE_SERVICE_PROCESS = 2;
    private static final int TYPE_INTERIM_PROCESS = 3;
    private static final int TYPE_WORK_PROCESS = 4;
    private static final int TYPE_DOWNLOAD_PROCESS = 5;

    public static void init(Context context) {
        mUIProcessName = context.getPackageName();
        if (TextUtils.isEmpty(mUIProcessName)) {
            mUIProcessName = "com.nornelia.mate";
        }

        String process = getProcessName(context);
        // The ":service" test comes before the UI test, so a name such as "pkg:service" is typed
        // as service even though it starts with the package name; an empty name matches no branch.
        if (process.contains(SERVICE_PROCESS)) {
            mProcessType = TYPE_SERVICE_PROCESS;
        } else if (process.equalsIgnoreCase(mUIProcessName)) {
            mProcessType = TYPE_UI_PROCESS;
        } else if (process.contains(INTERIM_PROCESS)) {
            mProcessType = TYPE_INTERIM_PROCESS;
        } else if (process.contains(WORK_PROCESS)) {
            mProcessType = TYPE_WORK_PROCESS;
        } else if (process.contains(DOWNLOAD_PROCESSNAME)) {
            mProcessType = TYPE_DOWNLOAD_PROCESS;
        }
    }

    public static boolean isUIProcess() {
        return mProcessType == TYPE_UI_PROCESS;
    }

    public static boolean isServiceProcess() {
        return mProcessType == TYPE_SERVICE_PROCESS;
    }

    public static boolean isInterimProcess() {
        return mProcessType == TYPE_INTERIM_PROCESS;
    }

    public static boolean isWorkProcess() {
        return mProcessType == TYPE_WORK_PROCESS;
    }

    public static boolean isDownloadProcess() {
        return mProcessType == TYPE_DOWNLOAD_PROCESS;
    }

    /**
     * Only a non-empty answer is cached; when both lookups fail it returns "" and the next call
     * tries again.
     */
    public static String getProcessName(Context context) {
        if (mProcessName != null) {
            return mProcessName;
        }
        int pid = android.os.Process.myPid();
        String processName = getProcessName(pid);

        if (!TextUtils.isEmpty(processName)) {
            mProcessName = processName;
            return mProcessName;
        }

        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
        // Matches the running-process entries by pid, the same pid used for the /proc read.
        for (ActivityManager.RunningAppProcessInfo appProcess : processList) {
            if (appProcess.pid == pid) {
                mProcessName = appProcess.processName;
                return mProcessName;
            }
        }
        return "";
    }

    private static String getProcessName(int pid) {
        String processName = null;
        FileInputStream in = null;
        try {
            // cmdline holds the NUL-separated command line, and for an app process the first field
            // is the process name.
            String fn = "/proc/" + String.valueOf(pid) + "/cmdline";
            in = new FileInputStream(fn);
            byte[] buffer = new byte[2048];
            int len = in.read(buffer);
            if (len > 0) {
                // Decodes only the bytes read, at most 2048; trim then strips the trailing NUL
                // bytes, since String.trim removes every leading and trailing char at or below
                // U+0020.
                processName = new String(buffer, 0, len);
                processName = processName.trim();
            }
        } catch (IOException e) {
            // A failed read returns null, so the caller falls back to ActivityManager.
            processName = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return processName;
    }

    public static boolean isProcessSupportAdSdk() {
        // True for UI, work, download and service processes; an interim or unclassified process
        // gets false.
        return isUIProcess() || isWorkProcess() || isDownloadProcess() || isServiceProcess();
    }
}
