/*
 * Base for title-only screens: each subclass passes a string resource to the constructor, and
 * onCreate puts it in the plain layout's title view.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;

/**
 * A screen that shows its title and nothing else yet.
 */
public class PlainActivity extends BaseActivity {

    public final int titleRes;

    /**
     * Android creates activities through a no-argument constructor, so this class is only reached
     * through subclasses that supply their title.
     */
    public PlainActivity(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.tv_title)).setText(titleRes);
    }
}
