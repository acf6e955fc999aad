// Stand-in for the terms page of the Getui one-key login SDK (com.g.gysdk, renamed here): a back
// button (the app's WebBackClickListener) over a WebView (the app's LoginWebViewClient).
package com.bratanix.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.g.bratanix.carrier.AuthController;
import com.g.bratanix.carrier.CarrierUtils;

/**
 * Loads the URL extra under a back button, imaged only when AuthController has a theme, then
 * reports the page to AuthController.
 */
public class ELoginWebActivity extends Activity {
    public static final String URL = "url";

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView back = new ImageView(this);
        if (AuthController.getInstance().themeConfig != null) {
            back.setImageResource(CarrierUtils.getDrawableId(this, AuthController.getInstance().themeConfig.navReturnImgPath));
        }
        back.setOnClickListener(new WebBackClickListener(this));
        root.addView(back);
        webView = new WebView(this);
        webView.setWebViewClient(new LoginWebViewClient(this));
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra(URL));
        AuthController.getInstance().onAuthWebActivityCreate(this);
    }

    public static WebView getWebView(ELoginWebActivity activity) {
        return activity.webView;
    }
}
