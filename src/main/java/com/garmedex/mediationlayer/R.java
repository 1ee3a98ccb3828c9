package com.garmedex.mediationlayer;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int advertising_id = 2131427367;
        public static final int cancel = 2131427370;
        public static final int console_clear = 2131427395;
        public static final int console_initText = 2131427396;
        public static final int console_up = 2131427397;
        public static final int device_information = 2131427398;
        public static final int dialog_consent = 2131427399;
        public static final int ip = 2131427400;
        public static final int more_info = 2131427402;
        public static final int no_banner;
        public static final int no_inter;
        public static final int no_rewarded;
        public static final int no_video = 2131427406;
        public static final int ok = 2131427407;
        public static final int show_banner;
        public static final int show_inter;
        public static final int show_rewarded;
        public static final int show_video = 2131427419;
        public static final int text_available;
        public static final int text_dashboard = 2131427422;
        public static final int text_fetch = 2131427423;
        public static final int text_fetchAll = 2131427424;
        public static final int text_init = 2131427425;
        public static final int text_log = 2131427426;
        public static final int text_not_available;
        public static final int text_premium = 2131427428;

        private string() {
        }

        static {
            no_banner = 2131427403;
            no_inter = 2131427404;
            no_rewarded = 2131427405;
            show_banner = 2131427416;
            show_inter = 2131427417;
            show_rewarded = 2131427418;
            text_available = 2131427421;
            text_not_available = 2131427427;
        }
    }

    public static final class layout {
        public static final int activity_test;
        public static final int dialog;
        public static final int item_test;
        public static final int layout_ads_interstitial = 2131296294;
        public static final int layout_ads_video;
        public static final int layout_vastview = 2131296296;

        private layout() {
        }

        static {
            activity_test = 2131296284;
            dialog = 2131296292;
            item_test = 2131296293;
            layout_ads_video = 2131296295;
        }
    }

    public static final class integer {
        public static final int console_maxLines = 2131230724;

        private integer() {
        }
    }

    public static final class id {
        public static final int available;
        public static final int banner;
        public static final int bannertest;
        public static final int button_clear;
        public static final int button_fetch;
        public static final int button_init;
        public static final int button_up;
        public static final int close;
        public static final int container = 2131165256;
        public static final int cover;
        public static final int dashboardInfo;
        public static final int fetch;
        public static final int icon_available;
        public static final int icon_dashboard;
        public static final int idfamessage = 2131165284;
        public static final int interstitial;
        public static final int ipmessage = 2131165291;
        public static final int layout_types;
        public static final int layoutmoreinfo;
        public static final int listView;
        public static final int message = 2131165303;
        public static final int moreinfo;
        public static final int name;
        public static final int noconsent = 2131165311;
        public static final int okconsent = 2131165317;
        public static final int premium;
        public static final int progressBar;
        public static final int progressbar_fetch;
        public static final int rewarded;
        public static final int root;
        public static final int scroll_console;
        public static final int text_console;
        public static final int text_title;
        public static final int titledropdown = 2131165378;
        public static final int version;
        public static final int webView = 2131165386;

        private id() {
        }

        static {
            available = 2131165216;
            banner = 2131165217;
            bannertest = 2131165218;
            button_clear = 2131165230;
            button_fetch = 2131165231;
            button_init = 2131165232;
            button_up = 2131165233;
            close = 2131165243;
            cover = 2131165259;
            dashboardInfo = 2131165262;
            fetch = 2131165272;
            icon_available = 2131165281;
            icon_dashboard = 2131165282;
            interstitial = 2131165290;
            layout_types = 2131165294;
            layoutmoreinfo = 2131165295;
            listView = 2131165300;
            moreinfo = 2131165306;
            name = 2131165308;
            premium = 2131165321;
            progressBar = 2131165322;
            progressbar_fetch = 2131165326;
            rewarded = 2131165328;
            root = 2131165332;
            scroll_console = 2131165337;
            text_console = 2131165372;
            text_title = 2131165373;
            version = 2131165385;
        }
    }

    public static final class drawable {
        public static final int adcolony;
        public static final int admob;
        public static final int applovin;
        public static final int bola_roja;
        public static final int bola_verde;
        public static final int chartboost;
        public static final int facebook;
        public static final int fetch_all_style = 2131099765;
        public static final int format_button_disabled;
        public static final int format_button_enabled;
        public static final int ic_ads_close = 2131099768;
        public static final int inmobi;
        public static final int ironsource;
        public static final int item_background = 2131099771;
        public static final int round_corner_ok = 2131099793;
        public static final int round_corners_green = 2131099794;
        public static final int round_corners_red = 2131099795;
        public static final int startapp;
        public static final int unityads;
        public static final int vungle;

        private drawable() {
        }

        static {
            adcolony = 2131099732;
            admob = 2131099733;
            applovin = 2131099734;
            bola_roja = 2131099738;
            bola_verde = 2131099739;
            chartboost = 2131099740;
            facebook = 2131099764;
            format_button_disabled = 2131099766;
            format_button_enabled = 2131099767;
            inmobi = 2131099769;
            ironsource = 2131099770;
            startapp = 2131099796;
            unityads = 2131099799;
            vungle = 2131099800;
        }
    }

    public static final class dimen {
        public static final int default_margin = 2131034219;
        public static final int default_marginDouble = 2131034220;
        public static final int default_marginHalf = 2131034221;
        public static final int default_padding = 2131034222;
        public static final int default_paddingHalf = 2131034223;
        public static final int format_button_font = 2131034226;
        public static final int padding_close_button = 2131034249;
        public static final int padding_textview = 2131034250;
        public static final int progressbar_size = 2131034251;

        private dimen() {
        }
    }

    public static final class color {
        public static final int background = 2130968610;
        public static final int background_grey = 2130968613;
        public static final int background_orange = 2130968616;
        public static final int button_grey = 2130968627;
        public static final int color_no = 2130968634;
        public static final int color_yes = 2130968635;
        public static final int console_background = 2130968653;
        public static final int feth_all_background;
        public static final int text_color;
        public static final int text_color_disabled;

        private color() {
        }

        static {
            feth_all_background = 2130968660;
            text_color = 2130968700;
            text_color_disabled = 2130968701;
        }
    }
}
