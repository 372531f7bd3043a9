/*
 * Holds a fixed table of named int constants, one per drawable name, for other code to pass
 * wherever an integer identifier is expected. There are no methods, no mutable state and no call
 * order to respect: every member is a public static final int set from a literal, so each is a
 * compile-time constant. The names run in alphabetical order through the class and the values rise
 * strictly with them, so no two names share a value. Because javac copies constant values into the
 * classes that read them, changing a number here has no effect on already-compiled callers until
 * they are rebuilt.
 */
package com.ralvovio.syncbase;

/**
 * The class is final and declares no instance fields, so an instance would carry nothing; callers
 * read its members statically, for example R$drawable.ic_add.
 */
public final class R$drawable {
    /**
     * The sequence starts here at 2131230728, and each following entry is one more (2131230729,
     * 2131230730, ...), so there is no free number between neighbours. A new name placed between
     * two consecutive entries would force every later value to move to keep the rising order.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230728;
    public static final int abc_action_bar_item_background_material = 2131230729;
    public static final int abc_btn_borderless_material = 2131230730;
    public static final int abc_btn_check_material = 2131230731;
    /**
     * Being constant expressions, these fields can serve as case labels in a switch over an int,
     * and the compiler rejects two labels with the same value, which the strictly rising values
     * prevent.
     */
    public static final int abc_btn_check_material_anim = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230733;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230734;
    public static final int abc_btn_colored_material = 2131230735;
    public static final int abc_btn_default_mtrl_shape = 2131230736;
    public static final int abc_btn_radio_material = 2131230737;
    public static final int abc_btn_radio_material_anim = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230739;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230741;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230742;
    public static final int abc_cab_background_internal_bg = 2131230743;
    public static final int abc_cab_background_top_material = 2131230744;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230745;
    public static final int abc_control_background_material = 2131230746;
    public static final int abc_dialog_material_background = 2131230747;
    public static final int abc_edit_text_material = 2131230748;
    public static final int abc_ic_ab_back_material = 2131230749;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230750;
    public static final int abc_ic_clear_material = 2131230751;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230752;
    public static final int abc_ic_go_search_api_material = 2131230753;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230754;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230755;
    public static final int abc_ic_menu_overflow_material = 2131230756;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230757;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230758;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230759;
    public static final int abc_ic_search_api_material = 2131230760;
    public static final int abc_ic_voice_search_api_material = 2131230761;
    public static final int abc_item_background_holo_dark = 2131230762;
    public static final int abc_item_background_holo_light = 2131230763;
    public static final int abc_list_divider_material = 2131230764;
    public static final int abc_list_divider_mtrl_alpha = 2131230765;
    public static final int abc_list_focused_holo = 2131230766;
    public static final int abc_list_longpressed_holo = 2131230767;
    public static final int abc_list_pressed_holo_dark = 2131230768;
    public static final int abc_list_pressed_holo_light = 2131230769;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230770;
    public static final int abc_list_selector_background_transition_holo_light = 2131230771;
    public static final int abc_list_selector_disabled_holo_dark = 2131230772;
    public static final int abc_list_selector_disabled_holo_light = 2131230773;
    public static final int abc_list_selector_holo_dark = 2131230774;
    public static final int abc_list_selector_holo_light = 2131230775;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230776;
    public static final int abc_popup_background_mtrl_mult = 2131230777;
    public static final int abc_ratingbar_indicator_material = 2131230778;
    public static final int abc_ratingbar_material = 2131230779;
    public static final int abc_ratingbar_small_material = 2131230780;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230781;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230782;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230783;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230784;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230785;
    public static final int abc_seekbar_thumb_material = 2131230786;
    public static final int abc_seekbar_tick_mark_material = 2131230787;
    public static final int abc_seekbar_track_material = 2131230788;
    public static final int abc_spinner_mtrl_am_alpha = 2131230789;
    public static final int abc_spinner_textfield_background_material = 2131230790;
    public static final int abc_star_black_48dp = 2131230791;
    public static final int abc_star_half_black_48dp = 2131230792;
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int abc_text_select_handle_left_mtrl = 2131230798;
    public static final int abc_text_select_handle_middle_mtrl = 2131230799;
    public static final int abc_text_select_handle_right_mtrl = 2131230800;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230801;
    public static final int abc_textfield_default_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230804;
    public static final int abc_textfield_search_material = 2131230805;
    public static final int abc_vector_test = 2131230806;
    public static final int avd_hide_password = 2131230807;
    public static final int avd_show_password = 2131230808;
    public static final int backup_on = 2131230809;
    public static final int bt_backup_promo_blue = 2131230810;
    public static final int btn_checkbox_checked_mtrl = 2131230811;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230812;
    public static final int btn_checkbox_unchecked_mtrl = 2131230813;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230814;
    public static final int btn_radio_off_mtrl = 2131230815;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230816;
    public static final int btn_radio_on_mtrl = 2131230817;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230818;
    /**
     * Still contiguous: from 2131230728 at the top to this entry's 2131230819 there are 91 steps
     * of exactly one. That holds down to ic_add_file.
     */
    public static final int common_full_open_on_phone = 2131230819;
    public static final int common_google_signin_btn_icon_dark = 2131230820;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230821;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230822;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230823;
    public static final int common_google_signin_btn_icon_disabled = 2131230824;
    public static final int common_google_signin_btn_icon_light = 2131230825;
    public static final int common_google_signin_btn_icon_light_focused = 2131230826;
    public static final int common_google_signin_btn_icon_light_normal = 2131230827;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230828;
    public static final int common_google_signin_btn_text_dark = 2131230829;
    public static final int common_google_signin_btn_text_dark_focused = 2131230830;
    public static final int common_google_signin_btn_text_dark_normal = 2131230831;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230832;
    public static final int common_google_signin_btn_text_disabled = 2131230833;
    public static final int common_google_signin_btn_text_light = 2131230834;
    public static final int common_google_signin_btn_text_light_focused = 2131230835;
    public static final int common_google_signin_btn_text_light_normal = 2131230836;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230837;
    public static final int design_bottom_navigation_item_background = 2131230838;
    public static final int design_fab_background = 2131230839;
    public static final int design_ic_visibility = 2131230840;
    public static final int design_ic_visibility_off = 2131230841;
    public static final int design_password_eye = 2131230842;
    public static final int design_snackbar_background = 2131230843;
    public static final int fab_ic_add = 2131230844;
    /**
     * The ten file_ entries run contiguously from 2131230845 (file_archive) to 2131230854
     * (file_video). Their order comes from the alphabetical naming alone, so an index into this
     * run should not be assumed to match any other ordering of file kinds.
     */
    public static final int file_archive = 2131230845;
    public static final int file_audio = 2131230846;
    public static final int file_book = 2131230847;
    public static final int file_code = 2131230848;
    public static final int file_common = 2131230849;
    public static final int file_doc = 2131230850;
    public static final int file_folder = 2131230851;
    public static final int file_image = 2131230852;
    public static final int file_pdf = 2131230853;
    public static final int file_video = 2131230854;
    /**
     * The four folder_ names sit at 2131230855 through 2131230858. Their values say nothing about
     * the ro or rw part of the name, which a caller must choose by field.
     */
    public static final int folder_ro = 2131230855;
    public static final int folder_rw = 2131230856;
    public static final int folder_ss_ro = 2131230857;
    public static final int folder_ss_rw = 2131230858;
    public static final int googleg_disabled_color_18 = 2131230859;
    public static final int googleg_standard_color_18 = 2131230860;
    public static final int ic_3_dots = 2131230861;
    public static final int ic_ab_sendfeedback = 2131230862;
    public static final int ic_add = 2131230863;
    /**
     * This is the last entry of the unbroken run: 137 entries from 2131230728 to 2131230864, each
     * one more than the last.
     */
    public static final int ic_add_file = 2131230864;
    /**
     * The first break in the sequence: ic_add_file is 2131230864 and this is 2131230866, so
     * 2131230865 belongs to no name in this class. A value compared against these fields will
     * match none of them if it is 2131230865.
     */
    public static final int ic_arrow_back_dark = 2131230866;
    public static final int ic_arrow_back_white = 2131230867;
    public static final int ic_arrow_down = 2131230868;
    public static final int ic_arrow_forward_gray = 2131230869;
    public static final int ic_arrow_upward_blue = 2131230870;
    /**
     * Two values are skipped here: ic_arrow_upward_blue is 2131230870 and this is 2131230873,
     * leaving 2131230871 and 2131230872 without a name.
     */
    public static final int ic_blank_file = 2131230873;
    public static final int ic_check_blue = 2131230874;
    public static final int ic_check_green = 2131230875;
    /**
     * One value, 2131230876, is skipped between ic_check_green (2131230875) and this entry.
     */
    public static final int ic_clock_black_24dp = 2131230877;
    public static final int ic_close = 2131230878;
    public static final int ic_copy_clipboard = 2131230879;
    public static final int ic_create_new_folder_white = 2131230880;
    public static final int ic_cross_gray = 2131230881;
    /**
     * Two values, 2131230882 and 2131230883, are skipped between ic_cross_gray (2131230881) and
     * this entry.
     */
    public static final int ic_done_white = 2131230884;
    public static final int ic_error = 2131230885;
    public static final int ic_error_gray = 2131230886;
    public static final int ic_fab_scan_qr_gray = 2131230887;
    public static final int ic_fi_backedup_local = 2131230888;
    public static final int ic_fi_backup_download = 2131230889;
    public static final int ic_fi_backup_upload = 2131230890;
    public static final int ic_fi_check = 2131230891;
    public static final int ic_fi_delete = 2131230892;
    public static final int ic_fi_download = 2131230893;
    public static final int ic_fi_pause = 2131230894;
    public static final int ic_fi_peers = 2131230895;
    public static final int ic_fi_resume = 2131230896;
    public static final int ic_fi_share = 2131230897;
    public static final int ic_fi_syncing = 2131230898;
    public static final int ic_file_info_share = 2131230899;
    public static final int ic_file_info_sync = 2131230900;
    /**
     * The widest break so far: ic_file_info_sync is 2131230900 and this is 2131230933, so 32
     * values (2131230901 to 2131230932) have no name here.
     */
    public static final int ic_help = 2131230933;
    public static final int ic_history = 2131230934;
    public static final int ic_info = 2131230935;
    public static final int ic_job_distribution = 2131230936;
    public static final int ic_job_script = 2131230937;
    public static final int ic_job_script_span = 2131230938;
    public static final int ic_keyboard_black_24dp = 2131230939;
    /**
     * One value, 2131230940, is skipped after ic_keyboard_black_24dp (2131230939).
     */
    public static final int ic_log_event_error = 2131230941;
    public static final int ic_log_event_file = 2131230942;
    public static final int ic_log_event_info = 2131230943;
    public static final int ic_log_event_warning = 2131230944;
    /**
     * Eight values are skipped between ic_log_event_warning (2131230944) and this entry's
     * 2131230953.
     */
    public static final int ic_menu_filters = 2131230953;
    public static final int ic_more_overflow_dark = 2131230954;
    public static final int ic_more_overflow_white = 2131230955;
    /**
     * The largest break in the class: ic_more_overflow_white is 2131230955 and this is 2131231085,
     * so 129 values are skipped. An entry's position therefore cannot be derived from its value.
     * This entry is the 182nd, zero-based index 181, but 2131231085 minus the first value
     * 2131230728 gives 357.
     */
    public static final int ic_mtrl_checked_circle = 2131231085;
    public static final int ic_mtrl_chip_checked_black = 2131231086;
    public static final int ic_mtrl_chip_checked_circle = 2131231087;
    public static final int ic_mtrl_chip_close_circle = 2131231088;
    public static final int ic_nav_arrow_right = 2131231089;
    public static final int ic_path_divider = 2131231090;
    public static final int ic_pause_small = 2131231091;
    public static final int ic_refresh_white = 2131231092;
    public static final int ic_rename = 2131231093;
    public static final int ic_round_pause = 2131231094;
    public static final int ic_search_menu_white = 2131231095;
    public static final int ic_search_pictogram = 2131231096;
    public static final int ic_settings = 2131231097;
    public static final int ic_share_white = 2131231098;
    /**
     * The speed arrow entries at 2131231099 to 2131231102 alternate between plain and _gray forms.
     * Each is separate, so the gray form is reached by its own field, not by adding one to the
     * plain value, even though that happens to give the right number today.
     */
    public static final int ic_speed_arrow_down = 2131231099;
    public static final int ic_speed_arrow_down_gray = 2131231100;
    public static final int ic_speed_arrow_up = 2131231101;
    public static final int ic_speed_arrow_up_gray = 2131231102;
    public static final int ic_storage_internal = 2131231103;
    public static final int ic_storage_sd = 2131231104;
    public static final int ic_stub = 2131231105;
    public static final int ic_transfer_done = 2131231106;
    public static final int ic_transfer_error = 2131231107;
    /**
     * Nine values, 2131231108 to 2131231116, are skipped between ic_transfer_error (2131231107)
     * and this entry.
     */
    public static final int ic_warning = 2131231117;
    public static final int ic_warning_gray = 2131231118;
    public static final int list_item_selected_selector = 2131231119;
    public static final int list_item_selector = 2131231120;
    public static final int list_second_item_selector = 2131231121;
    public static final int material_cursor_drawable = 2131231122;
    public static final int material_ic_calendar_black_24dp = 2131231123;
    public static final int material_ic_clear_black_24dp = 2131231124;
    public static final int material_ic_edit_black_24dp = 2131231125;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231126;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231127;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231128;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231129;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231130;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231131;
    /**
     * The last break: material_ic_menu_arrow_up_black_24dp is 2131231131 and this is 2131231160,
     * so 28 values are skipped. From here to the end the run is unbroken again.
     */
    public static final int mtrl_dialog_background = 2131231160;
    public static final int mtrl_dropdown_arrow = 2131231161;
    public static final int mtrl_ic_arrow_drop_down = 2131231162;
    public static final int mtrl_ic_arrow_drop_up = 2131231163;
    public static final int mtrl_ic_cancel = 2131231164;
    public static final int mtrl_ic_error = 2131231165;
    public static final int mtrl_popupmenu_background = 2131231166;
    public static final int mtrl_popupmenu_background_dark = 2131231167;
    public static final int mtrl_tabs_default_indicator = 2131231168;
    public static final int navigation_empty_icon = 2131231169;
    public static final int nd_item_background = 2131231170;
    /**
     * The notification_ entries span 2131231171 to 2131231181 with no gap. The _low, _normal and
     * _pressed suffixes are separate constants with no arithmetic relation that the class
     * guarantees.
     */
    public static final int notification_action_background = 2131231171;
    public static final int notification_bg = 2131231172;
    public static final int notification_bg_low = 2131231173;
    public static final int notification_bg_low_normal = 2131231174;
    public static final int notification_bg_low_pressed = 2131231175;
    public static final int notification_bg_normal = 2131231176;
    public static final int notification_bg_normal_pressed = 2131231177;
    public static final int notification_icon_background = 2131231178;
    public static final int notification_template_icon_bg = 2131231179;
    public static final int notification_template_icon_low_bg = 2131231180;
    public static final int notification_tile_bg = 2131231181;
    public static final int notify_panel_notification_icon_bg = 2131231182;
    public static final int popup_shadow = 2131231183;
    public static final int selectable_background_borderless = 2131231184;
    public static final int selectable_background_borderless_white = 2131231185;
    public static final int selectable_background_gray = 2131231186;
    public static final int selectable_background_transparent_black = 2131231187;
    public static final int selectable_background_white = 2131231188;
    public static final int selectable_item_background = 2131231189;
    /**
     * Nothing in the class ties the six sync_white variants together except their shared prefix
     * and position. For example, sync_white_up (2131231194) is sync_white (2131231190) plus 4 only
     * because of the present alphabetical order, so callers should name the variant they want.
     */
    public static final int sync_white = 2131231190;
    public static final int sync_white_down = 2131231191;
    public static final int sync_white_idle = 2131231192;
    public static final int sync_white_sleep = 2131231193;
    public static final int sync_white_up = 2131231194;
    public static final int sync_white_up_down = 2131231195;
    /**
     * The test_ names are ordinary constants like the rest. Their values, 2131231196 and
     * 2131231197, are neither marked nor treated differently by this class.
     */
    public static final int test_custom_background = 2131231196;
    public static final int test_level_drawable = 2131231197;
    public static final int tooltip_frame_dark = 2131231198;
    /**
     * This is the highest value, 2131231199. The class holds 259 names across a span of 472
     * numbers (2131230728 to 2131231199 inclusive), and the 213 numbers between them belong to no
     * field here. Adding the ten gaps (1, 2, 1, 2, 32, 1, 8, 129, 9, 28) reproduces that 213, a
     * quick check after any edit to the values.
     */
    public static final int tooltip_frame_light = 2131231199;
}
