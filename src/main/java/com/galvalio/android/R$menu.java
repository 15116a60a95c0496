/*
 * Holds one int identifier per menu resource, each of the form 0x7f0dNNNN, where type byte 0x0d
 * keeps them apart from the layout, raw and string IDs in this package. The 21 indices run from
 * 0x0000 to 0x0014 in the code-point order of the names, which groups menu_met, menu_met_person,
 * menu_met_position and menu_met_rader together.
 */
package com.galvalio.android;

/**
 * As static final int literals, these values are inlined into calling code as compile-time
 * constants.
 */
public final class R$menu {
    public static final int menu_company_by_subject = 0x7f0d0000;
    public static final int menu_company_detail = 0x7f0d0001;
    public static final int menu_connect_service_test = 0x7f0d0002;
    public static final int menu_endorse_list = 0x7f0d0003;
    public static final int menu_endorsef_for_friend_actity = 0x7f0d0004;
    public static final int menu_group_impression_detail = 0x7f0d0005;
    public static final int menu_impression_for_friend = 0x7f0d0006;
    public static final int menu_invite_classical = 0x7f0d0007;
    public static final int menu_invite_friends_list = 0x7f0d0008;
    public static final int menu_met = 0x7f0d0009;
    public static final int menu_met_person = 0x7f0d000a;
    public static final int menu_met_position = 0x7f0d000b;
    public static final int menu_met_rader = 0x7f0d000c;
    public static final int menu_personal_dynamics = 0x7f0d000d;
    public static final int menu_public_position_company = 0x7f0d000e;
    public static final int menu_saw_me_list = 0x7f0d000f;
    public static final int menu_single_select_skill_tags = 0x7f0d0010;
    public static final int menu_skill_tag_select = 0x7f0d0011;
    public static final int menu_subscribe_list = 0x7f0d0012;
    public static final int menu_tou_su = 0x7f0d0013;
    public static final int menu_user_wenda_list_for_invite = 0x7f0d0014;
}
