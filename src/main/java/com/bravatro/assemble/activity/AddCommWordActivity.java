/*
 * Shows an input field and, on each tap of save, sends its trimmed text as a one-item phrase list
 * to the user API's saveCommonWord. A reply without an error leads to setResult, and one with an
 * error shows its reason in a toast. A null reply does nothing.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.activity.BaseActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CommondWordP;
import com.app.model.protocol.bean.CommondWordsInfo;
import com.bravatro.assemble.R;

import java.util.Collections;

import app.service.AppServiceLocator;

/**
 * Adds a common phrase; a saved one closes the screen with an OK result.
 */
public class AddCommWordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_comm_word);
        final EditText content = findViewById(R.id.et_content);
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommondWordP words = new CommondWordP();
                // The text is read when save is tapped, not when the screen opens, and leading and
                // trailing spaces are dropped.
                words.setFast_words(Collections.singletonList(new CommondWordsInfo(content.getText().toString().trim())));
                AppServiceLocator.getUserApi().saveCommonWord(words, new RequestDataCallback<CommondWordP>() {
                    @Override
                    public void dataCallback(CommondWordP result) {
                        if (result != null && result.isErrorNone()) {
                            setResult();
                        } else if (result != null) {
                            showToast(result.getError_reason());
                        }
                    }
                });
            }
        });
    }
}
