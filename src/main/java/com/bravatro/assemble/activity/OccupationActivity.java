/*
 * Gives TextEditActivity its title; that base edits and returns one text.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class OccupationActivity extends TextEditActivity {
    public OccupationActivity() {
        super(R.string.title_occupation);
    }
}
