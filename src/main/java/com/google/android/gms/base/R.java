package com.google.android.gms.base;

public final class R {
  /**
   * Nested holder of int constants, each listed field given one fixed value.
   */
  public static final class drawable {
    /**
     * Assigned in the static block below, so this is not a compile-time constant: callers read it
     * at class initialization and cannot use it as a switch case label.
     */
    public static final int common_full_open_on_phone;

    /**
     * From common_full_open_on_phone (2131165278) through this field up to 2131165296, the values
     * rise by exactly one per field in declaration order.
     */
    public static final int common_google_signin_btn_icon_dark = 2131165279;

    public static final int common_google_signin_btn_icon_dark_focused = 2131165280;

    public static final int common_google_signin_btn_icon_dark_normal = 2131165281;

    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165282;
    public static final int common_google_signin_btn_icon_disabled = 2131165283;

    public static final int common_google_signin_btn_icon_light = 2131165284;

    public static final int common_google_signin_btn_icon_light_focused = 2131165285;

    public static final int common_google_signin_btn_icon_light_normal = 2131165286;

    public static final int common_google_signin_btn_icon_light_normal_background = 2131165287;

    public static final int common_google_signin_btn_text_dark = 2131165288;

    public static final int common_google_signin_btn_text_dark_focused = 2131165289;

    public static final int common_google_signin_btn_text_dark_normal = 2131165290;

    public static final int common_google_signin_btn_text_dark_normal_background = 2131165291;

    public static final int common_google_signin_btn_text_disabled = 2131165292;

    public static final int common_google_signin_btn_text_light = 2131165293;

    public static final int common_google_signin_btn_text_light_focused = 2131165294;

    public static final int common_google_signin_btn_text_light_normal = 2131165295;

    public static final int common_google_signin_btn_text_light_normal_background = 2131165296;
    /**
     * The sequence jumps here from 2131165296 to 2131165311, so these two do not follow on from
     * the field above.
     */
    public static final int googleg_disabled_color_18 = 2131165311;
    public static final int googleg_standard_color_18 = 2131165312;

    static {
      // The only value in this class set at class initialization rather than inline; it equals the
      // first value of the run, 2131165278.
      common_full_open_on_phone = 2131165278;
    }
  }

  /**
   * Second holder of int constants; most of its fields get their values in the static block.
   */
  public static final class string {
    /**
     * Fields without initializers are not inlined into callers, so changing the static block takes
     * effect without recompiling those callers.
     */
    public static final int common_google_play_services_enable_button;

    public static final int common_google_play_services_enable_text;

    public static final int common_google_play_services_enable_title;

    public static final int common_google_play_services_install_button;

    public static final int common_google_play_services_install_text;

    public static final int common_google_play_services_install_title;

    public static final int common_google_play_services_notification_channel_name;

    public static final int common_google_play_services_notification_ticker;

    public static final int common_google_play_services_unsupported_text;

    public static final int common_google_play_services_update_button;

    public static final int common_google_play_services_update_text;

    public static final int common_google_play_services_update_title;

    public static final int common_google_play_services_updating_text;

    public static final int common_google_play_services_wear_update_text;

    public static final int common_open_on_phone;
    /**
     * The inline values continue directly after the static block's last value, 2131624002.
     */
    public static final int common_signin_button_text = 2131624003;

    public static final int common_signin_button_text_long = 2131624004;

    static {
      common_google_play_services_enable_button = 2131623987;
      common_google_play_services_enable_text = 2131623988;
      common_google_play_services_enable_title = 2131623989;
      common_google_play_services_install_button = 2131623990;
      common_google_play_services_install_text = 2131623991;
      common_google_play_services_install_title = 2131623992;
      common_google_play_services_notification_channel_name = 2131623993;
      common_google_play_services_notification_ticker = 2131623994;
      // The numbering skips 2131623995 between the ticker field and this one.
      common_google_play_services_unsupported_text = 2131623996;
      common_google_play_services_update_button = 2131623997;
      common_google_play_services_update_text = 2131623998;
      common_google_play_services_update_title = 2131623999;
      common_google_play_services_updating_text = 2131624000;
      common_google_play_services_wear_update_text = 2131624001;
      common_open_on_phone = 2131624002;
    }
  }
}
