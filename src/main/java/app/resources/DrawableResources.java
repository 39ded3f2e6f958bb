/*
 * Maps drawable names to fixed int values in the same style as the dimension table. A field either
 * has its value in the declaration, making it a compile-time constant that is copied into callers,
 * or it is a blank final. Forty-six blank finals get their values in the static initializer.
 * Reading one of those from another class triggers this class's initialization, and none of them
 * can be used as a switch case label. Across both kinds, the values rise by one in field order,
 * with gaps in places, and none repeats within the class.
 */
package app.resources;

/**
 * Class with drawable values.
 *
 */
public final class DrawableResources {
    /**
     * This first field gets 2131230743 from the static block, which is the lowest value in the
     * class. The declared abc_action_bar_item_background_material follows at 2131230744.
     */
    public static final int abc_ab_share_pack_mtrl_alpha                        ;
    /**
     * Declared constants and static-block fields alternate through this range. Here the static
     * block covers 2131230745 to 2131230747 for the next three fields, and then two declared
     * constants continue at 2131230748.
     */
    public static final int abc_action_bar_item_background_material             = 2131230744;
    public static final int abc_btn_borderless_material                         ;
    public static final int abc_btn_check_material                              ;
    public static final int abc_btn_check_material_anim                         ;
    /**
     * These two declared values, 2131230748 and 2131230749, sit between the blank
     * abc_btn_check_material_anim at 2131230747 and abc_btn_colored_material at 2131230750.
     */
    public static final int abc_btn_check_to_on_mtrl_000                        = 2131230748;
    public static final int abc_btn_check_to_on_mtrl_015                        = 2131230749;
    public static final int abc_btn_colored_material                            ;
    public static final int abc_btn_default_mtrl_shape                          ;
    public static final int abc_btn_radio_material                              ;
    public static final int abc_btn_radio_material_anim                         ;
    public static final int abc_btn_radio_to_on_mtrl_000                        = 2131230754;
    public static final int abc_btn_radio_to_on_mtrl_015                        = 2131230755;
    public static final int abc_btn_switch_to_on_mtrl_00001                     = 2131230756;
    public static final int abc_btn_switch_to_on_mtrl_00012                     = 2131230757;
    /**
     * The static block sets these three fields to 2131230758, 2131230759 and 2131230760. They fill
     * the gap between abc_btn_switch_to_on_mtrl_00012 at 2131230757 and
     * abc_control_background_material at 2131230761.
     */
    public static final int abc_cab_background_internal_bg                      ;
    public static final int abc_cab_background_top_material                     ;
    public static final int abc_cab_background_top_mtrl_alpha                   ;
    public static final int abc_control_background_material                     = 2131230761;
    public static final int abc_dialog_material_background                      ;
    public static final int abc_edit_text_material                              ;
    public static final int abc_ic_ab_back_material                             ;
    /**
     * This field and the next are declared as 2131230765 and 2131230766. They fall between the
     * blank abc_ic_ab_back_material at 2131230764 and the blank
     * abc_ic_commit_search_api_mtrl_alpha at 2131230767.
     */
    public static final int abc_ic_arrow_drop_right_black_24dp                  = 2131230765;
    public static final int abc_ic_clear_material                               = 2131230766;
    public static final int abc_ic_commit_search_api_mtrl_alpha                 ;
    public static final int abc_ic_go_search_api_material                       = 2131230768;
    public static final int abc_ic_menu_copy_mtrl_am_alpha                      ;
    public static final int abc_ic_menu_cut_mtrl_alpha                          ;
    public static final int abc_ic_menu_overflow_material                       = 2131230771;
    public static final int abc_ic_menu_paste_mtrl_am_alpha                     ;
    public static final int abc_ic_menu_selectall_mtrl_alpha                    ;
    public static final int abc_ic_menu_share_mtrl_alpha                        ;
    public static final int abc_ic_search_api_material                          = 2131230775;
    public static final int abc_ic_star_black_16dp                              = 2131230776;
    public static final int abc_ic_star_black_36dp                              = 2131230777;
    public static final int abc_ic_star_black_48dp                              = 2131230778;
    public static final int abc_ic_star_half_black_16dp                         = 2131230779;
    public static final int abc_ic_star_half_black_36dp                         = 2131230780;
    public static final int abc_ic_star_half_black_48dp                         = 2131230781;
    public static final int abc_ic_voice_search_api_material                    = 2131230782;
    public static final int abc_item_background_holo_dark                       = 2131230783;
    public static final int abc_item_background_holo_light                      = 2131230784;
    public static final int abc_list_divider_material                           = 2131230785;
    /**
     * This field is the only blank one in the list block that runs from 2131230785 to 2131230796,
     * and it gets 2131230786 from the static block. Making it a declared constant would mean
     * deleting its static assignment in the same change, or compilation fails.
     */
    public static final int abc_list_divider_mtrl_alpha                         ;
    public static final int abc_list_focused_holo                               = 2131230787;
    public static final int abc_list_longpressed_holo                           = 2131230788;
    public static final int abc_list_pressed_holo_dark                          = 2131230789;
    public static final int abc_list_pressed_holo_light                         = 2131230790;
    public static final int abc_list_selector_background_transition_holo_dark   = 2131230791;
    public static final int abc_list_selector_background_transition_holo_light  = 2131230792;
    public static final int abc_list_selector_disabled_holo_dark                = 2131230793;
    public static final int abc_list_selector_disabled_holo_light               = 2131230794;
    public static final int abc_list_selector_holo_dark                         = 2131230795;
    public static final int abc_list_selector_holo_light                        = 2131230796;
    /**
     * These five blank fields, the two menu and popup ones and the three rating-bar ones, are
     * given 2131230797 through 2131230801 in the static block.
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult                    ;
    public static final int abc_popup_background_mtrl_mult                      ;
    public static final int abc_ratingbar_indicator_material                    ;
    public static final int abc_ratingbar_material                              ;
    public static final int abc_ratingbar_small_material                        ;
    public static final int abc_scrubber_control_off_mtrl_alpha                 = 2131230802;
    public static final int abc_scrubber_control_to_pressed_mtrl_000            = 2131230803;
    public static final int abc_scrubber_control_to_pressed_mtrl_005            = 2131230804;
    public static final int abc_scrubber_primary_mtrl_alpha                     = 2131230805;
    public static final int abc_scrubber_track_mtrl_alpha                       = 2131230806;
    public static final int abc_seekbar_thumb_material                          ;
    public static final int abc_seekbar_tick_mark_material                      ;
    public static final int abc_seekbar_track_material                          ;
    public static final int abc_spinner_mtrl_am_alpha                           ;
    public static final int abc_spinner_textfield_background_material           ;
    public static final int abc_switch_thumb_material                           ;
    public static final int abc_switch_track_mtrl_alpha                         ;
    public static final int abc_tab_indicator_material                          ;
    /**
     * This field is the one declared constant, at 2131230815, inside the blank run from 2131230807
     * to 2131230827. Every field on either side of it is assigned in the static block.
     */
    public static final int abc_tab_indicator_mtrl_alpha                        = 2131230815;
    /**
     * Twelve blank fields in a row start here, and the static block gives them 2131230816 through
     * 2131230827.
     */
    public static final int abc_text_cursor_material                            ;
    public static final int abc_text_select_handle_left_mtrl_dark               ;
    public static final int abc_text_select_handle_left_mtrl_light              ;
    public static final int abc_text_select_handle_middle_mtrl_dark             ;
    public static final int abc_text_select_handle_middle_mtrl_light            ;
    public static final int abc_text_select_handle_right_mtrl_dark              ;
    public static final int abc_text_select_handle_right_mtrl_light             ;
    public static final int abc_textfield_activated_mtrl_alpha                  ;
    public static final int abc_textfield_default_mtrl_alpha                    ;
    public static final int abc_textfield_search_activated_mtrl_alpha           ;
    public static final int abc_textfield_search_default_mtrl_alpha             ;
    public static final int abc_textfield_search_material                       ;
    /**
     * At 2131230828, this is the last declared value of the consecutive run that began at
     * 2131230743.
     */
    public static final int abc_vector_test                                     = 2131230828;
    /**
     * The numbering jumps from 2131230828 to 2131230882, which leaves 53 numbers unused. The eight
     * fields from here on take 2131230882 through 2131230889 in a row, and all of them are
     * compile-time constants.
     */
    public static final int btn_checkbox_checked_mtrl                           = 2131230882;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation    = 2131230883;
    public static final int btn_checkbox_unchecked_mtrl                         = 2131230884;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation    = 2131230885;
    public static final int btn_radio_off_mtrl                                  = 2131230886;
    public static final int btn_radio_off_to_on_mtrl_animation                  = 2131230887;
    public static final int btn_radio_on_mtrl                                   = 2131230888;
    public static final int btn_radio_on_to_off_mtrl_animation                  = 2131230889;
    /**
     * After a jump from 2131230889, the notification fields take the eleven consecutive values
     * 2131231408 through 2131231418.
     */
    public static final int notification_action_background                      = 2131231408;
    public static final int notification_bg                                     = 2131231409;
    public static final int notification_bg_low                                 = 2131231410;
    public static final int notification_bg_low_normal                          = 2131231411;
    public static final int notification_bg_low_pressed                         = 2131231412;
    public static final int notification_bg_normal                              = 2131231413;
    public static final int notification_bg_normal_pressed                      = 2131231414;
    public static final int notification_icon_background                        = 2131231415;
    public static final int notification_template_icon_bg                       = 2131231416;
    public static final int notification_template_icon_low_bg                   = 2131231417;
    public static final int notification_tile_bg                                = 2131231418;
    /**
     * Two values, 2131231419 and 2131231420, are skipped before this field, so they belong to no
     * field in this class.
     */
    public static final int notify_panel_notification_icon_bg                   = 2131231421;
    /**
     * These two declared fields hold the highest values in the class, 2131231552 and 2131231553.
     */
    public static final int tooltip_frame_dark                                  = 2131231552;
    public static final int tooltip_frame_light                                 = 2131231553;

    static {
        // The class initializer runs this block once, the first time a blank field or another
        // static member is used. It assigns each of the 46 blank finals exactly once. None of the
        // statements reads another field, so their order has no effect.
        abc_ab_share_pack_mtrl_alpha                        = 2131230743;
        abc_btn_borderless_material                         = 2131230745;
        abc_btn_check_material                              = 2131230746;
        abc_btn_check_material_anim                         = 2131230747;
        abc_btn_colored_material                            = 2131230750;
        abc_btn_default_mtrl_shape                          = 2131230751;
        abc_btn_radio_material                              = 2131230752;
        abc_btn_radio_material_anim                         = 2131230753;
        abc_cab_background_internal_bg                      = 2131230758;
        abc_cab_background_top_material                     = 2131230759;
        abc_cab_background_top_mtrl_alpha                   = 2131230760;
        abc_dialog_material_background                      = 2131230762;
        abc_edit_text_material                              = 2131230763;
        abc_ic_ab_back_material                             = 2131230764;
        abc_ic_commit_search_api_mtrl_alpha                 = 2131230767;
        abc_ic_menu_copy_mtrl_am_alpha                      = 2131230769;
        abc_ic_menu_cut_mtrl_alpha                          = 2131230770;
        abc_ic_menu_paste_mtrl_am_alpha                     = 2131230772;
        abc_ic_menu_selectall_mtrl_alpha                    = 2131230773;
        abc_ic_menu_share_mtrl_alpha                        = 2131230774;
        // This single value, 2131230786, goes into the gap between abc_list_divider_material at
        // 2131230785 and abc_list_focused_holo at 2131230787.
        abc_list_divider_mtrl_alpha                         = 2131230786;
        abc_menu_hardkey_panel_mtrl_mult                    = 2131230797;
        abc_popup_background_mtrl_mult                      = 2131230798;
        abc_ratingbar_indicator_material                    = 2131230799;
        abc_ratingbar_material                              = 2131230800;
        abc_ratingbar_small_material                        = 2131230801;
        abc_seekbar_thumb_material                          = 2131230807;
        abc_seekbar_tick_mark_material                      = 2131230808;
        abc_seekbar_track_material                          = 2131230809;
        abc_spinner_mtrl_am_alpha                           = 2131230810;
        abc_spinner_textfield_background_material           = 2131230811;
        abc_switch_thumb_material                           = 2131230812;
        abc_switch_track_mtrl_alpha                         = 2131230813;
        abc_tab_indicator_material                          = 2131230814;
        // This is the first of the twelve consecutive assignments, 2131230816 through 2131230827,
        // for the text-selection and text-field fields. It sits right after the declared
        // abc_tab_indicator_mtrl_alpha at 2131230815.
        abc_text_cursor_material                            = 2131230816;
        abc_text_select_handle_left_mtrl_dark               = 2131230817;
        abc_text_select_handle_left_mtrl_light              = 2131230818;
        abc_text_select_handle_middle_mtrl_dark             = 2131230819;
        abc_text_select_handle_middle_mtrl_light            = 2131230820;
        abc_text_select_handle_right_mtrl_dark              = 2131230821;
        abc_text_select_handle_right_mtrl_light             = 2131230822;
        abc_textfield_activated_mtrl_alpha                  = 2131230823;
        abc_textfield_default_mtrl_alpha                    = 2131230824;
        abc_textfield_search_activated_mtrl_alpha           = 2131230825;
        abc_textfield_search_default_mtrl_alpha             = 2131230826;
        // This final assignment, 2131230827, is one below the declared abc_vector_test at
        // 2131230828, which keeps the merged sequence unbroken up to that field.
        abc_textfield_search_material                       = 2131230827;
    }
}
