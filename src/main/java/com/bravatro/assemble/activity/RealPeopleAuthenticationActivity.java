/*
 * Passes its title string to PlainActivity, which then shows only that title.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class RealPeopleAuthenticationActivity extends PlainActivity {
    public RealPeopleAuthenticationActivity() {
        super(R.string.title_real_people_authentication);
    }
}
