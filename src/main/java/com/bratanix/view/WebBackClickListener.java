/*
 * Handles the web page's back control. It goes back in the web view's history when it can;
 * otherwise, or on any error, it finishes the activity.
 */
package com.bratanix.view;

import android.view.View;

final class WebBackClickListener implements View.OnClickListener {
	public final ELoginWebActivity activity;
	
    public WebBackClickListener(ELoginWebActivity activity) {
		this.activity = activity;
	}
    
	public final void onClick(View v) {
        try {
            if (ELoginWebActivity.getWebView(activity) != null && ELoginWebActivity.getWebView(activity).canGoBack()) {
            	ELoginWebActivity.getWebView(activity).goBack();
                return;
            }
        	activity.finish();
        } catch (Throwable ignored) {
        	activity.finish();
        }
    }
}
