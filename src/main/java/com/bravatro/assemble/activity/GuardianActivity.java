/*
 * Gives PlainActivity its title string; the screen shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class GuardianActivity extends PlainActivity {
    public GuardianActivity() {
        super(R.string.title_guardian);
    }
}
