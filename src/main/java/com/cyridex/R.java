package com.cyridex;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int appWidgetInnerRadius = 0x7f040037;

    public static int appWidgetPadding = 0x7f040038;

    public static int appWidgetRadius = 0x7f040039;
  }

  public static final class color {
    private color() {}

    public static int blur_scrim = 0x7f06002c;

    public static int bootsplash_background = 0x7f06002d;

    public static int light_blue_200 = 0x7f0600b2;

    public static int light_blue_50 = 0x7f0600b3;

    public static int light_blue_600 = 0x7f0600b4;

    public static int light_blue_900 = 0x7f0600b5;

    public static int primary = 0x7f060377;

    public static int secondary = 0x7f06038b;

    public static int text_primary = 0x7f0603a2;
  }

  public static final class dimen {
    private dimen() {}

    public static int widget_margin = 0x7f070331;
  }

  public static final class drawable {
    private drawable() {}

    public static int app_widget_background = 0x7f080077;

    public static int app_widget_inner_view_background = 0x7f080078;

    public static int circle = 0x7f080084;

    public static int circular_progress = 0x7f080085;

    public static int ic_notification = 0x7f0800b7;

    public static int ic_pause_dark = 0x7f0800b8;

    public static int ic_play_dark = 0x7f0800b9;

    public static int ic_star_empty = 0x7f0800bc;

    public static int ic_star_filled = 0x7f0800bd;

    public static int ic_tummy_time = 0x7f0800be;

    public static int ic_tummy_time_dark = 0x7f0800bf;

    public static int node_modules_reactnavigation_drawer_lib_module_views_assets_toggledrawericon = 0x7f0800fd;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f0800fe;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f0800ff;

    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f080100;

    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f080101;

    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f080102;

    public static int rn_edit_text_material = 0x7f080115;

    public static int src_images_activity_placeholder = 0x7f080118;

    public static int src_images_empty_state = 0x7f080119;

    public static int src_images_empty_state_dark = 0x7f08011a;

    public static int src_images_welcome = 0x7f08011b;

    public static int src_images_welcome_dark = 0x7f08011c;

    public static int tummy_time_widget_preview = 0x7f080121;
  }

  public static final class id {
    private id() {}

    public static int chronometer = 0x7f09007e;

    public static int chronometerInclude = 0x7f09007f;

    public static int circularProgressbar = 0x7f090081;

    public static int day = 0x7f090097;

    public static int kidName = 0x7f0900fa;

    public static int playPauseButton = 0x7f090176;

    public static int right_side_content = 0x7f090189;

    public static int star = 0x7f0901c5;

    public static int static_timer_display = 0x7f0901cc;

    public static int time = 0x7f0901f1;

    public static int today = 0x7f0901f5;

    public static int today_container = 0x7f0901f6;

    public static int today_star = 0x7f0901f7;

    public static int tummyTimeButtonInclude = 0x7f090209;

    public static int tummyTimeDays = 0x7f09020a;

    public static int tummyTimeIcon = 0x7f09020b;

    public static int widget_root = 0x7f090224;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0a0046;
  }

  public static final class layout {
    private layout() {}

    public static int tummy_time_button = 0x7f0c007a;

    public static int tummy_time_chronometer = 0x7f0c007b;

    public static int tummy_time_day = 0x7f0c007c;

    public static int tummy_time_widget = 0x7f0c007d;

    public static int tummy_time_widget_medium = 0x7f0c007e;

    public static int tummy_time_widget_preview = 0x7f0c007f;

    public static int tummy_time_widget_small = 0x7f0c0080;

    public static int widget_divider = 0x7f0c0082;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int bootsplash_logo = 0x7f0e0000;

    public static int ic_launcher = 0x7f0e0001;

    public static int ic_launcher_background = 0x7f0e0002;

    public static int ic_launcher_foreground = 0x7f0e0003;

    public static int ic_launcher_round = 0x7f0e0004;
  }

  public static final class raw {
    private raw() {}

    public static int pathwaysorg = 0x7f100002;
  }

  public static final class string {
    private string() {}

    public static int API_URL = 0x7f110000;

    public static int app_name = 0x7f110022;

    public static int app_widget_description = 0x7f110023;

    public static int app_widget_label = 0x7f110024;

    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f110051;

    public static int default_web_client_id = 0x7f110068;

    public static int gcm_defaultSenderId = 0x7f110072;

    public static int google_api_key = 0x7f110073;

    public static int google_app_id = 0x7f110074;

    public static int google_crash_reporting_api_key = 0x7f110075;

    public static int google_storage_bucket = 0x7f110076;

    public static int project_id = 0x7f1100f1;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f12000d;

    public static int AppTheme_AppWidgetContainer = 0x7f12000e;

    public static int AppTheme_AppWidgetContainerParent = 0x7f12000f;

    public static int BootTheme = 0x7f12012d;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] AppWidgetAttrs = { 0x7f040037, 0x7f040038, 0x7f040039 };

    public static int AppWidgetAttrs_appWidgetInnerRadius = 0;

    public static int AppWidgetAttrs_appWidgetPadding = 1;

    public static int AppWidgetAttrs_appWidgetRadius = 2;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 0x7f140003;

    public static int tummy_time_widget_info = 0x7f140005;
  }
}
