/*
 * Passes its title string to PlainActivity, which shows only that title.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class BindingPhoneNumberActivity extends PlainActivity {
    public BindingPhoneNumberActivity() {
        super(R.string.title_binding_phone_number);
    }
}
