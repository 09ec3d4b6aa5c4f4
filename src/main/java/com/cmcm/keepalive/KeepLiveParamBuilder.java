package com.cmcm.keepalive;

import android.app.Service;
import android.content.Context;

/**
 * What KeepLiveManagerImpl.keepLive is given. keepLiveType is a bit mask: 1 AccountManager,
 * 2 JobScheduler, 4 Native, 16 OnePx, 32 Notification.
 */
public class KeepLiveParamBuilder {
    public final String appName;
    public final String processName;
    public final Context context;
    /** Minutes between the job's wakes, as for JobScheduler's periodic jobs. */
    public final int interval;
    public final int keepLiveType;
    /** The service that every part starts again. */
    public final Class<? extends Service> wakeService;

    private KeepLiveParamBuilder(Builder builder) {
        appName = builder.appName;
        processName = builder.processName;
        context = builder.context;
        interval = builder.interval;
        keepLiveType = builder.keepLiveType;
        wakeService = builder.wakeService;
    }

    public static class Builder {
        private String appName;
        private String processName;
        private Context context;
        private int interval;
        private int keepLiveType;
        private Class<? extends Service> wakeService;

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder processName(String processName) {
            this.processName = processName;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder interval(int interval) {
            this.interval = interval;
            return this;
        }

        public Builder keepLiveType(int keepLiveType) {
            this.keepLiveType = keepLiveType;
            return this;
        }

        public Builder wakeService(Class<? extends Service> wakeService) {
            this.wakeService = wakeService;
            return this;
        }

        public KeepLiveParamBuilder build() {
            return new KeepLiveParamBuilder(this);
        }
    }
}
