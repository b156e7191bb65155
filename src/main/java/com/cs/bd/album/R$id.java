/*
 * View id constants that layouts and code use to find the album, camera, permission and dialog
 * views. Values rise down the field list, from 2131230796 for album_image_recycler to 2131232403
 * for view2. Most fields are declared without a value and are set in the static block. A handful
 * carry inline constants, which readers copy when they compile. So a changed inline id reaches
 * other classes only after they are recompiled, while a changed static-block id is read afresh
 * whenever the class loads.
 */
package com.cs.bd.album;

public final class R$id {
    /**
     * Blank final: the static block below supplies its only value, and reading it loads this class
     * first.
     */
    public static final int album_image_recycler;
    public static final int album_tips_permission;
    public static final int album_tips_select_pic;
    public static final int bottom_layout;
    public static final int bottom_selector;
    public static final int bottom_selector_recycler;
    public static final int camera_tips_permission;
    public static final int camera_view;
    public static final int ck_selector;
    public static final int display_function_layout;
    public static final int fl_ad_container;
    public static final int fl_camera_save_mask;
    public static final int fl_container;
    public static final int fl_content;
    public static final int fl_face_align;
    public static final int fl_guild;
    public static final int fl_mask_full;
    public static final int fl_permission;
    public static final int fl_permission_denied;
    public static final int fl_permission_denied_forever;
    public static final int folder_recycler;
    public static final int folder_recycler_container;
    public static final int function_layout;
    public static final int image_content;
    /**
     * Inline constant, copied into each class that compiles against it.
     */
    public static final int item_camera = 2131231303;
    public static final int iv_album;
    public static final int iv_album_video;
    public static final int iv_cancel;
    public static final int iv_capture;
    public static final int iv_change;
    public static final int iv_close;
    public static final int iv_confirm;
    public static final int iv_cover;
    public static final int iv_demo_content;
    public static final int iv_display;
    public static final int iv_folder_checker;
    /**
     * The four iv_icon ids and the four iv_image ids form one unbroken run, from 2131231323 for
     * iv_icon to 2131231330 for iv_image4.
     */
    public static final int iv_icon = 2131231323;
    public static final int iv_icon2 = 2131231324;
    public static final int iv_icon3 = 2131231325;
    public static final int iv_icon4 = 2131231326;
    public static final int iv_image = 2131231327;
    public static final int iv_image2 = 2131231328;
    public static final int iv_image3 = 2131231329;
    public static final int iv_image4 = 2131231330;
    public static final int iv_preview;
    public static final int iv_recent_content;
    public static final int iv_selected_img;
    public static final int iv_selector;
    /**
     * lav_scroll is the one inline constant between the iv_ and ll_ ids. Its value, 2131232005,
     * still falls between iv_selector at 2131231339 and ll_album_recent at 2131232021.
     */
    public static final int lav_scroll = 2131232005;
    public static final int ll_album_recent;
    public static final int ll_fake_permission_dialog;
    public static final int ll_top_demo;
    public static final int loading_view_stub;
    public static final int lv_demo_list;
    public static final int nav_back;
    public static final int nav_close_img;
    public static final int relativeLayout = 2131232166;
    public static final int rl_confirm;
    public static final int rv_album_recent;
    public static final int selector_layout;
    public static final int textView2;
    public static final int top_layout;
    /**
     * tv_cancel, tv_confirm and tv_content are consecutive inline constants, from 2131232362 to
     * 2131232364. The static-block tv_ ids continue upward from 2131232367.
     */
    public static final int tv_cancel = 2131232362;
    public static final int tv_confirm = 2131232363;
    public static final int tv_content = 2131232364;
    public static final int tv_fake_dialog_denied;
    public static final int tv_fake_dialog_request_permission;
    public static final int tv_fake_dialog_tips_desc;
    public static final int tv_fake_dialog_tips_title;
    public static final int tv_folder_name;
    public static final int tv_ok;
    public static final int tv_permission_navigate;
    public static final int tv_permission_request;
    public static final int tv_selected_num;
    public static final int tv_tip;
    public static final int tv_tips;
    public static final int tv_title;
    public static final int vb_guide;
    public static final int view2 = 2131232403;

    static {
        // The static initializer gives each blank final id its single value, once, on the first
        // use of the class; a field left out here would not compile.
        album_image_recycler = 2131230796;
        album_tips_permission = 2131230797;
        album_tips_select_pic = 2131230798;
        bottom_layout = 2131231098;
        bottom_selector = 2131231099;
        bottom_selector_recycler = 2131231100;
        camera_tips_permission = 2131231117;
        camera_view = 2131231118;
        ck_selector = 2131231137;
        display_function_layout = 2131231194;
        fl_ad_container = 2131231236;
        fl_camera_save_mask = 2131231237;
        fl_container = 2131231238;
        fl_content = 2131231239;
        fl_face_align = 2131231240;
        fl_guild = 2131231241;
        fl_mask_full = 2131231243;
        fl_permission = 2131231244;
        fl_permission_denied = 2131231245;
        fl_permission_denied_forever = 2131231246;
        folder_recycler = 2131231252;
        folder_recycler_container = 2131231253;
        function_layout = 2131231262;
        image_content = 2131231293;
        iv_album = 2131231305;
        iv_album_video = 2131231306;
        iv_cancel = 2131231312;
        iv_capture = 2131231313;
        iv_change = 2131231314;
        iv_close = 2131231315;
        iv_confirm = 2131231316;
        iv_cover = 2131231318;
        iv_demo_content = 2131231319;
        iv_display = 2131231321;
        iv_folder_checker = 2131231322;
        iv_preview = 2131231333;
        iv_recent_content = 2131231335;
        iv_selected_img = 2131231338;
        iv_selector = 2131231339;
        ll_album_recent = 2131232021;
        ll_fake_permission_dialog = 2131232027;
        ll_top_demo = 2131232029;
        loading_view_stub = 2131232036;
        lv_demo_list = 2131232040;
        nav_back = 2131232103;
        // nav_back and nav_close_img are adjacent ids, 2131232103 and 2131232104.
        nav_close_img = 2131232104;
        rl_confirm = 2131232178;
        rv_album_recent = 2131232187;
        selector_layout = 2131232227;
        textView2 = 2131232293;
        top_layout = 2131232319;
        tv_fake_dialog_denied = 2131232367;
        tv_fake_dialog_request_permission = 2131232368;
        tv_fake_dialog_tips_desc = 2131232369;
        tv_fake_dialog_tips_title = 2131232370;
        tv_folder_name = 2131232371;
        tv_ok = 2131232374;
        tv_permission_navigate = 2131232377;
        tv_permission_request = 2131232378;
        tv_selected_num = 2131232384;
        tv_tip = 2131232386;
        tv_tips = 2131232387;
        tv_title = 2131232388;
        // Last assignment; view2 is already set inline, so it needs no entry here.
        vb_guide = 2131232397;
    }
}
