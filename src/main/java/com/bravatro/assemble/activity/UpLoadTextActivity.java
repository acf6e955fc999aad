/*
 * Gives PlainActivity its title string; the screen shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class UpLoadTextActivity extends PlainActivity {
    public UpLoadTextActivity() {
        super(R.string.title_up_load_text);
    }
}
