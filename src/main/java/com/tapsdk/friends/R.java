package com.tapsdk.friends;

public final class R {
  private R() {}

  public static final class anim {
    public static final int tds_common_anim_loading = 2130772010;

    public static final int tds_common_slide_sheet_land_slide_in = 2130772011;

    public static final int tds_common_slide_sheet_land_slide_out = 2130772012;

    public static final int tds_common_slide_sheet_port_slide_in = 2130772013;

    public static final int tds_common_slide_sheet_port_slide_out = 2130772014;

    private anim() {}
  }

  public static final class drawable {
    public static final int tds_common_alert_negative_gray_bg = 2131165808;

    public static final int tds_common_alert_positive_bg = 2131165809;

    public static final int tds_common_bg_gray_radius_8dp = 2131165810;

    public static final int tds_common_bg_toast = 2131165811;

    public static final int tds_common_bg_white_radius_8dp = 2131165812;

    public static final int tds_common_btn_close = 2131165813;

    public static final int tds_common_ic_avatar_default = 2131165814;

    public static final int tds_common_ic_preloading_avatar = 2131165815;

    public static final int tds_common_ic_refresh = 2131165816;

    public static final int tds_common_loading_toast = 2131165817;

    public static final int tds_common_permission_alert_bg = 2131165818;

    public static final int tds_common_permission_close = 2131165819;

    public static final int tds_common_permission_positive_bg = 2131165820;

    public static final int tds_common_permission_top = 2131165821;

    private drawable() {}
  }

  public static final class id {
    public static final int fl_toast_loading = 2131230900;

    public static final int iv_permission_close = 2131230927;

    public static final int iv_toast_loading = 2131230929;

    public static final int preLoadingLinearLayout = 2131231759;

    public static final int refreshAreaLinearLayout = 2131231772;

    public static final int refreshMessageTextView = 2131231773;

    public static final int rl_permission_top = 2131231781;

    public static final int tds_common_tag_unhandled_key_event_manager = 2131231883;

    public static final int tds_common_tag_unhandled_key_listeners = 2131231884;

    public static final int tv_alert_button_container = 2131231929;

    public static final int tv_alert_negative = 2131231933;

    public static final int tv_alert_positive = 2131231934;

    public static final int tv_permission_content = 2131231945;

    public static final int tv_permission_setting = 2131231947;

    public static final int tv_permission_title = 2131231948;

    public static final int tv_toast_message = 2131231950;

    public static final int v_divider = 2131231967;

    private id() {}
  }

  public static final class layout {
    public static final int tds_common_permission_forward_setting = 2131427656;

    public static final int tds_common_view_alert = 2131427657;

    public static final int tds_common_view_preloading = 2131427658;

    public static final int tds_common_view_refresh_area = 2131427659;

    public static final int tds_common_view_toast = 2131427660;

    public static final int tds_common_view_toast_message = 2131427661;

    private layout() {}
  }

  public static final class style {
    public static final int tds_common_DialogTheme = 2131755724;

    public static final int tds_common_animation_slideSheetDialog_landscape = 2131755725;

    public static final int tds_common_animation_slideSheetDialog_portrait = 2131755726;

    public static final int tds_common_permission_dialog = 2131755727;

    private style() {}
  }
}
