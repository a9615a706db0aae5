package com.galmeto.meshow;

public final class R {

	public static final class color {
		public static final int transparent = 0x7f080000;
		
		public static final int kk_app_background_gray = 0x7f080016;
		public static final int kk_app_color_black = 0x7f080013;
		public static final int kk_app_color_dark_gray = 0x7f080014;
		public static final int kk_app_color_edit_hint = 0x7f080015;
		public static final int kk_app_tips_text = 0x7f080017;
		public static final int kk_app_color_green = 0x7f08001c;
		public static final int kk_app_color_yellow = 0x7f08001d;
		public static final int kk_app_color_light_gray = 0x7f08001e;
		public static final int kk_background_gray = 0x7f080012;
		public static final int kk_background_dark_gray = 0x7f080058;
		public static final int kk_black_40 = 0x7f080007;
		public static final int kk_black_50 = 0x7f080008;
		
		public static final int kk_white_30 = 0x7f08000d;
		
		public static final int kk_background_ap_white = 0x7f080011;
		public static final int kk_background_black = 0x7f08000e;
		public static final int kk_background_white = 0x7f08000f;
		public static final int kk_black_80 = 0x7f08000b;
		public static final int kk_black_60 = 0x7f080009;
		public static final int kk_black_70 = 0x7f08000a;
		public static final int kk_transparent_70 = 0x7f080004;
		public static final int kk_transparent_half = 0x7f080002;
		public static final int kk_transparent_half_pink = 0x7f080003;
		public static final int kk_black_20 = 0x7f080006;
		public static final int kk_black_10 = 0x7f080005;
		public static final int kk_red = 0x7f080001;
		public static final int kk_pink = 0x7f08002f;
		
		public static final int kk_black_85 = 0x7f08000c;
		
		public static final int kk_text_yelow = 0x7f080033;
		public static final int kk_text_pink = 0x7f080032;
		public static final int kk_text_white = 0x7f080031;
		public static final int kk_text_gray = 0x7f080035;
		public static final int kk_text_black = 0x7f080034;
		public static final int kk_text_disable_gray = 0x7f080036;
		public static final int kk_text_orange = 0x7f080037;
		
		public static final int kk_room_text_white = 0x7f080038;
		public static final int kk_room_text_black = 0x7f080039;
		public static final int kk_room_text_gray = 0x7f08003a;
		public static final int kk_room_text_pink = 0x7f08003c;
		public static final int kk_room_text_bottom_gray = 0x7f08003d;
		
		public static final int kk_match_uncometitle = 0x7f08003e;
		public static final int kk_match_offtitle = 0x7f08003f;
		public static final int kk_match_expend_gray = 0x7f080040;
		
		public static final int kk_text_color_blue = 0x7f080041;
		
		public static final int kk_btn_disable = 0x7f080043;
		
		public static final int kk_recommend_bg = 0x7f080042;
		
		public static final int kk_ad_bg = 0x7f080044;
		
		public static final int kk_liveroom_colorbar_0 = 0x7f080046;
		
		public static final int kk_liveroom_colorbar_1 = 0x7f080047;
		public static final int kk_liveroom_colorbar_2 = 0x7f080048;
		public static final int kk_liveroom_colorbar_3 = 0x7f080049;
		public static final int kk_liveroom_colorbar_4 = 0x7f08004a;
		public static final int kk_liveroom_colorbar_5 = 0x7f08004b;
		public static final int kk_liveroom_colorbar_6 = 0x7f08004c;
		
		public static final int kk_pick_grey = 0x7f080045;
		
		public static final int kk_choice_song_yellow = 0x7f08004d;
		public static final int kk_left_gray = 0x7f08004e;
		public static final int kk_medal = 0x7f080050;
		public static final int kk_medal_grey = 0x7f080051;
		public static final int kk_room_mulitchat_news = 0x7f08004f;
		public static final int kk_redpacket_close_text = 0x7f080052;
		public static final int kk_redpacket_open_text = 0x7f080053;
		public static final int kk_onlive_tip_bg_0 = 0x7f080054;
		public static final int kk_onlive_tip_bg_1 = 0x7f080055;
		public static final int kk_onlive_bar_line_bg = 0x7f080056;
		public static final int kk_custom_dialog_bg = 0x7f080059;
		public static final int kk_group_grey = 0x7f080057;
		public static final int kk_me_background = 0x7f08005d;
		public static final int kk_me_table_bg = 0x7f08005e;
		public static final int kk_custom_dialog_btn_stake_color = 0x7f08005a;
		public static final int kk_danma_my_text_alpha = 0x7f08005c;
		public static final int kk_danma_my_text_color = 0x7f08005b;
		public static final int kk_custom_black = 0x7f080018;
		public static final int kk_danma_gift_red = 0x7f08005f;
		public static final int kk_continuous_shadow_color_gray = 0x7f080063;
		public static final int kk_standard_blue = 0x7f080060;
		public static final int kk_news_notify_bnt = 0x7f080061;
		public static final int kk_image_bg_color = 0x7f080062;
		public static final int kk_continuous_shadow_color_blue = 0x7f080064;
		public static final int kk_bnt_press_color = 0x7f080065;
		public static final int kk_redpacket_blue = 0x7f080066;
		public static final int kk_remove_red_tip = 0x7f080067;
		public static final int kk_right_text_enable = 0x7f080068;
		public static final int kk_number_color1 = 0x7f080069;
		public static final int kk_number_color2 = 0x7f08006a;
		public static final int kk_roominof_pop_sofa = 0x7f08006b;
		
		public static final int kk_dynamic_font_color_title = 0x7f080027;
		public static final int kk_dynamic_fontcolor_context = 0x7f080028;
		
		public static final int kk_received_invitation_red_color=0x7f080029;
		
		public static final int kk_received_pwd_show_hide=0x7f08002a;
		
		public static final int kk_room_history_men_item_press=0x7f08002c;
		
		public static final int kk_pink_color = 0x7f08002b;
		
		public static final int kk_recharge_value_color = 0x7f08002d;
		
		public static final int kk_coupon_valid_color = 0x7f08002e;
		
		public static final int kk_on_living_text = 0x7f080030;
		
		public static final int kk_family_honor_titlebgbg = 0x7f080026;
		
		public static final int kk_family_honor_titlebg = 0x7f080025;
		
		public static final int kk_family_honor_title = 0x7f080024;
		
		public static final int kk_family_deputy = 0x7f080023;
		
		public static final int kk_family_rank_honor_grey = 0x7f080022;
		
		public static final int kk_shop_item_color = 0x7f080021;
		
		public static final int kk_room_light_color = 0x7f080020;
		
		public static final int kk_sign_in_red = 0x7f08001f;
		
		public static final int kk_menu_money_color_red = 0x7f08001b;
		
		public static final int kk_app_color_red = 0x7f080019;
		
		public static final int kk_rank_color_red = 0x7f08001a;
		
		public static final int kk_group_bnt_bg = 0x7f080010;
		
		public static final int kk_room_redpacket_gray = 0x7f08003b;
		
		public static final int kk_color_btn = 0x7f08007a;
		
		public static final int kk_color_btn_verify_code = 0x7f08007b;

		public static final int kk_im_group_color_btn = 0x7f08007d;
		
		public static final int kk_forgot_password_pressed_color = 0x7f08006c;
	}

	public static final class array {
		public static final int pay_money_mobile_list = 0x7f060000;
		public static final int pay_money_unicon_list = 0x7f060001;
		public static final int pay_money_telecom_list = 0x7f060002;
		public static final int pay_money_type = 0x7f060003;
		public static final int pay_money_unicon = 0x7f060004;
		public static final int card_money_list = 0x7f060005;
		public static final int pay_money_unionpay_list = 0x7f060006;
		public static final int alipay_pay_money_list = 0x7f060007;
		public static final int chinaunicom_pay_money_list = 0x7f060008;
		public static final int alipay_pay_money_list_int = 0x7f06000a;
		public static final int chinaunicom_pay_money_list_int = 0x7f060009;
		
		public static final int kk_rank_list_string = 0x7f06000b;
		public static final int kk_familyrank_list_string= 0x7f06000c;
		
		public static final int emoOriginal = 0x7f06000d;
		public static final int emoNew = 0x7f06000e;
		
		public static final int kk_send_gift_count_arr = 0x7f06000f;
	}
	
	public static final class attr {
		public static final int state_playing = 0x7f010000;
		public static final int state_stoped = 0x7f010001;
		public static final int state_volume = 0x7f010002;
		
		public static final int roundWidth = 0x7f010003;
		public static final int roundHeight = 0x7f010004;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f090000;
		
		public static final int kk_text_verylarge_size = 0x7f090001;
		public static final int kk_text_dialog_title_size = 0x7f090002;
		public static final int kk_text_large_size = 0x7f090003;
		public static final int kk_text_big_size = 0x7f090004;
		public static final int kk_text_dialog_size = 0x7f090005;
		public static final int kk_text_normal_size = 0x7f090006;
		public static final int kk_text_small_size = 0x7f090007;
		public static final int kk_text_10_size = 0x7f090008;
		public static final int kk_text_tiny_size = 0x7f090009;
		public static final int kk_title_text = 0x7f09000a;
		public static final int kk_button_text = 0x7f09000b;
		public static final int kk_title_button_text = 0x7f09000c;
		public static final int kk_body_text = 0x7f09000d;
		public static final int kk_fullsize_button = 0x7f09000e;
		public static final int kk_list_item_text = 0x7f09000f;
		public static final int kk_list_item_subhead = 0x7f090010;
		public static final int kk_family_subtitle_size = 0x7f090011;
		public static final int kk_progress_size_fullscreen = 0x7f090012;
		public static final int kk_progress_size_in_list_item = 0x7f090013;
	}
	
	public static final class integer {
		public static final int volume1 = 0x7f070000;
		public static final int volume2 = 0x7f070001;
		public static final int volume3 = 0x7f070002;
		
		public static final int kk_activity_anim_dura = 0x7f070003;
		public static final int kk_photoview_anim_dura = 0x7f070004;
		
		public static final int kk_room_chat_bar_anim_in_dura = 0x7f070005;
		
		public static final int kk_room_chat_bar_anim_out_dura = 0x7f070006;
	}

	public static final class anim {
		public static final int kk_down_in = 0x7f040008;
		public static final int kk_up_out = 0x7f040035;
		
		public static final int kk_in_from_right = 0x7f04000f;
		public static final int kk_out_to_right = 0x7f040016;
		
		public static final int kk_scale_font = 0x7f040033;
		public static final int kk_scale_back = 0x7f040032;
		
		public static final int kk_arrow_up_out = 0x7f040005;
		public static final int kk_arrow_down_in = 0x7f040004;
		
		public static final int kk_danma_down_in = 0x7f040006;
		public static final int kk_danma_up_out = 0x7f040007;
		public static final int kk_dynamic_fade_out = 0x7f040009;
		
		public static final int kk_fade_in = 0x7f04000a;
		public static final int kk_fade_out = 0x7f04000b;
		public static final int kk_video_audio_chage_down_in = 0x7f040036;
		public static final int kk_stay_here = 0x7f040034;
		
		public static final int kk_room_launcher_dialog_anim = 0x7f040023;
		public static final int kk_room_chat_bar_up_in = 0x7f040021;
		public static final int kk_room_chat_bar_down_out = 0x7f040020;
		
		public static final int kk_room_chat_voice_animation_paly = 0x7f040022;
		
		public static final int kk_label_up_in = 0x7f040011;
		public static final int kk_label_down_out = 0x7f040010;
		public static final int kk_name_live = 0x7f040014;
		public static final int kk_rank_pop_push_top_in = 0x7f04001d;
		public static final int kk_rank_pop_push_top_out = 0x7f04001e;
		public static final int kk_room_chat_audio_play = 0x7f04001f;
		public static final int kk_room_new_msg_tip_in = 0x7f040024;
		
		public static final int kk_room_sending = 0x7f040031;
		
		public static final int kk_room_record_prepare = 0x7f040030;
		public static final int kk_room_record_ing = 0x7f04002f;
		
		public static final int kk_room_private_msg_system_notify = 0x7f04002e;
		public static final int kk_room_private_msg_chat_notify = 0x7f04002d;
		
		public static final int kk_room_pop_color_anim_in = 0x7f040027;
		public static final int kk_room_pop_color_anim_out = 0x7f040028;
		
		public static final int kk_room_pop_share_anim_in = 0x7f04002b;
		public static final int kk_room_pop_share_anim_out = 0x7f04002c;
		public static final int kk_room_pop_login_anim_in = 0x7f040029;
		public static final int kk_room_pop_login_anim_out = 0x7f04002a;
	}
}
