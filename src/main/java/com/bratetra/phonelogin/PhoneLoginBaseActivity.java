/*
 * Base activity for the login screen: runs the parent pre-create setup, then turns off ads with
 * setShowAd(false).
 */
package com.bratetra.phonelogin;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Describe: 登录页面
 */
public class PhoneLoginBaseActivity extends BaseActivity {


    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
