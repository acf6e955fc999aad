/*
 * Swaps the privacy checkbox's background between the configured checked and unchecked images
 * whenever its state changes. Each image path is read from the config and turned into a drawable
 * id against the application context at the moment of the change.
 */
package com.bratanix.view;

import android.widget.CompoundButton;

import com.g.bratanix.carrier.CarrierUtils;

final class PrivacyCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	public final ELoginActivity activity;

    public PrivacyCheckChangeListener(ELoginActivity activity) {
		this.activity = activity;
	}

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ELoginActivity.getPrivacyCheckBox(this.activity).setBackgroundResource(CarrierUtils.getDrawableId(activity.getApplicationContext(), ELoginActivity.getConfig(this.activity).getCheckedImgPath()));
        } else {
            ELoginActivity.getPrivacyCheckBox(this.activity).setBackgroundResource(CarrierUtils.getDrawableId(activity.getApplicationContext(), ELoginActivity.getConfig(this.activity).getUnCheckedImgPath()));
        }
    }
}
