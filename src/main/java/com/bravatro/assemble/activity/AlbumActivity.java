/*
 * A PlainActivity whose only setting is its album title string.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class AlbumActivity extends PlainActivity {
    public AlbumActivity() {
        super(R.string.title_album);
    }
}
