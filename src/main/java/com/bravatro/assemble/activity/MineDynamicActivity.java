package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class MineDynamicActivity extends PlainActivity {
    public MineDynamicActivity() {
        super(R.string.title_mine_dynamic);
    }
}
