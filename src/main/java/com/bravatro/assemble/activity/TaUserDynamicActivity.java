package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class TaUserDynamicActivity extends PlainActivity {
    public TaUserDynamicActivity() {
        super(R.string.title_ta_user_dynamic);
    }
}
