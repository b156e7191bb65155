/*
 * Maps string resource names to int IDs, each a static final constant passed wherever a string
 * resource ID is expected. The class has no behaviour; its one rule is that each name stands for
 * one fixed value, and no two fields here share a value.
 */
package com.bumptech.glide.integration.webp;

public final class R$string
{
    
    /**
     * The abc_ strings are consecutive from 2131755063 to 2131755089. That is 27 values, one per
     * field in declaration order.
     */
    public static final int abc_action_bar_home_description = 2131755063;
    
    public static final int abc_action_bar_up_description = 2131755064;
    
    public static final int abc_action_menu_overflow_description = 2131755065;
    
    public static final int abc_action_mode_done = 2131755066;
    
    public static final int abc_activity_chooser_view_see_all = 2131755067;
    
    public static final int abc_activitychooserview_choose_application = 2131755068;
    
    public static final int abc_capital_off = 2131755069;
    
    public static final int abc_capital_on = 2131755070;
    
    public static final int abc_menu_alt_shortcut_label = 2131755071;
    
    public static final int abc_menu_ctrl_shortcut_label = 2131755072;
    
    public static final int abc_menu_delete_shortcut_label = 2131755073;
    
    public static final int abc_menu_enter_shortcut_label = 2131755074;
    
    public static final int abc_menu_function_shortcut_label = 2131755075;
    
    public static final int abc_menu_meta_shortcut_label = 2131755076;
    
    public static final int abc_menu_shift_shortcut_label = 2131755077;
    
    public static final int abc_menu_space_shortcut_label = 2131755078;
    
    public static final int abc_menu_sym_shortcut_label = 2131755079;
    
    public static final int abc_prepend_shortcut_label = 2131755080;
    
    public static final int abc_search_hint = 2131755081;
    
    public static final int abc_searchview_description_clear = 2131755082;
    
    public static final int abc_searchview_description_query = 2131755083;
    
    public static final int abc_searchview_description_search = 2131755084;
    
    public static final int abc_searchview_description_submit = 2131755085;
    
    public static final int abc_searchview_description_voice = 2131755086;
    
    public static final int abc_shareactionprovider_share_with = 2131755087;
    
    public static final int abc_shareactionprovider_share_with_application = 2131755088;
    
    public static final int abc_toolbar_collapse_description = 2131755089;
    
    /**
     * app_name is 2131755255, which is 166 past the last abc_ value, 2131755089. Values from
     * different groups cannot be derived from one another.
     */
    public static final int app_name = 2131755255;
    
    /**
     * There are further gaps here. search_menu_title is 231 above app_name, and
     * status_bar_notification_info_overflow is 22 above search_menu_title.
     */
    public static final int search_menu_title = 2131755486;
    
    public static final int status_bar_notification_info_overflow = 2131755508;
    
    /**
     * Creating an instance is allowed but gives access to nothing more than the static fields
     * already offer.
     */
    public R$string()
    {
    }
}
