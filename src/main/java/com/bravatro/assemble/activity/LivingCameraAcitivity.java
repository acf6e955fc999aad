/*
 * Passes its title string to PlainActivity, which shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class LivingCameraAcitivity extends PlainActivity {
    public LivingCameraAcitivity() {
        super(R.string.title_living_camera);
    }
}
