/*
 * Passes its title string to PlainActivity, which shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class PerfectActivity extends PlainActivity {
    public PerfectActivity() {
        super(R.string.title_perfect);
    }
}
