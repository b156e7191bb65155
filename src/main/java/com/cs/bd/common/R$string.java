/*
 * Holds fixed integer identifiers for string resources. Each is a compile-time constant, so the
 * compiler copies its value into the code that reads it, and code compiled earlier keeps the old
 * value if a value here changes.
 */
package com.cs.bd.common;

public final class R$string {
    //region Project resources
    public static final int DC_HomeDetailPage_LoadFail = 2131755009;

    public static final int DC_HomePage_UseCount = 2131755010;

    public static final int DC_Home_Cell_useBtn_title = 2131755011;

    public static final int DC_MainEditor_ok = 2131755016;

    public static final int DC_SpecialEffects_reselectPhoto = 2131755032;

    public static final int DC_SpecialEffects_reselectTakePhoto = 2131755033;

    public static final int DC_SpecialEffects_scanFaceError = 2131755034;

    public static final int DC_SpecialEffects_scanFaceTooMuch = 2131755035;

    public static final int DC_animal_analysing_face = 2131755044;

    public static final int DC_face_aging_get_result = 2131755046;

    public static final int DC_face_aging_reset = 2131755047;

    public static final int DC_face_aging_result_tips = 2131755048;

    public static final int DC_face_aging_years_old = 2131755051;

    public static final int DC_home_title = 2131755055;

    public static final int DC_request_fail = 2131755061;

    public static final int DC_save_success = 2131755062;

    /**
     * The four album_permission_ entries happen to be consecutive, unlike most neighbours in this
     * class.
     */
    public static final int album_permission_button = 2131755097;

    public static final int album_permission_desc = 2131755098;

    public static final int album_permission_setting_button = 2131755099;

    public static final int album_permission_setting_label = 2131755100;

    public static final int effect_failure_ok = 2131755302;

    public static final int effect_failure_tip = 2131755303;

    public static final int face_fake_use = 2131755309;

    public static final int guide_change_model = 2131755324;

    public static final int guide_try_my_photo = 2131755325;
    //endregion
}
