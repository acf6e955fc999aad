// Stand-in for the China Mobile (CMCC) login SDK's resource lookup by name.
package com.cmic.sso.sdk.utils;

import android.content.Context;

public class n {

    /**
     * The app's anim of that name, 0 when there is none.
     */
    public static int b(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }
}
