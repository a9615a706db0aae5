package com.galmeto.meshow;

/**
 * Each field maps a name to an int view id. All are static final ints set to constants, so Java
 * copies each value into every class that reads it. A changed value only reaches classes compiled
 * again against this one. Readers should use the field names rather than literals or offsets. The
 * names here are sorted, but the numbers do not follow that order: a_lv is 2131493161, while the
 * next field, actor_image_end, is 2131493716. All values are positive and below Integer.MAX_VALUE
 * (2147483647). The largest shown, messagelist at 2131494340, leaves 15989307 to spare.
 */
public final class R$id {
    public static final int a_lv = 2131493161;
    public static final int actor_image_end = 2131493716;
    /**
     * The actor_* ids run image_start 2131493713, progress 2131493714, text 2131493715, image_end
     * 2131493716. By number, progress and text sit between the two images, so the value order is
     * not the name order.
     */
    public static final int actor_image_start = 2131493713;
    public static final int actor_progress = 2131493714;
    public static final int actor_text = 2131493715;
    /**
     * anim1, anim2 and anim3 each head a block of three consecutive values with their icon and
     * text. For example, anim1 is 2131493843, anim_icon 2131493844 and anim_text 2131493845; anim2
     * starts the next block at 2131493846. The unnumbered anim, 2131493842, sits just before the
     * first block.
     */
    public static final int anim = 2131493842;
    public static final int anim1 = 2131493843;
    public static final int anim2 = 2131493846;
    public static final int anim3 = 2131493849;
    public static final int anim_icon = 2131493844;
    public static final int anim_icon2 = 2131493847;
    public static final int anim_icon3 = 2131493850;
    public static final int anim_text = 2131493845;
    public static final int anim_text2 = 2131493848;
    public static final int anim_text3 = 2131493851;
    public static final int arrow_icon = 2131493904;
    public static final int arrow_image = 2131493689;
    public static final int attention_icon = 2131494023;
    public static final int attention_layout = 2131494022;
    public static final int attention_txt = 2131494024;
    public static final int audio_mode_icon = 2131493072;
    /**
     * Each *_hd field has its own value, distinct from its plain counterpart. For example,
     * audio_mode_icon is 2131493072 and audio_mode_icon_hd is 2131494110, 1038 apart. Looking up
     * one of the pair never yields the other's view.
     */
    public static final int audio_mode_icon_hd = 2131494110;
    public static final int audio_mode_layout = 2131493071;
    public static final int audio_mode_layout_hd = 2131494109;
    public static final int audio_mode_txt = 2131493073;
    public static final int audio_mode_txt_hd = 2131494111;
    public static final int audioplay = 2131493204;
    public static final int audiotpis = 2131494177;
    public static final int autofollowlayout = 2131493093;
    public static final int avatar = 2131493041;
    public static final int avatar_layout = 2131493685;
    public static final int back = 2131493906;
    public static final int back_btn = 2131493059;
    public static final int back_btn_hd = 2131494094;
    public static final int back_view = 2131493816;
    public static final int bg = 2131493997;
    public static final int bootom = 2131493897;
    public static final int bot = 2131494135;
    public static final int bottom = 2131493910;
    public static final int bound_wrap = 2131493988;
    public static final int btn = 2131492941;
    public static final int btn_back_top = 2131494113;
    /**
     * Each btn_danma_* group holds three consecutive values in layout, icon, txt order. For
     * example, attention is layout 2131494123, icon 2131494124, txt 2131494125. Chat uses
     * 2131494120 to 2131494122, controller 2131494117 to 2131494119, and subscription 2131494126
     * to 2131494128.
     */
    public static final int btn_danma_attention_icon = 2131494124;
    public static final int btn_danma_attention_layout = 2131494123;
    public static final int btn_danma_attention_txt = 2131494125;
    public static final int btn_danma_chat_icon = 2131494121;
    public static final int btn_danma_chat_layout = 2131494120;
    public static final int btn_danma_chat_txt = 2131494122;
    public static final int btn_danma_controller_icon = 2131494118;
    public static final int btn_danma_controller_layout = 2131494117;
    public static final int btn_danma_controller_txt = 2131494119;
    public static final int btn_danma_subscription_icon = 2131494127;
    public static final int btn_danma_subscription_layout = 2131494126;
    public static final int btn_danma_subscription_txt = 2131494128;
    public static final int btn_delete = 2131493139;
    public static final int btn_delete_pwd = 2131493266;
    public static final int btn_layout = 2131493818;
    public static final int btn_send_top = 2131494115;
    public static final int button_one = 2131493916;
    public static final int button_two = 2131493917;
    public static final int buy_car_des = 2131493785;
    public static final int buy_wirelessplans = 2131494293;
    public static final int buy_wirelessplans_icon = 2131494294;
    public static final int buy_wirelessplans_layout = 2131494291;
    public static final int cancel = 2131493129;
    public static final int cancel_btn = 2131493145;
    public static final int cancel_text = 2131493947;
    public static final int car_icon = 2131493978;
    public static final int car_name = 2131493979;
    public static final int car_park_title = 2131493991;
    public static final int car_price = 2131493980;
    public static final int car_progress_bar = 2131493741;
    public static final int car_thumb = 2131493989;
    public static final int cars_selector = 2131493992;
    public static final int chage_number = 2131494285;
    public static final int chat_2bar = 2131493951;
    public static final int chat_bar_layout = 2131493952;
    public static final int chat_btn = 2131494003;
    public static final int chat_btn_line = 2131494004;
    public static final int chat_content_layout = 2131493090;
    public static final int chat_edit = 2131493439;
    public static final int chat_edit_layout = 2131493435;
    public static final int chat_list = 2131494179;
    public static final int chat_to = 2131493953;
    public static final int chat_view = 2131494072;
    public static final int chatlist = 2131493983;
    public static final int checkbox = 2131493135;
    public static final int city = 2131493388;
    public static final int city_lable = 2131493695;
    public static final int city_layout = 2131493694;
    public static final int close = 2131492927;
    public static final int close_btn = 2131493573;
    public static final int close_text = 2131493909;
    public static final int color_progressBar = 2131493199;
    public static final int comment = 2131493175;
    public static final int comment_content = 2131493655;
    public static final int comment_icon = 2131493177;
    public static final int comment_img = 2131494160;
    public static final int comment_layout = 2131494159;
    public static final int comment_txt = 2131494161;
    public static final int commentimg = 2131493734;
    public static final int commentlist = 2131493218;
    public static final int content = 2131493208;
    public static final int content_layout = 2131494031;
    public static final int content_view = 2131493629;
    public static final int context = 2131493652;
    public static final int contr_txt = 2131493986;
    public static final int count = 2131493759;
    public static final int cur_mon = 2131494136;
    public static final int danma_controller_layout = 2131494116;
    public static final int data_layout = 2131493675;
    public static final int dataimg = 2131493726;
    public static final int date = 2131493209;
    /**
     * The day_* ids pair each day with its money field: one is 2131494250/2131494251, two
     * 2131494252/2131494253, three 2131494254/2131494255. The *_text fields follow later at
     * 2131494257 to 2131494259. text_layout, 2131494256, sits between the money and text runs.
     */
    public static final int day_one = 2131494250;
    public static final int day_one_money = 2131494251;
    public static final int day_one_text = 2131494257;
    public static final int day_three = 2131494254;
    public static final int day_three_money = 2131494255;
    public static final int day_three_text = 2131494259;
    public static final int day_two = 2131494252;
    public static final int day_two_money = 2131494253;
    public static final int day_two_text = 2131494258;
    public static final int default_img = 2131493834;
    public static final int delay_line = 2131493918;
    public static final int delay_text = 2131493919;
    public static final int delay_text2 = 2131493921;
    public static final int delay_time = 2131493920;
    public static final int delete = 2131493126;
    public static final int desc = 2131493112;
    public static final int div = 2131493040;
    public static final int divbelowdynamicbut = 2131493733;
    public static final int divbelowtitle = 2131493729;
    public static final int down_icon = 2131493856;
    public static final int durationplay = 2131494176;
    public static final int dwgrade = 2131493196;
    public static final int dynamic = 2131493651;
    public static final int dynamic_arrow = 2131493728;
    public static final int dynamic_comment = 2131493735;
    public static final int dynamic_content = 2131493732;
    public static final int dynamic_content_view = 2131493650;
    public static final int dynamic_date = 2131493727;
    public static final int dynamic_detail = 2131493217;
    public static final int dynamic_reward = 2131493737;
    public static final int dynamic_view = 2131493724;
    public static final int dynamicbut = 2131493730;
    public static final int dynamicinfo = 2131493187;
    public static final int dynamicyear = 2131493648;
    public static final int edit = 2131493381;
    public static final int edit_content = 2131494114;
    public static final int edit_input_pwd = 2131493264;
    public static final int edit_layout = 2131493924;
    public static final int edit_send_layout = 2131494112;
    public static final int edittext = 2131493664;
    public static final int edt_input = 2131493267;
    public static final int emo_view = 2131493441;
    public static final int emotion_btn = 2131493962;
    public static final int empty_text = 2131494202;
    public static final int err_txt = 2131493835;
    public static final int error_info = 2131492988;
    public static final int error_info_song = 2131493107;
    public static final int expression = 2131493222;
    public static final int family_medal_icon = 2131493708;
    public static final int fans_count = 2131493704;
    public static final int fill_mon_layout = 2131494133;
    public static final int flag = 2131493758;
    public static final int flagnum = 2131494142;
    public static final int flagnumber = 2131494143;
    public static final int flash_closed_btn = 2131493539;
    public static final int follows_count = 2131493703;
    public static final int functionone = 2131493044;
    public static final int functionthree = 2131493046;
    public static final int functiontwo = 2131493045;
    public static final int get_money_bt = 2131493936;
    public static final int gift_btn = 2131493956;
    public static final int gift_count = 2131493378;
    public static final int gift_count_need = 2131494212;
    public static final int gift_icon = 2131493375;
    public static final int gift_layout = 2131493987;
    public static final int gift_marquee = 2131493054;
    public static final int gift_name = 2131493377;
    public static final int gift_name_rank = 2131494211;
    public static final int gift_num_edit = 2131494138;
    public static final int gift_num_str = 2131494137;
    public static final int gift_one = 2131494180;
    public static final int gift_price = 2131494000;
    public static final int gift_select = 2131493913;
    public static final int gift_select_arrow = 2131493914;
    public static final int gift_star_view = 2131493056;
    public static final int gift_three = 2131494182;
    public static final int gift_thumb = 2131493998;
    public static final int gift_thumb_mask = 2131493999;
    public static final int gift_two = 2131494181;
    public static final int gift_view = 2131493625;
    public static final int gift_week_star = 2131493376;
    public static final int giftscroller = 2131494132;
    public static final int giftwin_marquee = 2131493053;
    public static final int gold_image = 2131493933;
    public static final int gridview = 2131493274;
    public static final int group = 2131493743;
    public static final int group_icon = 2131493488;
    public static final int group_id = 2131493517;
    public static final int group_list = 2131493744;
    public static final int group_name = 2131493516;
    public static final int group_view = 2131493742;
    public static final int guestlayout = 2131493657;
    public static final int guestname = 2131493658;
    public static final int guestphoto = 2131493656;
    public static final int hd_gift_layout = 2131494088;
    public static final int hd_send_gift = 2131494129;
    public static final int hd_send_gift_icon = 2131494130;
    public static final int hd_send_gift_txt = 2131494131;
    public static final int hd_video_mode_icon = 2131493066;
    public static final int hd_video_mode_icon_hd = 2131494104;
    public static final int hd_video_mode_layout = 2131493065;
    public static final int hd_video_mode_layout_hd = 2131494103;
    public static final int hd_video_mode_txt = 2131493067;
    public static final int hd_video_mode_txt_hd = 2131494105;
    public static final int head = 2131493769;
    public static final int head_list = 2131493100;
    public static final int history_item = 2131493984;
    public static final int icon = 2131493304;
    /**
     * A field named id inside R$id is legal Java and is read as R$id.id. Its value, 2131493709,
     * follows the same rules as every other field.
     */
    public static final int id = 2131493709;
    public static final int identity_icon = 2131494062;
    public static final int idx1_layout = 2131493864;
    public static final int idx_layout = 2131493993;
    public static final int idx_shop_layout = 2131494233;
    public static final int image_line_top = 2131493213;
    public static final int image_play = 2131493166;
    public static final int image_view_line = 2131494261;
    public static final int img = 2131493531;
    public static final int info_layout = 2131494010;
    public static final int inputText = 2131493223;
    public static final int input_commit = 2131493224;
    public static final int inputlayout = 2131493220;
    public static final int is_show_password = 2131493265;
    public static final int item1 = 2131493990;
    public static final int item2 = 2131493301;
    public static final int item_arrow = 2131493518;
    public static final int item_bg = 2131493226;
    public static final int item_layout = 2131493930;
    public static final int item_operation = 2131493170;
    public static final int item_v_line = 2131494158;
    public static final int itemview = 2131493122;
    public static final int kick_btn = 2131494079;
    public static final int kick_one_minute = 2131494078;
    public static final int kickout_minute_view = 2131494073;
    public static final int kickout_view = 2131494075;
    public static final int kk_choice_say = 2131493104;
    public static final int kk_choice_song_first = 2131493105;
    public static final int kk_choice_song_second = 2131493106;
    public static final int kk_sign_msg_text = 2131494260;
    public static final int kk_title_text = 2131493329;
    public static final int kks_layout = 2131494229;
    public static final int label = 2131493757;
    public static final int laodint_text = 2131493009;
    public static final int last_view = 2131493111;
    public static final int layout = 2131493586;
    public static final int layout_line = 2131493190;
    public static final int layout_line_top = 2131493214;
    public static final int left_bt = 2131493328;
    public static final int left_text = 2131493950;
    public static final int left_wheelview = 2131493840;
    public static final int level_icon = 2131494015;
    public static final int line = 2131493276;
    public static final int line1 = 2131494218;
    public static final int line_button_layout = 2131493137;
    public static final int line_image1 = 2131493879;
    public static final int line_image2 = 2131493881;
    public static final int line_imageview = 2131493981;
    public static final int line_layout = 2131493230;
    public static final int lineimage = 2131493128;
    public static final int linelayout = 2131494178;
    public static final int list = 2131492931;
    public static final int listview = 2131493124;
    public static final int live_control_bar = 2131493052;
    public static final int live_end_btn = 2131493540;
    public static final int live_state = 2131493678;
    public static final int ljgg = 2131493940;
    public static final int loading = 2131493206;
    public static final int loadingImageView = 2131494038;
    public static final int loading_appname = 2131494039;
    public static final int loading_image = 2131493007;
    public static final int loading_info = 2131493303;
    public static final int loading_more_info = 2131493327;
    public static final int loading_more_layout = 2131493661;
    public static final int loading_more_progress = 2131493326;
    public static final int loading_progress = 2131492950;
    public static final int loading_retry = 2131493008;
    public static final int loading_txt = 2131494084;
    public static final int loading_view = 2131492933;
    public static final int login = 2131494192;
    public static final int login_layout = 2131494187;
    public static final int love_img = 2131494156;
    public static final int love_layout = 2131494155;
    public static final int love_txt = 2131494157;
    /**
     * luck_id (2131493676) and lucky_id (2131493698) are separate fields with different values.
     * Code that reads one gets nothing from the other.
     */
    public static final int luck_id = 2131493676;
    public static final int lucky_id = 2131493698;
    public static final int luckyid_icon = 2131493878;
    public static final int luckystar_giftlayout = 2131493091;
    public static final int luckystar_listview = 2131493075;
    public static final int luckystar_progress = 2131493077;
    /**
     * The luckystar_progressbar_* values run bg 2131493587, current 2131493588, titletext
     * 2131493589, text 2131493590, icon 2131493591, winicon 2131493592. This order differs from
     * the name order above.
     */
    public static final int luckystar_progressbar_bg = 2131493587;
    public static final int luckystar_progressbar_current = 2131493588;
    public static final int luckystar_progressbar_icon = 2131493591;
    public static final int luckystar_progressbar_text = 2131493590;
    public static final int luckystar_progressbar_titletext = 2131493589;
    public static final int luckystar_progressbar_winicon = 2131493592;
    public static final int lv_icon = 2131493877;
    public static final int lv_layout = 2131494066;
    public static final int main_activity_root_view = 2131493594;
    public static final int man_choice = 2131494242;
    public static final int man_text = 2131494243;
    public static final int mark = 2131493087;
    public static final int match_name = 2131493603;
    public static final int match_name_layout = 2131494217;
    public static final int me_chargeview = 2131492959;
    public static final int me_line = 2131492962;
    public static final int me_task_arrow = 2131492965;
    public static final int me_taskview = 2131492963;
    public static final int media = 2131493171;
    public static final int media_icon = 2131493172;
    public static final int media_length = 2131493173;
    public static final int media_loading = 2131493174;
    public static final int medialength = 2131493205;
    public static final int mediaplay = 2131493203;
    public static final int mem_action_layout = 2131494068;
    public static final int mem_list = 2131494081;
    public static final int messagebgplay = 2131493202;
    public static final int messagedate = 2131493649;
    public static final int messageinfo = 2131493207;
    public static final int messagelist = 2131494340;
    public static final int messagemedia = 2131493201;
    public static final int messagemediacontrol = 2131493200;
    public static final int messagephoto = 2131493198;
    public static final int messagephotolayout = 2131493197;
    public static final int messagetitle = 2131493725;
    public static final int middle_line = 2131494213;
    public static final int middle_view = 2131494249;
    public static final int moer_view = 2131493965;
    public static final int moer_view1 = 2131493966;
    public static final int moer_view2 = 2131493971;
    public static final int money_hint = 2131493935;
    public static final int money_icon = 2131494183;
    public static final int money_text = 2131493711;
    public static final int money_view = 2131493710;
    public static final int more_btn = 2131493960;
    public static final int msg = 2131493985;
    public static final int msg_audio_txt = 2131494154;
    public static final int msg_audion_img = 2131494153;
    public static final int msg_content = 2131494147;
    public static final int msg_img = 2131494148;
    public static final int msg_layout = 2131494140;
    public static final int msg_line = 2131494151;
    public static final int msg_paly = 2131494149;
    public static final int msg_play_layout = 2131494152;
    public static final int msg_txt = 2131494150;
    public static final int msgcontext = 2131493186;
    public static final int myImageView = 2131493684;
    public static final int mynamecard_edit_rootview = 2131493683;
    public static final int name = 2131493042;
    public static final int name_card_old = 2131493696;
    public static final int name_lable = 2131493687;
    public static final int name_layout = 2131494032;
    public static final int namecard_attention = 2131493753;
    public static final int namecard_attention_icon = 2131493752;
    public static final int namecard_more = 2131493755;
    public static final int namecard_root_view = 2131493702;
    public static final int namecard_toolbar = 2131493745;
    public static final int namecard_toolbar_attention = 2131493751;
    public static final int namecard_toolbar_more = 2131493754;
    public static final int namecard_toolbar_report = 2131493756;
    public static final int namecard_toolbar_whisper = 2131493749;
    public static final int namecard_whisper = 2131493750;
    public static final int negative_button = 2131493136;
    public static final int newlayout = 2131493183;
    public static final int newslayout = 2131494139;
    public static final int next_btn = 2131493277;
    public static final int next_play = 2131494016;
    public static final int nick_name = 2131493688;
    public static final int nick_name_layout = 2131493686;
    public static final int nogroup_tips = 2131494006;
    public static final int none = 2131493610;
    public static final int notice_content = 2131494018;
    public static final int notice_icon = 2131494017;
    public static final int notify_icon = 2131493975;
    public static final int notify_view = 2131493974;
    public static final int num_edit = 2131493996;
    public static final int num_list = 2131494186;
    public static final int num_str = 2131493995;
    public static final int numberitem = 2131493278;
    public static final int ok_btn = 2131493786;
    public static final int on_live = 2131494064;
    public static final int on_live_context = 2131494163;
    public static final int on_live_icon = 2131494162;
    public static final int onlivebnt = 2131493055;
    public static final int onliveline = 2131494169;
    public static final int open_congratulation = 2131493907;
    public static final int open_text = 2131493908;
    public static final int other = 2131493941;
    public static final int park_layout = 2131494037;
    public static final int percent_text = 2131494141;
    public static final int photo = 2131493185;
    public static final int photoFrame = 2131493747;
    public static final int photo_icon = 2131493444;
    public static final int photo_img = 2131493748;
    public static final int photo_list = 2131493746;
    public static final int photo_text = 2131493723;
    public static final int photo_view = 2131493443;
    public static final int photoaudio = 2131494173;
    public static final int photoaudiolayout = 2131494171;
    public static final int photolayout = 2131493184;
    public static final int photoview_scroll = 2131493836;
    public static final int pic_progress = 2131494246;
    public static final int pick_btn = 2131493839;
    public static final int pinkline = 2131493123;
    public static final int platform_icon = 2131494063;
    public static final int playBnt = 2131493261;
    public static final int playaudiolayout = 2131494174;
    public static final int playaudiolayoutphotoaudio = 2131494172;
    public static final int playaudiostart = 2131494175;
    public static final int playpro = 2131493262;
    public static final int playtime = 2131493263;
    public static final int positive_button = 2131493138;
    public static final int present_btn = 2131493374;
    /**
     * Each present_* group takes four consecutive values in item, icon, title, content order.
     * present_one is 2131493362 to 2131493365, present_two 2131493366 to 2131493369, and
     * present_three 2131493370 to 2131493373. present_title (2131493361) comes just before them
     * and present_btn (2131493374) just after.
     */
    public static final int present_one = 2131493362;
    public static final int present_one_content = 2131493365;
    public static final int present_one_icon = 2131493363;
    public static final int present_one_title = 2131493364;
    public static final int present_three = 2131493370;
    public static final int present_three_content = 2131493373;
    public static final int present_three_icon = 2131493371;
    public static final int present_three_title = 2131493372;
    public static final int present_title = 2131493361;
    public static final int present_two = 2131493366;
    public static final int present_two_content = 2131493369;
    public static final int present_two_icon = 2131493367;
    public static final int present_two_title = 2131493368;
    public static final int private_checkbox = 2131493955;
    public static final int private_checkbox_layout = 2131493954;
    public static final int pro_content = 2131493697;
    public static final int pro_info = 2131493855;
    public static final int pro_play_state = 2131493853;
    public static final int pro_text = 2131493700;
    public static final int pro_thumb = 2131493852;
    public static final int pro_title = 2131493854;
    public static final int pro_useless = 2131493699;
    public static final int production_list = 2131494200;
    public static final int progress = 2131492934;
    public static final int progressBar = 2131493260;
    public static final int progress_bar_h = 2131494222;
    public static final int progress_center = 2131494223;
    public static final int prompt = 2131493188;
    public static final int prop_lefttime = 2131493682;
    public static final int prop_name = 2131493680;
    public static final int prop_price = 2131493681;
    public static final int prop_thumb = 2131493679;
    public static final int props = 2131493739;
    public static final int props_grid = 2131493740;
    public static final int props_view = 2131493738;
    public static final int pthto_layout = 2131493722;
    public static final int publication = 2131493221;
    public static final int qlgrade = 2131493195;
    public static final int qlgradeitem = 2131493659;
    public static final int qq_share = 2131494197;
    public static final int quick_register = 2131494191;
    public static final int r_lv = 2131493162;
    public static final int radioGroup = 2131493937;
    public static final int rank = 2131493306;
    public static final int rank_color_list = 2131493880;
    public static final int rank_idx = 2131493228;
    public static final int rank_idx_layout = 2131493227;
    public static final int rank_layout = 2131494082;
    /**
     * The rank_tab_* values run today 2131494205, week 2131494206, month 2131494207, all
     * 2131494208. They come after rank_tab_layout at 2131494204. By name they sort all, month,
     * today, week.
     */
    public static final int rank_tab_all = 2131494208;
    public static final int rank_tab_layout = 2131494204;
    public static final int rank_tab_month = 2131494207;
    public static final int rank_tab_today = 2131494205;
    public static final int rank_tab_week = 2131494206;
    public static final int realtabcontent = 2131493595;
    public static final int record_close = 2131493963;
    public static final int record_text = 2131493964;
    public static final int record_view = 2131493961;
    public static final int recorder_soundwave = 2131493010;
    public static final int recorder_time = 2131493011;
    public static final int recorder_txt = 2131493012;
    public static final int redpacket_btn = 2131493903;
    public static final int redpacket_name = 2131493901;
    public static final int redpacket_text = 2131493905;
    public static final int redpacket_time = 2131493902;
    public static final int redpacketlayout = 2131493092;
    public static final int register_login_layout = 2131494190;
    public static final int register_money = 2131493934;
    public static final int register_text_des = 2131494189;
    public static final int register_text_one = 2131494188;
    public static final int reply = 2131493653;
    public static final int replycontext = 2131493660;
    public static final int report_view = 2131494077;
    public static final int respect_id = 2131493677;
    public static final int retry_btn = 2131494216;
    public static final int reward = 2131493179;
    public static final int reward_icon = 2131493180;
    public static final int reward_num = 2131493181;
    public static final int rewardimg = 2131493736;
    public static final int rewards = 2131493210;
    /**
     * The rewards entries for guests 1 to 4 are grouped by index, five values per guest in guest,
     * guestimg, guestinfo, img, num order. Guest 1 uses 2131493240 to 2131493244: rewardsguest1,
     * rewardsguestimg1, rewardsguestinfo1, rewardsimg1, rewardsnum1. Guest 2 starts at 2131493245,
     * and guest 4 ends with rewardsnum4 at 2131493259.
     */
    public static final int rewardsguest1 = 2131493240;
    public static final int rewardsguest2 = 2131493245;
    public static final int rewardsguest3 = 2131493250;
    public static final int rewardsguest4 = 2131493255;
    public static final int rewardsguestimg1 = 2131493241;
    public static final int rewardsguestimg2 = 2131493246;
    public static final int rewardsguestimg3 = 2131493251;
    public static final int rewardsguestimg4 = 2131493256;
    public static final int rewardsguestinfo1 = 2131493242;
    public static final int rewardsguestinfo2 = 2131493247;
    public static final int rewardsguestinfo3 = 2131493252;
    public static final int rewardsguestinfo4 = 2131493257;
    public static final int rewardsguests = 2131493215;
    public static final int rewardsimg = 2131493211;
    public static final int rewardsimg1 = 2131493243;
    public static final int rewardsimg2 = 2131493248;
    public static final int rewardsimg3 = 2131493253;
    public static final int rewardsimg4 = 2131493258;
    /**
     * rewardsmore, rewardsmoreimagebtn and rewardsmoretext take 2131493236 to 2131493238. They
     * come right after rewardstitle (2131493234) and rewardsrank (2131493235), and just before
     * rewardstop4 (2131493239).
     */
    public static final int rewardsmore = 2131493236;
    public static final int rewardsmoreimagebtn = 2131493237;
    public static final int rewardsmoretext = 2131493238;
    public static final int rewardsnum = 2131493212;
    public static final int rewardsnum1 = 2131493244;
    public static final int rewardsnum2 = 2131493249;
    public static final int rewardsnum3 = 2131493254;
    public static final int rewardsnum4 = 2131493259;
    public static final int rewardsrank = 2131493235;
    public static final int rewardstitle = 2131493234;
    public static final int rewardstop4 = 2131493239;
    public static final int rich_image_end = 2131493721;
    public static final int rich_image_start = 2131493718;
    public static final int rich_progress = 2131493719;
    public static final int rich_text = 2131493720;
    public static final int right_bt = 2131493330;
    public static final int right_bt_text = 2131493541;
    public static final int right_wheelview = 2131493841;
    public static final int rob = 2131493899;
    public static final int rob_what = 2131493900;
    public static final int room_apply_icon = 2131494029;
    public static final int room_apply_layout = 2131494028;
    public static final int room_apply_txt = 2131494030;
    public static final int room_flag_text = 2131493946;
    public static final int room_mem_guestview = 2131494061;
    public static final int room_mem_loadmoreview = 2131494060;
    public static final int room_mem_name = 2131494001;
    public static final int room_mem_name_line = 2131494002;
    public static final int room_mem_userview = 2131494059;
    public static final int room_normal_layout = 2131493048;
    public static final int room_on_live_button = 2131494168;
    public static final int room_on_live_contorl = 2131494165;
    public static final int room_on_live_list = 2131494170;
    public static final int room_on_live_open = 2131494167;
    /**
     * The room_on_live_* ids run popup_window 2131494164, total_people 2131494166, open
     * 2131494167, button 2131494168, list 2131494170. Values absent from this run, such as
     * 2131494165, belong to other fields here, for example room_on_live_contorl.
     */
    public static final int room_on_live_popup_window = 2131494164;
    public static final int room_on_live_total_people = 2131494166;
    public static final int room_play_start = 2131493706;
    public static final int room_production_pro = 2131494201;
    public static final int room_root = 2131493047;
    public static final int room_root_hd = 2131494085;
    public static final int room_star_list = 2131494210;
    public static final int room_subscription_layout = 2131494025;
    public static final int room_tab_layout = 2131493078;
    public static final int room_tab_more = 2131493084;
    public static final int room_tab_more_msg_dot = 2131493086;
    public static final int room_tab_more_msg_flag = 2131493088;
    public static final int room_tab_more_text = 2131493085;
    public static final int room_tab_private = 2131493080;
    public static final int room_tab_private_msg_dot = 2131493082;
    public static final int room_tab_private_txt = 2131493081;
    public static final int room_tab_pub = 2131493079;
    public static final int room_tab_viewer = 2131493083;
    public static final int room_top_bar = 2131493058;
    public static final int room_top_bar_hd = 2131494091;
    public static final int room_top_bar_hd_sub = 2131494093;
    public static final int room_top_bar_layout = 2131493057;
    public static final int room_top_bar_layout_hd = 2131494090;
    public static final int room_top_bar_video_audio_arrow = 2131493062;
    public static final int room_top_bar_video_audio_arrow_hd = 2131494097;
    public static final int room_top_bar_video_audio_icon = 2131493061;
    public static final int room_top_bar_video_audio_icon_hd = 2131494096;
    /**
     * Each room_top_bar_video_audio_* pair is split into a plain and an _hd range. The plain
     * layout, icon and arrow are 2131493060 to 2131493062. The _hd ones are 2131494095 to
     * 2131494097.
     */
    public static final int room_top_bar_video_audio_layout = 2131493060;
    public static final int room_top_bar_video_audio_layout_hd = 2131494095;
    public static final int room_top_list = 2131493064;
    public static final int room_top_list_hd = 2131494102;
    public static final int room_top_status_bar_hd = 2131494092;
    /**
     * The room_top_status_bar_hd_* ids are time 2131494267, wifi 2131494266, battery 2131494268,
     * battery_image 2131494269, battery_image_pr 2131494270 and percent 2131494271. The bar
     * itself, room_top_status_bar_hd, is far lower at 2131494092.
     */
    public static final int room_top_status_bar_hd_battery = 2131494268;
    public static final int room_top_status_bar_hd_battery_image = 2131494269;
    public static final int room_top_status_bar_hd_battery_image_pr = 2131494270;
    public static final int room_top_status_bar_hd_percent = 2131494271;
    public static final int room_top_status_bar_hd_time = 2131494267;
    public static final int room_top_status_bar_hd_wifi = 2131494266;
    public static final int room_vote_icon = 2131493074;
    public static final int roomemo = 2131493225;
    public static final int roommempro = 2131494083;
    public static final int root = 2131492928;
    public static final int root_view = 2131493271;
    public static final int rootfirst = 2131493125;
    public static final int rootsecond = 2131493127;
    public static final int rootview = 2131493018;
    public static final int rrl_layout = 2131494203;
    public static final int rsgj = 2131493939;
    public static final int save_photo = 2131493833;
    public static final int scroller = 2131494134;
    public static final int second_layout = 2131493094;
    public static final int segment = 2131493915;
    public static final int send_btn = 2131493438;
    public static final int send_gift_btn = 2131494005;
    public static final int send_gift_icon = 2131493957;
    public static final int send_gift_icon_hd = 2131493959;
    public static final int send_gift_num = 2131493912;
    public static final int send_gift_txt = 2131493958;
    public static final int send_packet_num = 2131493911;
    public static final int send_str = 2131494184;
    public static final int send_to_edit = 2131494185;
    public static final int sendbtn = 2131493898;
    public static final int sending_icon = 2131494146;
    public static final int sex = 2131493692;
    public static final int sex_icon = 2131493707;
    public static final int sex_lable = 2131493691;
    public static final int sex_layout = 2131493690;
    public static final int sex_text = 2131493693;
    public static final int share_edit_text = 2131494247;
    public static final int share_icon = 2131494020;
    public static final int share_layout = 2131494019;
    public static final int share_pic = 2131494245;
    public static final int share_sina = 2131494248;
    public static final int share_text = 2131494021;
    public static final int sharetext_top = 2131494194;
    public static final int sharetitlelayout = 2131494193;
    public static final int show = 2131493705;
    public static final int shut_up_btn = 2131494080;
    public static final int shutup_view = 2131494076;
    public static final int sms_share = 2131494199;
    /**
     * sofa_one to sofa_four are the consecutive values 2131494033 to 2131494036, in numeric word
     * order. Sorted by name, they read four, one, three, two.
     */
    public static final int sofa_four = 2131494036;
    public static final int sofa_min_price = 2131493994;
    public static final int sofa_one = 2131494033;
    public static final int sofa_three = 2131494035;
    public static final int sofa_two = 2131494034;
    public static final int song_info_pre = 2131493103;
    public static final int song_list = 2131493102;
    public static final int song_name = 2131493108;
    public static final int song_operate = 2131493110;
    public static final int song_operate_text = 2131493101;
    public static final int song_singer = 2131493109;
    public static final int submit = 2131493942;
    public static final int subscription_icon = 2131494026;
    public static final int subscription_txt = 2131494027;
    public static final int sure_btn = 2131493113;
    public static final int sure_text = 2131493948;
    public static final int surfaceview = 2131493051;
    public static final int surfaceview_hd = 2131494086;
    public static final int surfaceview_layout = 2131493050;
    public static final int sv_danmaku = 2131494087;
    public static final int switch_camera_btn = 2131493538;
    public static final int tab1_info_layout = 2131494014;
    public static final int tab_bg = 2131494230;
    /**
     * tab_content_1 to tab_content_3 are consecutive, 2131494011 to 2131494013. tab1_info_layout
     * (2131494014) follows them directly.
     */
    public static final int tab_content_1 = 2131494011;
    public static final int tab_content_2 = 2131494012;
    public static final int tab_content_3 = 2131494013;
    public static final int tab_idx_view = 2131493089;
    public static final int tab_idxview = 2131494009;
    public static final int tab_info = 2131493279;
    public static final int tab_layout = 2131493464;
    public static final int tab_park = 2131494008;
    public static final int tab_room_idx_view = 2131494209;
    public static final int tab_seat = 2131494007;
    public static final int tab_service = 2131494232;
    public static final int tab_service_idx_view = 2131494234;
    public static final int tab_user = 2131494231;
    /**
     * taba (2131493760), tabc (2131493761) and tabd (2131493762) are consecutive. No field named
     * tabb is declared, and nothing here depends on one.
     */
    public static final int taba = 2131493760;
    public static final int tabc = 2131493761;
    public static final int tabd = 2131493762;
    public static final int tablayout = 2131493596;
    public static final int take_ksay_icon = 2131493970;
    public static final int take_ksay_view = 2131493969;
    public static final int take_mv_icon = 2131493973;
    public static final int take_mv_view = 2131493972;
    public static final int take_photo_icon = 2131493446;
    public static final int take_photo_view = 2131493445;
    public static final int take_say_icon = 2131493968;
    public static final int take_say_view = 2131493967;
    public static final int text = 2131493134;
    public static final int text1 = 2131493837;
    public static final int text2 = 2131493838;
    public static final int text_layout = 2131494256;
    public static final int ticket_count = 2131494220;
    public static final int ticket_count_str = 2131494219;
    public static final int time = 2131492940;
    public static final int time_tag = 2131494144;
    public static final int tip = 2131493043;
    public static final int title = 2131492942;
    public static final int title_bar = 2131494280;
    public static final int title_bg = 2131493231;
    public static final int title_layout = 2131493949;
    public static final int title_text = 2131493232;
    public static final int titlelayout = 2131493731;
    public static final int titletext = 2131493654;
    public static final int to_buy_vip = 2131493534;
    public static final int toastitem = 2131493219;
    public static final int todo_view = 2131493976;
    public static final int todo_view2 = 2131493977;
    public static final int top = 2131493191;
    public static final int top_bar_name = 2131493063;
    public static final int top_bar_name_hd = 2131494098;
    public static final int top_layout = 2131494145;
    public static final int top_view = 2131492929;
    public static final int topbar = 2131493701;
    public static final int topbar_line = 2131494099;
    public static final int topbar_number = 2131494101;
    public static final int topbar_p = 2131494100;
    public static final int topview = 2131493121;
    public static final int total_colon = 2131493922;
    public static final int total_num = 2131493923;
    public static final int tv_launcher_loading = 2131494040;
    public static final int txt = 2131493461;
    public static final int txt_rank = 2131493229;
    /**
     * The uni3gnet_* values split into two ranges. The icons are 2131493076 and, for the _hd
     * variant, 2131494089. The text fields cluster at 2131494286 to 2131494292, next to the
     * wirelessplans_* ids at 2131494281 to 2131494284.
     */
    public static final int uni3gnet_change_num = 2131494287;
    public static final int uni3gnet_icon = 2131493076;
    public static final int uni3gnet_icon_hd = 2131494089;
    public static final int uni3gnet_num = 2131494286;
    public static final int uni3gnet_text_scroll = 2131494290;
    public static final int uni3gnet_use_failure = 2131494289;
    public static final int uni3gnet_use_rule_tips = 2131494292;
    public static final int uni3gnet_use_tip = 2131494288;
    public static final int user_actor = 2131493712;
    public static final int user_info = 2131494070;
    public static final int user_info_icon = 2131494071;
    public static final int user_list_info_one = 2131494069;
    public static final int user_list_info_two = 2131494074;
    public static final int user_lv = 2131493380;
    public static final int user_name = 2131493379;
    public static final int user_rich = 2131493717;
    public static final int userid = 2131494067;
    public static final int userinfo = 2131493192;
    public static final int username = 2131493194;
    public static final int userphoto = 2131493193;
    public static final int video_chat_layout = 2131493049;
    public static final int video_mode_icon = 2131493069;
    public static final int video_mode_icon_hd = 2131494107;
    public static final int video_mode_layout = 2131493068;
    public static final int video_mode_layout_hd = 2131494106;
    public static final int video_mode_txt = 2131493070;
    public static final int video_mode_txt_hd = 2131494108;
    public static final int videoplay = 2131493189;
    public static final int view_cars_btn = 2131493982;
    public static final int vip_icon = 2131494065;
    /**
     * Declaration order has no effect in Java. v_div sits after vip_icon and holds 2131493176, and
     * nothing relies on where it appears.
     */
    public static final int v_div = 2131493176;
    public static final int vote_btn = 2131494221;
    public static final int web_error_image = 2131494224;
    public static final int webview = 2131493812;
    public static final int weibo_share = 2131494198;
    public static final int weixin_share_circle = 2131494196;
    public static final int weixin_share_friend = 2131494195;
    public static final int wholeitem = 2131493233;
    public static final int wirelessplans_all = 2131494281;
    public static final int wirelessplans_description = 2131494284;
    public static final int wirelessplans_layout = 2131494282;
    public static final int wirelessplans_state = 2131494283;
    public static final int woman_choice = 2131494244;
    /**
     * Field names are used as they stand, including short ones such as ljgg, rsgj and yhsq. Their
     * values, 2131493940, 2131493939 and 2131493938, follow the same rules as every other field.
     */
    public static final int yearlayout = 2131493647;
    public static final int yhsq = 2131493938;
}
