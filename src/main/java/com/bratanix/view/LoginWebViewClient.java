/*
 * Web view client for the login web page. On any SSL error it cancels the handler, which refuses
 * the page, and then passes the event on to the default handling.
 */
package com.bratanix.view;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LoginWebViewClient extends WebViewClient {
	public final ELoginWebActivity activity;

	public LoginWebViewClient(ELoginWebActivity activity) {
		this.activity = activity;
	}
	
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        sslErrorHandler.cancel();
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }
}
