package com.galmeto.meshow;

/**
 * Each constant is an Android layout resource ID, packed as 0xPPTTEEEE: package byte 0x7f, type
 * byte 0x03, then a 16-bit entry index. For example, 0x7f03000e is package 0x7f, type 0x03, entry
 * 14. These IDs are passed to setContentView or LayoutInflater.inflate. Each value must match the
 * resource table packaged with the app. Otherwise the lookup throws Resources.NotFoundException,
 * or it lands on whichever layout owns that ID. Because these are static final int literals, Java
 * copies the values into every class that reads them when that class is compiled. A changed value
 * therefore reaches those readers only after they are recompiled too. Being compile-time constants
 * also lets them serve as case labels in a switch.
 */
public final class R$layout {
    /**
     * Every entry in this class shares type byte 0x03. A value carrying another type byte names a
     * resource that is not a layout, so a layout lookup with it fails.
     */
    public static final int kk_anim_progressbar=0x7f03000e;
    public static final int kk_animloading_videoplay_view=0x7f03000f;
    public static final int kk_auto_follow_layout=0x7f030011;
    public static final int kk_card_group_item=0x7f030013;
    public static final int kk_cardmemore_pop=0x7f030014;
    public static final int kk_chat_room_port=0x7f030015;
    public static final int kk_choice_song=0x7f030017;
    public static final int kk_choice_song_item=0x7f030018;
    public static final int kk_civilization_dialog=0x7f030019;
    public static final int kk_contextmenu=0x7f03001b;
    public static final int kk_copytext_popup_window=0x7f03001c;
    public static final int kk_custom_dialog=0x7f03001f;
    public static final int kk_dyname_new=0x7f030025;
    public static final int kk_dyname_new_mv=0x7f030026;
    public static final int kk_dynamic_comment_top_item=0x7f030027;
    public static final int kk_dynamic_detail_pop=0x7f030028;
    public static final int kk_dynamic_message_detailed_image=0x7f03002a;
    public static final int kk_dynamic_rewards_top20_item=0x7f03002b;
    public static final int kk_dynamic_rewardsguests_layout=0x7f03002c;
    public static final int kk_dynamic_top20_list=0x7f03002d;
    public static final int kk_dynamic_videoplayview=0x7f03002e;
    public static final int kk_edit_delete_show=0x7f03002f;
    public static final int kk_edit_input_layout=0x7f030030;
    public static final int kk_first_payment_window=0x7f030047;
    public static final int kk_gift_list_item=0x7f030048;
    public static final int kk_kicked_out_dialog_view=0x7f030072;
    public static final int kk_live_control_bar=0x7f030075;
    public static final int kk_luckystar_gift_layout=0x7f030083;
    public static final int kk_luckystar_item=0x7f030084;
    public static final int kk_luckystar_progressbar=0x7f030085;
    public static final int kk_luckystar_tip=0x7f030086;
    public static final int kk_main2=0x7f030088;
    public static final int kk_message_board_item=0x7f030092;
    public static final int kk_messagedetaile_item_title=0x7f030093;
    public static final int kk_messagedetailed_item=0x7f030094;
    public static final int kk_my_fans=0x7f030098;
    public static final int kk_my_fans_item=0x7f030099;
    public static final int kk_my_props=0x7f03009b;
    public static final int kk_my_props_item=0x7f03009c;
    public static final int kk_mynamecard_edit=0x7f03009d;
    public static final int kk_name_card_dialog=0x7f03009e;
    public static final int kk_name_card_props_item=0x7f03009f;
    public static final int kk_namecard=0x7f0300a0;
    public static final int kk_namecard_city_setter=0x7f0300a1;
    public static final int kk_namecard_photo=0x7f0300a2;
    public static final int kk_namecard_photo_item=0x7f0300a3;
    public static final int kk_namecard_toolbar=0x7f0300a4;
    public static final int kk_namecard_toolbar_reprot_item=0x7f0300a5;
    public static final int kk_navigation_tab=0x7f0300a6;
    public static final int kk_navigation_tab_layout=0x7f0300a7;
    public static final int kk_no_car_and_buy=0x7f0300af;
    public static final int kk_openplatform_bind=0x7f0300b4;
    public static final int kk_photo_view_item=0x7f0300ba;
    public static final int kk_photo_viewer=0x7f0300bb;
    public static final int kk_pick_dialog=0x7f0300bc;
    public static final int kk_pro_list_item=0x7f0300be;
    public static final int kk_publish=0x7f0300bf;
    public static final int kk_publish_item=0x7f0300c0;
    public static final int kk_rank_list_item=0x7f0300c3;
    public static final int kk_rank_list_pop_color_font=0x7f0300c4;
    public static final int kk_recorder_popwindow=0x7f0300c7;
    public static final int kk_redpacket_acty=0x7f0300c8;
    public static final int kk_redpacket_details=0x7f0300c9;
    public static final int kk_redpacket_details_item=0x7f0300ca;
    public static final int kk_redpacket_item=0x7f0300cb;
    public static final int kk_redpacket_layout=0x7f0300cc;
    public static final int kk_redpacket_send_acty=0x7f0300cd;
    public static final int kk_register_task_dialog=0x7f0300d0;
    public static final int kk_report_dialog=0x7f0300d1;
    public static final int kk_room_activities=0x7f0300d3;
    public static final int kk_room_add_flag=0x7f0300d4;
    public static final int kk_room_announcement=0x7f0300d5;
    public static final int kk_room_bottom_view=0x7f0300d6;
    public static final int kk_room_car_info=0x7f0300d7;
    public static final int kk_room_chat_list=0x7f0300d8;
    public static final int kk_room_gift_belong_dialog=0x7f0300d9;
    public static final int kk_room_gift_star_dialog_view=0x7f0300da;
    public static final int kk_room_grab_park_car=0x7f0300db;
    public static final int kk_room_grab_park_car_item=0x7f0300dc;
    public static final int kk_room_grab_park_car_selector=0x7f0300dd;
    public static final int kk_room_grab_seat_dialog=0x7f0300de;
    public static final int kk_room_hd_gift_select_item=0x7f0300df;
    public static final int kk_room_hd_pop_gift_item=0x7f0300e0;
    public static final int kk_room_history_msg_item=0x7f0300e1;
    public static final int kk_room_history_msg_mem_pop=0x7f0300e2;
    public static final int kk_room_im_groups=0x7f0300e3;
    public static final int kk_room_im_groups_list_item=0x7f0300e4;
    public static final int kk_room_info_pop=0x7f0300e5;
    public static final int kk_room_info_tab1=0x7f0300e6;
    public static final int kk_room_info_tab2=0x7f0300e7;
    public static final int kk_room_info_tab3=0x7f0300e8;
    public static final int kk_room_launcher=0x7f0300e9;
    public static final int kk_room_launcher_dialog=0x7f0300ea;
    public static final int kk_room_list_loadmore=0x7f0300f1;
    public static final int kk_room_mem_item=0x7f0300f2;
    public static final int kk_room_mem_item_guest=0x7f0300f3;
    public static final int kk_room_mem_item_loadmore=0x7f0300f4;
    public static final int kk_room_mem_item_user=0x7f0300f5;
    public static final int kk_room_mem_menu=0x7f0300f6;
    public static final int kk_room_mem_table=0x7f0300f7;
    public static final int kk_room_message_history=0x7f0300f8;
    public static final int kk_room_mode_hdvideo=0x7f0300f9;
    public static final int kk_room_mode_hdvideo_gift=0x7f0300fa;
    public static final int kk_room_mode_msg_loadmore=0x7f0300fb;
    public static final int kk_room_mode_mulchat=0x7f0300fc;
    public static final int kk_room_mode_video=0x7f0300fd;
    public static final int kk_room_mode_video_control=0x7f0300fe;
    public static final int kk_room_more_table=0x7f0300ff;
    public static final int kk_room_more_table_item=0x7f030100;
    public static final int kk_room_msg_pictextaudio=0x7f030101;
    public static final int kk_room_multichat_submit_bnt=0x7f030102;
    public static final int kk_room_onlive_item=0x7f030103;
    public static final int kk_room_onlive_play_bar_h=0x7f030104;
    public static final int kk_room_onlive_play_bar_v=0x7f030105;
    public static final int kk_room_onlive_popupwindow_dialog=0x7f030106;
    public static final int kk_room_photo_preview=0x7f030107;
    public static final int kk_room_pop_chat_to=0x7f030108;
    public static final int kk_room_pop_gift_grid=0x7f030109;
    public static final int kk_room_pop_gift_hd_layout=0x7f03010a;
    public static final int kk_room_pop_gift_item=0x7f03010b;
    public static final int kk_room_pop_gift_layout=0x7f03010c;
    public static final int kk_room_pop_gift_send_num=0x7f03010d;
    public static final int kk_room_pop_login_hd=0x7f03010e;
    public static final int kk_room_pop_share_layout=0x7f03010f;
    public static final int kk_room_production_table=0x7f030110;
    public static final int kk_room_rank_list=0x7f030111;
    public static final int kk_room_rank_list_item=0x7f030112;
    public static final int kk_room_star_rank=0x7f030114;
    public static final int kk_room_star_rank_item=0x7f030115;
    public static final int kk_room_tips_dialog=0x7f030116;
    public static final int kk_room_vote_dialog=0x7f030118;
    public static final int kk_room_vote_dialog_item=0x7f030119;
    public static final int kk_room_webviewer=0x7f03011a;
    public static final int kk_service_center=0x7f03011f;
    public static final int kk_service_webview=0x7f030121;
    public static final int kk_sex_select_view=0x7f030123;
    public static final int kk_sex_select_window=0x7f030124;
    public static final int kk_share_layout=0x7f030125;
    public static final int kk_sign_in_dialog=0x7f030126;
    public static final int kk_status_bar=0x7f03012a;
    public static final int kk_title_bar=0x7f03012e;
    public static final int kk_uni3gnet_wirelessplans=0x7f030130;
    public static final int kk_userdynameic=0x7f030138;
    public static final int kk_wirelessplans_3gnet_webviw=0x7f03013a;
    /**
     * This is the highest entry index in the class: 0x013b is 315, well inside the 0 to 65535
     * range of the 16-bit entry field.
     */
    public static final int kk_xiaoying_download_tip_dialog=0x7f03013b;
}
