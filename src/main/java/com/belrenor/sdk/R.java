package com.belrenor.sdk;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int sdm_color_40000000 = 2131100263;

    public static int sdm_color_73000000 = 2131100264;

    public static int sdm_color_99000000 = 2131100265;

    public static int sdm_color_999999 = 2131100266;

    public static int sdm_color_cccccc = 2131100267;

    public static int sdm_color_confirm_dialog_continue = 2131100268;

    public static int sdm_color_confirm_dialog_line = 2131100269;

    public static int sdm_color_cta_text = 2131100270;

    public static int sdm_color_d9ffffff = 2131100271;

    public static int sdm_color_ff000000 = 2131100272;

    public static int sdm_color_red_packet_glod = 2131100273;

    public static int sdm_color_red_packet_glod2 = 2131100274;

    public static int sdm_color_reload_button = 2131100275;

    public static int sdm_color_spread = 2131100276;

    public static int sdm_confirm_dialog_0244e5 = 2131100277;

    public static int sdm_confirm_dialog_cccccc = 2131100278;

    public static int sdm_confirm_dialog_d8d8d8 = 2131100279;

    public static int sdm_confirm_dialog_d9000000 = 2131100280;

    public static int sdm_dailog_background_color = 2131100281;

    public static int sdm_splash_background_color = 2131100282;

    public static int sdm_splash_cta_color_single = 2131100283;
  }

  public static final class dimen {
    private dimen() {}

    public static int sdm_confirm_dialog_btn_height = 2131166153;

    public static int sdm_confirm_dialog_margin = 2131166154;

    public static int sdm_confirm_dialog_text_size_large = 2131166155;

    public static int sdm_confirm_dialog_text_size_normal = 2131166156;

    public static int sdm_myoffer_ad_choice_margin_bottom = 2131166157;

    public static int sdm_myoffer_ad_choice_margin_right = 2131166158;

    public static int sdm_myoffer_ad_choice_margin_right_media_view = 2131166159;

    public static int sdm_myoffer_banner_ad_logo_height = 2131166160;

    public static int sdm_myoffer_banner_ad_logo_height_l = 2131166161;

    public static int sdm_myoffer_banner_ad_logo_height_s = 2131166162;

    public static int sdm_myoffer_banner_ad_logo_height_xs = 2131166163;

    public static int sdm_myoffer_banner_ad_logo_width = 2131166164;

    public static int sdm_myoffer_banner_ad_logo_width_l = 2131166165;

    public static int sdm_myoffer_banner_ad_logo_width_s = 2131166166;

    public static int sdm_myoffer_banner_ad_logo_width_xs = 2131166167;

    public static int sdm_myoffer_half_screen_button_size = 2131166168;

    public static int sdm_myoffer_half_screen_desc_size_landscape = 2131166169;

    public static int sdm_myoffer_half_screen_desc_size_portrait = 2131166170;

    public static int sdm_myoffer_half_screen_feedback_button_padding_left_right = 2131166171;

    public static int sdm_myoffer_half_screen_feedback_button_padding_top_bottom = 2131166172;

    public static int sdm_myoffer_half_screen_icon_size = 2131166173;

    public static int sdm_myoffer_half_screen_title_size_landscape = 2131166174;

    public static int sdm_myoffer_half_screen_title_size_portrait = 2131166175;

    public static int sdm_myoffer_landscape_banner_cta_max_width = 2131166176;

    public static int sdm_myoffer_landscape_banner_cta_padding_horizontal = 2131166177;

    public static int sdm_myoffer_normal_ad_logo_height = 2131166178;

    public static int sdm_myoffer_normal_ad_logo_width = 2131166179;

    public static int sdm_myoffer_panel_text_size_large = 2131166180;

    public static int sdm_myoffer_panel_text_size_middle = 2131166181;

    public static int sdm_myoffer_panel_text_size_small = 2131166182;

    public static int sdm_myoffer_splash_cta_height = 2131166183;

    public static int sdm_myoffer_splash_cta_padding_horizontal = 2131166184;

    public static int sdm_myoffer_splash_cta_padding_horizontal_v2 = 2131166185;

    public static int sdm_myoffer_splash_cta_text_size = 2131166186;

    public static int sdm_myoffer_spread_max_distance_large = 2131166187;

    public static int sdm_myoffer_spread_max_distance_normal = 2131166188;

    public static int sdm_myoffer_template_margin_bottom = 2131166189;

    public static int sdm_myoffer_template_margin_white = 2131166190;
  }

  public static final class drawable {
    private drawable() {}

    public static int sdm_browser_close_icon = 2131233048;

    public static int sdm_browser_left_icon = 2131233049;

    public static int sdm_browser_refresh_icon = 2131233050;

    public static int sdm_browser_right_icon = 2131233051;

    public static int sdm_browser_unleft_icon = 2131233052;

    public static int sdm_browser_unright_icon = 2131233053;

    public static int sdm_confirm_dialog_btn_cta = 2131233054;

    public static int sdm_core_blue_corner_button_bg = 2131233055;

    public static int sdm_core_icon_close = 2131233056;

    public static int sdm_core_loading = 2131233057;

    public static int sdm_core_warn_icon = 2131233058;

    public static int sdm_myoffer_ad_logo = 2131233059;

    public static int sdm_myoffer_ad_logo_default = 2131233060;

    public static int sdm_myoffer_arrow_down_v2 = 2131233061;

    public static int sdm_myoffer_arrow_up = 2131233062;

    public static int sdm_myoffer_banner_close = 2131233063;

    public static int sdm_myoffer_base_close_icon = 2131233064;

    public static int sdm_myoffer_base_skip_icon = 2131233065;

    public static int sdm_myoffer_bg_ambience_border = 2131233066;

    public static int sdm_myoffer_bg_banner = 2131233067;

    public static int sdm_myoffer_bg_banner_ad_choice = 2131233068;

    public static int sdm_myoffer_bg_banner_native = 2131233069;

    public static int sdm_myoffer_bg_bottom_banner = 2131233070;

    public static int sdm_myoffer_bg_btn_cta_banner = 2131233071;

    public static int sdm_myoffer_bg_btn_cta_banner_radius_24 = 2131233072;

    public static int sdm_myoffer_bg_btn_player_action_36 = 2131233073;

    public static int sdm_myoffer_bg_button_radius_12 = 2131233074;

    public static int sdm_myoffer_bg_button_round_border_white = 2131233075;

    public static int sdm_myoffer_bg_circle_white = 2131233076;

    public static int sdm_myoffer_bg_feedback_button = 2131233077;

    public static int sdm_myoffer_bg_feedback_dialog = 2131233078;

    public static int sdm_myoffer_bg_feedback_submit = 2131233079;

    public static int sdm_myoffer_bg_feedback_submit_normal = 2131233080;

    public static int sdm_myoffer_bg_feedback_submit_pressed = 2131233081;

    public static int sdm_myoffer_bg_feedback_textview = 2131233082;

    public static int sdm_myoffer_bg_feedback_textview_color = 2131233083;

    public static int sdm_myoffer_bg_feedback_textview_cta_color = 2131233084;

    public static int sdm_myoffer_bg_feedback_textview_normal = 2131233085;

    public static int sdm_myoffer_bg_feedback_textview_pressed = 2131233086;

    public static int sdm_myoffer_bg_red_radius_4 = 2131233087;

    public static int sdm_myoffer_bg_shake_border_thumb = 2131233088;

    public static int sdm_myoffer_bg_shake_native_border_thumb = 2131233089;

    public static int sdm_myoffer_bg_shake_thumb_hint = 2131233090;

    public static int sdm_myoffer_bg_single_pic_splash_shake = 2131233091;

    public static int sdm_myoffer_bg_splash_bottom = 2131233092;

    public static int sdm_myoffer_bg_splash_card_bottom = 2131233093;

    public static int sdm_myoffer_bg_splash_card_cta = 2131233094;

    public static int sdm_myoffer_bg_splash_card_top = 2131233095;

    public static int sdm_myoffer_bg_white_radius_14 = 2131233096;

    public static int sdm_myoffer_close_icon = 2131233097;

    public static int sdm_myoffer_dash_white_line = 2131233098;

    public static int sdm_myoffer_feedback_dialog_close = 2131233099;

    public static int sdm_myoffer_feedback_icon = 2131233100;

    public static int sdm_myoffer_finger_white_v1 = 2131233101;

    public static int sdm_myoffer_g2c_fullori_bg = 2131233102;

    public static int sdm_myoffer_g2c_fullori_corner_bg = 2131233103;

    public static int sdm_myoffer_g2c_fullori_finger = 2131233104;

    public static int sdm_myoffer_g2c_gesture_arrow = 2131233105;

    public static int sdm_myoffer_g2c_gesture_bg = 2131233106;

    public static int sdm_myoffer_g2c_gift_chop = 2131233107;

    public static int sdm_myoffer_g2c_jump_confirm_bg = 2131233108;

    public static int sdm_myoffer_g2c_jump_confirm_cta_bg = 2131233109;

    public static int sdm_myoffer_g2c_lucky_bag_arrow = 2131233110;

    public static int sdm_myoffer_g2c_lucky_bag_mask = 2131233111;

    public static int sdm_myoffer_g2c_question_dialog_bg = 2131233112;

    public static int sdm_myoffer_g2c_question_dialog_cta_bg = 2131233113;

    public static int sdm_myoffer_g2c_seek_bar_bg = 2131233114;

    public static int sdm_myoffer_g2c_slide_finger = 2131233115;

    public static int sdm_myoffer_g2c_white_line = 2131233116;

    public static int sdm_myoffer_g2c_white_line_2 = 2131233117;

    public static int sdm_myoffer_g2c_white_point = 2131233118;

    public static int sdm_myoffer_half_screen_bg_feedback_normal = 2131233119;

    public static int sdm_myoffer_half_screen_bg_feedback_pressed = 2131233120;

    public static int sdm_myoffer_icon_close_with_border = 2131233121;

    public static int sdm_myoffer_icon_red_packet = 2131233122;

    public static int sdm_myoffer_invalid_button_shape = 2131233123;

    public static int sdm_myoffer_invalid_button_shape_radius_24 = 2131233124;

    public static int sdm_myoffer_left_white_arrow = 2131233125;

    public static int sdm_myoffer_letter_bottom = 2131233126;

    public static int sdm_myoffer_loading = 2131233127;

    public static int sdm_myoffer_mask_half_shadow_bg = 2131233128;

    public static int sdm_myoffer_native_bg_desc = 2131233129;

    public static int sdm_myoffer_open_icon_gold = 2131233130;

    public static int sdm_myoffer_panel_textview_2 = 2131233131;

    public static int sdm_myoffer_panel_textview_banner = 2131233132;

    public static int sdm_myoffer_player_fail = 2131233133;

    public static int sdm_myoffer_player_replay = 2131233134;

    public static int sdm_myoffer_player_resume = 2131233135;

    public static int sdm_myoffer_red_packet_bottom_half = 2131233136;

    public static int sdm_myoffer_red_packet_cta_button = 2131233137;

    public static int sdm_myoffer_red_packet_ec_bottom = 2131233138;

    public static int sdm_myoffer_red_packet_ec_icon = 2131233139;

    public static int sdm_myoffer_red_packet_frame1 = 2131233140;

    public static int sdm_myoffer_red_packet_frame2 = 2131233141;

    public static int sdm_myoffer_red_packet_frame3 = 2131233142;

    public static int sdm_myoffer_red_packet_frame4 = 2131233143;

    public static int sdm_myoffer_red_packet_frame5 = 2131233144;

    public static int sdm_myoffer_red_packet_frame6 = 2131233145;

    public static int sdm_myoffer_red_packet_receive_page_top = 2131233146;

    public static int sdm_myoffer_reward_icon = 2131233147;

    public static int sdm_myoffer_right_arrow = 2131233148;

    public static int sdm_myoffer_rp_second_endcard_bg = 2131233149;

    public static int sdm_myoffer_second_endcard_bg = 2131233150;

    public static int sdm_myoffer_seek_bar_icon = 2131233151;

    public static int sdm_myoffer_shake_icon = 2131233152;

    public static int sdm_myoffer_skip_icon = 2131233153;

    public static int sdm_myoffer_slide_up_arrow_1 = 2131233154;

    public static int sdm_myoffer_slide_up_arrow_2 = 2131233155;

    public static int sdm_myoffer_slide_up_arrow_3 = 2131233156;

    public static int sdm_myoffer_splash_ad_label_bg = 2131233157;

    public static int sdm_myoffer_splash_bg_info = 2131233158;

    public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem = 2131233159;

    public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor = 2131233160;

    public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor_white = 2131233161;

    public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor = 2131233162;

    public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor_active = 2131233163;

    public static int sdm_myoffer_splash_bg_shake_hint_text = 2131233164;

    public static int sdm_myoffer_splash_bg_skip = 2131233165;

    public static int sdm_myoffer_splash_star = 2131233166;

    public static int sdm_myoffer_splash_star_gray = 2131233167;

    public static int sdm_myoffer_video_mute_icon = 2131233168;

    public static int sdm_myoffer_video_mute_icon_s = 2131233169;

    public static int sdm_myoffer_video_mute_v2 = 2131233170;

    public static int sdm_myoffer_video_no_mute_v2 = 2131233171;

    public static int sdm_myoffer_webview_bg_reload_button = 2131233172;

    public static int sdm_myoffer_webview_reload_icon = 2131233173;

    public static int sdm_player_view_placeholder_icon = 2131233174;

    public static int sdm_reward_tips_icon = 2131233175;

    public static int sdm_reward_tips_icon_check = 2131233176;
  }

  public static final class id {
    private id() {}

    public static int sdm_base_media_ad_close = 2131368638;

    public static int sdm_base_media_view_content = 2131368639;

    public static int sdm_confirm_dialog_center_line = 2131368640;

    public static int sdm_confirm_dialog_center_line2 = 2131368641;

    public static int sdm_confirm_dialog_container = 2131368642;

    public static int sdm_confirm_dialog_desc = 2131368643;

    public static int sdm_confirm_dialog_download_now = 2131368644;

    public static int sdm_confirm_dialog_give_up = 2131368645;

    public static int sdm_confirm_dialog_icon = 2131368646;

    public static int sdm_confirm_dialog_permission_manage = 2131368647;

    public static int sdm_confirm_dialog_privacy_agreement = 2131368648;

    public static int sdm_confirm_dialog_publisher_name = 2131368649;

    public static int sdm_confirm_dialog_title = 2131368650;

    public static int sdm_confirm_dialog_version_name = 2131368651;

    public static int sdm_iv_left = 2131368652;

    public static int sdm_iv_left_01 = 2131368653;

    public static int sdm_iv_left_02 = 2131368654;

    public static int sdm_iv_left_03 = 2131368655;

    public static int sdm_iv_left_04 = 2131368656;

    public static int sdm_iv_left_bottom = 2131368657;

    public static int sdm_iv_left_top = 2131368658;

    public static int sdm_iv_right_01 = 2131368659;

    public static int sdm_iv_right_02 = 2131368660;

    public static int sdm_iv_right_03 = 2131368661;

    public static int sdm_iv_right_bottom = 2131368662;

    public static int sdm_iv_right_top = 2131368663;

    public static int sdm_ll_title_desc = 2131368664;

    public static int sdm_myoffer_ad_lable = 2131368665;

    public static int sdm_myoffer_ad_local_logo = 2131368666;

    public static int sdm_myoffer_ad_logo = 2131368667;

    public static int sdm_myoffer_ad_logo_container = 2131368668;

    public static int sdm_myoffer_banner_ad_desc = 2131368669;

    public static int sdm_myoffer_banner_ad_from = 2131368670;

    public static int sdm_myoffer_banner_ad_install_btn = 2131368671;

    public static int sdm_myoffer_banner_ad_install_btn_container = 2131368672;

    public static int sdm_myoffer_banner_ad_logo_container = 2131368673;

    public static int sdm_myoffer_banner_ad_title = 2131368674;

    public static int sdm_myoffer_banner_center_line = 2131368675;

    public static int sdm_myoffer_banner_center_line2 = 2131368676;

    public static int sdm_myoffer_banner_close = 2131368677;

    public static int sdm_myoffer_banner_desc = 2131368678;

    public static int sdm_myoffer_banner_icon = 2131368679;

    public static int sdm_myoffer_banner_icon_container = 2131368680;

    public static int sdm_myoffer_banner_root = 2131368681;

    public static int sdm_myoffer_banner_self_ad_logo = 2131368682;

    public static int sdm_myoffer_banner_self_ad_logo_label = 2131368683;

    public static int sdm_myoffer_banner_template_view = 2131368684;

    public static int sdm_myoffer_banner_view_for_anim_player_id = 2131368685;

    public static int sdm_myoffer_banner_view_id = 2131368686;

    public static int sdm_myoffer_banner_web = 2131368687;

    public static int sdm_myoffer_btn_close_ch_id = 2131368688;

    public static int sdm_myoffer_btn_close_header_view_id = 2131368689;

    public static int sdm_myoffer_btn_close_id = 2131368690;

    public static int sdm_myoffer_btn_countdown_close_id = 2131368691;

    public static int sdm_myoffer_btn_mute_id = 2131368692;

    public static int sdm_myoffer_button_group = 2131368693;

    public static int sdm_myoffer_center_line = 2131368694;

    public static int sdm_myoffer_center_line1 = 2131368695;

    public static int sdm_myoffer_center_line2 = 2131368696;

    public static int sdm_myoffer_center_line3 = 2131368697;

    public static int sdm_myoffer_confirm_continue = 2131368698;

    public static int sdm_myoffer_confirm_give_up = 2131368699;

    public static int sdm_myoffer_confirm_line_1 = 2131368700;

    public static int sdm_myoffer_confirm_line_2 = 2131368701;

    public static int sdm_myoffer_confirm_msg = 2131368702;

    public static int sdm_myoffer_count_down_view_id = 2131368703;

    public static int sdm_myoffer_cta_button_major = 2131368704;

    public static int sdm_myoffer_cta_button_minor = 2131368705;

    public static int sdm_myoffer_disclaimer = 2131368706;

    public static int sdm_myoffer_end_card_id = 2131368707;

    public static int sdm_myoffer_feedback_container = 2131368708;

    public static int sdm_myoffer_feedback_et = 2131368709;

    public static int sdm_myoffer_feedback_iv_close = 2131368710;

    public static int sdm_myoffer_feedback_ll_abnormal = 2131368711;

    public static int sdm_myoffer_feedback_ll_id = 2131368712;

    public static int sdm_myoffer_feedback_ll_nobg_id = 2131368713;

    public static int sdm_myoffer_feedback_ll_report_ad_1 = 2131368714;

    public static int sdm_myoffer_feedback_ll_report_ad_2 = 2131368715;

    public static int sdm_myoffer_feedback_privacy_web_container = 2131368716;

    public static int sdm_myoffer_feedback_tv_1 = 2131368717;

    public static int sdm_myoffer_feedback_tv_2 = 2131368718;

    public static int sdm_myoffer_feedback_tv_3 = 2131368719;

    public static int sdm_myoffer_feedback_tv_4 = 2131368720;

    public static int sdm_myoffer_feedback_tv_5 = 2131368721;

    public static int sdm_myoffer_feedback_tv_6 = 2131368722;

    public static int sdm_myoffer_feedback_tv_7 = 2131368723;

    public static int sdm_myoffer_feedback_tv_8 = 2131368724;

    public static int sdm_myoffer_feedback_tv_9 = 2131368725;

    public static int sdm_myoffer_feedback_tv_abnormal = 2131368726;

    public static int sdm_myoffer_feedback_tv_commit = 2131368727;

    public static int sdm_myoffer_feedback_tv_other_suggestion = 2131368728;

    public static int sdm_myoffer_feedback_tv_report_ad = 2131368729;

    public static int sdm_myoffer_feedback_tv_title = 2131368730;

    public static int sdm_myoffer_fl_invalid_btn = 2131368731;

    public static int sdm_myoffer_four_element_container = 2131368732;

    public static int sdm_myoffer_four_element_container_bg = 2131368733;

    public static int sdm_myoffer_four_element_container_subinfo = 2131368734;

    public static int sdm_myoffer_full_screen_top_banner_cta = 2131368735;

    public static int sdm_myoffer_full_screen_top_banner_desc = 2131368736;

    public static int sdm_myoffer_full_screen_top_banner_icon = 2131368737;

    public static int sdm_myoffer_full_screen_top_banner_title = 2131368738;

    public static int sdm_myoffer_full_screen_view_id = 2131368739;

    public static int sdm_myoffer_function_manage = 2131368740;

    public static int sdm_myoffer_g2c_click_text = 2131368741;

    public static int sdm_myoffer_g2c_ct_cta = 2131368742;

    public static int sdm_myoffer_g2c_ct_min = 2131368743;

    public static int sdm_myoffer_g2c_ct_sec = 2131368744;

    public static int sdm_myoffer_g2c_fullori_bg = 2131368745;

    public static int sdm_myoffer_g2c_fullori_container = 2131368746;

    public static int sdm_myoffer_g2c_fullori_finger = 2131368747;

    public static int sdm_myoffer_g2c_fullori_text = 2131368748;

    public static int sdm_myoffer_g2c_gift_chop = 2131368749;

    public static int sdm_myoffer_g2c_gift_group = 2131368750;

    public static int sdm_myoffer_g2c_hint_text = 2131368751;

    public static int sdm_myoffer_g2c_item_close_iv = 2131368752;

    public static int sdm_myoffer_g2c_item_container = 2131368753;

    public static int sdm_myoffer_g2c_item_finger = 2131368754;

    public static int sdm_myoffer_g2c_item_g2c_finger = 2131368755;

    public static int sdm_myoffer_g2c_item_g2c_fingerview = 2131368756;

    public static int sdm_myoffer_g2c_item_gift_icon = 2131368757;

    public static int sdm_myoffer_g2c_item_line = 2131368758;

    public static int sdm_myoffer_g2c_item_lucky_bag_icon = 2131368759;

    public static int sdm_myoffer_g2c_item_lucky_bag_iv = 2131368760;

    public static int sdm_myoffer_g2c_item_lucky_bag_mask_iv = 2131368761;

    public static int sdm_myoffer_g2c_item_point = 2131368762;

    public static int sdm_myoffer_g2c_item_ribbon = 2131368763;

    public static int sdm_myoffer_g2c_jump_confirm_ignore = 2131368764;

    public static int sdm_myoffer_g2c_picvertify = 2131368765;

    public static int sdm_myoffer_g2c_picvertify_seekbar = 2131368766;

    public static int sdm_myoffer_g2c_question_answer1 = 2131368767;

    public static int sdm_myoffer_g2c_question_answer2 = 2131368768;

    public static int sdm_myoffer_g2c_question_title = 2131368769;

    public static int sdm_myoffer_g2c_slide_finger = 2131368770;

    public static int sdm_myoffer_g2c_slide_hint = 2131368771;

    public static int sdm_myoffer_g2c_white_line = 2131368772;

    public static int sdm_myoffer_guide2click_container = 2131368773;

    public static int sdm_myoffer_guide2click_mask = 2131368774;

    public static int sdm_myoffer_guide_to_click_finger = 2131368775;

    public static int sdm_myoffer_guide_to_click_hint = 2131368776;

    public static int sdm_myoffer_half_screen_view_id = 2131368777;

    public static int sdm_myoffer_header_panel_view_id = 2131368778;

    public static int sdm_myoffer_img_red_packet_header = 2131368779;

    public static int sdm_myoffer_include_4_element = 2131368780;

    public static int sdm_myoffer_include_invalid_button_full_screen = 2131368781;

    public static int sdm_myoffer_inctask_answer_hint = 2131368782;

    public static int sdm_myoffer_inctask_answer_right = 2131368783;

    public static int sdm_myoffer_inctask_answer_wrong = 2131368784;

    public static int sdm_myoffer_inctask_close_view = 2131368785;

    public static int sdm_myoffer_inctask_container = 2131368786;

    public static int sdm_myoffer_inctask_cta = 2131368787;

    public static int sdm_myoffer_inctask_desc = 2131368788;

    public static int sdm_myoffer_inctask_icon = 2131368789;

    public static int sdm_myoffer_inctask_right_hint = 2131368790;

    public static int sdm_myoffer_inctask_subtitle = 2131368791;

    public static int sdm_myoffer_inctask_title = 2131368792;

    public static int sdm_myoffer_invalid_btn = 2131368793;

    public static int sdm_myoffer_iv_banner_icon = 2131368794;

    public static int sdm_myoffer_letter_icon = 2131368795;

    public static int sdm_myoffer_letter_top = 2131368796;

    public static int sdm_myoffer_ll_ad_mute = 2131368797;

    public static int sdm_myoffer_ll_jump_confirm_container = 2131368798;

    public static int sdm_myoffer_ll_red_packet_price = 2131368799;

    public static int sdm_myoffer_ll_title_desc_container = 2131368800;

    public static int sdm_myoffer_ll_top_content = 2131368801;

    public static int sdm_myoffer_loading_id = 2131368802;

    public static int sdm_myoffer_main_resouce_container = 2131368803;

    public static int sdm_myoffer_media_ad_bg_blur = 2131368804;

    public static int sdm_myoffer_media_ad_container = 2131368805;

    public static int sdm_myoffer_media_ad_cta = 2131368806;

    public static int sdm_myoffer_media_ad_cta_container = 2131368807;

    public static int sdm_myoffer_media_ad_icon = 2131368808;

    public static int sdm_myoffer_media_ad_main_image = 2131368809;

    public static int sdm_myoffer_media_ad_main_image_container = 2131368810;

    public static int sdm_myoffer_media_ad_simple_player_view_no_g2c = 2131368811;

    public static int sdm_myoffer_media_ad_video_player = 2131368812;

    public static int sdm_myoffer_panel_cta_layout = 2131368813;

    public static int sdm_myoffer_panel_view_blank = 2131368814;

    public static int sdm_myoffer_permission_manage = 2131368815;

    public static int sdm_myoffer_player_view_container_id = 2131368816;

    public static int sdm_myoffer_player_view_cover_icon_id = 2131368817;

    public static int sdm_myoffer_player_view_cover_img_id = 2131368818;

    public static int sdm_myoffer_player_view_fail_id = 2131368819;

    public static int sdm_myoffer_player_view_id = 2131368820;

    public static int sdm_myoffer_player_view_progress_bar_id = 2131368821;

    public static int sdm_myoffer_player_view_replay_img_id = 2131368822;

    public static int sdm_myoffer_player_view_resume_img_id = 2131368823;

    public static int sdm_myoffer_privacy_agreement = 2131368824;

    public static int sdm_myoffer_publisher_name = 2131368825;

    public static int sdm_myoffer_red_packet_ad_bless = 2131368826;

    public static int sdm_myoffer_red_packet_ad_bless_2 = 2131368827;

    public static int sdm_myoffer_red_packet_ad_hint_link = 2131368828;

    public static int sdm_myoffer_red_packet_ad_icon = 2131368829;

    public static int sdm_myoffer_red_packet_ad_icon_2 = 2131368830;

    public static int sdm_myoffer_red_packet_ad_title = 2131368831;

    public static int sdm_myoffer_red_packet_ad_title_2 = 2131368832;

    public static int sdm_myoffer_red_packet_anim_open_icon = 2131368833;

    public static int sdm_myoffer_red_packet_cover = 2131368834;

    public static int sdm_myoffer_red_packet_cta = 2131368835;

    public static int sdm_myoffer_red_packet_half_bottombg = 2131368836;

    public static int sdm_myoffer_red_packet_half_topbg = 2131368837;

    public static int sdm_myoffer_red_packet_open_icon = 2131368838;

    public static int sdm_myoffer_red_packet_receive_page = 2131368839;

    public static int sdm_myoffer_rl = 2131368840;

    public static int sdm_myoffer_rl_root = 2131368841;

    public static int sdm_myoffer_rl_title = 2131368842;

    public static int sdm_myoffer_second_ec_ad_desc = 2131368843;

    public static int sdm_myoffer_second_ec_ad_icon = 2131368844;

    public static int sdm_myoffer_second_ec_ad_poster = 2131368845;

    public static int sdm_myoffer_second_ec_ad_title = 2131368846;

    public static int sdm_myoffer_second_ec_container = 2131368847;

    public static int sdm_myoffer_second_ec_cta = 2131368848;

    public static int sdm_myoffer_shake_border_view = 2131368849;

    public static int sdm_myoffer_shake_hint_text = 2131368850;

    public static int sdm_myoffer_shake_text_hint_img = 2131368851;

    public static int sdm_myoffer_shake_text_hint_title = 2131368852;

    public static int sdm_myoffer_simple_background = 2131368853;

    public static int sdm_myoffer_simple_main_image = 2131368854;

    public static int sdm_myoffer_special_cancel_text = 2131368855;

    public static int sdm_myoffer_special_countdown_text = 2131368856;

    public static int sdm_myoffer_splash_ad_bottom_bg = 2131368857;

    public static int sdm_myoffer_splash_ad_bottom_container = 2131368858;

    public static int sdm_myoffer_splash_ad_bottom_slide_hint = 2131368859;

    public static int sdm_myoffer_splash_ad_bottom_slide_icon = 2131368860;

    public static int sdm_myoffer_splash_ad_bottom_slide_title = 2131368861;

    public static int sdm_myoffer_splash_ad_content_image_area = 2131368862;

    public static int sdm_myoffer_splash_ad_cta_layout = 2131368863;

    public static int sdm_myoffer_splash_ad_lable = 2131368864;

    public static int sdm_myoffer_splash_ad_lable_area = 2131368865;

    public static int sdm_myoffer_splash_ad_title = 2131368866;

    public static int sdm_myoffer_splash_ambience_bg = 2131368867;

    public static int sdm_myoffer_splash_bg = 2131368868;

    public static int sdm_myoffer_splash_cta_shake = 2131368869;

    public static int sdm_myoffer_splash_cta_text = 2131368870;

    public static int sdm_myoffer_splash_desc = 2131368871;

    public static int sdm_myoffer_splash_endcard_count_down_text = 2131368872;

    public static int sdm_myoffer_splash_endcard_cta = 2131368873;

    public static int sdm_myoffer_splash_endcard_desc = 2131368874;

    public static int sdm_myoffer_splash_endcard_header_container = 2131368875;

    public static int sdm_myoffer_splash_endcard_icon = 2131368876;

    public static int sdm_myoffer_splash_endcard_shake_hint_text = 2131368877;

    public static int sdm_myoffer_splash_endcard_title = 2131368878;

    public static int sdm_myoffer_splash_endcard_top_bg = 2131368879;

    public static int sdm_myoffer_splash_icon = 2131368880;

    public static int sdm_myoffer_splash_root = 2131368881;

    public static int sdm_myoffer_splash_shake_border_img = 2131368882;

    public static int sdm_myoffer_splash_shake_hint_text = 2131368883;

    public static int sdm_myoffer_splash_skip = 2131368884;

    public static int sdm_myoffer_splash_skip_area = 2131368885;

    public static int sdm_myoffer_splash_web = 2131368886;

    public static int sdm_myoffer_template_bg_desc = 2131368887;

    public static int sdm_myoffer_title_desc = 2131368888;

    public static int sdm_myoffer_tv_banner_desc = 2131368889;

    public static int sdm_myoffer_tv_banner_desc2 = 2131368890;

    public static int sdm_myoffer_tv_banner_title = 2131368891;

    public static int sdm_myoffer_tv_countdown_text = 2131368892;

    public static int sdm_myoffer_tv_red_packet_number = 2131368893;

    public static int sdm_myoffer_tv_reward_tips_icon_id = 2131368894;

    public static int sdm_myoffer_tv_reward_tips_id = 2131368895;

    public static int sdm_myoffer_tv_reward_tips_ll_id = 2131368896;

    public static int sdm_myoffer_version_name = 2131368897;

    public static int sdm_myoffer_wave_anim_image = 2131368898;

    public static int sdm_myoffer_wave_anim_image2 = 2131368899;

    public static int sdm_tv_splash_shake_hint_icon = 2131368900;

    public static int sdm_tv_splash_shake_hint_text = 2131368901;

    public static int sdm_tv_splash_shake_view_hint_text = 2131368902;

    public static int sdm_tv_splash_shake_view_icon = 2131368903;

    public static int sdm_web_load_fail_refresh = 2131368904;

    public static int view_main = 2131370743;
  }

  public static final class layout {
    private layout() {}

    public static int sdm_base_myoffer_media_ad_view = 2131560178;

    public static int sdm_confirm = 2131560179;

    public static int sdm_myoffer_banner_ad_layout_300x250 = 2131560180;

    public static int sdm_myoffer_banner_ad_layout_320x50 = 2131560181;

    public static int sdm_myoffer_banner_ad_layout_320x90 = 2131560182;

    public static int sdm_myoffer_banner_ad_layout_728x90 = 2131560183;

    public static int sdm_myoffer_banner_ad_layout_no_main_res_320x90 = 2131560184;

    public static int sdm_myoffer_banner_ad_layout_pure_picture = 2131560185;

    public static int sdm_myoffer_banner_ad_layout_template = 2131560186;

    public static int sdm_myoffer_banner_native_ad_layout_300x250 = 2131560187;

    public static int sdm_myoffer_banner_native_ad_layout_320x50 = 2131560188;

    public static int sdm_myoffer_banner_native_ad_layout_320x90 = 2131560189;

    public static int sdm_myoffer_banner_native_ad_layout_728x90 = 2131560190;

    public static int sdm_myoffer_banner_native_ad_layout_no_main_res_320x90 = 2131560191;

    public static int sdm_myoffer_close_cta_button_layout = 2131560192;

    public static int sdm_myoffer_close_header_view = 2131560193;

    public static int sdm_myoffer_confirm_dialog = 2131560194;

    public static int sdm_myoffer_cta_button_layout = 2131560195;

    public static int sdm_myoffer_endcard_improve_red_packet = 2131560196;

    public static int sdm_myoffer_endcard_improve_rp_second_endcard = 2131560197;

    public static int sdm_myoffer_endcard_improve_second_endcard = 2131560198;

    public static int sdm_myoffer_feedback = 2131560199;

    public static int sdm_myoffer_feedback_button = 2131560200;

    public static int sdm_myoffer_feedback_land = 2131560201;

    public static int sdm_myoffer_full_screen = 2131560202;

    public static int sdm_myoffer_full_screen_top_panel = 2131560203;

    public static int sdm_myoffer_g2c_inner_count_down_view = 2131560204;

    public static int sdm_myoffer_g2c_v2_chop_once = 2131560205;

    public static int sdm_myoffer_g2c_v2_finger_slide_up = 2131560206;

    public static int sdm_myoffer_g2c_v2_finger_slide_up_s = 2131560207;

    public static int sdm_myoffer_g2c_v2_full_orientation = 2131560208;

    public static int sdm_myoffer_g2c_v2_gesture = 2131560209;

    public static int sdm_myoffer_g2c_v2_gesture_v2 = 2131560210;

    public static int sdm_myoffer_g2c_v2_hint_text = 2131560211;

    public static int sdm_myoffer_g2c_v2_jump_confirm = 2131560212;

    public static int sdm_myoffer_g2c_v2_lucky_bag = 2131560213;

    public static int sdm_myoffer_g2c_v2_pic_vertify = 2131560214;

    public static int sdm_myoffer_g2c_v2_puzzle_v2 = 2131560215;

    public static int sdm_myoffer_g2c_v2_question_dialog = 2131560216;

    public static int sdm_myoffer_guide_to_click = 2131560217;

    public static int sdm_myoffer_guide_to_click_v2 = 2131560218;

    public static int sdm_myoffer_h5_template_half_screen = 2131560219;

    public static int sdm_myoffer_h5_template_splash = 2131560220;

    public static int sdm_myoffer_half_screen_empty_info = 2131560221;

    public static int sdm_myoffer_half_screen_horizontal = 2131560222;

    public static int sdm_myoffer_half_screen_letter_vertical = 2131560223;

    public static int sdm_myoffer_half_screen_vertical = 2131560224;

    public static int sdm_myoffer_include_4_element = 2131560225;

    public static int sdm_myoffer_include_4_element_banner = 2131560226;

    public static int sdm_myoffer_include_4_element_with_disclaimer = 2131560227;

    public static int sdm_myoffer_include_4_element_with_feedback = 2131560228;

    public static int sdm_myoffer_include_4_element_withbg = 2131560229;

    public static int sdm_myoffer_include_banner_video_play_fail = 2131560230;

    public static int sdm_myoffer_include_guide2click_container = 2131560231;

    public static int sdm_myoffer_include_guide2click_mask = 2131560232;

    public static int sdm_myoffer_include_invalid_button = 2131560233;

    public static int sdm_myoffer_include_splash_ad_layout_ad_label = 2131560234;

    public static int sdm_myoffer_include_splash_ad_layout_skip_area = 2131560235;

    public static int sdm_myoffer_include_video_play_fail = 2131560236;

    public static int sdm_myoffer_inctask_count_down_skip = 2131560237;

    public static int sdm_myoffer_inctask_qa = 2131560238;

    public static int sdm_myoffer_large_cta_button_layout = 2131560239;

    public static int sdm_myoffer_letter_full_screen = 2131560240;

    public static int sdm_myoffer_letter_top_layout = 2131560241;

    public static int sdm_myoffer_media_ad_view = 2131560242;

    public static int sdm_myoffer_native_player_view = 2131560243;

    public static int sdm_myoffer_panel_view_bottom_banner = 2131560244;

    public static int sdm_myoffer_panel_view_bottom_banner_without_icon = 2131560245;

    public static int sdm_myoffer_panel_view_empty_info = 2131560246;

    public static int sdm_myoffer_panel_view_endcard_horizontal_portrait = 2131560247;

    public static int sdm_myoffer_panel_view_endcard_landscape = 2131560248;

    public static int sdm_myoffer_panel_view_endcard_landscape_without_icon = 2131560249;

    public static int sdm_myoffer_panel_view_endcard_portrait_without_icon = 2131560250;

    public static int sdm_myoffer_panel_view_endcard_vertical_portrait = 2131560251;

    public static int sdm_myoffer_panel_view_full_screen_empty_info = 2131560252;

    public static int sdm_myoffer_panel_view_horizontal = 2131560253;

    public static int sdm_myoffer_panel_view_horizontal_without_icon = 2131560254;

    public static int sdm_myoffer_panel_view_letter = 2131560255;

    public static int sdm_myoffer_panel_view_vertical = 2131560256;

    public static int sdm_myoffer_panel_view_vertical_without_icon = 2131560257;

    public static int sdm_myoffer_scale_first = 2131560258;

    public static int sdm_myoffer_scale_second = 2131560259;

    public static int sdm_myoffer_scale_third = 2131560260;

    public static int sdm_myoffer_shake_border_thumb = 2131560261;

    public static int sdm_myoffer_shake_native_border_thumb = 2131560262;

    public static int sdm_myoffer_shake_text_hint = 2131560263;

    public static int sdm_myoffer_shake_text_hint_splash = 2131560264;

    public static int sdm_myoffer_shake_text_hint_splash_bottom = 2131560265;

    public static int sdm_myoffer_shake_text_hint_white = 2131560266;

    public static int sdm_myoffer_simple_guide_to_click = 2131560267;

    public static int sdm_myoffer_simple_guide_to_click_cta = 2131560268;

    public static int sdm_myoffer_simple_guide_to_click_s = 2131560269;

    public static int sdm_myoffer_simple_media_ad_view = 2131560270;

    public static int sdm_myoffer_simple_player_banner_media_ad_view = 2131560271;

    public static int sdm_myoffer_simple_player_media_ad_view = 2131560272;

    public static int sdm_myoffer_simple_player_no_g2c_media_ad_view = 2131560273;

    public static int sdm_myoffer_special_note = 2131560274;

    public static int sdm_myoffer_special_note_simple = 2131560275;

    public static int sdm_myoffer_splash_ad_layout_asseblem_card_horizontal = 2131560276;

    public static int sdm_myoffer_splash_ad_layout_asseblem_card_vertical = 2131560277;

    public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_land = 2131560278;

    public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_port = 2131560279;

    public static int sdm_myoffer_splash_ad_layout_single_bottom_slide = 2131560280;

    public static int sdm_myoffer_splash_ad_layout_single_land = 2131560281;

    public static int sdm_myoffer_splash_ad_layout_single_port = 2131560282;

    public static int sdm_myoffer_splash_endcard = 2131560283;

    public static int sdm_myoffer_splash_shake_button = 2131560284;

    public static int sdm_myoffer_splash_shake_hint_text = 2131560285;

    public static int sdm_myoffer_template_left_image = 2131560286;

    public static int sdm_myoffer_template_left_text = 2131560287;

    public static int sdm_myoffer_template_text_float = 2131560288;

    public static int sdm_myoffer_template_top_image = 2131560289;

    public static int sdm_myoffer_template_top_text = 2131560290;

    public static int sdm_myoffer_thirdparty_full_screen = 2131560291;

    public static int sdm_myoffer_web_banner_ad_layout = 2131560292;

    public static int sdm_myoffer_web_splash_ad_layout = 2131560293;

    public static int sdm_web_load_fail_refresh = 2131560294;
  }

  public static final class string {
    private string() {}

    public static int sdm_basead_ad_text = 2131893552;

    public static int sdm_basead_click_empty = 2131893553;

    public static int sdm_basead_click_fail = 2131893554;

    public static int sdm_btn_cancel = 2131893555;

    public static int sdm_btn_install = 2131893556;

    public static int sdm_btn_install_tip = 2131893557;

    public static int sdm_btn_open = 2131893558;

    public static int sdm_btn_open_tip = 2131893559;

    public static int sdm_confirm_dialog_application_desc = 2131893560;

    public static int sdm_confirm_dialog_application_permission = 2131893561;

    public static int sdm_confirm_dialog_download_now = 2131893562;

    public static int sdm_confirm_dialog_give_up = 2131893563;

    public static int sdm_confirm_dialog_install_give_up = 2131893564;

    public static int sdm_confirm_dialog_privacy_agreement = 2131893565;

    public static int sdm_confirm_dialog_publisher = 2131893566;

    public static int sdm_confirm_dialog_version = 2131893567;

    public static int sdm_cta_download_finished = 2131893568;

    public static int sdm_cta_download_installed = 2131893569;

    public static int sdm_cta_download_paused = 2131893570;

    public static int sdm_cta_downloading = 2131893571;

    public static int sdm_location_allow = 2131893572;

    public static int sdm_location_ask_title = 2131893573;

    public static int sdm_location_deny = 2131893574;

    public static int sdm_myoffer_anim_reward_exit_confirm_continue = 2131893575;

    public static int sdm_myoffer_anim_reward_exit_confirm_msg = 2131893576;

    public static int sdm_myoffer_click_no_response = 2131893577;

    public static int sdm_myoffer_confirm_msg = 2131893578;

    public static int sdm_myoffer_continue = 2131893579;

    public static int sdm_myoffer_count_down_finish_rewarded = 2131893580;

    public static int sdm_myoffer_count_down_to_rewarded = 2131893581;

    public static int sdm_myoffer_cta_install_now = 2131893582;

    public static int sdm_myoffer_cta_learn_more = 2131893583;

    public static int sdm_myoffer_feedback_abnormal = 2131893584;

    public static int sdm_myoffer_feedback_black_white_screen = 2131893585;

    public static int sdm_myoffer_feedback_can_not_close = 2131893586;

    public static int sdm_myoffer_feedback_fraud_ads = 2131893587;

    public static int sdm_myoffer_feedback_hint = 2131893588;

    public static int sdm_myoffer_feedback_induce_click = 2131893589;

    public static int sdm_myoffer_feedback_not_interesting = 2131893590;

    public static int sdm_myoffer_feedback_plagiarism = 2131893591;

    public static int sdm_myoffer_feedback_report = 2131893592;

    public static int sdm_myoffer_feedback_submit = 2131893593;

    public static int sdm_myoffer_feedback_suggestion = 2131893594;

    public static int sdm_myoffer_feedback_text = 2131893595;

    public static int sdm_myoffer_feedback_video_freeze = 2131893596;

    public static int sdm_myoffer_feedback_violation_of_laws = 2131893597;

    public static int sdm_myoffer_feedback_vulgar_porn = 2131893598;

    public static int sdm_myoffer_g2c_chop_once_subtitle = 2131893599;

    public static int sdm_myoffer_g2c_chop_once_title = 2131893600;

    public static int sdm_myoffer_g2c_fuu_ori_hint = 2131893601;

    public static int sdm_myoffer_g2c_fuu_ori_hint_small = 2131893602;

    public static int sdm_myoffer_g2c_hint_text = 2131893603;

    public static int sdm_myoffer_g2c_inner_ct_cta = 2131893604;

    public static int sdm_myoffer_g2c_inner_ct_hint = 2131893605;

    public static int sdm_myoffer_g2c_inner_ct_subtitle = 2131893606;

    public static int sdm_myoffer_g2c_inner_ct_tile_end = 2131893607;

    public static int sdm_myoffer_g2c_inner_ct_tile_start = 2131893608;

    public static int sdm_myoffer_g2c_inner_ct_title = 2131893609;

    public static int sdm_myoffer_g2c_jump_confirm_hint_text1 = 2131893610;

    public static int sdm_myoffer_g2c_jump_confirm_hint_text2 = 2131893611;

    public static int sdm_myoffer_g2c_jump_confirm_ignore = 2131893612;

    public static int sdm_myoffer_g2c_lucky_bag_subtitle = 2131893613;

    public static int sdm_myoffer_g2c_lucky_bag_title = 2131893614;

    public static int sdm_myoffer_g2c_puzzle_v2_hint = 2131893615;

    public static int sdm_myoffer_g2c_puzzle_v2_subtitle = 2131893616;

    public static int sdm_myoffer_g2c_puzzle_v2_title = 2131893617;

    public static int sdm_myoffer_g2c_question_dialog_default_answer = 2131893618;

    public static int sdm_myoffer_g2c_question_dialog_hint = 2131893619;

    public static int sdm_myoffer_g2c_question_dialog_title = 2131893620;

    public static int sdm_myoffer_g2c_seek_to_click = 2131893621;

    public static int sdm_myoffer_g2c_slide_to_click = 2131893622;

    public static int sdm_myoffer_g2c_slide_to_click2 = 2131893623;

    public static int sdm_myoffer_give_up = 2131893624;

    public static int sdm_myoffer_inctask_cts_completed = 2131893625;

    public static int sdm_myoffer_inctask_cts_completed_cta = 2131893626;

    public static int sdm_myoffer_inctask_cts_cta_text = 2131893627;

    public static int sdm_myoffer_inctask_cts_hint = 2131893628;

    public static int sdm_myoffer_inctask_cts_hint2 = 2131893629;

    public static int sdm_myoffer_inctask_cts_subtitle = 2131893630;

    public static int sdm_myoffer_inctask_cts_time = 2131893631;

    public static int sdm_myoffer_inctask_cts_title = 2131893632;

    public static int sdm_myoffer_inctask_qa_default_wrong = 2131893633;

    public static int sdm_myoffer_inctask_qa_subtitle = 2131893634;

    public static int sdm_myoffer_inctask_qa_title = 2131893635;

    public static int sdm_myoffer_inctask_qa_toast_right = 2131893636;

    public static int sdm_myoffer_inctask_qa_toast_wrong = 2131893637;

    public static int sdm_myoffer_intercept_web_file_download = 2131893638;

    public static int sdm_myoffer_minor_cta_text = 2131893639;

    public static int sdm_myoffer_next_step = 2131893640;

    public static int sdm_myoffer_panel_disclaimer = 2131893641;

    public static int sdm_myoffer_panel_funtion = 2131893642;

    public static int sdm_myoffer_panel_permission = 2131893643;

    public static int sdm_myoffer_panel_privacy = 2131893644;

    public static int sdm_myoffer_panel_version = 2131893645;

    public static int sdm_myoffer_red_packet_bless_text = 2131893646;

    public static int sdm_myoffer_red_packet_cta_text = 2131893647;

    public static int sdm_myoffer_red_packet_currency = 2131893648;

    public static int sdm_myoffer_red_packet_hint_link4_text = 2131893649;

    public static int sdm_myoffer_red_packet_hint_linkother_text = 2131893650;

    public static int sdm_myoffer_red_packet_title_text = 2131893651;

    public static int sdm_myoffer_reward_exit_confirm_continue = 2131893652;

    public static int sdm_myoffer_reward_exit_confirm_give_up = 2131893653;

    public static int sdm_myoffer_reward_exit_confirm_msg = 2131893654;

    public static int sdm_myoffer_reward_exit_tips_msg = 2131893655;

    public static int sdm_myoffer_reward_tips = 2131893656;

    public static int sdm_myoffer_reward_tips_rewarded = 2131893657;

    public static int sdm_myoffer_rp_second_endcard_title = 2131893658;

    public static int sdm_myoffer_rp_second_hint_link4_text = 2131893659;

    public static int sdm_myoffer_rp_second_hint_linkother_text = 2131893660;

    public static int sdm_myoffer_second_endcard_title = 2131893661;

    public static int sdm_myoffer_shake_desc = 2131893662;

    public static int sdm_myoffer_shake_full_title = 2131893663;

    public static int sdm_myoffer_shake_full_title_download_type = 2131893664;

    public static int sdm_myoffer_shake_simple_title = 2131893665;

    public static int sdm_myoffer_shake_simple_title2 = 2131893666;

    public static int sdm_myoffer_shake_title = 2131893667;

    public static int sdm_myoffer_slide_hint = 2131893668;

    public static int sdm_myoffer_special_note_cancel = 2131893669;

    public static int sdm_myoffer_special_note_delay_click = 2131893670;

    public static int sdm_myoffer_special_note_delay_click_simple = 2131893671;

    public static int sdm_myoffer_splash_asseblem_card_cta_text = 2131893672;

    public static int sdm_myoffer_splash_asseblem_card_title = 2131893673;

    public static int sdm_myoffer_splash_bottom_hint = 2131893674;

    public static int sdm_myoffer_splash_bottom_hint2 = 2131893675;

    public static int sdm_myoffer_splash_skip_text = 2131893676;

    public static int sdm_myoffer_sub_close_default_skip_text = 2131893677;

    public static int sdm_myoffer_sub_close_default_text = 2131893678;

    public static int sdm_myoffer_sub_close_default_title = 2131893679;

    public static int sdm_myoffer_tap_for_detail = 2131893680;

    public static int sdm_myoffer_tap_for_detail2 = 2131893681;

    public static int sdm_myoffer_video_paly_fail_tips = 2131893682;

    public static int sdm_myoffer_webview_reload = 2131893683;

    public static int sdm_notification_click_to_install = 2131893684;

    public static int sdm_notification_click_to_open = 2131893685;

    public static int sdm_notification_click_to_retry = 2131893686;

    public static int sdm_notification_continue_to_download = 2131893687;

    public static int sdm_notification_in_download = 2131893688;

    public static int sdm_notification_in_download_or_pause = 2131893689;

    public static int sdm_notification_waiting_for_download = 2131893690;

    public static int sdm_notification_waiting_for_download_or_pause = 2131893691;

    public static int sdm_sample_dialog_confirm = 2131893692;

    public static int sdm_sample_dialog_download_app = 2131893693;

    public static int sdm_sample_dialog_give_up = 2131893694;

    public static int sdm_sample_dialog_install_app = 2131893695;

    public static int sdm_web_download_file_cancel = 2131893696;

    public static int sdm_web_download_file_confirm = 2131893697;

    public static int sdm_web_download_file_confirm_title = 2131893698;

    public static int sdm_web_land_page_dialog_stay = 2131893699;

    public static int sdm_web_land_page_dialog_title = 2131893700;

    public static int sdm_web_land_page_dialog_yes = 2131893701;

    public static int sdm_web_load_fail_hint = 2131893702;

    public static int sdm_web_load_fail_refresh = 2131893703;
  }

  public static final class style {
    private style() {}

    public static int sdm_myoffer_banner_close_view = 2131952758;

    public static int sdm_myoffer_banner_privacy_text_style = 2131952759;

    public static int sdm_myoffer_banner_versionname_text_style = 2131952760;

    public static int sdm_myoffer_feedback_dialog = 2131952761;

    public static int sdm_myoffer_feedback_textview_style = 2131952762;

    public static int sdm_myoffer_feedback_textview_style_land = 2131952763;

    public static int sdm_myoffer_feedback_title = 2131952764;

    public static int sdm_myoffer_half_screen = 2131952765;

    public static int sdm_myoffer_half_screen_fit_by_o = 2131952766;

    public static int sdm_myoffer_single_line = 2131952767;

    public static int sdm_myoffer_single_line_nofontpadding = 2131952768;

    public static int sdm_style_full_screen_translucent_dialog = 2131952769;

    public static int sdm_system_dialog = 2131952770;
  }

  public static final class xml {
    private xml() {}

    public static int sdm_file_paths = 2132082722;
  }
}
