/*
 * Uses the same dynamic-list layout as MineDynamicActivity, so the two screens differ only by
 * their class.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;

/**
 * Hosts DynamicWidget.
 */
public class TaUserDynamicActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_list);
    }
}
