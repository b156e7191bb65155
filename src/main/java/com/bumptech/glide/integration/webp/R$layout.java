/*
 * Holds integer IDs for layout resources, one static final int per layout name, so code can pass a
 * named field instead of a bare number. There is no behaviour or state. Each value is a
 * compile-time constant, so callers get the number folded in at compile time and never load this
 * class to read it.
 */
package com.bumptech.glide.integration.webp;

/**
 * Final and made only of static fields. The fields are read directly by name; nothing here needs
 * an instance.
 */
public final class R$layout
{
    
    /**
     * The abc_ entries take consecutive values from 2131427345 to 2131427372, one per field in
     * declaration order. Each value is written out literally, so reordering or adding fields
     * changes no existing value.
     */
    public static final int abc_action_bar_title_item = 2131427345;
    
    public static final int abc_action_bar_up_container = 2131427346;
    
    public static final int abc_action_menu_item_layout = 2131427347;
    
    public static final int abc_action_menu_layout = 2131427348;
    
    public static final int abc_action_mode_bar = 2131427349;
    
    public static final int abc_action_mode_close_item_material = 2131427350;
    
    public static final int abc_activity_chooser_view = 2131427351;
    
    public static final int abc_activity_chooser_view_list_item = 2131427352;
    
    public static final int abc_alert_dialog_button_bar_material = 2131427353;
    
    public static final int abc_alert_dialog_material = 2131427354;
    
    public static final int abc_alert_dialog_title_material = 2131427355;
    
    public static final int abc_cascading_menu_item_layout = 2131427356;
    
    public static final int abc_dialog_title_material = 2131427357;
    
    public static final int abc_expanded_menu_layout = 2131427358;
    
    public static final int abc_list_menu_item_checkbox = 2131427359;
    
    public static final int abc_list_menu_item_icon = 2131427360;
    
    public static final int abc_list_menu_item_layout = 2131427361;
    
    public static final int abc_list_menu_item_radio = 2131427362;
    
    public static final int abc_popup_menu_header_item_layout = 2131427363;
    
    public static final int abc_popup_menu_item_layout = 2131427364;
    
    public static final int abc_screen_content_include = 2131427365;
    
    public static final int abc_screen_simple = 2131427366;
    
    public static final int abc_screen_simple_overlay_action_mode = 2131427367;
    
    public static final int abc_screen_toolbar = 2131427368;
    
    public static final int abc_search_dropdown_item_icons_2line = 2131427369;
    
    public static final int abc_search_view = 2131427370;
    
    public static final int abc_select_dialog_material = 2131427371;
    
    public static final int abc_tooltip = 2131427372;
    
    /**
     * The numbering is not contiguous past the abc_ block. custom_dialog is 2131427503, which is
     * 131 above abc_tooltip's 2131427372, so these values are opaque IDs and not indexes or
     * offsets into a list.
     */
    public static final int custom_dialog = 2131427503;
    
    /**
     * The notification_ entries run consecutively from 2131427774 to 2131427779.
     * select_dialog_item_material then skips 2131427780 and starts at 2131427781.
     */
    public static final int notification_action = 2131427774;
    
    public static final int notification_action_tombstone = 2131427775;
    
    public static final int notification_template_custom_big = 2131427776;
    
    public static final int notification_template_icon_group = 2131427777;
    
    public static final int notification_template_part_chronometer = 2131427778;
    
    public static final int notification_template_part_time = 2131427779;
    
    public static final int select_dialog_item_material = 2131427781;
    
    public static final int select_dialog_multichoice_material = 2131427782;
    
    public static final int select_dialog_singlechoice_material = 2131427783;
    
    public static final int support_simple_spinner_dropdown_item = 2131427784;
    
    /**
     * A public no-argument constructor still allows instances, but an instance carries nothing,
     * since every field is static.
     */
    public R$layout()
    {
    }
}
