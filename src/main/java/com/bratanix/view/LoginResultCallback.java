/*
 * Result callback for a login request. Both handlers only call toString on the response and
 * discard it, so neither success nor failure changes the page.
 */
package com.bratanix.view;

import com.g.bratanix.GYResponse;
import com.g.bratanix.GyCallBack;

final class LoginResultCallback implements GyCallBack {
    public final ELoginActivity activity;

    public LoginResultCallback(ELoginActivity activity) {
        this.activity = activity;
    }

    public final void onFailed(GYResponse response) {
        response.toString();
    }

    public final void onSuccess(GYResponse response) {
        response.toString();
    }
}
