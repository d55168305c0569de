package com.android.framework;

public final class R {
    private R() {}

    public static final class string {
        public static final int cancel_button = 0x7f100042;
        public static final int app_name = 0x7f100034;
        public static final int new_version_launched = 0x7f100103;
        public static final int update_button = 0x7f10014b;
        public static final int app_not_available = 0x7f100035;
        public static final int local_api_file_name = 0x7f1000ed;

        private string() {}
    }
}
