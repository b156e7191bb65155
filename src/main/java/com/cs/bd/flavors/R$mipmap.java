/*
 * Ids of mipmap image resources for the flavor module: home banners, icons, launcher art and
 * sample photos. Each field is only a lookup key that Android resolves to a density-specific
 * bitmap, and the number holds no image data. All the values in this class are distinct.
 */
package com.cs.bd.flavors;

public final class R$mipmap {
   /**
    * The four banner ids differ by one each. Refer to every banner by its field, because ids can
    * change when the resource set changes.
    */
   public static final int banner_home_aged = 2131558400;
   public static final int banner_home_animal = 2131558401;
   public static final int banner_home_gender = 2131558402;
   public static final int banner_home_young = 2131558403;
   public static final int ic_arrow_right = 2131558410;
   public static final int ic_back = 2131558411;
   public static final int ic_camera_yes = 2131558414;
   public static final int ic_change = 2131558415;
   public static final int ic_close = 2131558418;
   public static final int ic_contact_us = 2131558420;
   public static final int ic_home = 2131558425;
   public static final int ic_home_arrow = 2131558426;
   public static final int ic_launcher = 2131558428;
   public static final int ic_launcher_background = 2131558429;
   public static final int ic_launcher_foreground = 2131558430;
   public static final int ic_launcher_round = 2131558431;
   public static final int ic_no = 2131558435;
   public static final int ic_permissions_album = 2131558436;
   public static final int ic_privacy_policy = 2131558437;
   public static final int ic_recovery = 2131558438;
   public static final int ic_save = 2131558441;
   public static final int ic_select_on = 2131558443;
   public static final int ic_setting = 2131558444;
   public static final int ic_shutter = 2131558445;
   public static final int ic_user_agreement = 2131558449;
   public static final int ic_user_info = 2131558451;
   public static final int ic_wechat = 2131558453;
   public static final int ic_yes = 2131558454;
   public static final int logo_home = 2131558469;
   /**
    * These sample photo ids are consecutive. Still, name each field directly rather than adding an
    * offset to another id, since that order is not guaranteed to hold.
    */
   public static final int pic_sample_photo_no_1 = 2131558475;
   public static final int pic_sample_photo_no_2 = 2131558476;
   public static final int pic_sample_photo_no_3 = 2131558477;
   public static final int pic_sample_photo_right = 2131558478;
}
