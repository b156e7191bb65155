/*
 * Ids of string resources for the flavor module. They cover titles, commerce configuration values,
 * directory names and user-agreement text. Each field only names a resource. The text itself comes
 * from Resources.getString or Context.getString, which choose the entry for the current locale, so
 * never print or compare the int itself.
 */
package com.cs.bd.flavors;

public final class R$string {
   public static final int DC_face_aging_advance_title = 2131755045;
   public static final int DC_face_aging_title = 2131755049;
   public static final int DC_face_aging_unlock_title = 2131755050;
   public static final int DC_face_young_advance_title = 2131755052;
   public static final int DC_face_young_title = 2131755053;
   public static final int DC_face_young_unlock_title = 2131755054;
   public static final int cfg_commerce_ab_protocol = 2131755275;
   /**
    * Like every field here, this is only an id. Reading it yields an int, and the configured text
    * is reached only through a getString call that passes this id.
    */
   public static final int cfg_commerce_ad_request_access_key = 2131755276;
   public static final int cfg_commerce_ad_request_product_key = 2131755277;
   public static final int cfg_commerce_channel = 2131755278;
   public static final int cfg_commerce_cid = 2131755279;
   public static final int cfg_commerce_custom_domain = 2131755280;
   public static final int cfg_commerce_data_channel = 2131755281;
   public static final int cfg_commerce_entrance_id = 2131755282;
   public static final int cfg_commerce_new_ad_api_key = 2131755283;
   public static final int cfg_commerce_new_ad_cid = 2131755284;
   public static final int cfg_commerce_new_ad_des_key = 2131755285;
   public static final int cfg_commerce_new_ad_secret_key = 2131755286;
   /**
    * The test entries repeat the suffixes of the entries above as separate ids. Switching between
    * the two sets means resolving a different field, not changing the string returned for one id.
    */
   public static final int cfg_commerce_new_test_ad_api_key = 2131755287;
   public static final int cfg_commerce_new_test_ad_cid = 2131755288;
   public static final int cfg_commerce_new_test_ad_des_key = 2131755289;
   public static final int cfg_commerce_new_test_ad_secret_key = 2131755290;
   public static final int cfg_deep_link_host = 2131755291;
   public static final int flavors_app_name = 2131755310;
   public static final int flavors_permission_label = 2131755311;
   public static final int flavors_permission_setting_desc = 2131755312;
   public static final int flavors_tips_top = 2131755313;
   public static final int images_dir = 2131755329;
   public static final int modular_images_dir = 2131755409;
   public static final int setting_app_legal_number = 2131755491;
   public static final int splash_intro_try = 2131755507;
   public static final int user_agreement_agree = 2131755685;
   public static final int user_agreement_disagree = 2131755686;
   public static final int user_agreement_notice = 2131755687;
   public static final int user_agreement_privacy_policy = 2131755688;
   public static final int user_agreement_text = 2131755689;
   public static final int user_agreement_user_agreement = 2131755690;
   public static final int user_info_manifest = 2131755691;
}
