package com.netease.pluginlogin;

public final class R {

    public static final class color {
        public static final int color_v2_text_light_grey_2 = 0x76060000;
        public static final int text_color_light_grey2 = 0x76060001;
        public static final int selector_sms_code_btn_text = 0x76060002;
    }

    public static final class drawable {
        public static final int bg_register_cb = 0x76020000;
        public static final int icon_mobile_register_logo = 0x76020002;
        public static final int icon_mobile_login_logo = 0x76020001;
        public static final int icon_user = 0x76020004;
        public static final int input_clean = 0x76020005;
        public static final int icon_password = 0x76020003;
        public static final int login_edt_item_bg = 0x76020006;
        public static final int register_cb_checked = 0x76020007;
        public static final int register_cb_unchecked = 0x76020008;
    }

    public static final class id {
        public static final int login_style_pager = 0x76070001;
        public static final int tv_previous_mode = 0x76070003;
        public static final int tv_next_mode = 0x76070002;
        public static final int edt_mobile = 0x76070004;
        public static final int img_clear_mobile = 0x76070005;
        public static final int layout_sms_code = 0x76070006;
        public static final int edt_sms_code = 0x76070007;
        public static final int btn_acquire_sms_code = 0x76070009;
        public static final int line_divider = 0x76070008;
        public static final int layout_i_agree = 0x7607000b;
        public static final int cb_agreement = 0x7607000c;
        public static final int line2 = 0x7607000a;
        public static final int tv_service_clause = 0x7607000d;
        public static final int tv_privacy_policy = 0x7607000e;
        public static final int btn_login = 0x7607000f;
        public static final int edt_email = 0x76070011;
        public static final int img_clear_email = 0x76070012;
        public static final int tv_login = 0x76070010;
        public static final int edt_pwd = 0x76070013;
        public static final int tv_forget_pwd = 0x76070014;
        public static final int tv_login_problem = 0x76070015;
        public static final int tv_change_mobile_style = 0x76070016;
        public static final int menu_register = 0x76070017;
        public static final int toolbar = 0x76070000;
    }

    public static final class layout {
        public static final int activity_login_new = 0x76030000;
        public static final int layout_mode_email_login = 0x76030002;
        public static final int layout_mode_mobile_login = 0x76030003;
        public static final int activity_mobile_account_register = 0x76030001;
    }

    public static final class menu {
        public static final int menu_register = 0x76080000;
    }

    public static final class string {
        public static final int login = 0x76040009;
        public static final int register = 0x7604001f;
        public static final int privacy_policy = 0x7604001d;
        public static final int service_clause = 0x76040024;
        public static final int agree_register_service_policy_tip = 0x76040000;
        public static final int i_know = 0x76040007;
        public static final int login_mobile_with_pwd = 0x76040011;
        public static final int commit_change_loading = 0x76040002;
        public static final int verify_code_hint = 0x7604002d;
        public static final int please_input_sms_code = 0x7604001b;
        public static final int login_logging_btn_text = 0x7604000e;
        public static final int login_log_btn_text = 0x7604000d;
        public static final int input_password = 0x76040008;
        public static final int login_user_hint = 0x76040017;
        public static final int login_pwd_hint = 0x76040015;
        public static final int forget_pass = 0x76040004;
        public static final int login_forget_pwd = 0x7604000c;
        public static final int login_meet_problem = 0x7604000f;
        public static final int login_mobile_with_sms_code = 0x76040012;
        public static final int login_fail = 0x7604000b;
        public static final int send_sms = 0x76040023;
        public static final int login_up_send_sms = 0x76040016;
        public static final int open_account_please_submit_after_upload = 0x76040019;
        public static final int register_urs = 0x76040021;
        public static final int reget_pass = 0x7604001e;
        public static final int and_2 = 0x76040001;
        public static final int login_bind_push_token = 0x7604000a;
        public static final int i_agree = 0x76040006;
        public static final int get_sms_code = 0x76040005;
        public static final int network_disable = 0x76040018;
        public static final int error_fail_to_login_urs = 0x76040003;
        public static final int request_fail_and_retry = 0x76040022;
        public static final int login_mobile_mode = 0x76040010;
        public static final int login_previous_mode = 0x76040014;
        public static final int login_next_mode = 0x76040013;
        public static final int please_input_mobile_num = 0x7604001a;
        public static final int please_input_valid_mobile_num = 0x7604001c;
        public static final int urs_account_frozen = 0x76040025;
        public static final int urs_account_locked = 0x76040026;
        public static final int urs_go_to_unfreeze = 0x76040029;
        public static final int urs_go_to_unlock = 0x7604002a;
        public static final int register_and_login = 0x76040020;
        public static final int urs_go_to_login = 0x76040027;
        public static final int urs_go_to_register = 0x76040028;
        public static final int urs_mobile_not_register_tip = 0x7604002b;
        public static final int urs_need_change_to_email = 0x7604002c;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x76050000;
        public static final int AppTheme_Transparent = 0x76050001;
        public static final int SplashTheme = 0x76050002;
        public static final int CommonEditText = 0x76050003;
    }
}
