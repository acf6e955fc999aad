// Stand-in for the auth page events of the Getui one-key login SDK (com.g.gysdk, renamed here).
package com.g.bratanix.carrier;

import android.app.Activity;

public interface AuthPageListener {
    void onAuthActivityCreate(Activity activity);

    void onAuthWebActivityCreate(Activity activity);

    void onLoginButtonClick();

    void onPrivacyClick(String privacyName, String privacyUrl);

    void onPrivacyCheckBoxClick(boolean isChecked);
}
