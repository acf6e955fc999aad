/*
 * Holds integer identifiers for animation resources, one public static final int per animation, so
 * other code can name an animation by a field rather than by a raw number. Callers read the fields
 * statically. Nothing is instantiated, and no code runs except the static initializer, which fills
 * two of the fields.
 */
package com.bravatro.giftanim;

/**
 * Declared final with a private constructor, the class acts purely as a namespace of constants and
 * can be neither subclassed nor instantiated.
 */
public final class R$anim {
  /**
   * Each field initialized in its own declaration is a compile-time constant, so Java copies its
   * value into every class that reads it. Changing a value here reaches those classes only after
   * they are recompiled.
   */
  public static final int abc_fade_in = 0x7f010000;
  public static final int abc_fade_out = 0x7f010001;
  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
  public static final int abc_popup_enter = 0x7f010003;
  public static final int abc_popup_exit = 0x7f010004;
  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
  public static final int abc_slide_in_bottom = 0x7f010006;
  public static final int abc_slide_in_top = 0x7f010007;
  public static final int abc_slide_out_bottom = 0x7f010008;
  public static final int abc_slide_out_top = 0x7f010009;
  public static final int abc_tooltip_enter = 0x7f01000a;
  public static final int abc_tooltip_exit = 0x7f01000b;
  /**
   * These two fields are blank finals with no initializer, so they are not constant variables.
   * Readers load them at run time from this class. The static block below must assign each exactly
   * once, or compilation fails.
   */
  public static final int anim_gift_in;
  public static final int anim_gift_out;
  public static final int audio_rotate = 0x7f010011;
  public static final int audio_rotate_fan = 0x7f010012;
  public static final int bottom_dialog_enter = 0x7f010013;
  public static final int bottom_dialog_exit = 0x7f010014;
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010015;
  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010016;
  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010017;
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010018;
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010019;
  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001a;
  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001b;
  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001c;
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001d;
  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001e;
  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001f;
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010020;
  /**
   * Values rise strictly with the alphabetical order of the field names, so no two fields share a
   * value. A duplicate would make two names resolve to the same animation.
   */
  public static final int camera_pop_in = 0x7f010022;
  public static final int camera_pop_out = 0x7f010023;
  public static final int chatinput_bottom_enter = 0x7f010024;
  public static final int close_bottom_left = 0x7f010027;
  public static final int close_bottom_right = 0x7f010028;
  public static final int close_top_left = 0x7f010029;
  public static final int close_top_right = 0x7f01002a;
  public static final int design_bottom_sheet_slide_in = 0x7f01002b;
  public static final int design_bottom_sheet_slide_out = 0x7f01002c;
  public static final int design_snackbar_in = 0x7f01002d;
  public static final int design_snackbar_out = 0x7f01002e;
  public static final int display_view_setting_slide_in = 0x7f01002f;
  public static final int display_view_setting_slide_out = 0x7f010030;
  public static final int open_bottom_left = 0x7f010034;
  public static final int open_bottom_right = 0x7f010035;
  public static final int open_top_left = 0x7f010036;
  public static final int open_top_right = 0x7f010037;
  public static final int picture_anim_album_dismiss = 0x7f010038;
  public static final int picture_anim_album_show = 0x7f010039;
  public static final int picture_anim_anticipate_interpolator = 0x7f01003a;
  public static final int picture_anim_down_out = 0x7f01003b;
  public static final int picture_anim_enter = 0x7f01003c;
  public static final int picture_anim_exit = 0x7f01003d;
  public static final int picture_anim_fade_in = 0x7f01003e;
  public static final int picture_anim_fade_out = 0x7f01003f;
  public static final int picture_anim_modal_in = 0x7f010040;
  public static final int picture_anim_modal_out = 0x7f010041;
  public static final int picture_anim_overshoot_interpolator = 0x7f010042;
  public static final int picture_anim_up_in = 0x7f010043;
  public static final int slide_in = 0x7f01004c;
  public static final int slide_in_hce = 0x7f01004e;
  public static final int slide_out = 0x7f01004f;
  public static final int ucrop_anim_fade_in = 0x7f010053;
  public static final int ucrop_close = 0x7f010054;
  public static final int ucrop_item_animation_fall_down = 0x7f010055;
  public static final int ucrop_layout_animation_fall_down = 0x7f010056;
  public static final int ucrop_loader_circle_path = 0x7f010057;
  public static final int ucrop_loader_circle_scale = 0x7f010058;
  public static final int umcsdk_anim_loading = 0x7f010059;

  static {
    // Assigning these IDs here instead of in their declarations keeps them from being inlined into
    // dependent classes. Code that reads them sees whatever this class holds once it has been
    // initialized.
    anim_gift_in = 0x7f01000f;
    anim_gift_out = 0x7f010010;
  }

  /**
   * The private constructor blocks instantiation, so every use goes through the static fields.
   */
  private R$anim() {}
}
