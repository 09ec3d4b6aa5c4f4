package com.cmcm.cmshow.base;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755099;
        public static final int local_time_error = 2131755216;

        private string() {
        }
    }
}
