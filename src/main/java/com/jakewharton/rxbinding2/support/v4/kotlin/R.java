package com.jakewharton.rxbinding2.support.v4.kotlin;

public final class R {
  public static final class attr {
    public static final int font = 0x7f0300fa;
    public static final int fontProviderAuthority = 0x7f0300fc;
    public static final int fontProviderCerts = 0x7f0300fd;
    public static final int fontProviderFetchStrategy = 0x7f0300fe;
    public static final int fontProviderFetchTimeout = 0x7f0300ff;
    public static final int fontProviderPackage = 0x7f030100;
    public static final int fontProviderQuery = 0x7f030101;
    public static final int fontStyle = 0x7f030102;
    public static final int fontWeight = 0x7f030104;
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f040000;
  }

  public static final class color {
    public static final int notification_action_color_filter = 0x7f0500a0;
    public static final int notification_icon_bg_color = 0x7f0500a1;
    public static final int ripple_material_light = 0x7f0500af;
    public static final int secondary_text_default_material_light = 0x7f0500b1;
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f0602fb;
    public static final int compat_button_inset_vertical_material = 0x7f0602fc;
    public static final int compat_button_padding_horizontal_material = 0x7f0602fd;
    public static final int compat_button_padding_vertical_material = 0x7f0602fe;
    public static final int compat_control_corner_material = 0x7f0602ff;
    public static final int notification_action_icon_size = 0x7f0603a3;
    public static final int notification_action_text_size = 0x7f0603a4;
    public static final int notification_big_circle_margin = 0x7f0603a5;
    public static final int notification_content_margin_start = 0x7f0603a6;
    public static final int notification_large_icon_height = 0x7f0603a7;
    public static final int notification_large_icon_width = 0x7f0603a8;
    public static final int notification_main_column_padding_top = 0x7f0603a9;
    public static final int notification_media_narrow_margin = 0x7f0603aa;
    public static final int notification_right_icon_size = 0x7f0603ab;
    public static final int notification_right_side_padding_top = 0x7f0603ac;
    public static final int notification_small_icon_background_padding = 0x7f0603ad;
    public static final int notification_small_icon_size_as_large = 0x7f0603ae;
    public static final int notification_subtext_size = 0x7f0603af;
    public static final int notification_top_pad = 0x7f0603b0;
    public static final int notification_top_pad_large_text = 0x7f0603b1;
  }

  public static final class drawable {
    public static final int notification_action_background = 0x7f0700db;
    public static final int notification_bg = 0x7f0700dc;
    public static final int notification_bg_low = 0x7f0700dd;
    public static final int notification_bg_low_normal = 0x7f0700de;
    public static final int notification_bg_low_pressed = 0x7f0700df;
    public static final int notification_bg_normal = 0x7f0700e0;
    public static final int notification_bg_normal_pressed = 0x7f0700e1;
    public static final int notification_icon_background = 0x7f0700e3;
    public static final int notification_template_icon_bg = 0x7f0700e5;
    public static final int notification_template_icon_low_bg = 0x7f0700e6;
    public static final int notification_tile_bg = 0x7f0700e7;
    public static final int notify_panel_notification_icon_bg = 0x7f0700e8;
  }

  public static final class id {
    public static final int action_container = 0x7f090014;
    public static final int action_divider = 0x7f090016;
    public static final int action_image = 0x7f090018;
    public static final int action_text = 0x7f090021;
    public static final int actions = 0x7f090023;
    public static final int async = 0x7f090031;
    public static final int blocking = 0x7f09003a;
    public static final int chronometer = 0x7f090053;
    public static final int forever = 0x7f09009f;
    public static final int icon = 0x7f0900b0;
    public static final int icon_group = 0x7f0900b1;
    public static final int info = 0x7f0900c4;
    public static final int italic = 0x7f0900c7;
    public static final int line1 = 0x7f0900dc;
    public static final int line3 = 0x7f0900dd;
    public static final int normal = 0x7f090111;
    public static final int notification_background = 0x7f090112;
    public static final int notification_main_column = 0x7f090113;
    public static final int notification_main_column_container = 0x7f090114;
    public static final int right_icon = 0x7f090139;
    public static final int right_side = 0x7f09013a;
    public static final int tag_transition_group = 0x7f090181;
    public static final int text = 0x7f090185;
    public static final int text2 = 0x7f090186;
    public static final int time = 0x7f090190;
    public static final int title = 0x7f090198;
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 0x7f0a000f;
  }

  public static final class layout {
    public static final int notification_action = 0x7f0c005f;
    public static final int notification_action_tombstone = 0x7f0c0060;
    public static final int notification_template_custom_big = 0x7f0c006a;
    public static final int notification_template_icon_group = 0x7f0c006b;
    public static final int notification_template_part_chronometer = 0x7f0c006f;
    public static final int notification_template_part_time = 0x7f0c0070;
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 0x7f1000a1;
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f11012e;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f11012f;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f110131;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f110134;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f110136;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f1101e1;
    public static final int Widget_Compat_NotificationActionText = 0x7f1101e2;
  }

  public static final class styleable {
    public static final int[] FontFamily = { 0x7f0300fc, 0x7f0300fd, 0x7f0300fe, 0x7f0300ff, 0x7f030100, 0x7f030101 };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0300fa, 0x7f030102, 0x7f030103, 0x7f030104, 0x7f030238 };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
  }
}
