/*
 * Passes its title string to PlainActivity, which shows only that title.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class EditAccosstingReplyActivity extends PlainActivity {
    public EditAccosstingReplyActivity() {
        super(R.string.title_edit_accossting_reply);
    }
}
