/*
 * Sets the edit-info layout as the whole screen once the base setup has run, and adds no other
 * behaviour of its own.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;

/**
 * Hosts EditInfoWidget.
 */
public class EditInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
    }
}
