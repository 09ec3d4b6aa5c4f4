/*
 * Scheduled job that uploads cached report data. onStartJob runs the upload on an AsyncTask and
 * onStopJob cancels it. The task calls InfocClient.reportCacheData and finishes the job from the
 * completion callback, rescheduling it from Android N on.
 */
package com.cm.base.infoc.base;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;
import android.os.Build;

import com.cm.base.infoc.listener.BatchCallback;
import com.cm.base.infoc.util.Logger;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MyJobService extends JobService {

    private UploadTask uploadTask;

    @Override
    public boolean onStartJob(final JobParameters params) {
        Logger.debug("onStartJob");

        uploadTask = new UploadTask();
        uploadTask.execute(params);

        // Returning true tells the system the work goes on off the main thread and that
        // jobFinished will be called later.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Logger.debug("onStopJob");

        if (uploadTask != null) {
            uploadTask.cancel(true);
        }

        // Returning true asks the system to reschedule the stopped job.
        return true;
    }

    final class UploadTask extends AsyncTask<JobParameters, Void, Void> {

        @Override
        protected final Void doInBackground(final JobParameters... params) {
            final InfocClient client = InfocClient.getInstance();
            // A client without a context has not been initialized, so the job ends with a
            // reschedule request.
            if (client.context == null) {
                Logger.error("初始化失败，关闭jobschedule");
                jobFinished(params[0], true);
                return null;
            }
            Logger.debug("jobschedule事件检查缓存数据");
            client.reportCacheData(new BatchCallback() {
                @Override
                public void onComplete() {
                    Logger.debug("jobschedule执行上报完成");
                    // From Android N the job is also scheduled again through
                    // InfocClient.scheduleJob after finishing. Earlier versions finish without a
                    // reschedule request.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        jobFinished(params[0], true);
                        client.scheduleJob();
                    } else {
                        jobFinished(params[0], false);
                    }
                }
            });
            return null;
        }
    }
}
