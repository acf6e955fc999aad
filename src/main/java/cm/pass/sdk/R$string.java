/*
 * Maps forty-seven string resource names to their ids by reading the string class nested in
 * com.g.elogin.R through reflection, storing each id in the public static int field of the same
 * name. The single static initializer runs once, on the first read of any field, and tries every
 * name in its own block, so a missing or unreadable name leaves only that field at 0. Callers then
 * pass these ids to Context or Resources to get text. The text therefore follows the locale in
 * effect at that later call, not at class load.
 */
package cm.pass.sdk;

import com.g.elogin.R;

import java.lang.reflect.Field;

// Resolves resource ids from the host app's R class at runtime; missing ids stay 0.
public final class R$string {
    static {
        // Only Exception subclasses are swallowed here, and nothing is logged, so a bad name is
        // visible only as a 0 id when the text is fetched.
        try {
            // The lookup key is a plain string, so the compiler does not check it; it must match a
            // public field of R.string exactly.
            Field field = R.string.class.getField("umcsdk_account_login");
            // Removes Java access checks for the get below.
            field.setAccessible(true);
            // For a static field, get ignores the receiver and returns the int boxed as an
            // Integer, which intValue unboxes. For example, if the host defines
            // umcsdk_account_login, Context.getString(umcsdk_account_login) later returns its
            // text; if not, the field stays 0 and that call throws Resources.NotFoundException.
            umcsdk_account_login = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_account_name");
            field.setAccessible(true);
            umcsdk_account_name = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // Runs whether or not the blocks above succeeded, because every block here catches its own
        // failure.
        try {
            Field field = R.string.class.getField("umcsdk_auto_login");
            field.setAccessible(true);
            umcsdk_auto_login = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // umcsdk_auto_login_ing is matched in full; getField does no prefix matching, so it never
        // picks up umcsdk_auto_login, or the reverse.
        try {
            Field field = R.string.class.getField("umcsdk_auto_login_ing");
            field.setAccessible(true);
            umcsdk_auto_login_ing = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // umcsdk_capability and umcsdk_capaids_text are looked up on their own, so one being
        // absent does not affect the other.
        try {
            Field field = R.string.class.getField("umcsdk_capability");
            field.setAccessible(true);
            umcsdk_capability = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_capaids_text");
            field.setAccessible(true);
            umcsdk_capaids_text = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_clause");
            field.setAccessible(true);
            umcsdk_clause = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // The id is the same for every locale; which translation of this text appears is decided
        // each time a caller resolves the id.
        try {
            Field field = R.string.class.getField("umcsdk_cmcc_wap");
            field.setAccessible(true);
            umcsdk_cmcc_wap = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_cmcc_wifi");
            field.setAccessible(true);
            umcsdk_cmcc_wifi = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // umcsdk_get and umcsdk_get_sms_code are distinct names with distinct ids.
        try {
            Field field = R.string.class.getField("umcsdk_get");
            field.setAccessible(true);
            umcsdk_get = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_get_sms_code");
            field.setAccessible(true);
            umcsdk_get_sms_code = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // A field of any other type under this name would fail the Integer cast; the
        // ClassCastException is caught and the field stays 0.
        try {
            Field field = R.string.class.getField("umcsdk_getphonenumber_timeout");
            field.setAccessible(true);
            umcsdk_getphonenumber_timeout = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // Each failure-text id here is a separate lookup, and a missing one makes only its own
        // message unavailable.
        try {
            Field field = R.string.class.getField("umcsdk_getsmscode_failure");
            field.setAccessible(true);
            umcsdk_getsmscode_failure = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_hint_passwd");
            field.setAccessible(true);
            umcsdk_hint_passwd = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_hint_username");
            field.setAccessible(true);
            umcsdk_hint_username = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // The field holds the resource id of the text, never the text itself, so nothing here
        // changes when the host's translations change.
        try {
            Field field = R.string.class.getField("umcsdk_local_mobile");
            field.setAccessible(true);
            umcsdk_local_mobile = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_login");
            field.setAccessible(true);
            umcsdk_login = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // Each block does three reflective steps (find, unlock, read), and a failure at any step
        // skips the store for that name only.
        try {
            Field field = R.string.class.getField("umcsdk_login_account_info_expire");
            field.setAccessible(true);
            umcsdk_login_account_info_expire = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_login_failure");
            field.setAccessible(true);
            umcsdk_login_failure = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_login_ing");
            field.setAccessible(true);
            umcsdk_login_ing = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // There is one host name per block; adding a string means adding both a block here and a
        // field below with the same name, since the assignment targets the field by that name.
        try {
            Field field = R.string.class.getField("umcsdk_login_limit");
            field.setAccessible(true);
            umcsdk_login_limit = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_login_other_number");
            field.setAccessible(true);
            umcsdk_login_other_number = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_login_owner_number");
            field.setAccessible(true);
            umcsdk_login_owner_number = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_login_success");
            field.setAccessible(true);
            umcsdk_login_success = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // Values stored so far stay set even if a later block fails; there is no rollback across
        // blocks.
        try {
            Field field = R.string.class.getField("umcsdk_network_error");
            field.setAccessible(true);
            umcsdk_network_error = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // umcsdk_oauth_version_name and umcsdk_version_name, further down, are separate lookups
        // with separate ids.
        try {
            Field field = R.string.class.getField("umcsdk_oauth_version_name");
            field.setAccessible(true);
            umcsdk_oauth_version_name = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_openapi_error");
            field.setAccessible(true);
            umcsdk_openapi_error = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_other_wap");
            field.setAccessible(true);
            umcsdk_other_wap = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_other_wifi");
            field.setAccessible(true);
            umcsdk_other_wifi = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // The four permission names that start here are read one by one, so any subset of them can
        // be 0 while the rest hold ids.
        try {
            Field field = R.string.class.getField("umcsdk_permission");
            field.setAccessible(true);
            umcsdk_permission = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_permission_no");
            field.setAccessible(true);
            umcsdk_permission_no = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_permission_ok");
            field.setAccessible(true);
            umcsdk_permission_ok = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // umcsdk_permission_tips closes the permission group; like the others, it depends only on
        // its own name being present.
        try {
            Field field = R.string.class.getField("umcsdk_permission_tips");
            field.setAccessible(true);
            umcsdk_permission_tips = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_phonenumber_failure");
            field.setAccessible(true);
            umcsdk_phonenumber_failure = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_pref_about");
            field.setAccessible(true);
            umcsdk_pref_about = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // The pref item and value names are likewise independent; a present item with an absent
        // value leaves just the value at 0.
        try {
            Field field = R.string.class.getField("umcsdk_pref_item1");
            field.setAccessible(true);
            umcsdk_pref_item1 = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_pref_item2");
            field.setAccessible(true);
            umcsdk_pref_item2 = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_pref_value1");
            field.setAccessible(true);
            umcsdk_pref_value1 = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_pref_value2");
            field.setAccessible(true);
            umcsdk_pref_value2 = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // Lookups follow alphabetical order of name, but no block reads another's result, so
        // reordering them changes nothing.
        try {
            Field field = R.string.class.getField("umcsdk_sms_login");
            field.setAccessible(true);
            umcsdk_sms_login = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_smscode_error");
            field.setAccessible(true);
            umcsdk_smscode_error = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_smscode_wait_time");
            field.setAccessible(true);
            umcsdk_smscode_wait_time = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_smslogin_failure");
            field.setAccessible(true);
            umcsdk_smslogin_failure = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // umcsdk_sure is matched whole, so a host name that only starts with it is not picked up.
        try {
            Field field = R.string.class.getField("umcsdk_sure");
            field.setAccessible(true);
            umcsdk_sure = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // This block and the ones below behave exactly like the first; only the name and the
        // target field change.
        try {
            Field field = R.string.class.getField("umcsdk_switch_account");
            field.setAccessible(true);
            umcsdk_switch_account = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        try {
            Field field = R.string.class.getField("umcsdk_verify_identity");
            field.setAccessible(true);
            umcsdk_verify_identity = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
        // This is the last lookup; once it ends, the class is initialized and later reads need no
        // reflection.
        try {
            Field field = R.string.class.getField("umcsdk_version_name");
            field.setAccessible(true);
            umcsdk_version_name = ((Integer) field.get(R.string.class)).intValue();
        } catch (Exception e) {
        }
    }

    /**
     * Declared after the static block and without initializers, so the ids assigned above are
     * kept; an initializer added here would run after the block in textual order and overwrite
     * them.
     */
    public static int umcsdk_account_login;
    public static int umcsdk_account_name;
    public static int umcsdk_auto_login;
    public static int umcsdk_auto_login_ing;
    public static int umcsdk_capability;
    public static int umcsdk_capaids_text;
    public static int umcsdk_clause;
    public static int umcsdk_cmcc_wap;
    public static int umcsdk_cmcc_wifi;
    public static int umcsdk_get;
    public static int umcsdk_get_sms_code;
    public static int umcsdk_getphonenumber_timeout;
    public static int umcsdk_getsmscode_failure;
    public static int umcsdk_hint_passwd;
    public static int umcsdk_hint_username;
    public static int umcsdk_local_mobile;
    /**
     * Not final, so code elsewhere can reassign it, and every later reader would then see the new
     * value.
     */
    public static int umcsdk_login;
    public static int umcsdk_login_account_info_expire;
    public static int umcsdk_login_failure;
    public static int umcsdk_login_ing;
    public static int umcsdk_login_limit;
    public static int umcsdk_login_other_number;
    public static int umcsdk_login_owner_number;
    public static int umcsdk_login_success;
    public static int umcsdk_network_error;
    public static int umcsdk_oauth_version_name;
    public static int umcsdk_openapi_error;
    public static int umcsdk_other_wap;
    public static int umcsdk_other_wifi;
    public static int umcsdk_permission;
    public static int umcsdk_permission_no;
    public static int umcsdk_permission_ok;
    public static int umcsdk_permission_tips;
    /**
     * Holds the id for umcsdk_phonenumber_failure only after the static block has run, which the
     * first read of any field in this class triggers.
     */
    public static int umcsdk_phonenumber_failure;
    public static int umcsdk_pref_about;
    public static int umcsdk_pref_item1;
    public static int umcsdk_pref_item2;
    public static int umcsdk_pref_value1;
    public static int umcsdk_pref_value2;
    public static int umcsdk_sms_login;
    public static int umcsdk_smscode_error;
    public static int umcsdk_smscode_wait_time;
    public static int umcsdk_smslogin_failure;
    public static int umcsdk_sure;
    public static int umcsdk_switch_account;
    public static int umcsdk_verify_identity;
    /**
     * Reads as 0 when the host has no readable int field named umcsdk_version_name.
     */
    public static int umcsdk_version_name;
}
