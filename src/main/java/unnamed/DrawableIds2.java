/*
 * Holds named int constants whose values rise strictly in the same order as the field names sort
 * by character code, so no two fields share a value. All but two fields are constant variables
 * fixed by their own initializers. The other two are blank finals filled in by the static block at
 * the end, which runs once, when the class is first initialized. The class has no methods and no
 * mutable state, so other code depends on it only through the value of each field.
 */
package unnamed;

/**
 * Keeps two orders in step: names ascend by character code and values ascend with them. A new
 * field has to be placed and numbered so that both orders still hold. Underscore (95) sorts before
 * every lowercase letter, which is why _xpopup_shadow comes first and os_cw__box_checked precedes
 * os_cw_background_gray_corner_shape.
 */
public final class DrawableIds2 {
  /**
   * 2131230847 is the smallest value here. The next field jumps by 3 to 2131230850, so no name in
   * this class takes 2131230848 or 2131230849.
   */
  public static final int _xpopup_shadow = 2131230847;

  /**
   * Starts a contiguous run: every abc_ value steps by exactly 1, from 2131230850 here to
   * 2131230928 at abc_vector_test, which gives 79 values with no gap.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230850;

  public static final int abc_action_bar_item_background_material = 2131230851;

  public static final int abc_btn_borderless_material = 2131230852;

  public static final int abc_btn_check_material = 2131230853;

  public static final int abc_btn_check_material_anim = 2131230854;

  /**
   * The suffixes 000 and 015 are zero-padded to the same width, so their character order matches
   * their numeric order and the values 2131230855 and 2131230856 follow it.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230855;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230856;

  public static final int abc_btn_colored_material = 2131230857;

  public static final int abc_btn_default_mtrl_shape = 2131230858;

  public static final int abc_btn_radio_material = 2131230859;

  public static final int abc_btn_radio_material_anim = 2131230860;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230861;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230862;

  /**
   * Same padding rule with five digits: 00001 sorts before 00012, matching 2131230863 before
   * 2131230864. Without the padding, 12 would sort before 2.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230863;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230864;

  public static final int abc_cab_background_internal_bg = 2131230865;

  public static final int abc_cab_background_top_material = 2131230866;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230867;

  public static final int abc_control_background_material = 2131230868;

  public static final int abc_dialog_material_background = 2131230869;

  public static final int abc_edit_text_material = 2131230870;

  public static final int abc_ic_ab_back_material = 2131230871;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230872;

  public static final int abc_ic_clear_material = 2131230873;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230874;

  public static final int abc_ic_go_search_api_material = 2131230875;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230876;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230877;

  public static final int abc_ic_menu_overflow_material = 2131230878;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230879;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230880;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230881;

  public static final int abc_ic_search_api_material = 2131230882;

  public static final int abc_ic_voice_search_api_material = 2131230883;

  public static final int abc_item_background_holo_dark = 2131230884;

  public static final int abc_item_background_holo_light = 2131230885;

  public static final int abc_list_divider_material = 2131230886;

  public static final int abc_list_divider_mtrl_alpha = 2131230887;

  public static final int abc_list_focused_holo = 2131230888;

  public static final int abc_list_longpressed_holo = 2131230889;

  public static final int abc_list_pressed_holo_dark = 2131230890;

  public static final int abc_list_pressed_holo_light = 2131230891;

  /**
   * Each dark and light pair sits side by side, dark first because 'd' sorts before 'l', for
   * example 2131230892 and 2131230893.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 2131230892;

  public static final int abc_list_selector_background_transition_holo_light = 2131230893;

  public static final int abc_list_selector_disabled_holo_dark = 2131230894;

  public static final int abc_list_selector_disabled_holo_light = 2131230895;

  public static final int abc_list_selector_holo_dark = 2131230896;

  public static final int abc_list_selector_holo_light = 2131230897;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230898;

  public static final int abc_popup_background_mtrl_mult = 2131230899;

  public static final int abc_ratingbar_indicator_material = 2131230900;

  public static final int abc_ratingbar_material = 2131230901;

  public static final int abc_ratingbar_small_material = 2131230902;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230903;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230904;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230905;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230906;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230907;

  public static final int abc_seekbar_thumb_material = 2131230908;

  public static final int abc_seekbar_tick_mark_material = 2131230909;

  public static final int abc_seekbar_track_material = 2131230910;

  public static final int abc_spinner_mtrl_am_alpha = 2131230911;

  public static final int abc_spinner_textfield_background_material = 2131230912;

  public static final int abc_star_black_48dp = 2131230913;

  public static final int abc_star_half_black_48dp = 2131230914;

  public static final int abc_switch_thumb_material = 2131230915;

  public static final int abc_switch_track_mtrl_alpha = 2131230916;

  public static final int abc_tab_indicator_material = 2131230917;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230918;

  public static final int abc_text_cursor_material = 2131230919;

  public static final int abc_text_select_handle_left_mtrl = 2131230920;

  public static final int abc_text_select_handle_middle_mtrl = 2131230921;

  public static final int abc_text_select_handle_right_mtrl = 2131230922;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230923;

  public static final int abc_textfield_default_mtrl_alpha = 2131230924;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230925;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230926;

  public static final int abc_textfield_search_material = 2131230927;

  /**
   * Ends the abc_ run at 2131230928. The next field restarts at 2131231134, a jump of 206.
   */
  public static final int abc_vector_test = 2131230928;

  /**
   * avd_hide_password and avd_show_password are adjacent at 2131231134 and 2131231135.
   */
  public static final int avd_hide_password = 2131231134;

  public static final int avd_show_password = 2131231135;

  /**
   * btn_ values form two runs: 2131231806–2131231809 for the checkbox names and
   * 2131231814–2131231817 for the radio names. No name here takes 2131231810–2131231813.
   */
  public static final int btn_checkbox_checked_mtrl = 2131231806;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231807;

  public static final int btn_checkbox_unchecked_mtrl = 2131231808;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231809;

  public static final int btn_radio_off_mtrl = 2131231814;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131231815;

  public static final int btn_radio_on_mtrl = 2131231816;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131231817;

  /**
   * button_ sorts after every btn_ name because 'u' follows 't' at the second character, and its
   * value 2131231844 likewise exceeds 2131231817.
   */
  public static final int button_ring_bg_shape_n = 2131231844;

  /**
   * Takes 2131232076, and the next field takes 2131232078, so 2131232077 is skipped.
   */
  public static final int common_full_open_on_phone = 2131232076;

  /**
   * From here the common_google_signin_btn_ names run without gaps to 2131232095. The icon names
   * come before the text names because 'i' sorts before 't'.
   */
  public static final int common_google_signin_btn_icon_dark = 2131232078;

  public static final int common_google_signin_btn_icon_dark_focused = 2131232079;

  public static final int common_google_signin_btn_icon_dark_normal = 2131232080;

  public static final int common_google_signin_btn_icon_dark_normal_background = 2131232081;

  public static final int common_google_signin_btn_icon_disabled = 2131232082;

  public static final int common_google_signin_btn_icon_light = 2131232083;

  public static final int common_google_signin_btn_icon_light_focused = 2131232084;

  public static final int common_google_signin_btn_icon_light_normal = 2131232085;

  public static final int common_google_signin_btn_icon_light_normal_background = 2131232086;

  public static final int common_google_signin_btn_text_dark = 2131232087;

  public static final int common_google_signin_btn_text_dark_focused = 2131232088;

  public static final int common_google_signin_btn_text_dark_normal = 2131232089;

  public static final int common_google_signin_btn_text_dark_normal_background = 2131232090;

  public static final int common_google_signin_btn_text_disabled = 2131232091;

  public static final int common_google_signin_btn_text_light = 2131232092;

  public static final int common_google_signin_btn_text_light_focused = 2131232093;

  public static final int common_google_signin_btn_text_light_normal = 2131232094;

  public static final int common_google_signin_btn_text_light_normal_background = 2131232095;

  /**
   * design_ names fill 2131232210–2131232214 contiguously, and the values then jump to 2131232442
   * at googleg_disabled_color_18.
   */
  public static final int design_fab_background = 2131232210;

  public static final int design_ic_visibility = 2131232211;

  public static final int design_ic_visibility_off = 2131232212;

  public static final int design_password_eye = 2131232213;

  public static final int design_snackbar_background = 2131232214;

  /**
   * The googleg_ pair takes 2131232442 and 2131232443, disabled before standard since 'd' precedes
   * 's'.
   */
  public static final int googleg_disabled_color_18 = 2131232442;

  public static final int googleg_standard_color_18 = 2131232443;

  /**
   * handset at 2131232460 is followed by hi_portal_dialog_bg_light at 2131232495, a gap of 35,
   * with 'a' sorting before 'i'.
   */
  public static final int handset = 2131232460;

  public static final int hi_portal_dialog_bg_light = 2131232495;

  /**
   * The ic_ fields are spread out: 2131232684, 2131232843 and 2131232913. The m3 chip names then
   * take 2131232918–2131232920 and the mtrl chip names take 2131232945–2131232948, with ic_m3
   * ahead of ic_mtrl because '3' (51) sorts before 't'.
   */
  public static final int ic_clock_black_24dp = 2131232684;

  public static final int ic_icons_video_refresh = 2131232843;

  public static final int ic_keyboard_black_24dp = 2131232913;

  public static final int ic_m3_chip_check = 2131232918;

  public static final int ic_m3_chip_checked_circle = 2131232919;

  public static final int ic_m3_chip_close = 2131232920;

  public static final int ic_mtrl_checked_circle = 2131232945;

  public static final int ic_mtrl_chip_checked_black = 2131232946;

  public static final int ic_mtrl_chip_checked_circle = 2131232947;

  public static final int ic_mtrl_chip_close_circle = 2131232948;

  /**
   * icon_ names follow every ic_ name because '_' (95) sorts before 'o' (111). icon_down_n and
   * icon_down_s are adjacent at 2131233202 and 2131233203, and icon_failure sits apart at
   * 2131233217.
   */
  public static final int icon_down_n = 2131233202;

  public static final int icon_down_s = 2131233203;

  public static final int icon_failure = 2131233217;

  /**
   * m3_ names fill 2131233815–2131233822 in a single run. They come before material_ because the
   * digit '3' sorts before 'a'.
   */
  public static final int m3_appbar_background = 2131233815;

  public static final int m3_popupmenu_background_overlay = 2131233816;

  public static final int m3_radiobutton_ripple = 2131233817;

  public static final int m3_selection_control_ripple = 2131233818;

  public static final int m3_tabs_background = 2131233819;

  public static final int m3_tabs_line_indicator = 2131233820;

  public static final int m3_tabs_rounded_line_indicator = 2131233821;

  public static final int m3_tabs_transparent_background = 2131233822;

  /**
   * material_ names run without gaps from 2131233844 to 2131233853. The keyboard arrows go left,
   * next, previous, right, which is alphabetical and also the order of their values.
   */
  public static final int material_cursor_drawable = 2131233844;

  public static final int material_ic_calendar_black_24dp = 2131233845;

  public static final int material_ic_clear_black_24dp = 2131233846;

  public static final int material_ic_edit_black_24dp = 2131233847;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131233848;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131233849;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131233850;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131233851;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131233852;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131233853;

  /**
   * mtrl_ names take 2131233920–2131233929 contiguously. mtrl_dialog precedes mtrl_dropdown
   * because 'i' sorts before 'r'.
   */
  public static final int mtrl_dialog_background = 2131233920;

  public static final int mtrl_dropdown_arrow = 2131233921;

  public static final int mtrl_ic_arrow_drop_down = 2131233922;

  public static final int mtrl_ic_arrow_drop_up = 2131233923;

  public static final int mtrl_ic_cancel = 2131233924;

  public static final int mtrl_ic_error = 2131233925;

  public static final int mtrl_navigation_bar_item_background = 2131233926;

  public static final int mtrl_popupmenu_background = 2131233927;

  public static final int mtrl_popupmenu_background_overlay = 2131233928;

  public static final int mtrl_tabs_default_indicator = 2131233929;

  public static final int navigation_empty_icon = 2131233942;

  /**
   * notification_ names run from 2131234002 to 2131234012. notify_panel_notification_icon_bg
   * follows at 2131234015, so 2131234013 and 2131234014 are unused here.
   */
  public static final int notification_action_background = 2131234002;

  public static final int notification_bg = 2131234003;

  public static final int notification_bg_low = 2131234004;

  public static final int notification_bg_low_normal = 2131234005;

  public static final int notification_bg_low_pressed = 2131234006;

  public static final int notification_bg_normal = 2131234007;

  public static final int notification_bg_normal_pressed = 2131234008;

  public static final int notification_icon_background = 2131234009;

  public static final int notification_template_icon_bg = 2131234010;

  public static final int notification_template_icon_low_bg = 2131234011;

  public static final int notification_tile_bg = 2131234012;

  public static final int notify_panel_notification_icon_bg = 2131234015;

  /**
   * Starts the longest run in the class: every os_cw_ value steps by 1 from 2131234029 to
   * 2131234114, which gives 86 values.
   */
  public static final int os_cw__box_checked = 2131234029;

  public static final int os_cw_background_gray_corner_shape = 2131234030;

  public static final int os_cw_background_white_corner_shape = 2131234031;

  public static final int os_cw_background_white_shape = 2131234032;

  public static final int os_cw_button_bg_n = 2131234033;

  public static final int os_cw_button_gray_text_d = 2131234034;

  public static final int os_cw_button_gray_text_n = 2131234035;

  public static final int os_cw_button_gray_text_selector = 2131234036;

  public static final int os_cw_button_ring_bg_shape_n = 2131234037;

  /**
   * Each os_cw_ button group lists _d, _n, _p and then _selector, the order their suffixes sort
   * in, so the selector holds the highest value of its group, for example 2131234041 after
   * 2131234038–2131234040.
   */
  public static final int os_cw_button_theme_bg_d = 2131234038;

  public static final int os_cw_button_theme_bg_n = 2131234039;

  public static final int os_cw_button_theme_bg_p = 2131234040;

  public static final int os_cw_button_theme_bg_selector = 2131234041;

  public static final int os_cw_button_theme_text_d = 2131234042;

  public static final int os_cw_button_theme_text_n = 2131234043;

  public static final int os_cw_button_theme_text_p = 2131234044;

  public static final int os_cw_button_theme_text_selector = 2131234045;

  public static final int os_cw_card_shadow = 2131234046;

  public static final int os_cw_checkbox_selector = 2131234047;

  public static final int os_cw_clear = 2131234048;

  public static final int os_cw_color_text_btn_selector = 2131234049;

  public static final int os_cw_color_text_color_black_selector = 2131234050;

  public static final int os_cw_color_text_color_white_selector = 2131234051;

  public static final int os_cw_color_text_gray_selector = 2131234052;

  public static final int os_cw_color_theme_color_selector = 2131234053;

  public static final int os_cw_color_theme_selector = 2131234054;

  public static final int os_cw_common_feedback_info = 2131234055;

  public static final int os_cw_common_nav_back = 2131234056;

  public static final int os_cw_custom_toast_bg = 2131234057;

  /**
   * A name that is a prefix of another sorts first, so os_cw_custom_toast_bg at 2131234057
   * precedes this one at 2131234058.
   */
  public static final int os_cw_custom_toast_bg_2 = 2131234058;

  public static final int os_cw_dialog_bg_light = 2131234059;

  public static final int os_cw_divider_menu = 2131234060;

  public static final int os_cw_down_arrow = 2131234061;

  public static final int os_cw_download_bg_shape = 2131234062;

  public static final int os_cw_download_icon_failure = 2131234063;

  public static final int os_cw_emotionstore_progresscancelbtn = 2131234064;

  public static final int os_cw_et_bg_shape = 2131234065;

  public static final int os_cw_feedback_error = 2131234066;

  public static final int os_cw_feedback_info = 2131234067;

  public static final int os_cw_feedback_success = 2131234068;

  public static final int os_cw_feedback_warning = 2131234069;

  /**
   * Precedes os_cw_ic__arrowright_s because '3' (51) sorts before '_' (95), and '_' sorts before
   * the 'c' of os_cw_ic_common_arrow_right. The values 2131234070, 2131234071 and 2131234072
   * follow the same order.
   */
  public static final int os_cw_ic_3_icon_close2 = 2131234070;

  public static final int os_cw_ic__arrowright_s = 2131234071;

  public static final int os_cw_ic_common_arrow_right = 2131234072;

  public static final int os_cw_ic_done_blue_24dp = 2131234073;

  public static final int os_cw_ic_osdc_icons_pop_close = 2131234074;

  public static final int os_cw_ic_radio_box_checked = 2131234075;

  public static final int os_cw_ic_radio_box_checked_d = 2131234076;

  public static final int os_cw_ic_radio_box_d = 2131234077;

  public static final int os_cw_ic_radio_box_n = 2131234078;

  public static final int os_cw_ic_radio_box_part_checked = 2131234079;

  public static final int os_cw_ic_refresh = 2131234080;

  public static final int os_cw_icon_complete = 2131234081;

  public static final int os_cw_icon_failure = 2131234082;

  public static final int os_cw_icon_pop_close_n = 2131234083;

  public static final int os_cw_icon_pop_warning = 2131234084;

  public static final int os_cw_icon_success = 2131234085;

  public static final int os_cw_left_padding_divider = 2131234086;

  public static final int os_cw_loading_dialog_bg = 2131234087;

  public static final int os_cw_loading_rotate = 2131234088;

  public static final int os_cw_operation_close = 2131234089;

  public static final int os_cw_popmenu_background = 2131234090;

  public static final int os_cw_popmenu_down_background = 2131234091;

  public static final int os_cw_popmenu_up_background = 2131234092;

  public static final int os_cw_prompt_icon_info = 2131234093;

  public static final int os_cw_prompt_icon_logo_close = 2131234094;

  public static final int os_cw_prompt_icon_logo_info = 2131234095;

  public static final int os_cw_prompt_icon_logo_info_error = 2131234096;

  public static final int os_cw_prompt_icon_logo_question = 2131234097;

  public static final int os_cw_radio_box_selector = 2131234098;

  public static final int os_cw_remind_error_shape = 2131234099;

  public static final int os_cw_remind_info_shape = 2131234100;

  public static final int os_cw_remind_success_shape = 2131234101;

  public static final int os_cw_remind_warn_shape = 2131234102;

  public static final int os_cw_round_conner_dialog_bg = 2131234103;

  public static final int os_cw_sub_button_bg_d = 2131234104;

  public static final int os_cw_sub_button_bg_n = 2131234105;

  public static final int os_cw_sub_button_bg_p = 2131234106;

  public static final int os_cw_sub_button_bg_selector = 2131234107;

  public static final int os_cw_tag_bg_selector = 2131234108;

  public static final int os_cw_tag_checked_bg = 2131234109;

  public static final int os_cw_tag_color_selector = 2131234110;

  public static final int os_cw_tag_normal_bg = 2131234111;

  public static final int os_cw_tag_oval_bg = 2131234112;

  public static final int os_cw_unallocated_line_48 = 2131234113;

  public static final int os_cw_verfiycode_shape = 2131234114;

  /**
   * After the os_cw_ run the values thin out: 2131234400, 2131234500, 2131234699 and 2131234739,
   * then the tooltip pair at 2131234743 and 2131234744.
   */
  public static final int ring_handset_on = 2131234400;

  public static final int speaker = 2131234500;

  public static final int test_custom_background = 2131234699;

  public static final int toast_loading_rotate = 2131234739;

  public static final int tooltip_frame_dark = 2131234743;

  public static final int tooltip_frame_light = 2131234744;

  public static final int utils_toast_bg = 2131234848;

  /**
   * Sorts before every webconfig_ name because 'f' (102) precedes 'n' (110) at the sixth
   * character. Its value 2131234941 starts a run that climbs by 1 through 2131234958 at the last
   * field, and that run includes the two values set in the static block.
   */
  public static final int webcofnig_device_choice_selector = 2131234941;

  /**
   * Comes first among the webconfig_ names because its doubled underscore puts '_' against
   * letters.
   */
  public static final int webconfig__icons_pop_close_n = 2131234942;

  public static final int webconfig_btn_normal_shape = 2131234943;

  public static final int webconfig_btn_press_shape = 2131234944;

  public static final int webconfig_btn_shape = 2131234945;

  /**
   * A blank final: the static block must assign it exactly once before class initialization
   * finishes. Its value 2131234946 slots between webconfig_btn_shape and
   * webconfig_common_status_alert_status_remind_solid. Because it is not a constant expression, it
   * cannot serve as a switch case label or an annotation element value.
   */
  public static final int webconfig_choice_background_shape;

  public static final int webconfig_common_status_alert_status_remind_solid = 2131234947;

  public static final int webconfig_disable_background_shape = 2131234948;

  public static final int webconfig_download_bg_shape = 2131234949;

  public static final int webconfig_ic_common_done = 2131234950;

  public static final int webconfig_ic_icon_angle_right_n = 2131234951;

  public static final int webconfig_ic_icon_camera_24px = 2131234952;

  public static final int webconfig_ic_icon_dvr_nvr_40px = 2131234953;

  public static final int webconfig_ic_icon_ipc_40px = 2131234954;

  public static final int webconfig_ic_icon_nav_back_n = 2131234955;

  public static final int webconfig_left_padding_divider = 2131234956;

  /**
   * Also blank. It is set to 2131234957, which keeps the run unbroken between
   * webconfig_left_padding_divider at 2131234956 and webconfig_pop_menu_check_mark at 2131234958.
   */
  public static final int webconfig_normal_background_shape;

  /**
   * This is the largest value in the class and is still below Integer.MAX_VALUE (2147483647), so
   * every constant here is a positive int.
   */
  public static final int webconfig_pop_menu_check_mark = 2131234958;

  // Assigned at class initialization, so these two are not compile-time constants.
  static {
    // Reading this field or the next from another class triggers class initialization, which runs
    // this block first. The constant-variable fields are instead inlined into callers when those
    // callers are compiled. A change to one of them therefore reaches a caller only once the
    // caller is recompiled, while a change here is seen at the next run.
    webconfig_choice_background_shape = 2131234946;
    // Deleting either assignment leaves a blank final unassigned, which the Java compiler rejects.
    // Assigning either one a second time is rejected as well.
    webconfig_normal_background_shape = 2131234957;
  }
}
