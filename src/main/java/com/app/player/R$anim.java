/*
 * Holds a fixed table of named int constants for animations; each value is distinct, shares the
 * high half 0x7f01 and is listed in ascending order. Nothing here computes anything or holds
 * state, so callers just read the fields. Each field is a static final int set from a literal,
 * which makes it a compile-time constant that the Java compiler copies into every class that reads
 * it, so a changed value takes effect only after those callers are recompiled.
 */
package com.app.player;

/**
 * The class is final and has a private constructor, so it acts only as a namespace for its
 * constants and can be neither subclassed nor instantiated.
 */
public final class R$anim {
    /**
     * The values are plain hexadecimal literals; this first one, 0x7f010000, is 2130771968 in
     * decimal, which is how it shows when printed with a default int conversion.
     */
    public static final int abc_fade_in    = 0x7f010000;
    public static final int abc_fade_out   = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    /**
     * To read a value, take 0x7f01000b: it is 0x7f010000 plus 11, so it prints as 2130771979.
     */
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    public static final int audio_rotate   = 0x7f010011;
    public static final int audio_rotate_fan = 0x7f010012;
    public static final int bottom_dialog_enter = 0x7f010013;
    public static final int bottom_dialog_exit = 0x7f010014;
    /**
     * The checkbox and radio names below differ only in their state and part suffixes, and the
     * class itself does not group them, so code that picks one by name must use the exact full
     * identifier.
     */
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
    /**
     * Each name must be unique, since a duplicate name fails to compile, but a duplicate value
     * compiles silently, so keep any new literal distinct from every other one here.
     */
    public static final int slide_in       = 0x7f01004c;
    public static final int slide_in_hce   = 0x7f01004e;
    public static final int slide_out      = 0x7f01004f;
    public static final int ucrop_anim_fade_in = 0x7f010053;
    public static final int ucrop_close    = 0x7f010054;
    public static final int ucrop_item_animation_fall_down = 0x7f010055;
    public static final int ucrop_layout_animation_fall_down = 0x7f010056;
    public static final int ucrop_loader_circle_path = 0x7f010057;
    public static final int ucrop_loader_circle_scale = 0x7f010058;
    public static final int umcsdk_anim_loading = 0x7f010059;

    /**
     * This empty private constructor is the only one, so no outside code can create an instance
     * and all access goes through the static fields.
     */
    private R$anim() {}
}
