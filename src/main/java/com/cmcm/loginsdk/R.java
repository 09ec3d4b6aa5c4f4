package com.cmcm.loginsdk;

public final class R {
    private R() {}

    public static final class xml {
        public static final int network_security_config = 2131951619;

        private xml() {}
    }

    public static final class styleable {
        public static final int CornerFrameLayout_cornerRadius = 0;
        public static final int[] CornerFrameLayout = { 2130968724 };

        private styleable() {}
    }

    public static final class style {
        public static final int MyDialogStyle = 2131820726;
        public static final int titleBarText = 2131820939;

        private style() {}
    }

    public static final class string {
        public static final int action_settings = 2131755076;
        public static final int addcount = 2131755077;
        public static final int again_verification = 2131755078;
        public static final int anum_login_btn_text = 2131755080;
        public static final int anum_login_cmcc = 2131755081;
        public static final int anum_login_cmcc_failed = 2131755082;
        public static final int anum_login_other = 2131755083;
        public static final int anum_login_phone_number_hint = 2131755084;
        public static final int anum_login_retry_get_phone_code_second = 2131755085;
        public static final int anum_login_reverify_remaining_time = 2131755086;
        public static final int anum_login_sub_title = 2131755087;
        public static final int anum_login_success = 2131755088;
        public static final int anum_login_title = 2131755089;
        public static final int anum_login_title_ex = 2131755090;
        public static final int anum_login_type_choose_tips = 2131755091;
        public static final int anum_login_verification_code_btn_text = 2131755092;
        public static final int anum_login_verification_code_hint = 2131755093;
        public static final int anum_logout_dialog_title = 2131755094;
        public static final int anum_qq_login_btn_text = 2131755095;
        public static final int anum_wechat_first_login_btn_text = 2131755096;
        public static final int anum_wechat_first_phone_login_btn_text = 2131755097;
        public static final int anum_xiaomi_login_btn_text = 2131755098;
        public static final int app_name = 2131755099;
        public static final int get_login_state = 2131755185;
        public static final int get_verification = 2131755186;
        public static final int hint_edit_phone_number = 2131755201;
        public static final int hint_edit_verification = 2131755202;
        public static final int isTest = 2131755212;
        public static final int layout_login = 2131755214;
        public static final int login_failed_toast = 2131755218;
        public static final int login_notice = 2131755219;
        public static final int login_view_chose_type = 2131755220;
        public static final int market_no_net_content = 2131755222;
        public static final int openqq_notice = 2131755287;
        public static final int openwechat_notice = 2131755288;
        public static final int order_page = 2131755292;
        public static final int phone_login_error_content = 2131755321;
        public static final int phone_number_error = 2131755322;
        public static final int phoneloginfailnotice = 2131755323;
        public static final int please_install_QQ = 2131755324;
        public static final int please_install_wx = 2131755325;
        public static final int please_install_wx_pay = 2131755326;
        public static final int qq = 2131755327;
        public static final int quickylogin = 2131755328;
        public static final int select_mobilenumberBill = 2131755348;
        public static final int settings_logout = 2131755356;
        public static final int share_image_to_wechat_failed_tips = 2131755357;
        public static final int switch_sms_login = 2131755361;
        public static final int umc_lable = 2131755397;
        public static final int user_authorization = 2131755408;
        public static final int verification_error = 2131755409;
        public static final int warn_ver_error = 2131755415;

        private string() {}
    }

    public static final class mipmap {
        public static final int add_account = 2131558400;
        public static final int anum_qq_login = 2131558401;
        public static final int anum_wechat_login = 2131558402;
        public static final int anum_xiaomi_login = 2131558403;
        public static final int arrow = 2131558405;
        public static final int clean_title_background_img = 2131558406;
        public static final int ico_close_small = 2131558408;
        public static final int login_ico_phone_number = 2131558409;
        public static final int login_ico_verification = 2131558410;
        public static final int share_ico_qq = 2131558411;
        public static final int share_ico_wechat = 2131558412;
        public static final int title_btn_bg = 2131558413;
        public static final int title_left_btn_pressed_bg = 2131558414;

        private mipmap() {}
    }

    public static final class layout {
        public static final int activity_wxcallback = 2131492917;
        public static final int aty_login = 2131492920;
        public static final int common_toast = 2131492927;
        public static final int dlg_login = 2131492937;
        public static final int historylistview = 2131492938;
        public static final int li_user = 2131492944;
        public static final int listimgaeview = 2131492945;
        public static final int login_phone_edit_layout = 2131492946;
        public static final int login_view_layout = 2131492947;
        public static final int old_aty_login = 2131492956;
        public static final int phone_login_view = 2131492959;

        private layout() {}
    }

    public static final class id {
        public static final int anmu_xiaomi_login_btn_layout = 2131361827;
        public static final int anum_login_btn = 2131361830;
        public static final int anum_login_cmcc_btn = 2131361831;
        public static final int anum_login_layout = 2131361832;
        public static final int anum_login_phone_btn = 2131361833;
        public static final int anum_qq_login_btn = 2131361834;
        public static final int anum_qq_login_btn_layout = 2131361835;
        public static final int anum_reverify_btn = 2131361836;
        public static final int anum_verification_code_btn = 2131361837;
        public static final int anum_wechat_guide_text = 2131361838;
        public static final int anum_wechat_login_btn = 2131361839;
        public static final int anum_wechat_login_btn_layout = 2131361840;
        public static final int anum_wechat_login_layout = 2131361841;
        public static final int anum_xiaomi_login_btn = 2131361842;
        public static final int bt_bottom = 2131361863;
        public static final int btn_back_main = 2131361866;
        public static final int button1 = 2131361867;
        public static final int button2 = 2131361868;
        public static final int clean_title = 2131361890;
        public static final int editText2 = 2131361924;
        public static final int editText3 = 2131361925;
        public static final int edit_phone_number = 2131361926;
        public static final int edit_phone_verification = 2131361927;
        public static final int firewall_call_linear_title = 2131361940;
        public static final int historylist = 2131361968;
        public static final int imageView = 2131361982;
        public static final int ivAddAccount = 2131361990;
        public static final int ivUserHead = 2131361991;
        public static final int iv_login_close = 2131361996;
        public static final int iv_qq_login = 2131361998;
        public static final int iv_wechat_login = 2131362002;
        public static final int layout_tel = 2131362014;
        public static final int layout_ver_code = 2131362016;
        public static final int lvUsers = 2131362030;
        public static final int out_side = 2131362065;
        public static final int phone_number = 2131362078;
        public static final int rlAddAccount = 2131362104;
        public static final int root_view = 2131362106;
        public static final int text = 2131362161;
        public static final int textView = 2131362166;
        public static final int textView2 = 2131362167;
        public static final int toast_text = 2131362177;
        public static final int tvAddAccount = 2131362267;
        public static final int tvTitle = 2131362268;
        public static final int tvUserName = 2131362269;
        public static final int tv_login_title = 2131362273;
        public static final int tv_send_verification = 2131362278;
        public static final int tv_warn_ver_code_error = 2131362281;
        public static final int verification_code = 2131362292;

        private id() {}
    }

    public static final class drawable {
        public static final int anum_big_btn_style = 2131230868;
        public static final int anum_big_btn_style_white = 2131230869;
        public static final int anum_btn_text_style = 2131230870;
        public static final int anum_default_avatar = 2131230871;
        public static final int anum_login_edit_style = 2131230872;
        public static final int anum_verification_code_btn_style = 2131230873;
        public static final int anum_wechat_line = 2131230874;
        public static final int color_cursor = 2131230894;
        public static final int diy_edit_name_cursor_background = 2131230896;
        public static final int login_dlg = 2131230975;
        public static final int media_detail_setting_background = 2131230978;
        public static final int shap_layout_bg = 2131231032;
        public static final int share_qq_bg = 2131231033;
        public static final int share_wechat_circle_bg = 2131231034;
        public static final int title_btn_left_selector = 2131231038;

        private drawable() {}
    }

    public static final class color {
        public static final int Background = 2131099648;
        public static final int Divider = 2131099649;
        public static final int ListSelector = 2131099650;
        public static final int Text = 2131099651;
        public static final int anum_new_user_hot_detail_textcolor = 2131099684;
        public static final int anum_sign_hot_detail_textcolor = 2131099685;
        public static final int colorAccent = 2131099721;
        public static final int colorPrimary = 2131099722;
        public static final int colorPrimaryDark = 2131099723;
        public static final int colorUnderline = 2131099724;
        public static final int default_titlebarcolor = 2131099735;
        public static final int textColorPrimary = 2131099845;
        public static final int text_share_label = 2131099847;
        public static final int text_share_target_label = 2131099848;

        private color() {}
    }

    public static final class attr {
        public static final int cornerRadius = 2130968724;

        private attr() {}
    }

    public static final class anim {
        public static final int share_bottom_window_anim_in = 2130771998;
        public static final int share_bottom_window_anim_out = 2130771999;

        private anim() {}
    }
}
