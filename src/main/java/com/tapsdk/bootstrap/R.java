package com.tapsdk.bootstrap;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int tds_anim_loading = 2130772009;
        public static final int tds_common_anim_loading = 2130772010;
        public static final int tds_common_slide_sheet_land_slide_in = 2130772011;
        public static final int tds_common_slide_sheet_land_slide_out = 2130772012;
        public static final int tds_common_slide_sheet_port_slide_in = 2130772013;
        public static final int tds_common_slide_sheet_port_slide_out = 2130772014;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int tds_user_center_width = 2131100159;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int cancel = 2131165290;
        public static final int tds_btn_close = 2131165807;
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
        public static final int tds_divider_usercenter = 2131165822;
        public static final int tds_ic_avatar_default = 2131165823;
        public static final int tds_ic_logout = 2131165824;
        public static final int tds_ic_logout_close = 2131165825;
        public static final int tds_ic_moment = 2131165826;
        public static final int tds_ic_paste = 2131165827;
        public static final int tds_ic_preloading_avatar = 2131165828;
        public static final int tds_ic_refresh = 2131165829;
        public static final int tds_ic_right_arrow = 2131165830;
        public static final int tds_ic_tap_logo_mini = 2131165831;
        public static final int tds_loading_toast = 2131165832;
    }

    public static final class id {
        private id() {
        }

        public static final int avatarRoundImageView = 2131230796;
        public static final int close = 2131230827;
        public static final int closeButton = 2131230828;
        public static final int closeWindowImageView = 2131230829;
        public static final int componentIconImageView = 2131230833;
        public static final int componentNameTextView = 2131230834;
        public static final int container = 2131230837;
        public static final int fl_toast_loading = 2131230900;
        public static final int iv_permission_close = 2131230927;
        public static final int iv_toast_loading = 2131230929;
        public static final int logoutAlertContentLinearLayout = 2131231504;
        public static final int logoutImageView = 2131231506;
        public static final int progress = 2131231763;
        public static final int preLoadingLinearLayout = 2131231759;
        public static final int refreshAreaLinearLayout = 2131231772;
        public static final int refreshMessageTextView = 2131231773;
        public static final int rightArrowImageView = 2131231777;
        public static final int rl_permission_top = 2131231781;
        public static final int sdk_fg_container = 2131231794;
        public static final int tapIconImageView = 2131231880;
        public static final int taptap_sdk_container = 2131231881;
        public static final int tdsComponentsRecyclerView = 2131231882;
        public static final int tds_common_tag_unhandled_key_event_manager = 2131231883;
        public static final int tds_common_tag_unhandled_key_listeners = 2131231884;
        public static final int trickView = 2131231916;
        public static final int tv_alert_button_container = 2131231929;
        public static final int tv_alert_confirm_content = 2131231930;
        public static final int tv_alert_confirm_title = 2131231931;
        public static final int tv_alert_negative = 2131231933;
        public static final int tv_alert_positive = 2131231934;
        public static final int tv_permission_content = 2131231945;
        public static final int tv_permission_setting = 2131231947;
        public static final int tv_permission_title = 2131231948;
        public static final int tv_toast_message = 2131231950;
        public static final int userCenterLinearLayout = 2131231959;
        public static final int userInfoAreaLinearLayout = 2131231960;
        public static final int userNameTextView = 2131231963;
        public static final int v_divider = 2131231967;
        public static final int web_container = 2131231978;
        public static final int webview = 2131231979;
    }

    public static final class layout {
        private layout() {
        }

        public static final int bootstrap_itemview_usercomponent = 2131427356;
        public static final int bootstrap_logout_alert_content = 2131427357;
        public static final int bootstrap_view_usercenter = 2131427358;
        public static final int bootstrap_view_usercenter_preloading = 2131427359;
        public static final int bootstrap_view_usercenter_user_info_area = 2131427360;
        public static final int fragment_login = 2131427378;
        public static final int fragment_webview_login = 2131427379;
        public static final int sdk_activity_container = 2131427646;
        public static final int tds_common_permission_forward_setting = 2131427656;
        public static final int tds_common_view_alert = 2131427657;
        public static final int tds_common_view_preloading = 2131427658;
        public static final int tds_common_view_refresh_area = 2131427659;
        public static final int tds_common_view_toast = 2131427660;
        public static final int tds_common_view_toast_message = 2131427661;
    }

    public static final class style {
        private style() {
        }

        public static final int bootstrap_DialogTheme = 2131755704;
        public static final int tds_common_DialogTheme = 2131755724;
        public static final int tds_common_animation_slideSheetDialog_landscape = 2131755725;
        public static final int tds_common_animation_slideSheetDialog_portrait = 2131755726;
        public static final int tds_common_permission_dialog = 2131755727;
    }
}
