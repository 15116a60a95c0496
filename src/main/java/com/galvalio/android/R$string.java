/*
 * Holds one int identifier for each string resource, 59 in all, under type byte 0x0b, so a string
 * ID never equals a layout, menu or raw ID from the sibling classes. Indices run from 0x0000 to
 * 0x003a with no gaps, in the code-point order of the names. As static final int literals, the
 * values are compile-time constants copied into calling code.
 */
package com.galvalio.android;

public final class R$string {
    public static final int abc_action_bar_home_description = 0x7f0b0000;
    public static final int abc_action_bar_up_description = 0x7f0b0001;
    public static final int abc_action_menu_overflow_description = 0x7f0b0002;
    public static final int abc_action_mode_done = 0x7f0b0003;
    /**
     * This name precedes abc_activitychooserview_choose_application because, after "abc_activity",
     * '_' (0x5F) is below 'c' (0x63).
     */
    public static final int abc_activity_chooser_view_see_all = 0x7f0b0004;
    public static final int abc_activitychooserview_choose_application = 0x7f0b0005;
    public static final int abc_searchview_description_clear = 0x7f0b0006;
    public static final int abc_searchview_description_query = 0x7f0b0007;
    public static final int abc_searchview_description_search = 0x7f0b0008;
    public static final int abc_searchview_description_submit = 0x7f0b0009;
    public static final int abc_searchview_description_voice = 0x7f0b000a;
    public static final int abc_shareactionprovider_share_with = 0x7f0b000b;
    public static final int abc_shareactionprovider_share_with_application = 0x7f0b000c;
    public static final int action_settings = 0x7f0b000d;
    public static final int app_name = 0x7f0b000e;
    public static final int crop_discard_text = 0x7f0b000f;
    public static final int crop_image_not_find = 0x7f0b0010;
    public static final int crop_rotate_text = 0x7f0b0011;
    public static final int crop_save_text = 0x7f0b0012;
    public static final int crop_title_text = 0x7f0b0013;
    public static final int hello_world = 0x7f0b0014;
    public static final int notification_chat_id = 0x7f0b0015;
    public static final int notification_notify_id = 0x7f0b0016;
    public static final int notification_update_id = 0x7f0b0017;
    /**
     * The rbid names sort as text, so rbid10 through rbid19 take 0x001a to 0x0023, between rbid1
     * (0x0019) and rbid2 (0x0024). That means rbid0 + n equals rbidn only for n of 0 or 1.
     */
    public static final int rbid0 = 0x7f0b0018;
    public static final int rbid1 = 0x7f0b0019;
    public static final int rbid10 = 0x7f0b001a;
    public static final int rbid11 = 0x7f0b001b;
    public static final int rbid12 = 0x7f0b001c;
    public static final int rbid13 = 0x7f0b001d;
    public static final int rbid14 = 0x7f0b001e;
    public static final int rbid15 = 0x7f0b001f;
    public static final int rbid16 = 0x7f0b0020;
    public static final int rbid17 = 0x7f0b0021;
    public static final int rbid18 = 0x7f0b0022;
    public static final int rbid19 = 0x7f0b0023;
    public static final int rbid2 = 0x7f0b0024;
    public static final int rbid3 = 0x7f0b0025;
    public static final int rbid4 = 0x7f0b0026;
    public static final int rbid5 = 0x7f0b0027;
    public static final int rbid6 = 0x7f0b0028;
    public static final int rbid7 = 0x7f0b0029;
    public static final int rbid8 = 0x7f0b002a;
    public static final int rbid9 = 0x7f0b002b;
    public static final int runningFaceDetection = 0x7f0b002c;
    public static final int savingImage = 0x7f0b002d;
    /**
     * The five tab title strings hold consecutive values from 0x002e to 0x0032, so
     * tab_0_title_name + n equals tab_n_title_name for n from 0 to 4.
     */
    public static final int tab_0_title_name = 0x7f0b002e;
    public static final int tab_1_title_name = 0x7f0b002f;
    public static final int tab_2_title_name = 0x7f0b0030;
    public static final int tab_3_title_name = 0x7f0b0031;
    public static final int tab_4_title_name = 0x7f0b0032;
    /**
     * This entry sorts ahead of view_tag_key because 'j' precedes 'k'. view_tag_key then precedes
     * view_tag_key2 as its prefix, and view_tag_key_for_imageloader follows view_tag_key5 because
     * '_' (0x5F) is above every digit.
     */
    public static final int view_tag_just_for_chat = 0x7f0b0033;
    public static final int view_tag_key = 0x7f0b0034;
    public static final int view_tag_key2 = 0x7f0b0035;
    public static final int view_tag_key3 = 0x7f0b0036;
    public static final int view_tag_key4 = 0x7f0b0037;
    public static final int view_tag_key5 = 0x7f0b0038;
    public static final int view_tag_key_for_imageloader = 0x7f0b0039;
    /**
     * wallpaper takes the last index, 0x003a or 58, matching the 58 names sorted before it.
     */
    public static final int wallpaper = 0x7f0b003a;
}
