/*
 * A PlainActivity whose only setting is the want-chat title string.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class WantChatActivity extends PlainActivity {
    public WantChatActivity() {
        super(R.string.title_want_chat);
    }
}
