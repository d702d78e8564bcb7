package com.example.twa_go_bharat_android;

public final class R {

    private R() {}

    public static final class drawable {
        private drawable() {}
        public static int ic_launcher_background = 0x7f07008a;
        public static int ic_launcher_foreground = 0x7f07008b;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0001;
        public static int logo = 0x7f0d0002;
    }

    public static final class color {
        private color() {}
        public static int purple_200 = 0x7f0502db;
        public static int purple_500 = 0x7f0502dc;
        public static int purple_700 = 0x7f0502dd;
        public static int teal_200 = 0x7f0502ea;
        public static int teal_700 = 0x7f0502eb;
        public static int black = 0x7f050021;
        public static int white = 0x7f0502ee;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f0f001d;
        public static int Go_Bharat = 0x7f0f0000;
        public static int asset_statements = 0x7f0f001f;
    }

    public static final class style {
        private style() {}
        public static int Theme_Twa_go_bharat_android = 0x7f100269;
        public static int Theme_Launcher = 0x7f10021e;
    }

    public static final class layout {
        private layout() {}
        public static int activity_main = 0x7f0b001c;
        public static int activity_splash = 0x7f0b001d;
    }
    public static final class id {
        private id() {}

        public static int webview = 0x7f0801eb;
        public static int splash_container = 0x7f080198;
        public static int splash_icon = 0x7f080199;
    }

    public static final class xml {
        private xml() {}
        public static int assetlinks = 0x7f120000;
    }
}
