package com.cmcm.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.cmcm.keepalive.onePxForLive.OnepxActivity;
import com.cmcm.keepalive.systemService.CMNotificationListenerService;
import com.cmcm.keepalive.systemService.KeepLiveJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** keepLive with a builder made as KeepAliveInitConfigs makes it, and the parts it starts. */
@RunWith(RobolectricTestRunner.class)
public class KeepLiveManagerImplTest {

    /** Stands in for the app's wake service. */
    public static class WakeService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    private void keepLive(int type) {
        KeepLiveManagerImpl.keepLive(new KeepLiveParamBuilder.Builder()
                .appName("Mate")
                .processName(":service")
                .context(app)
                .interval(30)
                .keepLiveType(type)
                .wakeService(WakeService.class)
                .build());
    }

    private void assertWakeServiceStarted() {
        Intent started = shadowApp.getNextStartedService();
        assertEquals(WakeService.class.getName(), started.getComponent().getClassName());
        assertNull(shadowApp.getNextStartedService());
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsTheWakeService() {
        keepLive(55);
        assertWakeServiceStarted();
    }

    @Test
    public void screenOffOpensOnePixelAndScreenOnClosesIt() {
        keepLive(55);
        shadowApp.clearStartedServices();
        broadcast(Intent.ACTION_SCREEN_OFF);
        Intent intent = shadowApp.getNextStartedActivity();
        assertEquals(OnepxActivity.class.getName(), intent.getComponent().getClassName());
        OnepxActivity activity = Robolectric.buildActivity(OnepxActivity.class, intent).setup().get();
        assertEquals(1, activity.getWindow().getAttributes().width);
        assertFalse(activity.isFinishing());

        broadcast(Intent.ACTION_SCREEN_ON);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void postedNotificationStartsTheWakeServiceAgain() {
        keepLive(55);
        shadowApp.clearStartedServices();
        Robolectric.setupService(CMNotificationListenerService.class).onNotificationPosted(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertWakeServiceStarted();
    }

    @Test
    public void jobRunsEveryIntervalMinutesAndStartsTheWakeService() {
        keepLive(55);
        shadowApp.clearStartedServices();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getPendingJob(KeepLiveJobService.JOB_ID);
        assertEquals(KeepLiveJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        assertEquals(30 * 60 * 1000L, job.getIntervalMillis());

        JobParameters params = new JobParameters(null, null, job.getId(), job.getExtras(), null,
                null, 0, false, false, false, null, null, null);
        assertFalse(Robolectric.setupService(KeepLiveJobService.class).onStartJob(params));
        assertWakeServiceStarted();
    }

    @Test
    public void bitsWithoutAPartStartOnlyTheWakeService() {
        // AccountManager, Native and the bit that is off.
        keepLive(1 | 4 | 8);
        assertWakeServiceStarted();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(shadowApp.getNextStartedActivity());
        broadcast("com.cmcm.keepalive.wake_action");
        assertNull(shadowApp.getNextStartedService());
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }
}
