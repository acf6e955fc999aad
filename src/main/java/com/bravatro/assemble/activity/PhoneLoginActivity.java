/*
 * Lets PhoneLoginBaseActivity's onCreate run first, then sets the phone-login layout; nothing else
 * is added on top of that base class.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.bratetra.phonelogin.PhoneLoginBaseActivity;
import com.bravatro.assemble.R;

/**
 * Hosts PhoneLoginWidget.
 */
public class PhoneLoginActivity extends PhoneLoginBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
    }
}
