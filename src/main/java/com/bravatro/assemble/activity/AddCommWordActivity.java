package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class AddCommWordActivity extends PlainActivity {
    public AddCommWordActivity() {
        super(R.string.title_add_comm_word);
    }
}
