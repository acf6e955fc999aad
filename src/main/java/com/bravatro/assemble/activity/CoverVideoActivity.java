/*
 * Gives PlainActivity its title string; the screen shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class CoverVideoActivity extends PlainActivity {
    public CoverVideoActivity() {
        super(R.string.title_cover_video);
    }
}
