/*
 * String resource ids for photo picking, camera prompts, save and export failures, album labels
 * and permission explanations. Values rise down the field list, from 2131755008 to 2131755483.
 * Inline-initialized ids are constants that readers copy when they compile. Ids declared without a
 * value are assigned once in the static block, so reading one of them loads this class and gets
 * its value at run time.
 */
package com.cs.bd.album;

public final class R$string {
    public static final int DC_DownLoad_Effect_Fail_tips = 2131755008;
    public static final int DC_Home_Select_Camera_title = 2131755012;
    /**
     * Blank final; its value is 2131755013 from the static block, between the inline ids
     * 2131755012 and 2131755014.
     */
    public static final int DC_Home_Select_PhotoRoll_title;
    public static final int DC_MainEditor_CancelBtn_title = 2131755014;
    public static final int DC_MainEditor_cancel = 2131755015;
    public static final int DC_PhotoPick_Loading_title = 2131755017;
    public static final int DC_PhotoSelect_Recently_title;
    public static final int DC_PhotoSelect_Title;
    public static final int DC_PhotoSelect_btn_title = 2131755020;
    public static final int DC_Photo_Tips_btn_title = 2131755021;
    public static final int DC_Photo_Tips_content = 2131755022;
    public static final int DC_Photo_Tips_title = 2131755023;
    public static final int DC_PickPhotoTipsView_title = 2131755024;
    public static final int DC_PickPhotoTips_btn_title = 2131755025;
    /**
     * The three PickPhotoTips content ids are consecutive, 2131755026 to 2131755028.
     */
    public static final int DC_PickPhotoTips_content1 = 2131755026;
    public static final int DC_PickPhotoTips_content2 = 2131755027;
    public static final int DC_PickPhotoTips_content3 = 2131755028;
    public static final int DC_Save = 2131755029;
    public static final int DC_SpecialEffects_networkError = 2131755030;
    public static final int DC_SpecialEffects_noTemplate = 2131755031;
    public static final int DC_SpecialEffects_reselectPhoto = 2131755032;
    /**
     * Calcel is the field's spelling, and code that refers to it must use that same name.
     */
    public static final int DC_TakePhoto_Calcel = 2131755036;
    public static final int DC_TakePhoto_Setting = 2131755037;
    public static final int DC_TakePhoto_center_confirm;
    public static final int DC_TakePhoto_center_face = 2131755039;
    public static final int DC_TakePhoto_center_tips = 2131755040;
    public static final int DC_TakePhoto_center_title = 2131755041;
    public static final int DC_TakePhoto_notuseCamera = 2131755042;
    public static final int DC_TakePhoto_tips = 2131755043;
    /**
     * The export-failure ids, 2131755056 to 2131755058, and the save-failure ids, 2131755059 and
     * 2131755060, form one run with no gap.
     */
    public static final int DC_pop_export_fail_cancel = 2131755056;
    public static final int DC_pop_export_fail_retry = 2131755057;
    public static final int DC_pop_export_fail_title = 2131755058;
    public static final int DC_pop_save_fail_cancel = 2131755059;
    public static final int DC_pop_save_fail_title = 2131755060;
    public static final int album_create_now = 2131755090;
    public static final int album_demo;
    public static final int album_fake_dialog_agree = 2131755092;
    public static final int album_fake_dialog_denied = 2131755093;
    public static final int album_fake_dialog_tips_desc;
    public static final int album_fake_dialog_tips_title = 2131755095;
    public static final int album_history = 2131755096;
    public static final int album_tips_cartoon = 2131755101;
    public static final int camera_permission_tips_top;
    public static final int default_folder;
    /**
     * The permission ids form one run, from 2131755481 to 2131755483: one denial text each for
     * camera and external-storage reading, then the go-to-settings label.
     */
    public static final int permission_android_permission_CAMERA_DENIED_DESC = 2131755481;
    public static final int permission_android_permission_READ_EXTERNAL_STORAGE_DENIED_DESC = 2131755482;
    public static final int permission_go_to_setting = 2131755483;

    static {
        // Runs once at class initialization and gives each blank final string id its single
        // assignment.
        DC_Home_Select_PhotoRoll_title = 2131755013;
        DC_PhotoSelect_Recently_title = 2131755018;
        DC_PhotoSelect_Title = 2131755019;
        DC_TakePhoto_center_confirm = 2131755038;
        album_demo = 2131755091;
        album_fake_dialog_tips_desc = 2131755094;
        camera_permission_tips_top = 2131755274;
        default_folder = 2131755299;
    }
}
