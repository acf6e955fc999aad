package com.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * An activity that hosts a {@link BaseWidget}: its content view (set with any setContentView,
 * usually a layout that names the widget's class) holds the widget, and the first BaseWidget
 * found there is started with this activity as its host. The widget then gets the page's
 * params and the activity's results, new intents, keys and lifecycle.
 * <p>
 * Params come as Intent extras: {@link #PARAM} an object (Serializable or Parcelable) and
 * {@link #PARAM_STR} a String. A page closed with {@link #setResult(String)} returns its text
 * under {@link #RESULT_STR}.
 */
public class BaseActivity extends CoreActivity {

    /**
     * Extra with the page's object param (Serializable or Parcelable): {@link BaseWidget#getParam()}.
     */
    public static final String PARAM = "param";

    /**
     * Extra with the page's String param: {@link BaseWidget#getParamStr()}.
     */
    public static final String PARAM_STR = "paramStr";

    /**
     * Extra with the text a page returns through {@link #setResult(String)}.
     */
    public static final String RESULT_STR = "str";

    protected BaseWidget widget;

    /**
     * Whether this screen may show ads. The app shows none here; screens still turn them off.
     */
    protected boolean showAd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs before the activity is created, e.g. to set its options.
     */
    public void onBeforeCreate(Bundle savedInstanceState) {
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        startWidget();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        startWidget();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        startWidget();
    }

    /**
     * Starts the first BaseWidget in the content view, if there is one.
     */
    protected void startWidget() {
        BaseWidget found = findWidget(findViewById(android.R.id.content));
        if (found != null && found != widget) {
            widget = found;
            widget.start(this);
        }
    }

    private static BaseWidget findWidget(View view) {
        if (view instanceof BaseWidget) {
            return (BaseWidget) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BaseWidget found = findWidget(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public BaseWidget getWidget() {
        return widget;
    }

    /**
     * The object param of this page, or null.
     */
    @SuppressWarnings("deprecation")
    public Object getParam() {
        Bundle extras = getIntent().getExtras();
        return extras == null ? null : extras.get(PARAM);
    }

    /**
     * The String param of this page, or null.
     */
    public String getParamStr() {
        return getIntent().getStringExtra(PARAM_STR);
    }

    public void showProgress(int resId, boolean cancelable, boolean canceledOnTouchOutside) {
        showProgress(getString(resId), cancelable, canceledOnTouchOutside);
    }

    /**
     * Closes the page with RESULT_OK.
     */
    public void setResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Closes the page with RESULT_OK and text under {@link #RESULT_STR}.
     */
    public void setResult(String text) {
        Intent data = new Intent();
        data.putExtra(RESULT_STR, text);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Opens the activity of class target with the given Intent flags.
     */
    public void goTo(Class<?> target, int flags) {
        Intent intent = new Intent(this, target);
        intent.addFlags(flags);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (widget != null) {
            widget.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (widget != null) {
            widget.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (widget != null && widget.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (widget != null) {
            widget.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (widget != null) {
            widget.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (widget != null) {
            widget.onDestroy();
        }
        super.onDestroy();
    }
}
