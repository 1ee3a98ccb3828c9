package com.garmedex.mediationlayer.plugin.unity;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int background = 0x7f040022;
    public static final int background_grey = 0x7f040025;
    public static final int background_orange = 0x7f040028;
    public static final int button_grey = 0x7f040033;
    public static final int color_no = 0x7f04003a;
    public static final int color_yes = 0x7f04003b;
    public static final int console_background = 0x7f04004d;
    public static final int feth_all_background = 0x7f040054;
    public static final int text_color = 0x7f04007c;
    public static final int text_color_disabled = 0x7f04007d;
  }

  public static final class dimen {
    private dimen() {}

    public static final int default_margin = 0x7f05006b;
    public static final int default_marginDouble = 0x7f05006c;
    public static final int default_marginHalf = 0x7f05006d;
    public static final int default_padding = 0x7f05006e;
    public static final int default_paddingHalf = 0x7f05006f;
    public static final int format_button_font = 0x7f050072;
    public static final int padding_close_button = 0x7f050089;
    public static final int padding_textview = 0x7f05008a;
    public static final int progressbar_size = 0x7f05008b;
  }

  public static final class drawable {
    private drawable() {}

    public static final int adcolony = 0x7f060054;
    public static final int admob = 0x7f060055;
    public static final int applovin = 0x7f060056;
    public static final int bola_roja = 0x7f06005a;
    public static final int bola_verde = 0x7f06005b;
    public static final int chartboost = 0x7f06005c;
    public static final int facebook = 0x7f060074;
    public static final int fetch_all_style = 0x7f060075;
    public static final int format_button_disabled = 0x7f060076;
    public static final int format_button_enabled = 0x7f060077;
    public static final int ic_ads_close = 0x7f060078;
    public static final int inmobi = 0x7f060079;
    public static final int ironsource = 0x7f06007a;
    public static final int item_background = 0x7f06007b;
    public static final int round_corner_ok = 0x7f060091;
    public static final int round_corners_green = 0x7f060092;
    public static final int round_corners_red = 0x7f060093;
    public static final int startapp = 0x7f060094;
    public static final int unityads = 0x7f060097;
    public static final int vungle = 0x7f060098;
  }

  public static final class id {
    private id() {}

    public static final int available = 0x7f070020;
    public static final int banner = 0x7f070021;
    public static final int bannertest = 0x7f070022;
    public static final int button_clear = 0x7f07002e;
    public static final int button_fetch = 0x7f07002f;
    public static final int button_init = 0x7f070030;
    public static final int button_up = 0x7f070031;
    public static final int close = 0x7f07003b;
    public static final int container = 0x7f070048;
    public static final int cover = 0x7f07004b;
    public static final int dashboardInfo = 0x7f07004e;
    public static final int fetch = 0x7f070058;
    public static final int icon_available = 0x7f070061;
    public static final int icon_dashboard = 0x7f070062;
    public static final int idfamessage = 0x7f070064;
    public static final int interstitial = 0x7f07006a;
    public static final int ipmessage = 0x7f07006b;
    public static final int layout_types = 0x7f07006e;
    public static final int layoutmoreinfo = 0x7f07006f;
    public static final int listView = 0x7f070074;
    public static final int message = 0x7f070077;
    public static final int moreinfo = 0x7f07007a;
    public static final int name = 0x7f07007c;
    public static final int noconsent = 0x7f07007f;
    public static final int okconsent = 0x7f070085;
    public static final int premium = 0x7f070089;
    public static final int progressBar = 0x7f07008a;
    public static final int progressbar_fetch = 0x7f07008e;
    public static final int rewarded = 0x7f070090;
    public static final int root = 0x7f070094;
    public static final int scroll_console = 0x7f070099;
    public static final int text_console = 0x7f0700bc;
    public static final int text_title = 0x7f0700bd;
    public static final int titledropdown = 0x7f0700c2;
    public static final int version = 0x7f0700c9;
    public static final int webView = 0x7f0700ca;
  }

  public static final class integer {
    private integer() {}

    public static final int console_maxLines = 0x7f080004;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_test = 0x7f09001c;
    public static final int dialog = 0x7f090024;
    public static final int item_test = 0x7f090025;
    public static final int layout_ads_interstitial = 0x7f090026;
    public static final int layout_ads_video = 0x7f090027;
    public static final int layout_vastview = 0x7f090028;
  }

  public static final class string {
    private string() {}

    public static final int advertising_id = 0x7f0b0027;
    public static final int cancel = 0x7f0b002a;
    public static final int console_clear = 0x7f0b0043;
    public static final int console_initText = 0x7f0b0044;
    public static final int console_up = 0x7f0b0045;
    public static final int device_information = 0x7f0b0046;
    public static final int dialog_consent = 0x7f0b0047;
    public static final int ip = 0x7f0b0048;
    public static final int more_info = 0x7f0b004a;
    public static final int no_banner = 0x7f0b004b;
    public static final int no_inter = 0x7f0b004c;
    public static final int no_rewarded = 0x7f0b004d;
    public static final int no_video = 0x7f0b004e;
    public static final int ok = 0x7f0b004f;
    public static final int show_banner = 0x7f0b0058;
    public static final int show_inter = 0x7f0b0059;
    public static final int show_rewarded = 0x7f0b005a;
    public static final int show_video = 0x7f0b005b;
    public static final int text_available = 0x7f0b005d;
    public static final int text_dashboard = 0x7f0b005e;
    public static final int text_fetch = 0x7f0b005f;
    public static final int text_fetchAll = 0x7f0b0060;
    public static final int text_init = 0x7f0b0061;
    public static final int text_log = 0x7f0b0062;
    public static final int text_not_available = 0x7f0b0063;
    public static final int text_premium = 0x7f0b0064;
  }
}
