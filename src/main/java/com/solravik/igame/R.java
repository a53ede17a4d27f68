package com.solravik.igame;

public final class R {
    private R() {}

    public static final class bool {
        public static final int isTablet = 2130968581;

        private bool() {}
    }

    public static final class color {
        public static final int blue_grey_500 = 2131034146;
        public static final int blue_grey_600 = 2131034147;
        public static final int blue_grey_700 = 2131034148;
        public static final int blue_grey_800 = 2131034149;
        public static final int blue_grey_900 = 2131034150;
        public static final int colorAccent = 2131034168;
        public static final int colorNotifyBg = 2131034169;
        public static final int colorPrimary = 2131034170;
        public static final int colorPrimaryDark = 2131034171;
        public static final int defaultTextColor = 2131034200;
        public static final int errorColor = 2131034243;
        public static final int infoColor = 2131034252;
        public static final int normalColor = 2131034392;
        public static final int successColor = 2131034420;
        public static final int warningColor = 2131034443;

        private color() {}
    }

    public static final class drawable {
        public static final int ic_check_white_24dp = 2131165340;
        public static final int ic_clear_white_24dp = 2131165341;
        public static final int ic_error_outline_white_24dp = 2131165343;
        public static final int ic_info_outline_white_24dp = 2131165344;
        public static final int toast_frame = 2131165589;

        private drawable() {}
    }

    public static final class id {
        public static final int downloading_process = 2131230965;
        public static final int notification_content_text = 2131231182;
        public static final int notification_content_title = 2131231183;
        public static final int notification_large_icon = 2131231184;
        public static final int toast_icon = 2131231371;
        public static final int toast_root = 2131231372;
        public static final int toast_text = 2131231373;

        private id() {}
    }

    public static final class layout {
        public static final int notification_layout_withbutton = 2131427482;
        public static final int toast_layout = 2131427520;

        private layout() {}
    }

    public static final class mipmap {
        public static final int action = 2131558400;
        public static final int icon = 2131558408;
        public static final int notifi_icon = 2131558409;

        private mipmap() {}
    }

    public static final class raw {
        public static final int start = 2131689478;

        private raw() {}
    }

    public static final class string {
        public static final int app_name = 2131755042;
        public static final int default_notification_channel_id = 2131755097;
        public static final int default_notification_channel_name = 2131755098;
        public static final int downloaded_message = 2131755101;
        public static final int downloading_message = 2131755102;
        public static final int fcm_message = 2131755112;
        public static final int log_token = 2131755428;
        public static final int msg_subscribe_failed = 2131755449;
        public static final int msg_subscribed = 2131755450;
        public static final int msg_token_fmt = 2131755451;
        public static final int quickstart_message = 2131755507;
        public static final int subscribe_to_weather = 2131755565;
        public static final int toast_message = 2131755567;

        private string() {}
    }

    public static final class style {
        public static final int BaseUnityTheme = 2131820777;
        public static final int NotificationContentText = 2131820809;
        public static final int NotificationContentTitle = 2131820810;
        public static final int UnityThemeSelector = 2131821118;
        public static final int iGameTheme = 2131821357;

        private style() {}
    }

    public static final class xml {
        public static final int file_paths = 2131951619;

        private xml() {}
    }
}
