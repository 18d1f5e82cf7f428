package com.ym.sdk;

public final class R {
    private R() {
    }

    public static final class string {

        public static int APP_PROXY_NAME = 2131689472;
        public static int GAME_SCREENORIENTATION = 2131689473;
        public static int Game_isWuBanHao = 2131689474;
        public static int PACKAGE_NAME = 2131689476;
        public static int PAY_PLUGINS = 2131689477;
        public static int SDK_EXIT = 2131689478;
        public static int SDK_EXITWITHJIDI = 2131689479;
        public static int STATISTICS_PLUGINS = 2131689481;
        public static int USER_PLUGINS = 2131689482;
        public static int ad_has_bean_closed = 2131689521;
        public static int app_name = 2131689548;
        public static int no_ad_tips = 2131689734;

        private string() {
        }
    }

    public static final class color {
        public static int colorAccent = 2131034163;
        public static int colorPrimary = 2131034164;
        public static int colorPrimaryDark = 2131034165;

        private color() {
        }
    }
}
