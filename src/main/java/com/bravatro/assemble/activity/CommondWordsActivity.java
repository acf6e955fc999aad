/*
 * Sets the commond-words layout as the whole screen once the base setup has run, and adds no other
 * behaviour of its own.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;

/**
 * Hosts CommondWordsWidget.
 */
public class CommondWordsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commond_words);
    }
}
