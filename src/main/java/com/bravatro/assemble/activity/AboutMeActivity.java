/*
 * A PlainActivity whose only setting is its about-me title string.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class AboutMeActivity extends PlainActivity {
    public AboutMeActivity() {
        super(R.string.title_about_me);
    }
}
