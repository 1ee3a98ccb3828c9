package com.garmedex.mediationlayer.providers.facebook;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int font = 2130837646;
        public static final int fontProviderAuthority = 2130837648;
        public static final int fontProviderCerts = 2130837649;
        public static final int fontProviderFetchStrategy = 2130837650;
        public static final int fontProviderFetchTimeout = 2130837651;
        public static final int fontProviderPackage = 2130837652;
        public static final int fontProviderQuery = 2130837653;
        public static final int fontStyle = 2130837654;
        public static final int fontWeight = 2130837656;
        public static final int adSize = 2130837538;
        public static final int adSizes = 2130837539;
        public static final int adUnitId = 2130837540;

    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 0x7f030000;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2130968677;
        public static final int notification_icon_bg_color = 2130968678;

        public static final int ripple_material_light = 2130968689;
        public static final int secondary_text_default_material_light = 2130968691;

        public static final int feth_all_background = 2130968660;
        public static final int color_yes = 2130968635;
        public static final int color_no = 2130968634;
        public static final int text_color = 2130968700;
        public static final int background_orange = 2130968616;

        public static final int text_color_disabled = 2130968701;
        public static final int console_background = 2130968653;

        public static final int button_grey = 2130968627;
        public static final int background_grey = 2130968613;
        public static final int background = 2130968610;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131034212;
        public static final int compat_button_inset_vertical_material = 2131034213;
        public static final int compat_button_padding_horizontal_material = 2131034214;
        public static final int compat_button_padding_vertical_material = 2131034215;
        public static final int compat_control_corner_material = 2131034216;
        public static final int notification_action_icon_size = 2131034234;
        public static final int notification_action_text_size = 2131034235;
        public static final int notification_big_circle_margin = 2131034236;
        public static final int notification_content_margin_start = 2131034237;
        public static final int notification_large_icon_height = 2131034238;
        public static final int notification_large_icon_width = 2131034239;
        public static final int notification_main_column_padding_top = 2131034240;
        public static final int notification_media_narrow_margin = 2131034241;
        public static final int notification_right_icon_size = 2131034242;
        public static final int notification_right_side_padding_top = 2131034243;
        public static final int notification_small_icon_background_padding = 2131034244;
        public static final int notification_small_icon_size_as_large = 2131034245;
        public static final int notification_subtext_size = 2131034246;
        public static final int notification_top_pad = 2131034247;
        public static final int notification_top_pad_large_text = 2131034248;

        public static final int default_padding = 2131034222;
        public static final int padding_textview = 2131034250;
        public static final int default_paddingHalf = 2131034223;
        public static final int format_button_font = 2131034226;
        public static final int default_margin = 2131034219;
        public static final int default_marginDouble = 2131034220;
        public static final int default_marginHalf = 2131034221;
        public static final int padding_close_button = 2131034249;
        public static final int progressbar_size = 2131034251;

    }

    public static final class drawable {

        private drawable() {
        }

        public static final int notification_action_background = 2131099781;
        public static final int notification_bg = 2131099782;
        public static final int notification_bg_low = 2131099783;
        public static final int notification_bg_low_normal = 2131099784;
        public static final int notification_bg_low_pressed = 2131099785;
        public static final int notification_bg_normal = 2131099786;
        public static final int notification_bg_normal_pressed = 2131099787;
        public static final int notification_icon_background = 2131099788;
        public static final int notification_template_icon_bg = 2131099789;
        public static final int notification_template_icon_low_bg = 2131099790;
        public static final int notification_tile_bg = 2131099791;
        public static final int notify_panel_notification_icon_bg = 2131099792;

        public static final int adcolony = 2131099732;
        public static final int admob = 2131099733;
        public static final int facebook = 2131099764;
        public static final int applovin = 2131099734;
        public static final int vungle = 2131099800;
        public static final int unityads = 2131099799;
        public static final int ironsource = 2131099770;
        public static final int inmobi = 2131099769;
        public static final int startapp = 2131099796;
        public static final int round_corners_green = 2131099794;
        public static final int round_corners_red = 2131099795;
        public static final int round_corner_ok = 2131099793;
        public static final int format_button_disabled = 2131099766;
        public static final int ic_ads_close = 2131099768;

        public static final int chartboost = 2131099740;
        public static final int item_background = 2131099771;
        public static final int fetch_all_style = 2131099765;
        public static final int format_button_enabled = 2131099767;
        public static final int bola_verde = 2131099739;
        public static final int bola_roja = 2131099738;
    }

    public static final class id {
        private id() {
        }

        public static final int action_container = 2131165198;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_text = 2131165207;
        public static final int actions = 2131165208;
        public static final int async = 2131165214;
        public static final int blocking = 2131165220;
        public static final int chronometer = 2131165240;
        public static final int forever = 2131165276;
        public static final int icon_group = 2131165283;
        public static final int info = 2131165288;
        public static final int italic = 2131165292;
        public static final int line1 = 2131165297;
        public static final int line3 = 2131165298;
        public static final int normal = 2131165313;
        public static final int notification_background = 2131165314;
        public static final int notification_main_column = 2131165315;
        public static final int notification_main_column_container = 2131165316;
        public static final int right_icon = 2131165330;
        public static final int right_side = 2131165331;
        public static final int standard = 2131165359;
        public static final int text = 2131165368;
        public static final int text2 = 2131165369;
        public static final int time = 2131165374;
        public static final int title = 2131165375;

        public static final int button_up = 2131165233;
        public static final int button_clear = 2131165230;
        public static final int titledropdown = 2131165378;
        public static final int scroll_console = 2131165337;
        public static final int available = 2131165216;
        public static final int name = 2131165308;
        public static final int text_console = 2131165372;
        public static final int dashboardInfo = 2131165262;
        public static final int fetch = 2131165272;
        public static final int icon = 2131165280;
        public static final int premium = 2131165321;
        public static final int icon_available = 2131165281;
        public static final int icon_dashboard = 2131165282;
        public static final int progressbar_fetch = 2131165326;
        public static final int text_title = 2131165373;
        public static final int button_init = 2131165232;
        public static final int button_fetch = 2131165231;
        public static final int banner = 2131165217;
        public static final int close = 2131165243;
        public static final int container = 2131165256;
        public static final int version = 2131165385;
        public static final int cover = 2131165259;
        public static final int interstitial = 2131165290;
        public static final int rewarded = 2131165328;
        public static final int layoutmoreinfo = 2131165295;
        public static final int listView = 2131165300;
        public static final int none = 2131165312;
        public static final int message = 2131165303;
        public static final int moreinfo = 2131165306;
        public static final int progressBar = 2131165322;
        public static final int root = 2131165332;
        public static final int webView = 2131165386;
        public static final int okconsent = 2131165317;
        public static final int bannertest = 2131165218;
        public static final int ipmessage = 2131165291;
        public static final int noconsent = 2131165311;
        public static final int layout_types = 2131165294;
        public static final int idfamessage = 2131165284;

    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131230726;
        public static final int google_play_services_version = 2131230725;
        public static final int console_maxLines = 2131230724;
    }


    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131427420;
        public static final int common_google_play_services_unknown_issue = 2131427394;
        public static final int text_init = 2131427425;
        public static final int text_fetch = 2131427423;
        public static final int text_fetchAll = 2131427424;
        public static final int text_log = 2131427426;
        public static final int console_clear = 2131427395;
        public static final int console_up = 2131427397;
        public static final int console_initText = 2131427396;
        public static final int ok = 2131427407;
        public static final int cancel = 2131427370;
        public static final int advertising_id = 2131427367;

        public static final int s1 = 2131427408;
        public static final int show_banner = 2131427416;
        public static final int show_rewarded = 2131427418;
        public static final int show_inter = 2131427417;
        public static final int s2 = 2131427409;
        public static final int s6 = 2131427413;
        public static final int s3 = 2131427410;
        public static final int s7 = 2131427414;
        public static final int s4 = 2131427411;
        public static final int show_video = 2131427419;
        public static final int s5 = 2131427412;
        public static final int ip = 2131427400;
        public static final int no_banner = 2131427403;
        public static final int more_info = 2131427402;
        public static final int no_rewarded = 2131427405;
        public static final int no_inter = 2131427404;
        public static final int device_information = 2131427398;
        public static final int no_video = 2131427406;
        public static final int dialog_consent = 2131427399;
        public static final int text_available = 2131427421;
        public static final int text_not_available = 2131427427;
        public static final int text_premium = 2131427428;
        public static final int text_dashboard = 2131427422;

    }


    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131296308;
        public static final int notification_action_tombstone = 2131296309;
        public static final int notification_template_custom_big = 2131296316;
        public static final int notification_template_icon_group = 2131296317;
        public static final int notification_template_part_chronometer = 2131296321;

        public static final int notification_template_part_time = 2131296322;
        public static final int item_test = 2131296293;
        public static final int dialog = 2131296292;
        public static final int layout_ads_interstitial = 2131296294;
        public static final int layout_vastview = 2131296296;
        public static final int layout_ads_video = 2131296295;
        public static final int activity_test = 2131296284;
    }


    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131493118;
        public static final int TextAppearance_Compat_Notification_Info = 2131493119;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131493121;
        public static final int TextAppearance_Compat_Notification_Time = 2131493124;
        public static final int TextAppearance_Compat_Notification_Title = 2131493126;
        public static final int Widget_Compat_NotificationActionContainer = 2131493234;
        public static final int Widget_Compat_NotificationActionText = 2131493235;

        public static final int Theme_IAPTheme = 2131493152;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] FontFamily = new int[]{
                2130837648, 2130837649, 2130837650, 2130837651, 2130837652,
                2130837653
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = new int[]{
                16844082, 16844083, 16844095, 16844143, 16844144,
                2130837646, 2130837654, 2130837655, 2130837656,
                2130837790
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;

        public static final int[] AdsAttrs = new int[]{
                2130837538, 2130837539, 2130837540
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;

    }
}
