/*
 * Gives PlainActivity its title string; the screen shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class TextChatActivity extends PlainActivity {
    public TextChatActivity() {
        super(R.string.title_text_chat);
    }
}
