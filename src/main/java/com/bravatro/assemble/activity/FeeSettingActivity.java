/*
 * Lets FeeSettingBaseActivity's onCreate run first, then sets the fee-setting layout; nothing else
 * is added on top of that base class.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.bratetra.feesetting.FeeSettingBaseActivity;
import com.bravatro.assemble.R;

/**
 * Hosts FeeSettingWidget.
 */
public class FeeSettingActivity extends FeeSettingBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_setting);
    }
}
