/*
 * Base for one-text edit pages: a subclass gives the title resource, onCreate fills the field from
 * the intent's PARAM_STR extra, and the save button hands the trimmed text to setResult.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;

/**
 * A page that edits one text, given as the page's text param; save returns it as the page's
 * result text.
 */
public class TextEditActivity extends BaseActivity {
    public final int titleRes;

    public TextEditActivity(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);
        ((TextView) findViewById(R.id.tv_title)).setText(titleRes);
        final EditText content = findViewById(R.id.et_content);
        // When the extra is missing, getStringExtra gives null and the field starts empty.
        content.setText(getIntent().getStringExtra(PARAM_STR));
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, an entry of only spaces comes back as an empty string, and
                // "  Tom " comes back as "Tom".
                setResult(content.getText().toString().trim());
            }
        });
    }
}
