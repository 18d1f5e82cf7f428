package com.ym.sdk.permission;

public final class R {
    private R() {}
    public static final class color {

        private color() {}
        public static int colorAccent = 0x7f050033;
        public static int colorPrimary = 0x7f050034;
        public static int colorPrimaryDark = 0x7f050035;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f0f004c;
    }
}
