/*
 * Gives PlainActivity its title string; the screen shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class NewsStewardActivity extends PlainActivity {
    public NewsStewardActivity() {
        super(R.string.title_news_steward);
    }
}
