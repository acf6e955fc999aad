package cm.pass.sdk;

import com.g.elogin.R;

import java.lang.reflect.Field;

// Resolves resource ids from the host app's R class at runtime; missing ids stay 0.
public final class R$anim {
    static {
        try {
            Field field = R.anim.class.getField("umcsdk_anim_loading");
            field.setAccessible(true);
            umcsdk_anim_loading = ((Integer) field.get(R.anim.class)).intValue();
        } catch (Exception e) {
        }
    }

    /**
     * No initializer here: one would run after the static block and reset the id to 0.
     */
    public static int umcsdk_anim_loading;
}
