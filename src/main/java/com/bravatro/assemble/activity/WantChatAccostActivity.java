/*
 * A PlainActivity whose only setting is the want-chat-accost title string.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class WantChatAccostActivity extends PlainActivity {
    public WantChatAccostActivity() {
        super(R.string.title_want_chat_accost);
    }
}
