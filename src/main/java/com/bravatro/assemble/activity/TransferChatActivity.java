/*
 * Passes its title string to PlainActivity, which shows that title alone.
 */
package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class TransferChatActivity extends PlainActivity {
    public TransferChatActivity() {
        super(R.string.title_transfer_chat);
    }
}
