/*
 * Layout resource ids for the album activity, its fragments, its dialogs and its list items.
 * Values rise down the field list, from 2131427373 for activity_album to 2131427719 for
 * layout_album_guild. Three fields are inline constants copied into readers when they compile. The
 * rest are set in the static block and read from this class at run time.
 */
package com.cs.bd.album;

public final class R$layout {
    public static final int activity_album;
    /**
     * Inline constant; it sits just below dialog_common_confirm, which the static block sets to
     * 2131427520.
     */
    public static final int dialog_check_face_tips = 2131427519;
    public static final int dialog_common_confirm;
    public static final int dialog_need_permission_tips;
    public static final int flavors_dialog_check_face_camera_tips;
    public static final int flavors_dialog_check_face_tips;
    public static final int fragment_album_enter_tip;
    public static final int fragment_app_camera;
    public static final int fragment_camera;
    public static final int item_album_camera;
    public static final int item_album_content;
    public static final int item_album_demo;
    public static final int item_album_recent;
    public static final int item_bottom_selector;
    public static final int item_folder_selector;
    public static final int item_loading_view = 2131427542;
    public static final int layout_album_guild = 2131427719;

    static {
        // Runs once when the class initializes and assigns every layout id that was declared
        // without a value.
        activity_album = 2131427373;
        dialog_common_confirm = 2131427520;
        dialog_need_permission_tips = 2131427523;
        flavors_dialog_check_face_camera_tips = 2131427527;
        flavors_dialog_check_face_tips = 2131427528;
        fragment_album_enter_tip = 2131427531;
        fragment_app_camera = 2131427532;
        fragment_camera = 2131427533;
        item_album_camera = 2131427536;
        item_album_content = 2131427537;
        item_album_demo = 2131427538;
        item_album_recent = 2131427539;
        item_bottom_selector = 2131427540;
        item_folder_selector = 2131427541;
    }
}
