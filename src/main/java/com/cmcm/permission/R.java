package com.cmcm.permission;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int accessibility_super_dialog_hide_anim = 2130771980;
        public static final int accessibility_super_dialog_show_anim = 2130771981;
        public static final int accessibility_super_market_float_bottom_in = 2130771982;
        public static final int accessibility_super_market_float_bottom_out = 2130771983;
        public static final int accessibility_super_permission_scan_text = 2130771984;
        public static final int accessibility_super_rotation_repeat = 2130771985;

        private anim() {
        }
    }

    public static final class array {
        public static final int number = 2130903045;

        private array() {
        }
    }

    public static final class attr {
        public static final int _spacing = 2130968577;
        public static final int activeColor = 2130968611;
        public static final int activeType = 2130968612;
        public static final int alarmColor = 2130968614;
        public static final int alarmSize = 2130968615;
        public static final int alarmStyle = 2130968616;
        public static final int anim_in = 2130968628;
        public static final int anim_out = 2130968629;
        public static final int anima_circle_color = 2130968630;
        public static final int arrow_count = 2130968633;
        public static final int autoFix = 2130968635;
        public static final int autoTime = 2130968641;
        public static final int backgroundColor = 2130968643;
        public static final int border_color = 2130968651;
        public static final int border_inside_color = 2130968652;
        public static final int border_outside_color = 2130968653;
        public static final int border_thickness = 2130968654;
        public static final int border_width = 2130968655;
        public static final int boundColor = 2130968657;
        public static final int boxImage = 2130968658;
        public static final int button0 = 2130968659;
        public static final int button1 = 2130968660;
        public static final int button2 = 2130968661;
        public static final int button3 = 2130968662;
        public static final int button4 = 2130968663;
        public static final int button5 = 2130968664;
        public static final int button6 = 2130968665;
        public static final int button7 = 2130968666;
        public static final int button8 = 2130968667;
        public static final int button9 = 2130968668;
        public static final int buttonBack = 2130968669;
        public static final int buttonBackground = 2130968670;
        public static final int buttonDel = 2130968676;
        public static final int centered = 2130968684;
        public static final int circle = 2130968688;
        public static final int circle_radius_narrow = 2130968689;
        public static final int clip_bottom = 2130968690;
        public static final int clip_left = 2130968691;
        public static final int clip_right = 2130968692;
        public static final int clip_stoken_width = 2130968693;
        public static final int clip_top = 2130968694;
        public static final int columnWidth = 2130968710;
        public static final int corner_radius = 2130968725;
        public static final int coverImage = 2130968726;
        public static final int cpbStyle = 2130968727;
        public static final int cpb_color = 2130968728;
        public static final int cpb_colors = 2130968729;
        public static final int cpb_max_sweep_angle = 2130968730;
        public static final int cpb_min_sweep_angle = 2130968731;
        public static final int cpb_rotation_speed = 2130968732;
        public static final int cpb_stroke_width = 2130968733;
        public static final int cpb_sweep_speed = 2130968734;
        public static final int curtainColor = 2130968735;
        public static final int cv_background = 2130968737;
        public static final int cv_circle_fill = 2130968738;
        public static final int cv_circle_width = 2130968739;
        public static final int cv_crinkleColor = 2130968740;
        public static final int cv_drawText = 2130968741;
        public static final int cv_high_level = 2130968742;
        public static final int cv_img = 2130968743;
        public static final int cv_low_level = 2130968744;
        public static final int cv_mid_level = 2130968745;
        public static final int cv_radius = 2130968746;
        public static final int darkImage = 2130968747;
        public static final int digital_font = 2130968759;
        public static final int digital_layout = 2130968760;
        public static final int digital_shadow_color = 2130968761;
        public static final int digital_shadow_dx = 2130968762;
        public static final int digital_shadow_dy = 2130968763;
        public static final int digital_shadow_radius = 2130968764;
        public static final int digital_size = 2130968765;
        public static final int digital_text_color = 2130968766;
        public static final int dot0 = 2130968773;
        public static final int dot1 = 2130968774;
        public static final int dot2 = 2130968775;
        public static final int dot3 = 2130968776;
        public static final int dot4 = 2130968777;
        public static final int dot5 = 2130968778;
        public static final int dot6 = 2130968779;
        public static final int dot7 = 2130968780;
        public static final int dot8 = 2130968781;
        public static final int dotWidth = 2130968782;
        public static final int dot_outside_circle_size = 2130968783;
        public static final int dot_size = 2130968784;
        public static final int dot_size_actived = 2130968785;
        public static final int edgeColor = 2130968791;
        public static final int error_color = 2130968797;
        public static final int fadeOut = 2130968799;
        public static final int fillColor = 2130968806;
        public static final int fixAlign = 2130968808;
        public static final int flowDrawable = 2130968809;
        public static final int focusOutEnd = 2130968810;
        public static final int focusOutFront = 2130968811;
        public static final int font = 2130968812;
        public static final int fontPath = 2130968814;
        public static final int fontProviderAuthority = 2130968815;
        public static final int fontProviderCerts = 2130968816;
        public static final int fontProviderFetchStrategy = 2130968817;
        public static final int fontProviderFetchTimeout = 2130968818;
        public static final int fontProviderPackage = 2130968819;
        public static final int fontProviderQuery = 2130968820;
        public static final int fontStyle = 2130968821;
        public static final int fontWeight = 2130968823;
        public static final int font_layout = 2130968824;
        public static final int fonticonview_background = 2130968825;
        public static final int format = 2130968826;
        public static final int hasDescription = 2130968834;
        public static final int horizontalImage = 2130968839;
        public static final int horizontalMargin = 2130968840;
        public static final int hourImage = 2130968841;
        public static final int iconSet = 2130968843;
        public static final int inactiveColor = 2130968848;
        public static final int inactiveType = 2130968849;
        public static final int indicatior_radius = 2130968853;
        public static final int indicatior_snap = 2130968854;
        public static final int isLineDrawUp = 2130968858;
        public static final int item_barvalue = 2130968861;
        public static final int item_button1 = 2130968862;
        public static final int item_button2 = 2130968863;
        public static final int item_checked = 2130968864;
        public static final int item_choice_mode = 2130968865;
        public static final int item_content = 2130968866;
        public static final int item_content_size = 2130968867;
        public static final int item_icon = 2130968868;
        public static final int item_paddingLeft = 2130968869;
        public static final int item_paddingRight = 2130968870;
        public static final int item_prompt = 2130968871;
        public static final int item_summary = 2130968872;
        public static final int item_summary_size = 2130968873;
        public static final int item_title = 2130968874;
        public static final int item_title_btn = 2130968875;
        public static final int item_title_size = 2130968876;
        public static final int keep_layout = 2130968877;
        public static final int kswAnimationDuration = 2130968879;
        public static final int kswBackColor = 2130968880;
        public static final int kswBackDrawable = 2130968881;
        public static final int kswBackMeasureRatio = 2130968882;
        public static final int kswBackRadius = 2130968883;
        public static final int kswFadeBack = 2130968884;
        public static final int kswThumbColor = 2130968885;
        public static final int kswThumbDrawable = 2130968886;
        public static final int kswThumbHeight = 2130968887;
        public static final int kswThumbMargin = 2130968888;
        public static final int kswThumbMarginBottom = 2130968889;
        public static final int kswThumbMarginLeft = 2130968890;
        public static final int kswThumbMarginRight = 2130968891;
        public static final int kswThumbMarginTop = 2130968892;
        public static final int kswThumbRadius = 2130968893;
        public static final int kswThumbWidth = 2130968894;
        public static final int kswTintColor = 2130968895;
        public static final int lightImage = 2130968955;
        public static final int lineColor = 2130968956;
        public static final int lwvHighlightColor = 2130968971;
        public static final int lwvHighlightTextSize = 2130968972;
        public static final int lwvNormalColor = 2130968973;
        public static final int lwvNormalTextSize = 2130968974;
        public static final int matchChildWidth = 2130968975;
        public static final int minuteImage = 2130968978;
        public static final int mode = 2130968979;
        public static final int need_filter = 2130968984;
        public static final int numStyle = 2130968985;
        public static final int numberAnimator = 2130968986;
        public static final int numberOfColumns = 2130968987;
        public static final int numberSound = 2130968988;
        public static final int pageColor = 2130968997;
        public static final int path_width = 2130969001;
        public static final int patternAnimator = 2130969002;
        public static final int patternSound = 2130969003;
        public static final int permission_des = 2130969004;
        public static final int permission_des_sum = 2130969005;
        public static final int radius = 2130969016;
        public static final int ratio = 2130969022;
        public static final int ratio2 = 2130969023;
        public static final int regular_color = 2130969024;
        public static final int rotate_src = 2130969041;
        public static final int secondImage = 2130969045;
        public static final int showDesc = 2130969050;
        public static final int showDrawable = 2130969052;
        public static final int showTime = 2130969054;
        public static final int showType = 2130969056;
        public static final int sink = 2130969058;
        public static final int slideDirection = 2130969059;
        public static final int slide_arrow_count = 2130969060;
        public static final int slide_arrow_icon = 2130969061;
        public static final int slide_arrow_icon_up = 2130969062;
        public static final int slide_arrow_margin = 2130969063;
        public static final int slide_arrow_up_margin = 2130969064;
        public static final int smoothRotate = 2130969065;
        public static final int snap = 2130969066;
        public static final int stokenColor = 2130969078;
        public static final int stokenWidth = 2130969079;
        public static final int strokeColor = 2130969080;
        public static final int strokeWidth = 2130969081;
        public static final int stroke_width = 2130969082;
        public static final int success_color = 2130969089;
        public static final int swIntruderAvailable = 2130969091;
        public static final int swipe_offset = 2130969092;
        public static final int timeZone = 2130969118;
        public static final int type = 2130969140;
        public static final int typeface = 2130969141;
        public static final int vertical = 2130969142;
        public static final int verticalImage = 2130969143;
        public static final int verticalMargin = 2130969144;
        public static final int vpiCirclePageIndicatorStyle = 2130969148;
        public static final int weatherwidget_layout = 2130969149;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int default_circle_indicator_centered = 2131034120;
        public static final int default_circle_indicator_snap = 2131034121;
        public static final int is_hdpi = 2131034123;
        public static final int is_use_NotifyAcc = 2131034125;

        private bool() {
        }
    }

    public static final class color {
        public static final int accessibility_super_dialog_listcolor_selector = 2131099678;
        public static final int accessibility_super_picksmob_traffic_background = 2131099679;
        public static final int accessibility_super_white = 2131099680;
        public static final int alpha_black_bg = 2131099682;
        public static final int alpha_black_bg_2 = 2131099683;
        public static final int black = 2131099704;
        public static final int category_horizontal_item_selector_blue = 2131099716;
        public static final int category_horizontal_item_selector_deep_gray = 2131099717;
        public static final int category_horizontal_item_selector_gray = 2131099718;
        public static final int category_item_background_shader_selected = 2131099719;
        public static final int category_item_background_shader_unselected = 2131099720;
        public static final int color_3488eb = 2131099725;
        public static final int cpb_default_color = 2131099731;
        public static final int default_circle_indicator_fill_color = 2131099732;
        public static final int default_circle_indicator_page_color = 2131099733;
        public static final int default_circle_indicator_stroke_color = 2131099734;
        public static final int dialog_button_normal = 2131099738;
        public static final int dialog_button_pressed = 2131099739;
        public static final int dialog_text_color = 2131099740;
        public static final int dialog_text_disable = 2131099741;
        public static final int dialog_text_normal = 2131099742;
        public static final int dialog_text_pos = 2131099743;
        public static final int dialog_title_color = 2131099744;
        public static final int holo_blue_bright = 2131099772;
        public static final int holo_blue_dark = 2131099773;
        public static final int holo_blue_light = 2131099774;
        public static final int holo_gray_bright = 2131099775;
        public static final int holo_gray_light = 2131099776;
        public static final int holo_green_dark = 2131099777;
        public static final int holo_green_light = 2131099778;
        public static final int holo_orange_dark = 2131099779;
        public static final int holo_orange_light = 2131099780;
        public static final int holo_purple = 2131099781;
        public static final int holo_red_dark = 2131099782;
        public static final int holo_red_light = 2131099783;
        public static final int main_text_color_pressed = 2131099800;
        public static final int new_style_white_FFFFFFFF = 2131099813;
        public static final int notification_action_color_filter = 2131099814;
        public static final int notification_icon_bg_color = 2131099815;
        public static final int primary_text_default_material_dark = 2131099824;
        public static final int ripple_material_light = 2131099831;
        public static final int secondary_text_default_material_dark = 2131099833;
        public static final int secondary_text_default_material_light = 2131099834;
        public static final int step_text_color = 2131099837;
        public static final int tab_pressed_font_color = 2131099844;
        public static final int textColorPrimaryDark = 2131099846;
        public static final int transparent = 2131099852;
        public static final int white = 2131099903;
        public static final int white_bg = 2131099904;

        private color() {
        }
    }

    public static final class dimen {
        public static final int avator_size = 2131165259;
        public static final int big_music_needle_h = 2131165260;
        public static final int big_music_needle_w = 2131165261;
        public static final int category_color_dimen_bound = 2131165278;
        public static final int category_color_dimen_span = 2131165279;
        public static final int charging_phases_size = 2131165280;
        public static final int charging_three_marging_top = 2131165281;
        public static final int charging_widget_margin_top = 2131165282;
        public static final int compat_button_inset_horizontal_material = 2131165283;
        public static final int compat_button_inset_vertical_material = 2131165284;
        public static final int compat_button_padding_horizontal_material = 2131165285;
        public static final int compat_button_padding_vertical_material = 2131165286;
        public static final int compat_control_corner_material = 2131165287;
        public static final int cover_slide_text_margin_bottom = 2131165295;
        public static final int cover_slide_text_margin_bottom_unlockable = 2131165296;
        public static final int cpb_default_stroke_width = 2131165297;
        public static final int default_circle_indicator_radius = 2131165298;
        public static final int default_circle_indicator_stroke_width = 2131165299;
        public static final int desk_box_arrow_height = 2131165300;
        public static final int dialog_share_launcher_apply_height = 2131165301;
        public static final int dialog_share_launcher_frame_width = 2131165302;
        public static final int dialog_share_launcher_thumbnail_height = 2131165303;
        public static final int dialog_share_launcher_thumbnail_width = 2131165304;
        public static final int dialog_share_launcher_title_text_size = 2131165305;
        public static final int disable_tts_arrow_margin_left = 2131165322;
        public static final int disable_tts_arrow_margin_top = 2131165323;
        public static final int disable_tts_btn_height = 2131165324;
        public static final int disable_tts_btn_margin_right = 2131165325;
        public static final int disable_tts_btn_width = 2131165326;
        public static final int disable_tts_margin_top = 2131165327;
        public static final int disable_tts_txt_margin_left = 2131165328;
        public static final int fragment_notification_style_guide_botton_height = 2131165341;
        public static final int fragment_notification_style_guide_botton_text_size = 2131165342;
        public static final int guide_notify_layout_button_height = 2131165344;
        public static final int guide_notify_layout_button_padding = 2131165345;
        public static final int guide_notify_layout_icon_height = 2131165346;
        public static final int guide_notify_layout_top_margin1 = 2131165347;
        public static final int guide_notify_layout_top_margin3 = 2131165348;
        public static final int guide_notify_layout_top_margin5 = 2131165349;
        public static final int icon_font_default_size = 2131165357;
        public static final int intl_antiharass_custom_title_height = 2131165366;
        public static final int intl_antiharass_custom_title_text = 2131165367;
        public static final int intl_applock_show_photo_bottom_height = 2131165368;
        public static final int intl_applock_show_photo_bottom_logo_height = 2131165369;
        public static final int intl_applock_show_photo_top_height = 2131165370;
        public static final int intl_applock_time_line_btn_bar = 2131165371;
        public static final int intl_applock_time_line_hint_line_height = 2131165372;
        public static final int listview_animation_translation_y = 2131165377;
        public static final int lk_charging_battery_small_height = 2131165378;
        public static final int lk_charging_battery_small_width = 2131165379;
        public static final int lk_charging_top_left = 2131165380;
        public static final int locker_charging_battery_big_top = 2131165381;
        public static final int locker_charging_percent_size = 2131165382;
        public static final int margin_top_meizu = 2131165383;
        public static final int margin_top_miui = 2131165384;
        public static final int margin_top_miui_permission = 2131165385;
        public static final int margin_top_qiku = 2131165386;
        public static final int miui_setting_btn_margin_top = 2131165387;
        public static final int notification_action_icon_size = 2131165389;
        public static final int notification_action_text_size = 2131165390;
        public static final int notification_big_circle_margin = 2131165391;
        public static final int notification_content_margin_start = 2131165392;
        public static final int notification_large_icon_height = 2131165394;
        public static final int notification_large_icon_width = 2131165395;
        public static final int notification_main_column_padding_top = 2131165396;
        public static final int notification_media_narrow_margin = 2131165397;
        public static final int notification_right_icon_size = 2131165398;
        public static final int notification_right_side_padding_top = 2131165399;
        public static final int notification_small_icon_background_padding = 2131165400;
        public static final int notification_small_icon_size_as_large = 2131165401;
        public static final int notification_subtext_size = 2131165402;
        public static final int notification_top_pad = 2131165403;
        public static final int notification_top_pad_large_text = 2131165404;
        public static final int password_number_button_size = 2131165405;
        public static final int password_number_margin_left = 2131165406;
        public static final int password_number_margin_top = 2131165407;
        public static final int preference_fragment_padding_bottom = 2131165416;
        public static final int preference_fragment_padding_side = 2131165417;
        public static final int preference_setting_layout_summary_text_size = 2131165418;
        public static final int preference_settings_tab_text_size = 2131165419;
        public static final int result_tips_add_padding = 2131165422;
        public static final int scan_result_subtitle_size = 2131165423;
        public static final int scan_result_title_size = 2131165424;
        public static final int setting_item_height = 2131165428;
        public static final int setting_main_back_arrow_left_margin = 2131165429;
        public static final int setting_main_back_arrow_right_margin = 2131165430;
        public static final int setting_main_option_left_margin = 2131165431;
        public static final int setting_main_option_right_margin = 2131165432;
        public static final int setting_main_title_height = 2131165433;
        public static final int setting_main_title_left_margin = 2131165434;
        public static final int setting_main_title_right_margin = 2131165435;
        public static final int setting_title_margin_top = 2131165436;
        public static final int startup_layout_margin_top = 2131165437;
        public static final int theme_tab_title_size = 2131165441;
        public static final int unlock_view_size = 2131165456;
        public static final int upgrade_open_password_notify_button_vertical = 2131165457;
        public static final int wallpaper_preview_btn_divider = 2131165460;
        public static final int wallpaper_preview_btn_layout_min_height = 2131165461;
        public static final int wallpaper_preview_btn_min_height = 2131165462;
        public static final int wallpaper_preview_btn_width = 2131165463;
        public static final int wallpaper_store_divider = 2131165464;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int accessibility_super_access_helper_hand = 2131230804;
        public static final int accessibility_super_bottom_btn_selector = 2131230805;
        public static final int accessibility_super_dialog_bg = 2131230806;
        public static final int accessibility_super_dialog_button_bg = 2131230807;
        public static final int accessibility_super_dialog_button_bg_new = 2131230808;
        public static final int accessibility_super_dialog_left_button_bg_new = 2131230809;
        public static final int accessibility_super_dialog_right_button_bg = 2131230810;
        public static final int accessibility_super_dialog_right_button_bg_new = 2131230811;
        public static final int accessibility_super_dialog_right_button_warning_bg = 2131230812;
        public static final int accessibility_super_dialog_right_button_warning_bg_normal = 2131230813;
        public static final int accessibility_super_dialog_right_button_warning_bg_pressed = 2131230814;
        public static final int accessibility_super_dialog_title_bg = 2131230815;
        public static final int accessibility_super_finger_click = 2131230816;
        public static final int accessibility_super_finger_normal = 2131230817;
        public static final int accessibility_super_guide_hand = 2131230818;
        public static final int accessibility_super_guide_text_bg = 2131230819;
        public static final int accessibility_super_guide_text_bg_white = 2131230820;
        public static final int accessibility_super_ico_battery_b = 2131230821;
        public static final int accessibility_super_ico_battery_w = 2131230822;
        public static final int accessibility_super_ico_more_app = 2131230823;
        public static final int accessibility_super_ico_msg_b = 2131230824;
        public static final int accessibility_super_ico_msg_w = 2131230825;
        public static final int accessibility_super_ico_screenlock_b = 2131230826;
        public static final int accessibility_super_ico_screenlock_w = 2131230827;
        public static final int accessibility_super_icon_open_accessbility_toast = 2131230828;
        public static final int accessibility_super_lockscreen_popup_buttom_blue_normal = 2131230829;
        public static final int accessibility_super_lockscreen_popup_buttom_blue_selected = 2131230830;
        public static final int accessibility_super_logo = 2131230831;
        public static final int accessibility_super_miui_guide_frame = 2131230832;
        public static final int accessibility_super_notification_guide_bg = 2131230833;
        public static final int accessibility_super_one_key_logo_circle = 2131230834;
        public static final int accessibility_super_one_key_logo_exclamation = 2131230835;
        public static final int accessibility_super_one_key_logo_frame = 2131230836;
        public static final int accessibility_super_one_key_logo_ostiole = 2131230837;
        public static final int accessibility_super_oper_tips_dismiss = 2131230838;
        public static final int accessibility_super_oper_tips_dismiss_click = 2131230839;
        public static final int accessibility_super_oper_tips_dismiss_normal = 2131230840;
        public static final int accessibility_super_permission_guide_tips_item_bg = 2131230841;
        public static final int accessibility_super_permission_guide_window_bg = 2131230842;
        public static final int accessibility_super_pic_expand_bg = 2131230843;
        public static final int accessibility_super_round_button = 2131230844;
        public static final int accessibility_super_round_button2 = 2131230845;
        public static final int accessibility_super_round_button_normal = 2131230846;
        public static final int accessibility_super_round_button_normal_white = 2131230847;
        public static final int accessibility_super_round_button_press = 2131230848;
        public static final int accessibility_super_round_button_press_white = 2131230849;
        public static final int accessibility_super_save_power_cancel_normal = 2131230850;
        public static final int accessibility_super_scan_result_icon_battery = 2131230851;
        public static final int accessibility_super_scan_result_icon_bg = 2131230852;
        public static final int accessibility_super_scan_result_icon_msg = 2131230853;
        public static final int accessibility_super_scan_result_icon_screenlock = 2131230854;
        public static final int accessibility_super_semi_round_bg = 2131230855;
        public static final int accessibility_super_small_guide_bg = 2131230856;
        public static final int accessibility_super_start_use_textcolor_selector = 2131230857;
        public static final int accessibility_super_start_use_textcolor_selector2 = 2131230858;
        public static final int accessibility_super_step_guide_bg = 2131230859;
        public static final int accessibility_super_stroke_1px_bg = 2131230860;
        public static final int accessibility_super_text = 2131230861;
        public static final int accessibility_super_text_two = 2131230862;
        public static final int accessibility_super_tip_accessibility_bg = 2131230863;
        public static final int accessibility_super_toast_guide_tips = 2131230864;
        public static final int accessibility_super_trans_piece = 2131230865;
        public static final int accessibility_super_white_round_button = 2131230866;
        public static final int auto_fix_btn_bk = 2131230882;
        public static final int auto_fix_guid_bottom_bk = 2131230883;
        public static final int basic_permission_guide_ico_contact = 2131230885;
        public static final int basic_permission_guide_ico_number = 2131230886;
        public static final int basic_permission_guide_ico_storage = 2131230887;
        public static final int group2 = 2131230915;
        public static final int guide_hand = 2131230916;
        public static final int indicator_current = 2131230969;
        public static final int indicator_default = 2131230970;
        public static final int notification_action_background = 2131230979;
        public static final int notification_bg = 2131230980;
        public static final int notification_bg_low = 2131230981;
        public static final int notification_bg_low_normal = 2131230982;
        public static final int notification_bg_low_pressed = 2131230983;
        public static final int notification_bg_normal = 2131230984;
        public static final int notification_bg_normal_pressed = 2131230985;
        public static final int notification_icon_background = 2131230986;
        public static final int notification_template_icon_bg = 2131230987;
        public static final int notification_template_icon_low_bg = 2131230988;
        public static final int notification_tile_bg = 2131230989;
        public static final int notify_panel_notification_icon_bg = 2131230990;
        public static final int pic_show = 2131231023;
        public static final int vivo_bg_activity_guide_bg = 2131231112;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131361808;
        public static final int action_divider = 2131361810;
        public static final int action_image = 2131361811;
        public static final int action_text = 2131361817;
        public static final int actions = 2131361818;
        public static final int alertTitle = 2131361822;
        public static final int alertTitle2 = 2131361823;
        public static final int am = 2131361826;
        public static final int async = 2131361855;
        public static final int big_guide_tips_view = 2131361859;
        public static final int blocking = 2131361860;
        public static final int bottom_solid_split_line = 2131361862;
        public static final int btn2_solid_split_line = 2131361864;
        public static final int btn3_solid_split_line = 2131361865;
        public static final int button1 = 2131361867;
        public static final int button2 = 2131361868;
        public static final int button3 = 2131361869;
        public static final int buttonPanel = 2131361870;
        public static final int centerPanel_dotted_split_line_color = 2131361881;
        public static final int centerPanel_split_line = 2131361882;
        public static final int chronometer = 2131361888;
        public static final int colorful = 2131361894;
        public static final int contentPanel = 2131361896;
        public static final int content_layout = 2131361897;
        public static final int content_root = 2131361898;
        public static final int content_view = 2131361900;
        public static final int cool_colorful = 2131361901;
        public static final int customPanel = 2131361903;
        public static final int custom_view = 2131361904;
        public static final int cute_colorful = 2131361905;
        public static final int dialog_tip_content = 2131361911;
        public static final int dismiss_oper_tips = 2131361922;
        public static final int dismiss_small_guide_tips = 2131361923;
        public static final int finger = 2131361939;
        public static final int fix_description = 2131361942;
        public static final int fix_result_image = 2131361943;
        public static final int fix_result_tips = 2131361944;
        public static final int forever = 2131361950;
        public static final int guide_bottom_re = 2131361960;
        public static final int guide_content = 2131361961;
        public static final int guide_hand = 2131361962;
        public static final int guide_parent = 2131361963;
        public static final int guide_tips_items = 2131361964;
        public static final int homochromy = 2131361972;
        public static final int horizontalScrollView = 2131361973;
        public static final int icon = 2131361975;
        public static final int icon_group = 2131361976;
        public static final int image = 2131361981;
        public static final int info = 2131361985;
        public static final int italic = 2131361988;
        public static final int iv_logo = 2131361997;
        public static final int iv_tip_close = 2131362001;
        public static final int layout_check_d = 2131362007;
        public static final int layout_set_layer_low_ver = 2131362012;
        public static final int line1 = 2131362018;
        public static final int line3 = 2131362019;
        public static final int ll_tip_content = 2131362022;
        public static final int ll_tip_title = 2131362023;
        public static final int logo1 = 2131362025;
        public static final int logo2 = 2131362026;
        public static final int lower_accessibility_guide_desc = 2131362027;
        public static final int lower_accessibility_tip_des = 2131362028;
        public static final int lower_accessibility_tip_tilte = 2131362029;
        public static final int message = 2131362033;
        public static final int message2 = 2131362034;
        public static final int miui_accessibility_tip_content = 2131362037;
        public static final int miui_accessibility_tip_title = 2131362038;
        public static final int miui_guide_button = 2131362039;
        public static final int miui_guide_content_deviding_line = 2131362040;
        public static final int miui_guide_dialog = 2131362041;
        public static final int miui_guide_frame = 2131362042;
        public static final int miui_guide_permission = 2131362043;
        public static final int miui_guide_window = 2131362044;
        public static final int normal = 2131362051;
        public static final int notification_background = 2131362053;
        public static final int notification_main_column = 2131362054;
        public static final int notification_main_column_container = 2131362055;
        public static final int one_key_circle = 2131362058;
        public static final int one_key_logo_new = 2131362059;
        public static final int one_key_portal_layout = 2131362060;
        public static final int one_key_wave = 2131362061;
        public static final int oper_step_tips_one = 2131362062;
        public static final int oper_step_tips_style_one = 2131362063;
        public static final int oper_step_tips_style_two = 2131362064;
        public static final int parentPanel = 2131362069;
        public static final int pm = 2131362080;
        public static final int product_logo = 2131362089;
        public static final int right = 2131362100;
        public static final int right_icon = 2131362101;
        public static final int right_side = 2131362102;
        public static final int root_content = 2131362105;
        public static final int scrollView = 2131362110;
        public static final int scrollView2 = 2131362111;
        public static final int select_dialog_listview = 2131362129;
        public static final int show_switch = 2131362135;
        public static final int show_tips = 2131362136;
        public static final int small_guide_tips_text = 2131362138;
        public static final int small_guide_tips_view = 2131362139;
        public static final int step_one_number = 2131362150;
        public static final int system_guide_layer = 2131362154;
        public static final int system_guide_layer_bg = 2131362155;
        public static final int system_guide_layer_card = 2131362156;
        public static final int text = 2131362161;
        public static final int text1 = 2131362162;
        public static final int text2 = 2131362163;
        public static final int text_guide = 2131362168;
        public static final int tick = 2131362170;
        public static final int time = 2131362171;
        public static final int tips_text_layout = 2131362172;
        public static final int title = 2131362173;
        public static final int title_template = 2131362175;
        public static final int toast_message_tv = 2131362176;
        public static final int toggleView = 2131362178;
        public static final int toggle_view = 2131362179;
        public static final int topPanel = 2131362181;
        public static final int tv_enable_service = 2131362270;
        public static final int tv_enable_usage_access_des = 2131362271;
        public static final int tv_enable_usage_access_des2 = 2131362272;
        public static final int tv_title_bar_text = 2131362280;
        public static final int up = 2131362289;
        public static final int wrap_content = 2131362301;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427330;
        public static final int cpb_default_max_sweep_angle = 2131427332;
        public static final int cpb_default_min_sweep_angle = 2131427333;
        public static final int default_circle_indicator_orientation = 2131427334;
        public static final int preference_fragment_scrollbarStyle = 2131427339;
        public static final int status_bar_notification_info_maxnum = 2131427342;

        private integer() {
        }
    }

    public static final class layout {
        public static final int accessibility_super_activity_miui_guide = 2131492892;
        public static final int accessibility_super_guide_tips_item = 2131492893;
        public static final int accessibility_super_item_scan_result_menu_app = 2131492894;
        public static final int accessibility_super_manual_access_guide = 2131492895;
        public static final int accessibility_super_my_alert_dialog = 2131492896;
        public static final int accessibility_super_one_key_fix_item = 2131492897;
        public static final int accessibility_super_onekeyfixpermission = 2131492898;
        public static final int accessibility_super_open_accessibililty_toast_view = 2131492899;
        public static final int accessibility_super_permissin_guide_big_view = 2131492900;
        public static final int accessibility_super_permissin_guide_big_view_2 = 2131492901;
        public static final int accessibility_super_permissin_guide_big_view_3 = 2131492902;
        public static final int accessibility_super_permissin_guide_small_view = 2131492903;
        public static final int accessibility_super_permissin_guide_small_view_2 = 2131492904;
        public static final int accessibility_super_portal_animation_layout = 2131492905;
        public static final int accessibility_super_select_dialog = 2131492906;
        public static final int accessibility_super_select_dialog_item = 2131492907;
        public static final int accessibility_super_select_dialog_multichoice = 2131492908;
        public static final int accessibility_super_select_dialog_singlechoice = 2131492909;
        public static final int accessibility_super_tip_notification_layout = 2131492910;
        public static final int accessibility_super_transparent_view = 2131492911;
        public static final int accessibility_super_vivo_guide_view = 2131492912;
        public static final int activity_manual_permission_fix_task = 2131492915;
        public static final int notification_action = 2131492950;
        public static final int notification_action_tombstone = 2131492951;
        public static final int notification_template_custom_big = 2131492952;
        public static final int notification_template_icon_group = 2131492953;
        public static final int notification_template_part_chronometer = 2131492954;
        public static final int notification_template_part_time = 2131492955;
        public static final int vivo_bg_permission_tutorail_toast_layout_new = 2131492994;

        private layout() {
        }
    }

    public static final class string {
        public static final int accessibility_description = 2131755048;
        public static final int accessibility_super__perm_tutorial_message = 2131755049;
        public static final int accessibility_super_blue_left = 2131755050;
        public static final int accessibility_super_blue_right = 2131755051;
        public static final int accessibility_super_fix_finish_all_success = 2131755052;
        public static final int accessibility_super_fix_finish_with_fail = 2131755053;
        public static final int accessibility_super_fix_normal_permission = 2131755054;
        public static final int accessibility_super_fix_notification_permission = 2131755055;
        public static final int accessibility_super_fix_permission_running_tips = 2131755056;
        public static final int accessibility_super_float_window_permission_open_describe = 2131755057;
        public static final int accessibility_super_logo_name = 2131755058;
        public static final int accessibility_super_notification_permission_open_describe = 2131755059;
        public static final int accessibility_super_one_key_fix_btn_text = 2131755060;
        public static final int accessibility_super_open_toast = 2131755061;
        public static final int accessibility_super_permission_allow = 2131755062;
        public static final int accessibility_super_position_permisson_key_one = 2131755063;
        public static final int accessibility_super_position_permisson_key_two = 2131755064;
        public static final int accessibility_super_start_use = 2131755065;
        public static final int accessibility_super_start_use_manual_fix = 2131755066;
        public static final int accessibility_super_storage_guide_miui = 2131755067;
        public static final int accessibility_super_yellow_left = 2131755068;
        public static final int accessibility_super_yellow_right = 2131755069;
        public static final int accessibility_tip_des = 2131755070;
        public static final int accessibility_tip_title = 2131755071;
        public static final int accessibility_tip_title_onekey = 2131755072;
        public static final int accessibility_tip_title_power = 2131755073;
        public static final int accessibility_tip_title_reply = 2131755074;
        public static final int allow_notification = 2131755079;
        public static final int app_name = 2131755099;
        public static final int attemp_to_start_new = 2131755131;
        public static final int auto_fix_guid_tips = 2131755133;
        public static final int auto_fix_tips = 2131755134;
        public static final int auto_fix_tips_running = 2131755135;
        public static final int auto_run_problem = 2131755137;
        public static final int auto_start = 2131755138;
        public static final int change_sys_setting_problem = 2131755146;
        public static final int common_permission_guide_tips_step_two = 2131755149;
        public static final int cpb_default_rotation_speed = 2131755153;
        public static final int cpb_default_sweep_speed = 2131755154;
        public static final int default_null_string = 2131755155;
        public static final int default_productname = 2131755156;
        public static final int dialer_permission_exception = 2131755159;
        public static final int emui_display_notifications = 2131755175;
        public static final int fix_finish = 2131755176;
        public static final int fix_finish_back_tips = 2131755177;
        public static final int fix_introduce_warning_new = 2131755178;
        public static final int fix_manul = 2131755179;
        public static final int fixing = 2131755180;
        public static final int float_window_desc = 2131755181;
        public static final int float_window_problem = 2131755182;
        public static final int goto_open = 2131755188;
        public static final int guide_disable_tts = 2131755189;
        public static final int guide_disable_tts_1 = 2131755190;
        public static final int guide_disable_tts_2 = 2131755191;
        public static final int guide_disable_tts_3 = 2131755192;
        public static final int guide_disable_tts_4 = 2131755193;
        public static final int guide_disable_tts_notification_1 = 2131755194;
        public static final int guide_disable_tts_notification_2 = 2131755195;
        public static final int guide_enable_notify_rights = 2131755196;
        public static final int guide_later_btn = 2131755197;
        public static final int guide_message_notify_description_ex = 2131755198;
        public static final int guide_message_notify_enable_btn = 2131755199;
        public static final int guide_message_notify_title_ex = 2131755200;
        public static final int i_know_btn = 2131755203;
        public static final int lock_screen_display = 2131755217;
        public static final int mask_tip_change_screen_automatically_turns_off_time = 2131755223;
        public static final int mask_tip_one_minute = 2131755224;
        public static final int mask_tip_screen_automatically_turns_off = 2131755225;
        public static final int meizu_permission_guide_tips_step_one = 2131755226;
        public static final int miui_confirm_btn = 2131755227;
        public static final int miui_display_notifications = 2131755228;
        public static final int miui_enable_float_window_1 = 2131755229;
        public static final int miui_enable_trust_aurorun = 2131755230;
        public static final int miui_enable_trust_aurorun_1 = 2131755231;
        public static final int miui_enter_autostart = 2131755232;
        public static final int miui_enter_permissions = 2131755233;
        public static final int miui_location_hint_button = 2131755234;
        public static final int miui_open_cmlocker = 2131755235;
        public static final int miui_open_popup_notifcations = 2131755236;
        public static final int miui_setting_descript = 2131755237;
        public static final int notification = 2131755238;
        public static final int notification_access_guide_desc = 2131755239;
        public static final int notification_access_guide_service = 2131755240;
        public static final int notification_guide_access = 2131755247;
        public static final int notification_guide_access_button = 2131755248;
        public static final int notify_message_exception = 2131755252;
        public static final int notify_message_reopen_btn = 2131755253;
        public static final int notify_message_reset_check = 2131755254;
        public static final int one_key_fix = 2131755256;
        public static final int one_key_manual_btn_text = 2131755257;
        public static final int one_key_manual_btn_text_description = 2131755258;
        public static final int one_key_protect_btn_text = 2131755259;
        public static final int one_key_retry_btn_text = 2131755260;
        public static final int one_key_retry_btn_text_description = 2131755261;
        public static final int onekey_permission_removing_risk = 2131755262;
        public static final int onekey_permission_set_password = 2131755263;
        public static final int onekey_permission_set_password_s = 2131755264;
        public static final int onekey_result_antitheft_button = 2131755265;
        public static final int onekey_result_antitheft_subtitle = 2131755266;
        public static final int onekey_result_antitheft_title = 2131755267;
        public static final int onekey_result_catogory_safe = 2131755268;
        public static final int onekey_result_catogory_warning = 2131755269;
        public static final int onekey_result_open_password = 2131755270;
        public static final int onekey_result_open_password_later = 2131755271;
        public static final int onekey_result_open_password_title = 2131755272;
        public static final int onekey_result_remain_manual = 2131755273;
        public static final int onekey_result_success_subtitle = 2131755274;
        public static final int onekey_result_update_failed_subtitle = 2131755275;
        public static final int onekey_result_update_failed_title = 2131755276;
        public static final int onekey_result_update_password = 2131755277;
        public static final int onekey_result_update_password_later = 2131755278;
        public static final int onekey_result_update_password_subtitle = 2131755279;
        public static final int onekey_result_update_password_title = 2131755280;
        public static final int onekey_result_update_success_subtitle = 2131755281;
        public static final int onekey_result_updating = 2131755282;
        public static final int onekey_scan_result_full_security = 2131755283;
        public static final int onekey_scan_result_security = 2131755284;
        public static final int onekey_scan_result_unsecurity = 2131755285;
        public static final int open_now = 2131755286;
        public static final int permission_camera = 2131755297;
        public static final int permission_contacts = 2131755298;
        public static final int permission_exit_content = 2131755299;
        public static final int permission_exit_leave = 2131755300;
        public static final int permission_exit_title = 2131755301;
        public static final int permission_exit_wontleave = 2131755302;
        public static final int permission_guide_tips = 2131755304;
        public static final int permission_name_calendar = 2131755306;
        public static final int permission_name_camera = 2131755307;
        public static final int permission_name_contacts = 2131755308;
        public static final int permission_name_location = 2131755309;
        public static final int permission_name_microphone = 2131755310;
        public static final int permission_name_phone = 2131755311;
        public static final int permission_name_sensors = 2131755312;
        public static final int permission_name_sms = 2131755313;
        public static final int permission_name_storage = 2131755314;
        public static final int permission_phone = 2131755315;
        public static final int permission_storage = 2131755320;
        public static final int read_notifycation_problem = 2131755329;
        public static final int received_new_notice_ex = 2131755330;
        public static final int record_audio_permission = 2131755331;
        public static final int runtime_permission_desc = 2131755332;
        public static final int samsung_permission_guide_tips_step_one = 2131755333;
        public static final int scan_result_category_safe = 2131755334;
        public static final int scan_result_category_warnning = 2131755335;
        public static final int scan_result_menu_app_other = 2131755336;
        public static final int scan_result_menu_contact_other = 2131755337;
        public static final int scan_result_permission_title_safe = 2131755338;
        public static final int scan_result_permission_title_warning = 2131755339;
        public static final int scan_result_repairing_title = 2131755340;
        public static final int scan_result_screenlock_subtitle = 2131755341;
        public static final int scan_result_screenlock_title_low_warning = 2131755342;
        public static final int scan_result_screenlock_title_safe = 2131755343;
        public static final int scan_result_screenlock_title_warning = 2131755344;
        public static final int screen_lock_problem = 2131755345;
        public static final int setting_huawei_emui3_pecial_guide_tip_second = 2131755352;
        public static final int setting_huawei_pecial_guide_tip_one = 2131755353;
        public static final int setting_huawei_pecial_guide_tip_third = 2131755354;
        public static final int setting_huawei_pecial_guide_tip_two = 2131755355;
        public static final int start_bg_activity = 2131755358;
        public static final int status_bar_notification_info_overflow = 2131755359;
        public static final int string_cmlocker_logo = 2131755360;
        public static final int uncheckable_dialog_btn_cancel = 2131755398;
        public static final int uncheckable_dialog_btn_ok = 2131755399;
        public static final int uncheckable_dialog_content = 2131755400;
        public static final int uncheckable_dialog_title = 2131755401;
        public static final int unlock_finger_print_guide_dialog_cancel_text = 2131755404;
        public static final int usage_access_guide_tip2 = 2131755405;
        public static final int usage_access_guide_tip_r1 = 2131755406;
        public static final int usage_access_setting_tip_r1 = 2131755407;
        public static final int vivo__detail_permission_guide_tips_step_one = 2131755410;
        public static final int vivo_bg_start_activity_perm_guide_tips = 2131755411;
        public static final int vivo_permission_guide_tips_step_one = 2131755412;
        public static final int write_contacts_tip = 2131755416;
        public static final int write_settings = 2131755417;

        private string() {
        }
    }

    public static final class style {
        public static final int Accessibility_Super_Transparent_Activity = 2131820544;
        public static final int AliDialog = 2131820547;
        public static final int DialogAnimation = 2131820710;
        public static final int DialogWindowTitle = 2131820711;
        public static final int Permission = 2131820727;
        public static final int Permission_Theme = 2131820728;
        public static final int Permission_Theme_Activity = 2131820729;
        public static final int Permission_Theme_Dialog = 2131820730;
        public static final int TextAppearanceDialogWindowTitle = 2131820815;
        public static final int TextAppearance_Compat_Notification = 2131820807;
        public static final int TextAppearance_Compat_Notification_Info = 2131820808;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820809;
        public static final int TextAppearance_Compat_Notification_Time = 2131820810;
        public static final int TextAppearance_Compat_Notification_Title = 2131820811;
        public static final int Theme_Guide = 2131820839;
        public static final int Theme_GuideAlpha = 2131820840;
        public static final int Widget_Compat_NotificationActionContainer = 2131820924;
        public static final int Widget_Compat_NotificationActionText = 2131820925;
        public static final int accessibility_super_guide = 2131820927;
        public static final int setting_dialog_content = 2131820932;
        public static final int setting_dialog_dividing_line = 2131820933;
        public static final int setting_dialog_dividing_vertical_line = 2131820934;
        public static final int setting_dialog_icon_name = 2131820935;
        public static final int setting_dialog_list_item = 2131820936;
        public static final int setting_dialog_title = 2131820937;
        public static final int textDialogMessageContent = 2131820938;

        private style() {
        }
    }

    public static final class styleable {
        public static final int AlarmWidget_alarmColor = 0;
        public static final int AlarmWidget_alarmSize = 1;
        public static final int AlarmWidget_alarmStyle = 2;
        public static final int AlarmWidget_font = 3;
        public static final int[] AlarmWidget = new int[]{
                R.attr.alarmColor,
                R.attr.alarmSize,
                R.attr.alarmStyle,
                R.attr.font};
        public static final int BorderTextView_showTime = 0;
        public static final int[] BorderTextView = new int[]{
                R.attr.showTime};
        public static final int CMImageViewLayout_ratio2 = 0;
        public static final int[] CMImageViewLayout = new int[]{
                R.attr.ratio2};
        public static final int CategoryColorView_backgroundColor = 0;
        public static final int CategoryColorView_boundColor = 1;
        public static final int[] CategoryColorView = new int[]{
                R.attr.backgroundColor,
                R.attr.boundColor};
        public static final int CircleFlowIndicator__spacing = 0;
        public static final int CircleFlowIndicator_activeColor = 1;
        public static final int CircleFlowIndicator_activeType = 2;
        public static final int CircleFlowIndicator_centered = 3;
        public static final int CircleFlowIndicator_fadeOut = 4;
        public static final int CircleFlowIndicator_inactiveColor = 5;
        public static final int CircleFlowIndicator_inactiveType = 6;
        public static final int CircleFlowIndicator_radius = 7;
        public static final int CircleFlowIndicator_snap = 8;
        public static final int[] CircleFlowIndicator = new int[]{
                R.attr._spacing,
                R.attr.activeColor,
                R.attr.activeType,
                R.attr.centered,
                R.attr.fadeOut,
                R.attr.inactiveColor,
                R.attr.inactiveType,
                R.attr.radius,
                R.attr.snap};
        public static final int CircleImageView_border_color = 0;
        public static final int CircleImageView_border_width = 1;
        public static final int[] CircleImageView = new int[]{
                R.attr.border_color,
                R.attr.border_width};
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 3;
        public static final int CirclePageIndicator_indicatior_radius = 4;
        public static final int CirclePageIndicator_indicatior_snap = 5;
        public static final int CirclePageIndicator_pageColor = 6;
        public static final int CirclePageIndicator_strokeColor = 7;
        public static final int CirclePageIndicator_strokeWidth = 8;
        public static final int CirclePageIndicator_vpiCirclePageIndicatorStyle = 9;
        public static final int[] CirclePageIndicator = new int[]{
                android.R.attr.orientation,
                android.R.attr.background,
                R.attr.centered,
                R.attr.fillColor,
                R.attr.indicatior_radius,
                R.attr.indicatior_snap,
                R.attr.pageColor,
                R.attr.strokeColor,
                R.attr.strokeWidth,
                R.attr.vpiCirclePageIndicatorStyle};
        public static final int CircleView_cv_background = 0;
        public static final int CircleView_cv_circle_fill = 1;
        public static final int CircleView_cv_circle_width = 2;
        public static final int CircleView_cv_crinkleColor = 3;
        public static final int CircleView_cv_drawText = 4;
        public static final int CircleView_cv_high_level = 5;
        public static final int CircleView_cv_img = 6;
        public static final int CircleView_cv_low_level = 7;
        public static final int CircleView_cv_mid_level = 8;
        public static final int CircleView_cv_radius = 9;
        public static final int[] CircleView = new int[]{
                R.attr.cv_background,
                R.attr.cv_circle_fill,
                R.attr.cv_circle_width,
                R.attr.cv_crinkleColor,
                R.attr.cv_drawText,
                R.attr.cv_high_level,
                R.attr.cv_img,
                R.attr.cv_low_level,
                R.attr.cv_mid_level,
                R.attr.cv_radius};
        public static final int CircularProgressBar_cpbStyle = 0;
        public static final int CircularProgressBar_cpb_color = 1;
        public static final int CircularProgressBar_cpb_colors = 2;
        public static final int CircularProgressBar_cpb_max_sweep_angle = 3;
        public static final int CircularProgressBar_cpb_min_sweep_angle = 4;
        public static final int CircularProgressBar_cpb_rotation_speed = 5;
        public static final int CircularProgressBar_cpb_stroke_width = 6;
        public static final int CircularProgressBar_cpb_sweep_speed = 7;
        public static final int[] CircularProgressBar = new int[]{
                R.attr.cpbStyle,
                R.attr.cpb_color,
                R.attr.cpb_colors,
                R.attr.cpb_max_sweep_angle,
                R.attr.cpb_min_sweep_angle,
                R.attr.cpb_rotation_speed,
                R.attr.cpb_stroke_width,
                R.attr.cpb_sweep_speed};
        public static final int ClipmageView_clip_bottom = 0;
        public static final int ClipmageView_clip_left = 1;
        public static final int ClipmageView_clip_right = 2;
        public static final int ClipmageView_clip_stoken_width = 3;
        public static final int ClipmageView_clip_top = 4;
        public static final int[] ClipmageView = new int[]{
                R.attr.clip_bottom,
                R.attr.clip_left,
                R.attr.clip_right,
                R.attr.clip_stoken_width,
                R.attr.clip_top};
        public static final int CurtainView_curtainColor = 0;
        public static final int[] CurtainView = new int[]{
                R.attr.curtainColor};
        public static final int CustomIntruderPreference_swIntruderAvailable = 0;
        public static final int[] CustomIntruderPreference = new int[]{
                R.attr.swIntruderAvailable};
        public static final int DigitalClockView_anim_in = 0;
        public static final int DigitalClockView_anim_out = 1;
        public static final int DigitalClockView_autoTime = 2;
        public static final int DigitalClockView_digital_layout = 3;
        public static final int[] DigitalClockView = new int[]{
                R.attr.anim_in,
                R.attr.anim_out,
                R.attr.autoTime,
                R.attr.digital_layout};
        public static final int DigitalSwitcher_digital_font = 0;
        public static final int DigitalSwitcher_digital_shadow_color = 1;
        public static final int DigitalSwitcher_digital_shadow_dx = 2;
        public static final int DigitalSwitcher_digital_shadow_dy = 3;
        public static final int DigitalSwitcher_digital_shadow_radius = 4;
        public static final int DigitalSwitcher_digital_size = 5;
        public static final int DigitalSwitcher_digital_text_color = 6;
        public static final int[] DigitalSwitcher = new int[]{
                R.attr.digital_font,
                R.attr.digital_shadow_color,
                R.attr.digital_shadow_dx,
                R.attr.digital_shadow_dy,
                R.attr.digital_shadow_radius,
                R.attr.digital_size,
                R.attr.digital_text_color};
        public static final int DotIndicator_darkImage = 0;
        public static final int DotIndicator_dotWidth = 1;
        public static final int DotIndicator_lightImage = 2;
        public static final int[] DotIndicator = new int[]{
                R.attr.darkImage,
                R.attr.dotWidth,
                R.attr.lightImage};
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
        public static final int[] FontFamilyFont = new int[]{
                android.R.attr.font,
                android.R.attr.fontWeight,
                android.R.attr.fontStyle,
                android.R.attr.ttcIndex,
                android.R.attr.fontVariationSettings,
                R.attr.font,
                R.attr.fontStyle,
                2130968822,
                R.attr.fontWeight,
                2130969139};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = new int[]{
                R.attr.fontProviderAuthority,
                R.attr.fontProviderCerts,
                R.attr.fontProviderFetchStrategy,
                R.attr.fontProviderFetchTimeout,
                R.attr.fontProviderPackage,
                R.attr.fontProviderQuery};
        public static final int FontIconView_anima_circle_color = 0;
        public static final int FontIconView_circle = 1;
        public static final int FontIconView_circle_radius_narrow = 2;
        public static final int FontIconView_fonticonview_background = 3;
        public static final int FontIconView_typeface = 4;
        public static final int[] FontIconView = new int[]{
                R.attr.anima_circle_color,
                R.attr.circle,
                R.attr.circle_radius_narrow,
                R.attr.fonticonview_background,
                R.attr.typeface};
        public static final int FrameRotateAnimationView_rotate_src = 0;
        public static final int[] FrameRotateAnimationView = new int[]{
                R.attr.rotate_src};
        public static final int HollowCircle_stokenColor = 0;
        public static final int HollowCircle_stokenWidth = 1;
        public static final int[] HollowCircle = new int[]{
                R.attr.stokenColor,
                R.attr.stokenWidth};
        public static final int ImageRatioLayout_border_color = 0;
        public static final int ImageRatioLayout_border_width = 1;
        public static final int ImageRatioLayout_ratio = 2;
        public static final int[] ImageRatioLayout = new int[]{
                R.attr.border_color,
                R.attr.border_width,
                R.attr.ratio};
        public static final int KPref_item_barvalue = 0;
        public static final int KPref_item_button1 = 1;
        public static final int KPref_item_button2 = 2;
        public static final int KPref_item_checked = 3;
        public static final int KPref_item_choice_mode = 4;
        public static final int KPref_item_content = 5;
        public static final int KPref_item_content_size = 6;
        public static final int KPref_item_icon = 7;
        public static final int KPref_item_paddingLeft = 8;
        public static final int KPref_item_paddingRight = 9;
        public static final int KPref_item_prompt = 10;
        public static final int KPref_item_summary = 11;
        public static final int KPref_item_summary_size = 12;
        public static final int KPref_item_title = 13;
        public static final int KPref_item_title_btn = 14;
        public static final int KPref_item_title_size = 15;
        public static final int[] KPref = new int[]{
                R.attr.item_barvalue,
                R.attr.item_button1,
                R.attr.item_button2,
                R.attr.item_checked,
                R.attr.item_choice_mode,
                R.attr.item_content,
                R.attr.item_content_size,
                R.attr.item_icon,
                R.attr.item_paddingLeft,
                R.attr.item_paddingRight,
                R.attr.item_prompt,
                R.attr.item_summary,
                R.attr.item_summary_size,
                R.attr.item_title,
                R.attr.item_title_btn,
                R.attr.item_title_size};
        public static final int LockPatternView_dot_outside_circle_size = 0;
        public static final int LockPatternView_dot_size = 1;
        public static final int LockPatternView_dot_size_actived = 2;
        public static final int LockPatternView_error_color = 3;
        public static final int LockPatternView_path_width = 4;
        public static final int LockPatternView_regular_color = 5;
        public static final int LockPatternView_success_color = 6;
        public static final int[] LockPatternView = new int[]{
                R.attr.dot_outside_circle_size,
                R.attr.dot_size,
                R.attr.dot_size_actived,
                R.attr.error_color,
                R.attr.path_width,
                R.attr.regular_color,
                R.attr.success_color};
        public static final int MainBackgroundView_sink = 0;
        public static final int[] MainBackgroundView = new int[]{
                R.attr.sink};
        public static final int MultiViewPager_android_maxHeight = 1;
        public static final int MultiViewPager_android_maxWidth = 0;
        public static final int MultiViewPager_matchChildWidth = 2;
        public static final int[] MultiViewPager = new int[]{
                android.R.attr.maxWidth,
                android.R.attr.maxHeight,
                R.attr.matchChildWidth};
        public static final int RoundedImageView_corner_radius = 0;
        public static final int RoundedImageView_stroke_width = 1;
        public static final int[] RoundedImageView = new int[]{
                R.attr.corner_radius,
                R.attr.stroke_width};
        public static final int SlideArrowView_need_filter = 0;
        public static final int SlideArrowView_slide_arrow_count = 1;
        public static final int SlideArrowView_slide_arrow_icon = 2;
        public static final int SlideArrowView_slide_arrow_margin = 3;
        public static final int[] SlideArrowView = new int[]{
                R.attr.need_filter,
                R.attr.slide_arrow_count,
                R.attr.slide_arrow_icon,
                R.attr.slide_arrow_margin};
        public static final int SlideToUnlockArrowView_slideDirection = 0;
        public static final int[] SlideToUnlockArrowView = new int[]{
                R.attr.slideDirection};
        public static final int SlideUpToUnlockTipArrowView_arrow_count = 0;
        public static final int SlideUpToUnlockTipArrowView_slide_arrow_icon_up = 1;
        public static final int SlideUpToUnlockTipArrowView_slide_arrow_up_margin = 2;
        public static final int[] SlideUpToUnlockTipArrowView = new int[]{
                R.attr.arrow_count,
                R.attr.slide_arrow_icon_up,
                R.attr.slide_arrow_up_margin};
        public static final int SwipeItemLayout_font_layout = 0;
        public static final int SwipeItemLayout_swipe_offset = 1;
        public static final int[] SwipeItemLayout = new int[]{
                R.attr.font_layout,
                R.attr.swipe_offset};
        public static final int SwitchButton_kswAnimationDuration = 0;
        public static final int SwitchButton_kswBackColor = 1;
        public static final int SwitchButton_kswBackDrawable = 2;
        public static final int SwitchButton_kswBackMeasureRatio = 3;
        public static final int SwitchButton_kswBackRadius = 4;
        public static final int SwitchButton_kswFadeBack = 5;
        public static final int SwitchButton_kswThumbColor = 6;
        public static final int SwitchButton_kswThumbDrawable = 7;
        public static final int SwitchButton_kswThumbHeight = 8;
        public static final int SwitchButton_kswThumbMargin = 9;
        public static final int SwitchButton_kswThumbMarginBottom = 10;
        public static final int SwitchButton_kswThumbMarginLeft = 11;
        public static final int SwitchButton_kswThumbMarginRight = 12;
        public static final int SwitchButton_kswThumbMarginTop = 13;
        public static final int SwitchButton_kswThumbRadius = 14;
        public static final int SwitchButton_kswThumbWidth = 15;
        public static final int SwitchButton_kswTintColor = 16;
        public static final int[] SwitchButton = new int[]{
                R.attr.kswAnimationDuration,
                R.attr.kswBackColor,
                R.attr.kswBackDrawable,
                R.attr.kswBackMeasureRatio,
                R.attr.kswBackRadius,
                R.attr.kswFadeBack,
                R.attr.kswThumbColor,
                R.attr.kswThumbDrawable,
                R.attr.kswThumbHeight,
                R.attr.kswThumbMargin,
                R.attr.kswThumbMarginBottom,
                R.attr.kswThumbMarginLeft,
                R.attr.kswThumbMarginRight,
                R.attr.kswThumbMarginTop,
                R.attr.kswThumbRadius,
                R.attr.kswThumbWidth,
                R.attr.kswTintColor};
        public static final int ThemeAlarmView_showType = 0;
        public static final int[] ThemeAlarmView = new int[]{
                R.attr.showType};
        public static final int ThemeClockView_boxImage = 0;
        public static final int ThemeClockView_coverImage = 1;
        public static final int ThemeClockView_hourImage = 2;
        public static final int ThemeClockView_minuteImage = 3;
        public static final int ThemeClockView_secondImage = 4;
        public static final int ThemeClockView_smoothRotate = 5;
        public static final int[] ThemeClockView = new int[]{
                R.attr.boxImage,
                R.attr.coverImage,
                R.attr.hourImage,
                R.attr.minuteImage,
                R.attr.secondImage,
                R.attr.smoothRotate};
        public static final int ThemeNumberUnlockView_button0 = 0;
        public static final int ThemeNumberUnlockView_button1 = 1;
        public static final int ThemeNumberUnlockView_button2 = 2;
        public static final int ThemeNumberUnlockView_button3 = 3;
        public static final int ThemeNumberUnlockView_button4 = 4;
        public static final int ThemeNumberUnlockView_button5 = 5;
        public static final int ThemeNumberUnlockView_button6 = 6;
        public static final int ThemeNumberUnlockView_button7 = 7;
        public static final int ThemeNumberUnlockView_button8 = 8;
        public static final int ThemeNumberUnlockView_button9 = 9;
        public static final int ThemeNumberUnlockView_buttonBack = 10;
        public static final int ThemeNumberUnlockView_buttonBackground = 11;
        public static final int ThemeNumberUnlockView_buttonDel = 12;
        public static final int ThemeNumberUnlockView_horizontalMargin = 13;
        public static final int ThemeNumberUnlockView_numStyle = 14;
        public static final int ThemeNumberUnlockView_numberAnimator = 15;
        public static final int ThemeNumberUnlockView_numberSound = 16;
        public static final int ThemeNumberUnlockView_showDrawable = 17;
        public static final int ThemeNumberUnlockView_verticalMargin = 18;
        public static final int[] ThemeNumberUnlockView = new int[]{
                R.attr.button0,
                R.attr.button1,
                R.attr.button2,
                R.attr.button3,
                R.attr.button4,
                R.attr.button5,
                R.attr.button6,
                R.attr.button7,
                R.attr.button8,
                R.attr.button9,
                R.attr.buttonBack,
                R.attr.buttonBackground,
                R.attr.buttonDel,
                R.attr.horizontalMargin,
                R.attr.numStyle,
                R.attr.numberAnimator,
                R.attr.numberSound,
                R.attr.showDrawable,
                R.attr.verticalMargin};
        public static final int ThemePatternUnlockView_dot0 = 0;
        public static final int ThemePatternUnlockView_dot1 = 1;
        public static final int ThemePatternUnlockView_dot2 = 2;
        public static final int ThemePatternUnlockView_dot3 = 3;
        public static final int ThemePatternUnlockView_dot4 = 4;
        public static final int ThemePatternUnlockView_dot5 = 5;
        public static final int ThemePatternUnlockView_dot6 = 6;
        public static final int ThemePatternUnlockView_dot7 = 7;
        public static final int ThemePatternUnlockView_dot8 = 8;
        public static final int ThemePatternUnlockView_flowDrawable = 9;
        public static final int ThemePatternUnlockView_isLineDrawUp = 10;
        public static final int ThemePatternUnlockView_lineColor = 11;
        public static final int ThemePatternUnlockView_patternAnimator = 12;
        public static final int ThemePatternUnlockView_patternSound = 13;
        public static final int ThemePatternUnlockView_type = 14;
        public static final int[] ThemePatternUnlockView = new int[]{
                R.attr.dot0,
                R.attr.dot1,
                R.attr.dot2,
                R.attr.dot3,
                R.attr.dot4,
                R.attr.dot5,
                R.attr.dot6,
                R.attr.dot7,
                R.attr.dot8,
                R.attr.flowDrawable,
                R.attr.isLineDrawUp,
                R.attr.lineColor,
                R.attr.patternAnimator,
                R.attr.patternSound,
                R.attr.type};
        public static final int ThemeShaderView_edgeColor = 0;
        public static final int ThemeShaderView_fontPath = 1;
        public static final int ThemeShaderView_vertical = 2;
        public static final int[] ThemeShaderView = new int[]{
                R.attr.edgeColor,
                R.attr.fontPath,
                R.attr.vertical};
        public static final int ThemeTextView_fixAlign = 0;
        public static final int ThemeTextView_fontPath = 1;
        public static final int[] ThemeTextView = new int[]{
                R.attr.fixAlign,
                R.attr.fontPath};
        public static final int ThemeUnlockTip_horizontalImage = 0;
        public static final int ThemeUnlockTip_verticalImage = 1;
        public static final int[] ThemeUnlockTip = new int[]{
                R.attr.horizontalImage,
                R.attr.verticalImage};
        public static final int ThemeWeatherIconView_iconSet = 0;
        public static final int[] ThemeWeatherIconView = new int[]{
                R.attr.iconSet};
        public static final int ThemeWeatherTextView_fontPath = 0;
        public static final int ThemeWeatherTextView_showDesc = 1;
        public static final int[] ThemeWeatherTextView = new int[]{
                R.attr.fontPath,
                R.attr.showDesc};
        public static final int TimeWidget_autoFix = 0;
        public static final int TimeWidget_format = 1;
        public static final int TimeWidget_timeZone = 2;
        public static final int[] TimeWidget = new int[]{
                R.attr.autoFix,
                R.attr.format,
                R.attr.timeZone};
        public static final int TimeZone_timeZone = 0;
        public static final int[] TimeZone = new int[]{
                R.attr.timeZone};
        public static final int WeatherWidget_hasDescription = 0;
        public static final int WeatherWidget_keep_layout = 1;
        public static final int WeatherWidget_mode = 2;
        public static final int WeatherWidget_timeZone = 3;
        public static final int WeatherWidget_weatherwidget_layout = 4;
        public static final int[] WeatherWidget = new int[]{
                R.attr.hasDescription,
                R.attr.keep_layout,
                R.attr.mode,
                R.attr.timeZone,
                R.attr.weatherwidget_layout};
        public static final int WheelChooser_lwvHighlightColor = 0;
        public static final int WheelChooser_lwvHighlightTextSize = 1;
        public static final int WheelChooser_lwvNormalColor = 2;
        public static final int WheelChooser_lwvNormalTextSize = 3;
        public static final int[] WheelChooser = new int[]{
                R.attr.lwvHighlightColor,
                R.attr.lwvHighlightTextSize,
                R.attr.lwvNormalColor,
                R.attr.lwvNormalTextSize};
        public static final int lbBaseGridView_android_gravity = 0;
        public static final int lbBaseGridView_focusOutEnd = 1;
        public static final int lbBaseGridView_focusOutFront = 2;
        public static final int lbBaseGridView_horizontalMargin = 3;
        public static final int lbBaseGridView_verticalMargin = 4;
        public static final int[] lbBaseGridView = new int[]{
                android.R.attr.gravity,
                R.attr.focusOutEnd,
                R.attr.focusOutFront,
                R.attr.horizontalMargin,
                R.attr.verticalMargin};
        public static final int lbVerticalGridView_columnWidth = 0;
        public static final int lbVerticalGridView_numberOfColumns = 1;
        public static final int[] lbVerticalGridView = new int[]{
                R.attr.columnWidth,
                R.attr.numberOfColumns};
        public static final int permissionItem_permission_des = 0;
        public static final int permissionItem_permission_des_sum = 1;
        public static final int[] permissionItem = new int[]{
                R.attr.permission_des,
                R.attr.permission_des_sum};
        public static final int roundedimageview_border_inside_color = 0;
        public static final int roundedimageview_border_outside_color = 1;
        public static final int roundedimageview_border_thickness = 2;
        public static final int[] roundedimageview = new int[]{
                R.attr.border_inside_color,
                R.attr.border_outside_color,
                R.attr.border_thickness};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int accessibility_service_config = 2131951616;
        public static final int network_security_config = 2131951619;
        public static final int permission_file_paths = 2131951620;

        private xml() {
        }
    }
}
