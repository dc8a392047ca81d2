package com.example.baseapp;

public final class R {
    private R() {}

    public static final class xml {
        private xml() {}

        public static final int filepaths = 2131623936;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] CustomTheme = { 2130837524 };
        public static final int CustomTheme_gifViewStyle = 0;

        public static final int[] GifView = { 2130837523, 2130837530 };
        public static final int GifView_gif = 0;
        public static final int GifView_paused = 1;

        public static final int[] RT = { 2130837510, 2130837511, 2130837512, 2130837513, 2130837525, 2130837526,
                2130837527, 2130837528, 2130837529, 2130837531, 2130837532, 2130837533, 2130837534, 2130837535 };
        public static final int RT_backgroundcolor = 0;
        public static final int RT_backvisibility = 1;
        public static final int RT_buttonvisibility = 2;
        public static final int RT_closevisibility = 3;
        public static final int RT_hideviewvisibility = 4;
        public static final int RT_hint = 5;
        public static final int RT_image = 6;
        public static final int RT_imagevisibility = 7;
        public static final int RT_inputType = 8;
        public static final int RT_pay_icon = 9;
        public static final int RT_pay_icon_desc = 10;
        public static final int RT_title_logo_layout = 11;
        public static final int RT_titlecontent = 12;
        public static final int RT_warning = 13;

        public static final int[] RxProgressBar = { 2130837504, 2130837505, 2130837506, 2130837507, 2130837508, 2130837509 };
        public static final int RxProgressBar_RxProgressBar_borderWidth = 0;
        public static final int RxProgressBar_RxProgressBar_finishColor = 1;
        public static final int RxProgressBar_RxProgressBar_loadingColor = 2;
        public static final int RxProgressBar_RxProgressBar_radius = 3;
        public static final int RxProgressBar_RxProgressBar_stopColor = 4;
        public static final int RxProgressBar_RxProgressBar_textSize = 5;
    }

    public static final class style {
        private style() {}

        public static final int WidgetGifView = 2131492876;
        public static final int dialogWindowAnim = 2131492877;
        public static final int loadingDialogStyle = 2131492878;
        public static final int mProgress_horizontal = 2131492879;
        public static final int userCenterDialogStyle = 2131492880;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131427328;
        public static final int loading_more = 2131427329;
        public static final int mr_bind_phone = 2131427330;
        public static final int mr_bind_phone_success = 2131427331;
        public static final int mr_bind_phone_warn = 2131427332;
        public static final int mr_continue = 2131427333;
        public static final int mr_game_broadcast = 2131427334;
        public static final int mr_game_gift = 2131427335;
        public static final int mr_game_gifts_warehouse = 2131427336;
        public static final int mr_gift = 2131427337;
        public static final int mr_input_identity_card_error = 2131427338;
        public static final int mr_input_identity_card_num = 2131427339;
        public static final int mr_input_real_name = 2131427340;
        public static final int mr_input_real_name_empty = 2131427341;
        public static final int mr_input_real_name_error = 2131427342;
        public static final int mr_logout = 2131427343;
        public static final int mr_news_list = 2131427344;
        public static final int mr_pay_center = 2131427345;
        public static final int mr_real_name_authentication = 2131427346;
        public static final int mr_real_name_authentication_mark = 2131427347;
        public static final int mr_real_name_success = 2131427348;
        public static final int mr_user_center_account = 2131427349;
        public static final int mr_user_center_authentication = 2131427350;
        public static final int mr_user_center_bind = 2131427351;
        public static final int mr_user_center_bind_phone = 2131427352;
        public static final int mr_user_center_bind_phone_warm = 2131427353;
        public static final int mr_user_center_binded_phone = 2131427354;
        public static final int mr_user_center_binded_phoneNum = 2131427355;
        public static final int mr_user_center_confirm = 2131427356;
        public static final int mr_user_center_contactUs_qq_title01 = 2131427357;
        public static final int mr_user_center_contactUs_qq_title02 = 2131427358;
        public static final int mr_user_center_contactUs_qq_value01 = 2131427359;
        public static final int mr_user_center_contactUs_qq_value02 = 2131427360;
        public static final int mr_user_center_contact_us = 2131427361;
        public static final int mr_user_center_gift = 2131427362;
        public static final int mr_user_center_goto_bind_mark01 = 2131427363;
        public static final int mr_user_center_goto_bind_mark02 = 2131427364;
        public static final int mr_user_center_id = 2131427365;
        public static final int mr_user_center_logout = 2131427366;
        public static final int mr_user_center_logout_item_msg = 2131427367;
        public static final int mr_user_center_logout_item_title = 2131427368;
        public static final int mr_user_center_mine = 2131427369;
        public static final int mr_user_center_modify_password = 2131427370;
        public static final int mr_user_center_modify_phoneNum = 2131427371;
        public static final int mr_user_center_modify_phoneNum_mark = 2131427372;
        public static final int mr_user_center_new_password = 2131427373;
        public static final int mr_user_center_no_account = 2131427374;
        public static final int mr_user_center_obtain_validate_code = 2131427375;
        public static final int mr_user_center_password_title = 2131427376;
        public static final int mr_user_center_phone = 2131427377;
        public static final int mr_user_center_phoneNum_hint = 2131427378;
        public static final int mr_user_center_phone_validate_code = 2131427379;
        public static final int mr_user_center_set_finish = 2131427380;
        public static final int mr_user_center_set_phoneNum = 2131427381;
        public static final int mr_user_center_set_phoneNum_mark = 2131427382;
        public static final int mr_user_center_unbind_binded_account = 2131427383;
        public static final int mr_user_center_unbind_mark = 2131427384;
        public static final int mr_user_center_unbind_modify = 2131427385;
        public static final int mr_user_center_unbind_warm_promote = 2131427386;
        public static final int mr_user_center_unbind_your_phoneNum = 2131427387;
        public static final int mr_user_center_validateCode_hint = 2131427388;
        public static final int mr_user_center_version = 2131427389;
        public static final int mr_wx_code_step_content = 2131427390;
        public static final int mr_wx_code_title = 2131427391;
        public static final int mr_wx_code_warn = 2131427392;
        public static final int mr_ysdk_pay_title = 2131427393;
        public static final int pull_down_refresh = 2131427394;
        public static final int r2_account_confirm_pwd_hint = 2131427395;
        public static final int r2_account_login = 2131427396;
        public static final int r2_account_pwd_hint = 2131427397;
        public static final int r2_account_register = 2131427398;
        public static final int r2_account_username_hint = 2131427399;
        public static final int r2_ali_icon_desc = 2131427400;
        public static final int r2_bind = 2131427401;
        public static final int r2_bind_code_hint = 2131427402;
        public static final int r2_bind_phone_hint = 2131427403;
        public static final int r2_bind_pwd_hint = 2131427404;
        public static final int r2_bind_success = 2131427405;
        public static final int r2_bind_username = 2131427406;
        public static final int r2_code_login = 2131427407;
        public static final int r2_code_login_warn = 2131427408;
        public static final int r2_err_account_abnormal = 2131427409;
        public static final int r2_err_account_empty = 2131427410;
        public static final int r2_err_account_exist = 2131427411;
        public static final int r2_err_account_format = 2131427412;
        public static final int r2_err_account_no_exist = 2131427413;
        public static final int r2_err_account_or_password_null = 2131427414;
        public static final int r2_err_api_no_exist = 2131427415;
        public static final int r2_err_code = 2131427416;
        public static final int r2_err_code_empty = 2131427417;
        public static final int r2_err_code_send_multi = 2131427418;
        public static final int r2_err_current_account_already_bound = 2131427419;
        public static final int r2_err_current_phone_already_bound = 2131427420;
        public static final int r2_err_login_error_multi = 2131427421;
        public static final int r2_err_network = 2131427422;
        public static final int r2_err_password_confirm = 2131427423;
        public static final int r2_err_password_empty = 2131427424;
        public static final int r2_err_password_error = 2131427425;
        public static final int r2_err_password_format = 2131427426;
        public static final int r2_err_pay = 2131427427;
        public static final int r2_err_phone_empty = 2131427428;
        public static final int r2_err_phone_exist = 2131427429;
        public static final int r2_err_phone_format = 2131427430;
        public static final int r2_err_phone_no_exist = 2131427431;
        public static final int r2_err_place_order = 2131427432;
        public static final int r2_err_query_item = 2131427433;
        public static final int r2_err_system_busy = 2131427434;
        public static final int r2_err_system_internal_error = 2131427435;
        public static final int r2_err_token_error = 2131427436;
        public static final int r2_go_to_login = 2131427437;
        public static final int r2_has_account = 2131427438;
        public static final int r2_item_charge = 2131427439;
        public static final int r2_item_desc = 2131427440;
        public static final int r2_item_name = 2131427441;
        public static final int r2_login = 2131427442;
        public static final int r2_login_find_pwd = 2131427443;
        public static final int r2_login_pwd_hint = 2131427444;
        public static final int r2_login_username_hint = 2131427445;
        public static final int r2_pay_ali_channel = 2131427446;
        public static final int r2_pay_choose_way = 2131427447;
        public static final int r2_pay_confirm_pay = 2131427448;
        public static final int r2_pay_fail = 2131427449;
        public static final int r2_pay_fail_back_pay = 2131427450;
        public static final int r2_pay_fail_completed = 2131427451;
        public static final int r2_pay_input_charge = 2131427452;
        public static final int r2_pay_input_charge_toast = 2131427453;
        public static final int r2_pay_success = 2131427454;
        public static final int r2_pay_success_back_game = 2131427455;
        public static final int r2_pay_success_completed = 2131427456;
        public static final int r2_pay_title = 2131427457;
        public static final int r2_pay_wechat_channel = 2131427458;
        public static final int r2_permission_explain = 2131427459;
        public static final int r2_permission_req = 2131427460;
        public static final int r2_phone_register = 2131427461;
        public static final int r2_popup_window_current_user_name = 2131427462;
        public static final int r2_popup_window_no_roles_text = 2131427463;
        public static final int r2_popup_window_roles = 2131427464;
        public static final int r2_pwd_code_hint = 2131427465;
        public static final int r2_pwd_phone_hint = 2131427466;
        public static final int r2_pwd_resetpwd = 2131427467;
        public static final int r2_pwd_resetpwd_hint = 2131427468;
        public static final int r2_reg_fast_register = 2131427469;
        public static final int r2_register = 2131427470;
        public static final int r2_register_code_hint = 2131427471;
        public static final int r2_register_getcode = 2131427472;
        public static final int r2_register_other_ways = 2131427473;
        public static final int r2_register_phone_hint = 2131427474;
        public static final int r2_register_pwd_hint = 2131427475;
        public static final int r2_switchbyphone = 2131427476;
        public static final int r2_switchbyphone_phone_hint = 2131427477;
        public static final int r2_switchbyphone_pwd_hint = 2131427478;
        public static final int r2_term_clickable_text = 2131427479;
        public static final int r2_term_confirm = 2131427480;
        public static final int r2_term_text = 2131427481;
        public static final int r2_term_title = 2131427482;
        public static final int r2_unionpay_icon_desc = 2131427483;
        public static final int r2_wechat_icon_desc = 2131427484;
        public static final int refresh_finished = 2131427485;
    }

    public static final class layout {
        private layout() {}

        public static final int mr_account_login_layout = 2131296257;
        public static final int mr_account_register = 2131296258;
        public static final int mr_account_register_logo_layout = 2131296259;
        public static final int mr_bind = 2131296260;
        public static final int mr_bind_warn = 2131296261;
        public static final int mr_broadcast_dialog = 2131296262;
        public static final int mr_code_login_layout = 2131296263;
        public static final int mr_custom_edittext = 2131296264;
        public static final int mr_custom_term = 2131296265;
        public static final int mr_custom_text = 2131296266;
        public static final int mr_custom_title = 2131296267;
        public static final int mr_custom_toast = 2131296268;
        public static final int mr_customer_service_view = 2131296269;
        public static final int mr_edit_password = 2131296270;
        public static final int mr_edit_spinner = 2131296271;
        public static final int mr_find_pwd = 2131296272;
        public static final int mr_find_pwd_title_logo_layout = 2131296273;
        public static final int mr_floating_window_big_view = 2131296274;
        public static final int mr_floating_window_small_view = 2131296275;
        public static final int mr_layout_refreshlistview_footer = 2131296276;
        public static final int mr_layout_refreshlistview_header = 2131296277;
        public static final int mr_login = 2131296278;
        public static final int mr_login_after_bind_phone = 2131296279;
        public static final int mr_permission_dialog = 2131296280;
        public static final int mr_phone_register = 2131296281;
        public static final int mr_phone_register_title_logo_layout = 2131296282;
        public static final int mr_popupwindow_roles_layout = 2131296283;
        public static final int mr_real_name_authentication = 2131296284;
        public static final int mr_recent_login_item = 2131296285;
        public static final int mr_splash_dialog_layout = 2131296286;
        public static final int mr_switchbyphone = 2131296287;
        public static final int mr_term = 2131296288;
        public static final int mr_title_logo_iv = 2131296289;
        public static final int mr_update_apk = 2131296290;
        public static final int mr_user_center_authentication = 2131296291;
        public static final int mr_user_center_bind = 2131296292;
        public static final int mr_user_center_bind_phone = 2131296293;
        public static final int mr_user_center_bind_phone_success = 2131296294;
        public static final int mr_user_center_contact_us = 2131296295;
        public static final int mr_user_center_follow_wx_layout = 2131296296;
        public static final int mr_user_center_logout = 2131296297;
        public static final int mr_user_center_message_detail = 2131296298;
        public static final int mr_user_center_message_list_item = 2131296299;
        public static final int mr_user_center_message_list_layout = 2131296300;
        public static final int mr_user_center_mine = 2131296301;
        public static final int mr_user_center_modify_password = 2131296302;
        public static final int mr_user_center_real_name_authentication = 2131296303;
        public static final int mr_user_center_real_name_success = 2131296304;
        public static final int mr_user_center_view = 2131296305;
        public static final int mr_webview_page = 2131296306;
    }

    public static final class id {
        private id() {}

        public static final int account_login_tv = 2131165184;
        public static final int activation_code_tv = 2131165191;
        public static final int authentication_confirm = 2131165193;
        public static final int bind_confirm_btn = 2131165194;
        public static final int bind_phone = 2131165195;
        public static final int coffe = 2131165199;
        public static final int copy_activation_code_btn = 2131165200;
        public static final int drop_list_down_iv = 2131165201;
        public static final int exchange_deadline_tv = 2131165203;
        public static final int exchange_way_tv = 2131165204;
        public static final int floating_big_customer_service = 2131165205;
        public static final int floating_big_icon_back = 2131165206;
        public static final int floating_big_new_msg_iv = 2131165207;
        public static final int floating_big_user_center = 2131165208;
        public static final int floating_big_view = 2131165209;
        public static final int floating_big_vip_open = 2131165210;
        public static final int floating_small_new_msg_iv_left = 2131165211;
        public static final int floating_small_new_msg_iv_right = 2131165212;
        public static final int floating_small_vip = 2131165213;
        public static final int footer = 2131165214;
        public static final int footer_progressbar = 2131165215;
        public static final int gift_content_tv = 2131165217;
        public static final int guest_or_one_key_login_btn = 2131165218;
        public static final int header = 2131165219;
        public static final int header_progress = 2131165220;
        public static final int identity_card_num_et = 2131165223;
        public static final int image_location = 2131165224;
        public static final int input_linearlayout = 2131165226;
        public static final int is_show_next_time = 2131165227;
        public static final int linearLayout = 2131165231;
        public static final int loading_Wx_code_frame_layout = 2131165232;
        public static final int loading_more_tv = 2131165234;
        public static final int message_item_gift_icon = 2131165236;
        public static final int message_list_item_content = 2131165237;
        public static final int message_list_item_title = 2131165238;
        public static final int message_list_item_title_time = 2131165239;
        public static final int mr_authentication_error_tv = 2131165240;
        public static final int mr_bind_confirm_btn = 2131165241;
        public static final int mr_bind_skip_btn = 2131165242;
        public static final int mr_binded_phone_num_tv = 2131165243;
        public static final int mr_broadcast_confirm = 2131165244;
        public static final int mr_broadcast_dialog_title = 2131165245;
        public static final int mr_broadcast_dialog_webview = 2131165246;
        public static final int mr_close = 2131165247;
        public static final int mr_contact_us_webview = 2131165248;
        public static final int mr_continue_game_btn = 2131165249;
        public static final int mr_dot = 2131165250;
        public static final int mr_gift_message_detail_view = 2131165251;
        public static final int mr_go_to_bind_phone_btn = 2131165252;
        public static final int mr_identity_card_num_et = 2131165253;
        public static final int mr_identity_card_num_tv = 2131165254;
        public static final int mr_permission_dialog_cancel = 2131165255;
        public static final int mr_permission_dialog_confirm = 2131165256;
        public static final int mr_permission_dialog_msg = 2131165257;
        public static final int mr_real_name_close_iv = 2131165258;
        public static final int mr_real_name_et = 2131165259;
        public static final int mr_real_name_ok_btn = 2131165260;
        public static final int mr_real_name_tv = 2131165261;
        public static final int mr_system_message_detail_webview = 2131165262;
        public static final int mr_tips_iv = 2131165263;
        public static final int mr_webview = 2131165264;
        public static final int mr_webview_back = 2131165265;
        public static final int mr_webview_title = 2131165266;
        public static final int msg_code_login_btn = 2131165267;
        public static final int news_red_dot = 2131165268;
        public static final int ok_btn = 2131165273;
        public static final int popup_window_current_username = 2131165274;
        public static final int popup_window_roles_info_tv = 2131165275;
        public static final int r2_account_register_btn = 2131165276;
        public static final int r2_account_register_pwd_et = 2131165277;
        public static final int r2_account_register_term = 2131165278;
        public static final int r2_account_register_title_back_img = 2131165279;
        public static final int r2_account_register_username_et = 2131165280;
        public static final int r2_background_color = 2131165281;
        public static final int r2_bind_code_et = 2131165282;
        public static final int r2_bind_phone_et = 2131165283;
        public static final int r2_bind_pwd_et = 2131165284;
        public static final int r2_bind_tbtn = 2131165285;
        public static final int r2_bind_title_close_img = 2131165286;
        public static final int r2_code_login_btn = 2131165287;
        public static final int r2_code_login_term = 2131165288;
        public static final int r2_edit_password_hide_view = 2131165289;
        public static final int r2_et = 2131165290;
        public static final int r2_et_code_btn = 2131165291;
        public static final int r2_et_img = 2131165292;
        public static final int r2_et_warning_img = 2131165293;
        public static final int r2_et_warning_layout = 2131165294;
        public static final int r2_et_warning_tv = 2131165295;
        public static final int r2_fast_register = 2131165296;
        public static final int r2_forgot_pwd = 2131165297;
        public static final int r2_has_account = 2131165298;
        public static final int r2_login_button = 2131165299;
        public static final int r2_login_pwd_et = 2131165300;
        public static final int r2_login_title_close_img = 2131165301;
        public static final int r2_login_user_et = 2131165302;
        public static final int r2_phone_login_code_et = 2131165303;
        public static final int r2_phone_login_phone_et = 2131165304;
        public static final int r2_phone_register_btn = 2131165305;
        public static final int r2_phone_register_code_et = 2131165306;
        public static final int r2_phone_register_other_ways_btn = 2131165307;
        public static final int r2_phone_register_phone_et = 2131165308;
        public static final int r2_phone_register_pwd_et = 2131165309;
        public static final int r2_phone_register_term = 2131165310;
        public static final int r2_phone_register_title_back_img = 2131165311;
        public static final int r2_phone_register_tv = 2131165312;
        public static final int r2_pwd_code_et = 2131165313;
        public static final int r2_pwd_phone_et = 2131165314;
        public static final int r2_pwd_reset_btn = 2131165315;
        public static final int r2_pwd_resetpwd_et = 2131165316;
        public static final int r2_pwd_title_back_img = 2131165317;
        public static final int r2_switchbyphone_btn = 2131165318;
        public static final int r2_switchbyphone_phone_et = 2131165319;
        public static final int r2_switchbyphone_pwd_et = 2131165320;
        public static final int r2_switchbyphone_title_close_img = 2131165321;
        public static final int r2_term_check_img = 2131165322;
        public static final int r2_term_check_layout = 2131165323;
        public static final int r2_term_checked_img = 2131165324;
        public static final int r2_term_content_wv = 2131165325;
        public static final int r2_term_tv = 2131165326;
        public static final int r2_title_back_img = 2131165327;
        public static final int r2_title_close_img = 2131165328;
        public static final int r2_tv = 2131165329;
        public static final int real_name_et = 2131165330;
        public static final int recent_login_account = 2131165331;
        public static final int refresh_tv = 2131165332;
        public static final int request_code_promote_info = 2131165333;
        public static final int step_content = 2131165337;
        public static final int update_downOrpause_tv = 2131165342;
        public static final int update_notification_tv = 2131165343;
        public static final int update_rxprogressbar = 2131165344;
        public static final int user_center_account_info_item = 2131165345;
        public static final int user_center_account_safe_item = 2131165346;
        public static final int user_center_authentication_back = 2131165347;
        public static final int user_center_bind_back = 2131165348;
        public static final int user_center_bind_phone_success_back = 2131165349;
        public static final int user_center_contact_us_back = 2131165350;
        public static final int user_center_content_container = 2131165351;
        public static final int user_center_cur_account = 2131165352;
        public static final int user_center_follow_wx_back = 2131165353;
        public static final int user_center_logout_account_info_item = 2131165354;
        public static final int user_center_logout_back = 2131165355;
        public static final int user_center_logout_btn = 2131165356;
        public static final int user_center_logout_item = 2131165357;
        public static final int user_center_message_detail_back = 2131165358;
        public static final int user_center_modify_password_item = 2131165359;
        public static final int user_center_news_item = 2131165360;
        public static final int user_center_news_list_back = 2131165361;
        public static final int user_center_news_list_view = 2131165362;
        public static final int user_center_password_back = 2131165363;
        public static final int user_center_real_name_back = 2131165364;
        public static final int user_center_real_name_item = 2131165365;
        public static final int user_center_realname_success_back = 2131165366;
        public static final int user_center_userId = 2131165367;
        public static final int user_center_username = 2131165368;
        public static final int user_center_versionCode = 2131165369;
        public static final int user_center_view_show = 2131165370;
        public static final int user_center_wechat_item = 2131165371;
    }

    public static final class drawable {
        private drawable() {}

        public static final int mr = 2131099648;
        public static final int mr_acc_regiter = 2131099649;
        public static final int mr_alipay = 2131099650;
        public static final int mr_back = 2131099651;
        public static final int mr_back_white = 2131099652;
        public static final int mr_bind_btn_skip_bg = 2131099653;
        public static final int mr_bind_warn_bg = 2131099654;
        public static final int mr_broadcast_content_bg = 2131099655;
        public static final int mr_broadcast_dialog_bg = 2131099656;
        public static final int mr_check = 2131099657;
        public static final int mr_checkbox_selector = 2131099658;
        public static final int mr_checked = 2131099659;
        public static final int mr_close = 2131099660;
        public static final int mr_code = 2131099661;
        public static final int mr_code_btn_bg = 2131099662;
        public static final int mr_code_btn_bg_def = 2131099663;
        public static final int mr_code_btn_bg_pressed = 2131099664;
        public static final int mr_common_header_close = 2131099665;
        public static final int mr_common_icon_back = 2131099666;
        public static final int mr_container_bg = 2131099667;
        public static final int mr_copy_cdk_btn_selector = 2131099668;
        public static final int mr_corner_circle = 2131099669;
        public static final int mr_customer_service = 2131099670;
        public static final int mr_dot = 2131099671;
        public static final int mr_down_icon = 2131099672;
        public static final int mr_edit_text_bg = 2131099673;
        public static final int mr_edit_text_click_item_bg = 2131099674;
        public static final int mr_fast_register = 2131099675;
        public static final int mr_find_password = 2131099676;
        public static final int mr_find_password_big = 2131099677;
        public static final int mr_floating_big_view_bg = 2131099678;
        public static final int mr_floating_big_view_vip_icon = 2131099679;
        public static final int mr_gift_cb_selector = 2131099680;
        public static final int mr_gray_bg = 2131099681;
        public static final int mr_hidden_password = 2131099682;
        public static final int mr_id_card_num = 2131099683;
        public static final int mr_login_btn_bg = 2131099684;
        public static final int mr_login_btn_clicked = 2131099685;
        public static final int mr_login_btn_def = 2131099686;
        public static final int mr_login_dialog_bg = 2131099687;
        public static final int mr_logo = 2131099688;
        public static final int mr_message_activation_code_bg = 2131099689;
        public static final int mr_new_msg_red_dot = 2131099690;
        public static final int mr_ok = 2131099691;
        public static final int mr_password_checkbox_selector = 2131099692;
        public static final int mr_phone = 2131099693;
        public static final int mr_phone_register = 2131099694;
        public static final int mr_progressbar_horization = 2131099695;
        public static final int mr_real_name = 2131099696;
        public static final int mr_real_name_close = 2131099697;
        public static final int mr_real_name_dialog_shape = 2131099698;
        public static final int mr_real_name_success_img = 2131099699;
        public static final int mr_register = 2131099700;
        public static final int mr_register_btn_bg = 2131099701;
        public static final int mr_register_btn_bgimg = 2131099702;
        public static final int mr_register_btn_bgimg_disable = 2131099703;
        public static final int mr_register_btn_bgimg_enable = 2131099704;
        public static final int mr_register_btn_clicked = 2131099705;
        public static final int mr_register_btn_def = 2131099706;
        public static final int mr_show_password = 2131099708;
        public static final int mr_splash_land_bg = 2131099709;
        public static final int mr_splash_port_bg = 2131099710;
        public static final int mr_tencent_loading = 2131099711;
        public static final int mr_tencent_pay_loading = 2131099712;
        public static final int mr_term_title_img = 2131099713;
        public static final int mr_tips_content_bg = 2131099714;
        public static final int mr_tps = 2131099715;
        public static final int mr_update_apk_dialog_background = 2131099716;
        public static final int mr_update_apk_text_view_background = 2131099717;
        public static final int mr_upgrade = 2131099718;
        public static final int mr_user = 2131099719;
        public static final int mr_user_center = 2131099720;
        public static final int mr_user_center_account_safe = 2131099721;
        public static final int mr_user_center_back = 2131099722;
        public static final int mr_user_center_gift_off = 2131099723;
        public static final int mr_user_center_gift_on = 2131099724;
        public static final int mr_user_center_logout_img = 2131099725;
        public static final int mr_user_center_mine = 2131099726;
        public static final int mr_user_center_mine_item = 2131099727;
        public static final int mr_user_center_modify_password_img = 2131099728;
        public static final int mr_user_center_news = 2131099729;
        public static final int mr_user_center_real_name_img = 2131099730;
        public static final int mr_user_center_title_bg = 2131099731;
        public static final int mr_user_center_xcx_img = 2131099732;
        public static final int mr_vip_hidden = 2131099733;
        public static final int mr_vip_icon = 2131099734;
        public static final int mr_vip_open = 2131099735;
        public static final int mr_warning = 2131099736;
        public static final int mr_wrong = 2131099737;
    }

    public static final class dimen {
        private dimen() {}

        public static final int mr_cdk_ts = 2131034117;
        public static final int mr_custom_button_height = 2131034118;
        public static final int mr_custom_edit_height = 2131034119;
        public static final int mr_game_gift_window_width = 2131034120;
        public static final int mr_margin_to_left_edge = 2131034121;
        public static final int user_center_contactUs_item_height = 2131034137;
        public static final int user_center_contactUs_text01 = 2131034138;
        public static final int user_center_contactUs_text02 = 2131034139;
        public static final int user_center_content_item_margin_right = 2131034140;
        public static final int user_center_detail_width = 2131034141;
        public static final int user_center_head_item_height = 2131034142;
        public static final int user_center_item_content = 2131034143;
        public static final int user_center_item_height = 2131034144;
        public static final int user_center_item_title = 2131034145;
        public static final int user_center_navigation_title = 2131034146;
        public static final int user_center_navigation_width = 2131034147;
        public static final int user_center_password_textsize01 = 2131034148;
        public static final int user_center_set_phoneNum_item_height = 2131034149;
        public static final int user_center_set_phoneNum_textsize01 = 2131034150;
        public static final int user_center_set_phoneNum_textsize02 = 2131034151;
        public static final int user_center_title = 2131034152;
        public static final int user_center_view_width = 2131034153;
    }

    public static final class color {
        private color() {}

        public static final int black = 2130968576;
        public static final int codebtnclicked = 2130968577;
        public static final int codebtndef = 2130968578;
        public static final int gray = 2130968579;
        public static final int input_charge_cursor_color = 2130968580;
        public static final int mr_cdk_list_divide_color = 2130968581;
        public static final int mr_custom_edit_error_color = 2130968582;
        public static final int mr_game_gifts_normal_txt_color = 2130968583;
        public static final int mr_gray_color_background = 2130968584;
        public static final int mr_gray_color_ysdk = 2130968585;
        public static final int mr_holo_orange_dark = 2130968586;
        public static final int mr_real_name_authentication_error = 2130968587;
        public static final int mr_real_name_authentication_mark_tc = 2130968588;
        public static final int mr_real_name_authentication_success = 2130968589;
        public static final int mr_text_color = 2130968590;
        public static final int orange = 2130968594;
        public static final int recent_account_bg = 2130968596;
        public static final int recent_account_text_color = 2130968597;
        public static final int term_color = 2130968601;
        public static final int user_center_blue = 2130968602;
        public static final int user_center_centent_preseed_bg = 2130968603;
        public static final int user_center_common_title = 2130968604;
        public static final int user_center_contactUs_text_color01 = 2130968605;
        public static final int user_center_contactUs_text_color02 = 2130968606;
        public static final int user_center_content_bg = 2130968607;
        public static final int user_center_divide_line = 2130968608;
        public static final int user_center_mine_divide_line = 2130968609;
        public static final int user_center_nav_bg = 2130968610;
        public static final int user_center_password_confirm = 2130968611;
        public static final int user_center_password_grey = 2130968612;
        public static final int user_center_set_phoneNum_grey = 2130968613;
        public static final int user_center_set_phoneNum_highlight = 2130968614;
        public static final int user_center_textcolor_grey = 2130968615;
        public static final int user_center_textcolor_normal = 2130968616;
        public static final int white = 2130968617;
    }

    public static final class attr {
        private attr() {}

        public static final int RxProgressBar_borderWidth = 2130837504;
        public static final int RxProgressBar_finishColor = 2130837505;
        public static final int RxProgressBar_loadingColor = 2130837506;
        public static final int RxProgressBar_radius = 2130837507;
        public static final int RxProgressBar_stopColor = 2130837508;
        public static final int RxProgressBar_textSize = 2130837509;
        public static final int backgroundcolor = 2130837510;
        public static final int backvisibility = 2130837511;
        public static final int buttonvisibility = 2130837512;
        public static final int closevisibility = 2130837513;
        public static final int gif = 2130837523;
        public static final int gifViewStyle = 2130837524;
        public static final int hideviewvisibility = 2130837525;
        public static final int hint = 2130837526;
        public static final int image = 2130837527;
        public static final int imagevisibility = 2130837528;
        public static final int inputType = 2130837529;
        public static final int paused = 2130837530;
        public static final int pay_icon = 2130837531;
        public static final int pay_icon_desc = 2130837532;
        public static final int title_logo_layout = 2130837533;
        public static final int titlecontent = 2130837534;
        public static final int warning = 2130837535;
    }

    public static final class anim {
        private anim() {}

        public static final int dialog_enter_anim = 2130771968;
        public static final int dialog_exit_anim = 2130771969;
    }
}
