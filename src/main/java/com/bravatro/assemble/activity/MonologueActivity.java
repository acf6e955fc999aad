/*
 * Passes its title to TextEditActivity, which edits and returns one text.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class MonologueActivity extends TextEditActivity {
    public MonologueActivity() {
        super(R.string.title_monologue);
    }
}
