/*
 * Holds a flat table of named int constants, one per field, with no methods and no state that
 * changes after class initialization. Most fields get their value right in the declaration, which
 * makes them compile-time constants. Twelve fields are declared blank and then set once in the
 * static initializer, so their values are fixed only when the class is first initialized. Listed
 * in field order and merged with the static assignments, the values climb by one at a time, with
 * gaps in places. No value repeats within the class. Since no constructor is declared, Java
 * supplies a public no-argument one, but an instance holds nothing that the static fields do not.
 */
package app.resources;

/**
 * Class with dimension values.
 *
 */
public final class DimenResources {
    /**
     * Because this initializer is a constant expression, the compiler copies the number into every
     * class that reads the field. Changing it therefore only takes effect in callers that are
     * compiled again. Reading it also does not start initialization of this class.
     */
    public static final int abc_action_bar_content_inset_material                           = 2131165185;
    public static final int abc_action_bar_content_inset_with_nav                           = 2131165186;
    public static final int abc_action_bar_default_height_material                          = 2131165187;
    public static final int abc_action_bar_default_padding_end_material                     = 2131165188;
    public static final int abc_action_bar_default_padding_start_material                   = 2131165189;
    public static final int abc_action_bar_elevation_material                               = 2131165190;
    public static final int abc_action_bar_icon_vertical_padding_material                   = 2131165191;
    public static final int abc_action_bar_overflow_padding_end_material                    = 2131165192;
    public static final int abc_action_bar_overflow_padding_start_material                  = 2131165193;
    /**
     * A blank static final has to be assigned exactly once in the static block. If that assignment
     * is dropped, or an initializer is added here while the block still assigns it, compilation
     * fails. Since it is not a constant expression, it cannot serve as a switch case label or an
     * annotation value, and reading it from another class first runs this class's static
     * initializer.
     */
    public static final int abc_action_bar_stacked_max_height                               ;
    public static final int abc_action_bar_stacked_tab_max_width                            ;
    public static final int abc_action_bar_subtitle_bottom_margin_material                  = 2131165196;
    public static final int abc_action_bar_subtitle_top_margin_material                     = 2131165197;
    public static final int abc_action_button_min_height_material                           = 2131165198;
    public static final int abc_action_button_min_width_material                            = 2131165199;
    public static final int abc_action_button_min_width_overflow_material                   = 2131165200;
    public static final int abc_alert_dialog_button_bar_height                              = 2131165201;
    public static final int abc_alert_dialog_button_dimen                                   = 2131165202;
    public static final int abc_button_inset_horizontal_material                            = 2131165203;
    public static final int abc_button_inset_vertical_material                              = 2131165204;
    public static final int abc_button_padding_horizontal_material                          = 2131165205;
    public static final int abc_button_padding_vertical_material                            = 2131165206;
    /**
     * Together with the next field, this fills the slot pair 2131165207 and 2131165208. It sits
     * between abc_button_padding_vertical_material at 2131165206 and abc_control_corner_material
     * at 2131165209, so the run stays unbroken.
     */
    public static final int abc_cascading_menus_min_smallest_width                          ;
    public static final int abc_config_prefDialogWidth                                      ;
    public static final int abc_control_corner_material                                     = 2131165209;
    public static final int abc_control_inset_material                                      = 2131165210;
    public static final int abc_control_padding_material                                    = 2131165211;
    public static final int abc_dialog_corner_radius_material                               = 2131165212;
    public static final int abc_dialog_fixed_height_major                                   = 2131165213;
    public static final int abc_dialog_fixed_height_minor                                   = 2131165214;
    public static final int abc_dialog_fixed_width_major                                    = 2131165215;
    public static final int abc_dialog_fixed_width_minor                                    = 2131165216;
    public static final int abc_dialog_list_padding_bottom_no_buttons                       = 2131165217;
    public static final int abc_dialog_list_padding_top_no_title                            = 2131165218;
    public static final int abc_dialog_min_width_major                                      = 2131165219;
    public static final int abc_dialog_min_width_minor                                      = 2131165220;
    public static final int abc_dialog_padding_material                                     = 2131165221;
    public static final int abc_dialog_padding_top_material                                 = 2131165222;
    public static final int abc_dialog_title_divider_material                               = 2131165223;
    public static final int abc_disabled_alpha_material_dark                                = 2131165224;
    public static final int abc_disabled_alpha_material_light                               = 2131165225;
    /**
     * The values 2131165226 and 2131165227 for this field and the next come from the static block.
     * They fall between abc_disabled_alpha_material_light at 2131165225 and
     * abc_dropdownitem_text_padding_right at 2131165228.
     */
    public static final int abc_dropdownitem_icon_width                                     ;
    public static final int abc_dropdownitem_text_padding_left                              ;
    public static final int abc_dropdownitem_text_padding_right                             = 2131165228;
    public static final int abc_edit_text_inset_bottom_material                             = 2131165229;
    public static final int abc_edit_text_inset_horizontal_material                         = 2131165230;
    public static final int abc_edit_text_inset_top_material                                = 2131165231;
    public static final int abc_floating_window_z                                           = 2131165232;
    public static final int abc_list_item_height_large_material                             = 2131165233;
    public static final int abc_list_item_height_material                                   = 2131165234;
    public static final int abc_list_item_height_small_material                             = 2131165235;
    public static final int abc_list_item_padding_horizontal_material                       = 2131165236;
    public static final int abc_panel_menu_list_width                                       = 2131165237;
    public static final int abc_progress_bar_height_material                                = 2131165238;
    /**
     * This pair is assigned 2131165239 and 2131165240 in the static block. That closes the gap
     * between abc_progress_bar_height_material at 2131165238 and
     * abc_seekbar_track_background_height_material at 2131165241.
     */
    public static final int abc_search_view_preferred_height                                ;
    public static final int abc_search_view_preferred_width                                 ;
    public static final int abc_seekbar_track_background_height_material                    = 2131165241;
    public static final int abc_seekbar_track_progress_height_material                      = 2131165242;
    public static final int abc_select_dialog_padding_start_material                        = 2131165243;
    public static final int abc_switch_padding                                              = 2131165244;
    public static final int abc_text_size_body_1_material                                   = 2131165245;
    public static final int abc_text_size_body_2_material                                   = 2131165246;
    public static final int abc_text_size_button_material                                   = 2131165247;
    public static final int abc_text_size_caption_material                                  = 2131165248;
    public static final int abc_text_size_display_1_material                                = 2131165249;
    public static final int abc_text_size_display_2_material                                = 2131165250;
    public static final int abc_text_size_display_3_material                                = 2131165251;
    public static final int abc_text_size_display_4_material                                = 2131165252;
    public static final int abc_text_size_headline_material                                 = 2131165253;
    public static final int abc_text_size_large_material                                    = 2131165254;
    public static final int abc_text_size_medium_material                                   = 2131165255;
    public static final int abc_text_size_menu_header_material                              = 2131165256;
    public static final int abc_text_size_menu_material                                     = 2131165257;
    public static final int abc_text_size_small_material                                    = 2131165258;
    public static final int abc_text_size_subhead_material                                  = 2131165259;
    public static final int abc_text_size_subtitle_material_toolbar                         = 2131165260;
    public static final int abc_text_size_title_material                                    = 2131165261;
    public static final int abc_text_size_title_material_toolbar                            = 2131165262;
    /**
     * The numbering jumps here from 2131165262 on the previous line to 2131165271, so the eight
     * values 2131165263 to 2131165270 belong to no field in this class. A new field given one of
     * those numbers would not clash with any existing one.
     */
    public static final int compat_button_inset_horizontal_material                         = 2131165271;
    public static final int compat_button_inset_vertical_material                           = 2131165272;
    public static final int compat_button_padding_horizontal_material                       = 2131165273;
    public static final int compat_button_padding_vertical_material                         = 2131165274;
    public static final int compat_control_corner_material                                  = 2131165275;
    public static final int compat_notification_large_icon_max_height                       = 2131165276;
    public static final int compat_notification_large_icon_max_width                        = 2131165277;
    /**
     * A larger jump comes before this field: from 2131165277 on the previous line to 2131165326,
     * which leaves 48 numbers unused in this class.
     */
    public static final int disabled_alpha_material_dark                                    = 2131165326;
    public static final int disabled_alpha_material_light                                   = 2131165327;
    /**
     * Five values, 2131165328 through 2131165332, are skipped between the previous field and this
     * one.
     */
    public static final int highlight_alpha_material_colored                                = 2131165333;
    public static final int highlight_alpha_material_dark                                   = 2131165334;
    public static final int highlight_alpha_material_light                                  = 2131165335;
    public static final int hint_alpha_material_dark                                        = 2131165336;
    public static final int hint_alpha_material_light                                       = 2131165337;
    public static final int hint_pressed_alpha_material_dark                                = 2131165338;
    public static final int hint_pressed_alpha_material_light                               = 2131165339;
    /**
     * The sequence moves from 2131165339 straight to 2131165507. After that, the notification
     * fields take fifteen consecutive numbers, running up to 2131165521.
     */
    public static final int notification_action_icon_size                                   = 2131165507;
    public static final int notification_action_text_size                                   = 2131165508;
    public static final int notification_big_circle_margin                                  = 2131165509;
    public static final int notification_content_margin_start                               = 2131165510;
    public static final int notification_large_icon_height                                  = 2131165511;
    public static final int notification_large_icon_width                                   = 2131165512;
    public static final int notification_main_column_padding_top                            = 2131165513;
    public static final int notification_media_narrow_margin                                = 2131165514;
    public static final int notification_right_icon_size                                    = 2131165515;
    public static final int notification_right_side_padding_top                             = 2131165516;
    public static final int notification_small_icon_background_padding                      = 2131165517;
    public static final int notification_small_icon_size_as_large                           = 2131165518;
    public static final int notification_subtext_size                                       = 2131165519;
    public static final int notification_top_pad                                            = 2131165520;
    public static final int notification_top_pad_large_text                                 = 2131165521;
    /**
     * After a jump from 2131165521, the tooltip fields take the eight consecutive values
     * 2131165542 through 2131165549. Of these, only this field, the next two and
     * tooltip_vertical_padding are assigned in their declarations.
     */
    public static final int tooltip_corner_radius                                           = 2131165542;
    public static final int tooltip_horizontal_padding                                      = 2131165543;
    public static final int tooltip_margin                                                  = 2131165544;
    /**
     * This field and the next are blank finals that the static block sets to 2131165545 and
     * 2131165546. They sit between tooltip_margin at 2131165544 and tooltip_vertical_padding at
     * 2131165547.
     */
    public static final int tooltip_precise_anchor_extra_offset                             ;
    public static final int tooltip_precise_anchor_threshold                                ;
    public static final int tooltip_vertical_padding                                        = 2131165547;
    /**
     * These two final blank fields take the last two values in the class, 2131165548 and
     * 2131165549, both assigned in the static block.
     */
    public static final int tooltip_y_offset_non_touch                                      ;
    public static final int tooltip_y_offset_touch                                          ;

    static {
        // The static block runs once, when the class is initialized, and assigns each of the
        // twelve blank finals before any read of them can finish. The order of the statements does
        // not matter, because none of them reads another field.
        abc_action_bar_stacked_max_height                               = 2131165194;
        abc_action_bar_stacked_tab_max_width                            = 2131165195;
        abc_cascading_menus_min_smallest_width                          = 2131165207;
        abc_config_prefDialogWidth                                      = 2131165208;
        abc_dropdownitem_icon_width                                     = 2131165226;
        abc_dropdownitem_text_padding_left                              = 2131165227;
        abc_search_view_preferred_height                                = 2131165239;
        abc_search_view_preferred_width                                 = 2131165240;
        // These four tooltip assignments go with the four blank tooltip fields declared last. Each
        // value lines up with its field's place in the declared order, so the combined table still
        // rises by one with every field.
        tooltip_precise_anchor_extra_offset                             = 2131165545;
        tooltip_precise_anchor_threshold                                = 2131165546;
        tooltip_y_offset_non_touch                                      = 2131165548;
        tooltip_y_offset_touch                                          = 2131165549;
    }
}
