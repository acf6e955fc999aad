/*
 * Fills twenty public static int fields with drawable resource ids read by name from the drawable
 * class nested in com.g.elogin.R. The static initializer does all the work once, on the first read
 * of any field. It tries each name in a separate block, so one failed lookup leaves only its own
 * field at 0. Two names, dialog_loading and loading, lack the umcsdk_ prefix the others share, and
 * are looked up exactly as written.
 */
package cm.pass.sdk;

import com.g.elogin.R;

import java.lang.reflect.Field;

// Resolves resource ids from the host app's R class at runtime; missing ids stay 0.
public final class R$drawable {
    static {
        // A ClassCastException from a non-int field, or a NoSuchFieldException from an absent
        // name, is dropped here without logging, so a missing drawable shows up only as a 0 id at
        // the point of use.
        try {
            // Matches only a public field of exactly this name; there is no fallback to another
            // name.
            Field field = R.drawable.class.getField("dialog_loading");
            field.setAccessible(true);
            // For example, if the host's R.drawable.dialog_loading exists, its generated int id is
            // copied here unchanged; if the host lacks it, this line is never reached and the
            // field keeps its default 0.
            dialog_loading = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.drawable.class.getField("loading");
            field.setAccessible(true);
            // loading and dialog_loading are separate lookups, and neither one's result depends on
            // the other.
            loading = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.drawable.class.getField("umcsdk_check_image");
            field.setAccessible(true);
            umcsdk_check_image = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.drawable.class.getField("umcsdk_exception_bg");
            field.setAccessible(true);
            umcsdk_exception_bg = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.drawable.class.getField("umcsdk_exception_icon");
            field.setAccessible(true);
            umcsdk_exception_icon = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.drawable.class.getField("umcsdk_get_smscode_btn_bg");
            field.setAccessible(true);
            umcsdk_get_smscode_btn_bg = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.drawable.class.getField("umcsdk_load_complete_w");
            field.setAccessible(true);
            umcsdk_load_complete_w = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.drawable.class.getField("umcsdk_load_dot_white");
            field.setAccessible(true);
            umcsdk_load_dot_white = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.drawable.class.getField("umcsdk_login_btn_bg");
            field.setAccessible(true);
            // The stored value is an id for use with Resources or a view setter such as
            // setImageResource or setBackgroundResource; it is not a Drawable object.
            umcsdk_login_btn_bg = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        try {
            // The normal, press and unable variants are three independent ids, and nothing here
            // combines them.
            Field field = R.drawable.class.getField("umcsdk_login_btn_normal");
            field.setAccessible(true);
            umcsdk_login_btn_normal = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.drawable.class.getField("umcsdk_login_btn_press");
            field.setAccessible(true);
            umcsdk_login_btn_press = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.drawable.class.getField("umcsdk_login_btn_unable");
            field.setAccessible(true);
            umcsdk_login_btn_unable = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.drawable.class.getField("umcsdk_mobile_logo");
            field.setAccessible(true);
            umcsdk_mobile_logo = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.drawable.class.getField("umcsdk_return_bg");
            field.setAccessible(true);
            umcsdk_return_bg = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.drawable.class.getField("umcsdk_shape_input");
            field.setAccessible(true);
            umcsdk_shape_input = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.drawable.class.getField("umcsdk_sms_normal");
            field.setAccessible(true);
            umcsdk_sms_normal = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.drawable.class.getField("umcsdk_sms_press");
            field.setAccessible(true);
            umcsdk_sms_press = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.drawable.class.getField("umcsdk_sms_unable");
            field.setAccessible(true);
            umcsdk_sms_unable = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.drawable.class.getField("umcsdk_toast_bg");
            field.setAccessible(true);
            umcsdk_toast_bg = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
        // This is the final lookup; after it the class is initialized, and later reads of any
        // field return the stored values without more reflection.
        try {
            Field field = R.drawable.class.getField("umcsdk_uncheck_image");
            field.setAccessible(true);
            umcsdk_uncheck_image = ((Integer) field.get(R.drawable.class)).intValue();
        } catch (Exception e) {
        }
    }

    /**
     * Declared after the static block with no initializer, so the id assigned above survives; an
     * initializer added here would run later in textual order and overwrite it.
     */
    public static int dialog_loading;
    public static int loading;
    public static int umcsdk_check_image;
    public static int umcsdk_exception_bg;
    public static int umcsdk_exception_icon;
    public static int umcsdk_get_smscode_btn_bg;
    public static int umcsdk_load_complete_w;
    public static int umcsdk_load_dot_white;
    public static int umcsdk_login_btn_bg;
    public static int umcsdk_login_btn_normal;
    public static int umcsdk_login_btn_press;
    public static int umcsdk_login_btn_unable;
    public static int umcsdk_mobile_logo;
    public static int umcsdk_return_bg;
    public static int umcsdk_shape_input;
    public static int umcsdk_sms_normal;
    public static int umcsdk_sms_press;
    public static int umcsdk_sms_unable;
    public static int umcsdk_toast_bg;
    /**
     * Stays 0 when the host has no public int field named umcsdk_uncheck_image; a caller passing 0
     * to a Resources lookup gets Resources.NotFoundException.
     */
    public static int umcsdk_uncheck_image;
}
