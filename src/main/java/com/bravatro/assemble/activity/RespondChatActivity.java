/*
 * Passes its title string to PlainActivity, which shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class RespondChatActivity extends PlainActivity {
    public RespondChatActivity() {
        super(R.string.title_respond_chat);
    }
}
