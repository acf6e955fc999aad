/*
 * Copies twenty-six dimension resource ids, found by name in the dimen class nested in
 * com.g.elogin.R, into the public static int fields of the same names below. All the work happens
 * in the static initializer, which the JVM runs once, the first time code reads any of these
 * fields, so callers need no setup call. Each name has its own try block, so a name that cannot be
 * read leaves just that field at 0 while the rest are still filled. The fields are shared global
 * state, and a caller must treat 0 as no resource found.
 */
package cm.pass.sdk;

import com.g.elogin.R;

import java.lang.reflect.Field;

// Resolves resource ids from the host app's R class at runtime; missing ids stay 0.
public final class R$dimen {
    /**
     * Runs under the JVM's class-initialization lock, so a thread that reads a field after
     * initialization sees every value assigned here.
     */
    static

    {
        // Only Exception subclasses are caught and dropped: NoSuchFieldException when the host
        // lacks the name, ClassCastException when the field is not an int, and
        // IllegalAccessException or SecurityException from reflection.
        try {
            // getField finds public fields by exact name, so the name is checked only at run time;
            // renaming the host resource without editing this string still compiles but leaves the
            // field at 0.
            Field field = R.dimen.class.getField("umcsdk_btn_height");
            // Lifts Java access checks for the get call that follows.
            field.setAccessible(true);
            // For a static field, as generated R ids are, get ignores its receiver argument; an
            // int field comes back boxed as an Integer, and intValue unboxes it before the store.
            umcsdk_btn_height = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        // Runs even when the block above threw, because each lookup is wrapped on its own; the
        // same holds for every block after it.
        try {
            Field field = R.dimen.class.getField("umcsdk_capaids_margin");
            field.setAccessible(true);
            umcsdk_capaids_margin = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        // The stored value is a resource id, not a size; a caller converts it with Resources, for
        // example getDimensionPixelSize, which also applies the screen density.
        try {
            Field field = R.dimen.class.getField("umcsdk_dimen_eight");
            field.setAccessible(true);
            umcsdk_dimen_eight = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_dimen_fifteen");
            field.setAccessible(true);
            umcsdk_dimen_fifteen = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_dimen_ten");
            field.setAccessible(true);
            umcsdk_dimen_ten = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_dimen_twenty");
            field.setAccessible(true);
            umcsdk_dimen_twenty = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        // Font-size names go through the same dimen lookup, and the field still holds only an id.
        try {
            Field field = R.dimen.class.getField("umcsdk_font_eighteen");
            field.setAccessible(true);
            umcsdk_font_eighteen = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_font_eleven");
            field.setAccessible(true);
            umcsdk_font_eleven = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_font_fourteen");
            field.setAccessible(true);
            umcsdk_font_fourteen = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_font_seventeen");
            field.setAccessible(true);
            umcsdk_font_seventeen = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_font_sixteen");
            field.setAccessible(true);
            umcsdk_font_sixteen = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_font_ten");
            field.setAccessible(true);
            umcsdk_font_ten = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_font_thirteen");
            field.setAccessible(true);
            umcsdk_font_thirteen = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            // The name is matched exactly as spelled here and must equal the host's resource name
            // character for character.
            Field field = R.dimen.class.getField("umcsdk_font_twenteen");
            field.setAccessible(true);
            umcsdk_font_twenteen = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_loginbtn_left");
            field.setAccessible(true);
            umcsdk_loginbtn_left = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_loginbtn_margin");
            field.setAccessible(true);
            umcsdk_loginbtn_margin = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_min_width");
            field.setAccessible(true);
            umcsdk_min_width = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_mobilelogo_margin");
            field.setAccessible(true);
            umcsdk_mobilelogo_margin = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_padding_account");
            field.setAccessible(true);
            umcsdk_padding_account = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_padding_container");
            field.setAccessible(true);
            umcsdk_padding_container = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        // Lookups run in alphabetical order of name, but the order has no effect because no block
        // reads a value set by another.
        try {
            Field field = R.dimen.class.getField("umcsdk_server_checkbox_size");
            field.setAccessible(true);
            umcsdk_server_checkbox_size = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_server_clause_margin");
            field.setAccessible(true);
            umcsdk_server_clause_margin = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_smscode_login_margin");
            field.setAccessible(true);
            umcsdk_smscode_login_margin = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_smscode_margin");
            field.setAccessible(true);
            umcsdk_smscode_margin = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.dimen.class.getField("umcsdk_title_height");
            field.setAccessible(true);
            umcsdk_title_height = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
        // This is the last lookup; once it finishes, class initialization is complete and every
        // field holds either its id or 0.
        try {
            Field field = R.dimen.class.getField("umcsdk_version_margin");
            field.setAccessible(true);
            umcsdk_version_margin = ((Integer) field.get(R.dimen.class)).intValue();
        } catch (Exception e) {
        }
    }

    /**
     * Declared after the static block and without initializers, so the values assigned above stay;
     * an initializer such as = 0 added here would run after the block, in textual order, and
     * overwrite the id it had set.
     */
    public static int umcsdk_btn_height;
    public static int umcsdk_capaids_margin;
    public static int umcsdk_dimen_eight;
    public static int umcsdk_dimen_fifteen;
    public static int umcsdk_dimen_ten;
    public static int umcsdk_dimen_twenty;
    public static int umcsdk_font_eighteen;
    public static int umcsdk_font_eleven;
    public static int umcsdk_font_fourteen;
    public static int umcsdk_font_seventeen;
    public static int umcsdk_font_sixteen;
    public static int umcsdk_font_ten;
    public static int umcsdk_font_thirteen;
    public static int umcsdk_font_twenteen;
    public static int umcsdk_loginbtn_left;
    public static int umcsdk_loginbtn_margin;
    public static int umcsdk_min_width;
    public static int umcsdk_mobilelogo_margin;
    public static int umcsdk_padding_account;
    public static int umcsdk_padding_container;
    public static int umcsdk_server_checkbox_size;
    public static int umcsdk_server_clause_margin;
    public static int umcsdk_smscode_login_margin;
    public static int umcsdk_smscode_margin;
    public static int umcsdk_title_height;
    /**
     * A value of 0 here means umcsdk_version_margin was not readable from the host's R class when
     * this class loaded.
     */
    public static int umcsdk_version_margin;
}
