/*
 * Holds one int identifier for each layout resource of the app package, so code can name a layout
 * by a field instead of by its file name. Every value has the form 0x7f03NNNN. In the Android
 * resource ID scheme, the top byte 0x7f marks the app's own package, the second byte 0x03 is the
 * type (here, layouts) and the low 16 bits are an entry index. Indices run from 0x0000 to 0x0137
 * with no gaps, giving 312 layouts, in the code-point order of the field names. The sibling
 * classes use type bytes 0x0d, 0x05 and 0x0b, so no layout ID equals a menu, raw or string ID.
 */
package com.galvalio.android;

/**
 * The class is final and holds only static constants, so callers read the fields without an
 * instance. Each field is a static final int set to a literal, so Java treats it as a compile-time
 * constant. Calling code copies the number into itself and may use it as a switch case label. If a
 * value here changes, that code keeps the old number until it is recompiled too.
 */
public final class R$layout {
    /**
     * Index 0x0000 goes to the name that sorts first. The abc_ names beat about_layout at the
     * third character, where 'c' precedes 'o', so the 24 abc_ entries fill indices 0x0000 through
     * 0x0017.
     */
    public static final int abc_action_bar_decor = 0x7f030000;
    /**
     * This name follows abc_action_bar_decor because a name that is a prefix of another sorts
     * first. The same rule places publish_act_layout before publish_act_layout2 and webview_layout
     * before webview_layout2.
     */
    public static final int abc_action_bar_decor_include = 0x7f030001;
    public static final int abc_action_bar_decor_overlay = 0x7f030002;
    public static final int abc_action_bar_home = 0x7f030003;
    public static final int abc_action_bar_tab = 0x7f030004;
    public static final int abc_action_bar_tabbar = 0x7f030005;
    public static final int abc_action_bar_title_item = 0x7f030006;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f030007;
    public static final int abc_action_menu_item_layout = 0x7f030008;
    public static final int abc_action_menu_layout = 0x7f030009;
    public static final int abc_action_mode_bar = 0x7f03000a;
    public static final int abc_action_mode_close_item = 0x7f03000b;
    public static final int abc_activity_chooser_view = 0x7f03000c;
    public static final int abc_activity_chooser_view_include = 0x7f03000d;
    public static final int abc_activity_chooser_view_list_item = 0x7f03000e;
    public static final int abc_expanded_menu_layout = 0x7f03000f;
    public static final int abc_list_menu_item_checkbox = 0x7f030010;
    public static final int abc_list_menu_item_icon = 0x7f030011;
    public static final int abc_list_menu_item_layout = 0x7f030012;
    public static final int abc_list_menu_item_radio = 0x7f030013;
    public static final int abc_popup_menu_item_layout = 0x7f030014;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f030015;
    public static final int abc_search_view = 0x7f030016;
    public static final int abc_simple_decor = 0x7f030017;
    /**
     * The index of an entry is its zero-based position in this sorted list. Here 24 entries
     * precede about_layout, and 24 is 0x18, so it takes 0x7f030018, right after the last abc_
     * entry.
     */
    public static final int about_layout = 0x7f030018;
    public static final int account_safe_layout = 0x7f030019;
    /**
     * The activity_ entries form one unbroken block from 0x001a to 0x0058, 63 layouts in all (0x58
     * - 0x1a + 1 = 63), because every name sharing that prefix sorts next to the others.
     */
    public static final int activity_add_edu = 0x7f03001a;
    public static final int activity_add_money = 0x7f03001b;
    public static final int activity_add_work_experience = 0x7f03001c;
    public static final int activity_add_work_experience_main = 0x7f03001d;
    public static final int activity_bill_detail_list = 0x7f03001e;
    public static final int activity_company_by_subject = 0x7f03001f;
    public static final int activity_company_by_subject_item = 0x7f030020;
    public static final int activity_company_detail = 0x7f030021;
    public static final int activity_company_tag = 0x7f030022;
    public static final int activity_connect_service_test = 0x7f030023;
    public static final int activity_deal_detail = 0x7f030024;
    public static final int activity_edu_list_item = 0x7f030025;
    public static final int activity_edu_main = 0x7f030026;
    public static final int activity_endorse_list = 0x7f030027;
    public static final int activity_endorsef_for_friend_actity = 0x7f030028;
    public static final int activity_get_money_desc = 0x7f030029;
    public static final int activity_group_impression_detail = 0x7f03002a;
    public static final int activity_group_impression_detail_item = 0x7f03002b;
    public static final int activity_group_main = 0x7f03002c;
    public static final int activity_impression_for_friend = 0x7f03002d;
    public static final int activity_impression_for_friend_add1_item = 0x7f03002e;
    public static final int activity_invite_classical = 0x7f03002f;
    public static final int activity_invite_friends_list = 0x7f030030;
    public static final int activity_like_position = 0x7f030031;
    public static final int activity_list = 0x7f030032;
    public static final int activity_main = 0x7f030033;
    public static final int activity_met = 0x7f030034;
    public static final int activity_met_infowindow_view = 0x7f030035;
    public static final int activity_met_person = 0x7f030036;
    public static final int activity_met_position = 0x7f030037;
    public static final int activity_modify_position = 0x7f030038;
    public static final int activity_money_follow = 0x7f030039;
    public static final int activity_my_job_apply_record = 0x7f03003a;
    public static final int activity_my_person_resource = 0x7f03003b;
    public static final int activity_my_position_apply_record = 0x7f03003c;
    public static final int activity_my_publish_position = 0x7f03003d;
    public static final int activity_my_resume = 0x7f03003e;
    public static final int activity_my_wallet = 0x7f03003f;
    public static final int activity_personal_dynamics = 0x7f030040;
    public static final int activity_position_detail = 0x7f030041;
    public static final int activity_public_position_company = 0x7f030042;
    public static final int activity_publish_finish = 0x7f030043;
    public static final int activity_publish_finish_item = 0x7f030044;
    public static final int activity_publish_job = 0x7f030045;
    public static final int activity_rec_resume = 0x7f030046;
    public static final int activity_saw_me_list = 0x7f030047;
    public static final int activity_saw_me_list_item = 0x7f030048;
    public static final int activity_search_job = 0x7f030049;
    public static final int activity_search_result_list = 0x7f03004a;
    public static final int activity_set_money = 0x7f03004b;
    public static final int activity_single_select_skill_tags = 0x7f03004c;
    public static final int activity_skill_tag_select = 0x7f03004d;
    public static final int activity_sort_select = 0x7f03004e;
    public static final int activity_sort_select_item = 0x7f03004f;
    public static final int activity_subscribe = 0x7f030050;
    public static final int activity_subscribe_list = 0x7f030051;
    public static final int activity_tou_su = 0x7f030052;
    public static final int activity_two_level_choice = 0x7f030053;
    public static final int activity_user_job_list_item = 0x7f030054;
    public static final int activity_user_profile = 0x7f030055;
    public static final int activity_user_resume_detail = 0x7f030056;
    public static final int activity_user_wenda_list_for_invite = 0x7f030057;
    public static final int activity_work_experience_list_item = 0x7f030058;
    /**
     * ad_index_item takes 0x0059, directly after the last activity_ entry. The reason is that "ad"
     * sorts after every "ac" name, since 'd' follows 'c' at the second character.
     */
    public static final int ad_index_item = 0x7f030059;
    public static final int add_discuss_layout = 0x7f03005a;
    public static final int add_friend_from_outside_layout = 0x7f03005b;
    public static final int add_friend_layout = 0x7f03005c;
    public static final int add_meet_layout = 0x7f03005d;
    public static final int add_register_info_layout = 0x7f03005e;
    public static final int address_item = 0x7f03005f;
    public static final int admin_apply_user_item = 0x7f030060;
    public static final int admin_apply_user_layout = 0x7f030061;
    public static final int album_browser = 0x7f030062;
    public static final int album_image_view_item = 0x7f030063;
    public static final int all_joiner_layout = 0x7f030064;
    public static final int answer_comment_item = 0x7f030065;
    public static final int answer_detail_layout = 0x7f030066;
    public static final int answer_item = 0x7f030067;
    public static final int apply_info_item = 0x7f030068;
    public static final int apply_party_layout = 0x7f030069;
    public static final int apply_party_success_layout = 0x7f03006a;
    public static final int apply_record_item = 0x7f03006b;
    public static final int ask_question_layout = 0x7f03006c;
    public static final int bagua_comment_item = 0x7f03006d;
    public static final int bagua_detail_layout = 0x7f03006e;
    public static final int bagua_detail_top_layout = 0x7f03006f;
    public static final int bagua_list_item = 0x7f030070;
    public static final int bill_item = 0x7f030071;
    public static final int bind_layout = 0x7f030072;
    public static final int bind_mobile_success_layout = 0x7f030073;
    public static final int chat_item = 0x7f030074;
    public static final int chat_layout = 0x7f030075;
    public static final int comment_item = 0x7f030076;
    public static final int common_invite_list_item = 0x7f030077;
    public static final int common_reply_layout = 0x7f030078;
    public static final int common_share_list_layout = 0x7f030079;
    /**
     * common_user_list2_item sorts before common_user_list_item because the digit '2' (code point
     * 0x32) is lower than '_' (0x5F). Order goes by character code, not by how the names read.
     */
    public static final int common_user_list2_item = 0x7f03007a;
    public static final int common_user_list_item = 0x7f03007b;
    /**
     * common_user_list_item3 lands after common_user_list_item, whose name is its prefix, and
     * before common_user_list_layout, since 'i' precedes 'l'. This leaves the three related item
     * layouts at 0x007a, 0x007b and 0x007c, in the order list2, plain, item3.
     */
    public static final int common_user_list_item3 = 0x7f03007c;
    public static final int common_user_list_layout = 0x7f03007d;
    public static final int contact_item = 0x7f03007e;
    public static final int contacts_invite_layout = 0x7f03007f;
    public static final int create_group_layout = 0x7f030080;
    public static final int create_resume_layout = 0x7f030081;
    public static final int create_resume_step0 = 0x7f030082;
    /**
     * cropimage has no underscore but still sorts among the "cr" names. It follows
     * create_resume_step0 because the names first differ at the third character, where 'e'
     * precedes 'o', which gives it 0x0083.
     */
    public static final int cropimage = 0x7f030083;
    public static final int custom_discover_item = 0x7f030084;
    public static final int custom_progress_dialog = 0x7f030085;
    public static final int custom_textview1 = 0x7f030086;
    public static final int default_gd_item = 0x7f030087;
    public static final int discuss_img_layout = 0x7f030088;
    public static final int discuss_item = 0x7f030089;
    public static final int discuss_layout = 0x7f03008a;
    public static final int drop_down_item = 0x7f03008b;
    public static final int dt_center_popwin_menu_layout = 0x7f03008c;
    public static final int dt_item = 0x7f03008d;
    public static final int dt_list_layout = 0x7f03008e;
    public static final int dt_share_list_item = 0x7f03008f;
    public static final int dt_top_right_menu_layout = 0x7f030090;
    public static final int edit_dialog_layout = 0x7f030091;
    public static final int edit_img_layout = 0x7f030092;
    public static final int endorselist_item = 0x7f030093;
    public static final int face_item = 0x7f030094;
    public static final int face_popwin_layout = 0x7f030095;
    public static final int fans_list_item = 0x7f030096;
    public static final int find_friend_item = 0x7f030097;
    public static final int find_friend_layout = 0x7f030098;
    public static final int footer_view_item = 0x7f030099;
    public static final int forget_layout = 0x7f03009a;
    public static final int fragment_list = 0x7f03009b;
    /**
     * This entry follows fragment_list because 't' comes after 'l'. Its index 0x009c is 156 in
     * decimal, which matches the 156 entries placed before it.
     */
    public static final int fragment_tab0_discovery_gridview_item = 0x7f03009c;
    public static final int friend_list_for_letter_item = 0x7f03009d;
    public static final int gallery_item = 0x7f03009e;
    public static final int gif_face_item = 0x7f03009f;
    public static final int good_or_turn_item = 0x7f0300a0;
    public static final int grid_view_item = 0x7f0300a1;
    public static final int group_avatar_choice_layout = 0x7f0300a2;
    public static final int group_avatar_layout = 0x7f0300a3;
    public static final int group_content_layout = 0x7f0300a4;
    public static final int group_info_layout = 0x7f0300a5;
    public static final int group_inner_content_item = 0x7f0300a6;
    public static final int group_item_layout = 0x7f0300a7;
    public static final int group_main_layout = 0x7f0300a8;
    public static final int group_member_list_item = 0x7f0300a9;
    public static final int group_member_list_layout = 0x7f0300aa;
    public static final int group_share_detail_header = 0x7f0300ab;
    public static final int group_share_detail_layout = 0x7f0300ac;
    public static final int group_share_list_item = 0x7f0300ad;
    public static final int group_share_list_top_right_menu_layout = 0x7f0300ae;
    public static final int group_suggestion_item = 0x7f0300af;
    public static final int header_view_item = 0x7f0300b0;
    public static final int hot_key_layout = 0x7f0300b1;
    public static final int hot_key_list_item = 0x7f0300b2;
    public static final int hot_share_layout = 0x7f0300b3;
    public static final int image_picker_plus_layout = 0x7f0300b4;
    public static final int impressiontags_textview = 0x7f0300b5;
    public static final int inner_item_layout = 0x7f0300b6;
    public static final int inner_send_layout = 0x7f0300b7;
    public static final int invite_friend_to_group_layout = 0x7f0300b8;
    public static final int invite_to_answer_layout = 0x7f0300b9;
    public static final int invite_user_answer_list_item = 0x7f0300ba;
    public static final int invitefriendslist_item = 0x7f0300bb;
    public static final int job_book_layout = 0x7f0300bc;
    public static final int large_preview_layout = 0x7f0300bd;
    public static final int left_menu_item = 0x7f0300be;
    public static final int list_grid_item = 0x7f0300bf;
    public static final int login_layout = 0x7f0300c0;
    public static final int login_main_layout = 0x7f0300c1;
    /**
     * To turn an index into a position: 0x00c2 is 194, so main_recruit_fragment is the 195th
     * layout counting from one. main_recruit_fragment_add_view, which has it as a prefix, takes
     * the next value, 0x00c3.
     */
    public static final int main_recruit_fragment = 0x7f0300c2;
    public static final int main_recruit_fragment_add_view = 0x7f0300c3;
    public static final int map_layout = 0x7f0300c4;
    public static final int meet_item = 0x7f0300c5;
    public static final int meet_layout = 0x7f0300c6;
    public static final int modify_pwd_layout = 0x7f0300c7;
    public static final int money_follow_item = 0x7f0300c8;
    public static final int msg_list_item = 0x7f0300c9;
    public static final int my_act_layout = 0x7f0300ca;
    public static final int my_avatar_popwin_layout = 0x7f0300cb;
    public static final int my_partys_list_item = 0x7f0300cc;
    public static final int my_post_card_layout = 0x7f0300cd;
    public static final int my_profile_layout = 0x7f0300ce;
    public static final int my_progress_dialog_layout = 0x7f0300cf;
    public static final int my_publish_job_list_item = 0x7f0300d0;
    public static final int my_question_list_item = 0x7f0300d1;
    public static final int my_resume_item = 0x7f0300d2;
    public static final int my_share_list_layout = 0x7f0300d3;
    /**
     * myfriends_layout, at 0x00d4, comes after all ten my_ entries (0x00ca to 0x00d3) because '_'
     * (0x5F) is below 'f' (0x66) at the third character.
     */
    public static final int myfriends_layout = 0x7f0300d4;
    public static final int nearby_list_item = 0x7f0300d5;
    public static final int new_photo_browser = 0x7f0300d6;
    public static final int news_content_item_layout = 0x7f0300d7;
    public static final int news_content_layout = 0x7f0300d8;
    public static final int news_content_single_layout = 0x7f0300d9;
    public static final int notice_list_layout = 0x7f0300da;
    public static final int notice_text_view = 0x7f0300db;
    public static final int notification_chat_layout = 0x7f0300dc;
    public static final int notification_list_item = 0x7f0300dd;
    public static final int notification_update_layout = 0x7f0300de;
    public static final int notify_item = 0x7f0300df;
    public static final int notify_layout = 0x7f0300e0;
    public static final int party_detail_layout = 0x7f0300e1;
    public static final int phone_num_check_layout = 0x7f0300e2;
    public static final int pick_address_layout = 0x7f0300e3;
    public static final int popup_invite_menu_layout = 0x7f0300e4;
    public static final int popup_select_job_menu_layout = 0x7f0300e5;
    public static final int popup_select_job_menu_layout_item = 0x7f0300e6;
    public static final int popup_share_menu_layout = 0x7f0300e7;
    public static final int proposer_layout = 0x7f0300e8;
    /**
     * publish_act_layout and its variants 2, 3 and 4 take four consecutive indices, 0x00e9 to
     * 0x00ec, in digit order. That order holds only because each suffix is a single digit; the raw
     * IDs show that xhr10 to xhr15 sort before xhr2.
     */
    public static final int publish_act_layout = 0x7f0300e9;
    public static final int publish_act_layout2 = 0x7f0300ea;
    public static final int publish_act_layout3 = 0x7f0300eb;
    public static final int publish_act_layout4 = 0x7f0300ec;
    public static final int question_detail_header_view = 0x7f0300ed;
    public static final int question_detail_layout = 0x7f0300ee;
    public static final int question_detail_top_layout = 0x7f0300ef;
    public static final int rec_resume_item = 0x7f0300f0;
    public static final int recent_act_item = 0x7f0300f1;
    public static final int recent_contact_layout = 0x7f0300f2;
    public static final int recent_contact_list_item = 0x7f0300f3;
    public static final int recruit_list_item = 0x7f0300f4;
    public static final int recruit_list_item_gridview = 0x7f0300f5;
    public static final int recruit_pop_layout = 0x7f0300f6;
    public static final int reg_suggestion_item = 0x7f0300f7;
    public static final int register_layout = 0x7f0300f8;
    public static final int register_suggestion_layout = 0x7f0300f9;
    public static final int search_all_item = 0x7f0300fa;
    public static final int search_all_layout = 0x7f0300fb;
    public static final int search_job_result_item = 0x7f0300fc;
    public static final int search_layout = 0x7f0300fd;
    public static final int search_share_layout = 0x7f0300fe;
    public static final int search_wenda_layout = 0x7f0300ff;
    public static final int second_level_menu_item = 0x7f030100;
    public static final int set_pwd_for_mobile_layout = 0x7f030101;
    public static final int settings_disturb_layout = 0x7f030102;
    public static final int settings_hide_loc_layout = 0x7f030103;
    public static final int settings_layout = 0x7f030104;
    public static final int settings_msg_and_notify_layout = 0x7f030105;
    public static final int settings_notification_layout = 0x7f030106;
    public static final int settings_voice_layout = 0x7f030107;
    public static final int share_dzq_layout = 0x7f030108;
    public static final int share_group_layout = 0x7f030109;
    public static final int share_list_layout = 0x7f03010a;
    public static final int share_party_layout = 0x7f03010b;
    public static final int share_popwin_menu_layout = 0x7f03010c;
    public static final int share_top_right_menu_layout = 0x7f03010d;
    public static final int show_info_item = 0x7f03010e;
    public static final int sign_layout = 0x7f03010f;
    public static final int simple_user_info_layout = 0x7f030110;
    public static final int single_photo_extend_layout = 0x7f030111;
    public static final int single_photo_layout = 0x7f030112;
    public static final int splash_layout = 0x7f030113;
    public static final int square_custom_layout = 0x7f030114;
    public static final int square_layout = 0x7f030115;
    public static final int suggestion_item = 0x7f030116;
    public static final int suggestion_layout = 0x7f030117;
    public static final int supplement_workinfo_dialog_layout = 0x7f030118;
    /**
     * This entry follows supplement_workinfo_dialog_layout because the two names first differ at
     * the fifth character, where 'l' precedes 'o', so it takes 0x0119.
     */
    public static final int support_simple_spinner_dropdown_item = 0x7f030119;
    /**
     * The two tab0 names come before tab_0_layout because, after "tab", the digit '0' (0x30) is
     * below '_' (0x5F). Between the two of them, '_' is below 'd' (0x64), so tab0_top_layout gets
     * 0x011a and tab0dtgragment_bottom_view gets 0x011b.
     */
    public static final int tab0_top_layout = 0x7f03011a;
    public static final int tab0dtgragment_bottom_view = 0x7f03011b;
    /**
     * The four tab_N_layout values run from 0x011c to 0x011f in a row, so tab_0_layout + n equals
     * tab_n_layout for n from 0 to 3. A new name sorting between them would break that arithmetic.
     */
    public static final int tab_0_layout = 0x7f03011c;
    public static final int tab_1_layout = 0x7f03011d;
    public static final int tab_2_layout = 0x7f03011e;
    public static final int tab_3_layout = 0x7f03011f;
    public static final int tab_item = 0x7f030120;
    public static final int tag_of_all_list_layout = 0x7f030121;
    public static final int teach_layout = 0x7f030122;
    public static final int text_edit_common_layout = 0x7f030123;
    public static final int text_with_image_layout = 0x7f030124;
    public static final int title_bar_layout = 0x7f030125;
    public static final int true_name_oauth_layout = 0x7f030126;
    public static final int update_item = 0x7f030127;
    public static final int user_party_list_layout = 0x7f030128;
    public static final int user_profile_detail_layout = 0x7f030129;
    public static final int user_profile_layout = 0x7f03012a;
    public static final int user_profile_party_item = 0x7f03012b;
    public static final int user_profile_share_item = 0x7f03012c;
    public static final int user_profile_wenda_item = 0x7f03012d;
    public static final int user_share_list_layout = 0x7f03012e;
    public static final int user_wenda_list_layout = 0x7f03012f;
    public static final int webview_layout = 0x7f030130;
    public static final int webview_layout2 = 0x7f030131;
    public static final int wenda_layout = 0x7f030132;
    public static final int wenda_list_item = 0x7f030133;
    public static final int wenda_top_right_menu_layout = 0x7f030134;
    public static final int wx_entry_layout = 0x7f030135;
    public static final int wx_pay_result = 0x7f030136;
    /**
     * zhanweizhi holds the last index, 0x0137 (311), so 312 layout IDs exist in all. A name
     * sorting after it would take 0x0138. A name sorting anywhere earlier would push this value,
     * and every value after the new name, up by one.
     */
    public static final int zhanweizhi = 0x7f030137;
}
