/*
 * Passes its title string to PlainActivity, which shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class EditAccosstingActivity extends PlainActivity {
    public EditAccosstingActivity() {
        super(R.string.title_edit_accossting);
    }
}
