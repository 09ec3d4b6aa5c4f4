package com.cmcm.cmshow.utils;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int app_name = 2131755099;
    }

    public static final class dimen {
        private dimen() {}
        public static final int status_bar_original_height = 2131165438;
    }
}
