package app.main;

public final class R {

    private R() { }

    public static final class string {

        public static int project_id = 2131886319;
        public static int app_name = 2131886115;
        public static int google_app_id = 2131886199;
        public static int gcm_defaultSenderId = 2131886194;
        public static int google_api_key = 2131886198;
        public static int google_crash_reporting_api_key = 2131886200;
        public static int google_storage_bucket = 2131886201;
        public static int com_crashlytics_android_build_id = 2131886141;

        private string() { }
    }

    public static final class style {

        public static int NormalTheme = 2131951946;
        public static int LaunchTheme = 2131951922;

        private style() { }
    }

    public static final class drawable {

        public static int ic_launcher_foreground = 2131230899;
        public static int launch_background = 2131230915;
        public static int ic_launcher_monochrome = 2131230900;

        private drawable() { }
    }

    public static final class color {

        public static int ic_launcher_background = 2131099763;

        private color() { }
    }

    public static final class mipmap {

        public static int ic_launcher = 2131689472;
        public static int launcher_icon = 2131689473;

        private mipmap() { }

    }

}
