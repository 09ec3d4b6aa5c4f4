package com.cmcm.keepalive.systemService;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import com.cmcm.keepalive.KeepLiveManagerImpl;
import com.cmcm.keepalive.KeepLiveParamBuilder;
import com.cmcm.keepalive.utils.KeepAliveLog;

/**
 * The JobScheduler part: a periodic job that starts the wake service.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class KeepLiveJobService extends JobService {
    private static final String TAG = "KeepLiveJobService";
    public static final int JOB_ID = 346;
    static final String KEY_WAKE_SERVICE = "wake_service";

    /** Replaces any earlier job; it runs every builder.interval minutes. */
    public static void schedule(KeepLiveParamBuilder builder) {
        Context context = builder.context;
        PersistableBundle extras = new PersistableBundle();
        extras.putString(KEY_WAKE_SERVICE, builder.wakeService.getName());
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, KeepLiveJobService.class))
                .setPeriodic(builder.interval * 60 * 1000L)
                .setExtras(extras)
                .build();
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.schedule(job);
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        KeepAliveLog.w(TAG, "onStartJob");
        KeepLiveManagerImpl.wake(this, params.getExtras().getString(KEY_WAKE_SERVICE));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
