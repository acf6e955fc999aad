/*
 * Gives PlainActivity its title string; the screen shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class FortuneLevelActivity extends PlainActivity {
    public FortuneLevelActivity() {
        super(R.string.title_fortune_level);
    }
}
