/*
 * Gives PlainActivity its title string; the screen shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class RealResultActivity extends PlainActivity {
    public RealResultActivity() {
        super(R.string.title_real_result);
    }
}
