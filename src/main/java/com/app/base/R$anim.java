/*
 * Holds named int constants for animation entries of the com.app.base package, read only as static
 * fields; the class keeps no state and has no behaviour, and callers pass these values wherever an
 * animation identifier int is expected.
 */
package com.app.base;

/**
 * Being final with only a private constructor, the class works purely as a namespace of constants
 * and cannot be subclassed or instantiated from outside.
 */
public final class R$anim
{
	/**
	 * Each field is static final int with a constant initializer, so Java copies the value into
	 * every class that reads it at compile time; changing a number here does not reach already
	 * compiled callers until they are rebuilt.
	 */
	public static final int abc_fade_in = 2130771968;
	public static final int abc_fade_out = 2130771969;
	public static final int abc_grow_fade_in_from_bottom = 2130771970;
	public static final int abc_popup_enter = 2130771971;
	public static final int abc_popup_exit = 2130771972;
	public static final int abc_shrink_fade_out_from_bottom = 2130771973;
	public static final int abc_slide_in_bottom = 2130771974;
	public static final int abc_slide_in_top = 2130771975;
	public static final int abc_slide_out_bottom = 2130771976;
	public static final int abc_slide_out_top = 2130771977;
	public static final int abc_tooltip_enter = 2130771978;
	public static final int abc_tooltip_exit = 2130771979;
	/**
	 * Values rise with field order but are not contiguous: abc_tooltip_exit is 2130771979 and
	 * audio_rotate is 2130771985, a gap of 6, so code must not derive one identifier from another
	 * by adding offsets.
	 */
	public static final int audio_rotate = 2130771985;
	public static final int audio_rotate_fan = 2130771986;
	public static final int bottom_dialog_enter = 2130771987;
	public static final int bottom_dialog_exit = 2130771988;
	/**
	 * Every value in the class is distinct, so an int found here maps back to exactly one field
	 * name.
	 */
	public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771989;
	public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771990;
	public static final int btn_checkbox_to_checked_icon_null_animation = 2130771991;
	public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771992;
	public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771993;
	public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771994;
	public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771995;
	public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771996;
	public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771997;
	public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771998;
	public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771999;
	public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772000;
	public static final int camera_pop_in = 2130772002;
	public static final int camera_pop_out = 2130772003;
	public static final int chatinput_bottom_enter = 2130772004;
	public static final int close_bottom_left = 2130772007;
	public static final int close_bottom_right = 2130772008;
	public static final int close_top_left = 2130772009;
	public static final int close_top_right = 2130772010;
	public static final int design_bottom_sheet_slide_in = 2130772011;
	public static final int design_bottom_sheet_slide_out = 2130772012;
	public static final int design_snackbar_in = 2130772013;
	public static final int design_snackbar_out = 2130772014;
	public static final int display_view_setting_slide_in = 2130772015;
	public static final int display_view_setting_slide_out = 2130772016;
	/**
	 * Three values are skipped between display_view_setting_slide_out at 2130772016 and
	 * open_bottom_left at 2130772020; the open_* and close_* groups are separate constants with no
	 * arithmetic link between matching names.
	 */
	public static final int open_bottom_left = 2130772020;
	public static final int open_bottom_right = 2130772021;
	public static final int open_top_left = 2130772022;
	public static final int open_top_right = 2130772023;
	public static final int picture_anim_album_dismiss = 2130772024;
	public static final int picture_anim_album_show = 2130772025;
	public static final int picture_anim_anticipate_interpolator = 2130772026;
	public static final int picture_anim_down_out = 2130772027;
	public static final int picture_anim_enter = 2130772028;
	public static final int picture_anim_exit = 2130772029;
	public static final int picture_anim_fade_in = 2130772030;
	public static final int picture_anim_fade_out = 2130772031;
	public static final int picture_anim_modal_in = 2130772032;
	public static final int picture_anim_modal_out = 2130772033;
	public static final int picture_anim_overshoot_interpolator = 2130772034;
	public static final int picture_anim_up_in = 2130772035;
	/**
	 * slide_in, slide_in_hce and slide_out are 2130772044, 2130772046 and 2130772047, again not
	 * consecutive.
	 */
	public static final int slide_in = 2130772044;
	public static final int slide_in_hce = 2130772046;
	public static final int slide_out = 2130772047;
	public static final int ucrop_anim_fade_in = 2130772051;
	public static final int ucrop_close = 2130772052;
	public static final int ucrop_item_animation_fall_down = 2130772053;
	public static final int ucrop_layout_animation_fall_down = 2130772054;
	public static final int ucrop_loader_circle_path = 2130772055;
	public static final int ucrop_loader_circle_scale = 2130772056;
	public static final int umcsdk_anim_loading = 2130772057;

	/**
	 * Blocks new R$anim() from outside the class; members are reached as R$anim.name.
	 */
	private R$anim()
	{
	}
}
