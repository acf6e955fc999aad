/*
 * Base activity for the fee-setting screens that turns off ads before creation continues.
 */
package com.bratetra.feesetting;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class FeeSettingBaseActivity extends BaseActivity {

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }

}
