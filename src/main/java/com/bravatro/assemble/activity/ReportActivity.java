/*
 * Builds the report reasons from two parallel string arrays and lists them through
 * ReportOptionAdapter, which reads and changes the choice through the ReportOptionSource methods
 * here. On commit the chosen key and text are sent with the UserForm param's user id and source.
 * With no choice made, only a toast appears; the screen finishes only when the server answers with
 * success.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.FeedBackType;
import com.app.model.protocol.bean.UserForm;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import app.service.AppServiceLocator;
import app.ui.wallet.ReportOptionAdapter;
import listener.OnViewClickListener;
import source.ReportOptionSource;

/**
 * Reports the user of the UserForm param: one of the reasons on offer is chosen and sent with
 * where the report came from.
 */
public class ReportActivity extends BaseActivity implements ReportOptionSource {

    public final List<FeedBackType> options = new ArrayList<>();
    public FeedBackType selectedOption;
    public UserForm userForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_report);
        // submit reads userForm's id and source, so this page expects a UserForm as its param.
        userForm = (UserForm) getParam();
        String[] keys = getResources().getStringArray(R.array.report_reason_keys);
        String[] reasons = getResources().getStringArray(R.array.report_reasons);
        // Keys and reasons pair by index: with three of each, options gets three entries, key i
        // matched with reason i; report_reasons must be at least as long as report_reason_keys.
        for (int i = 0; i < keys.length; i++) {
            options.add(new FeedBackType(keys[i], reasons[i]));
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this activity as its source, so it works on the same options list and
        // the same selection.
        recyclerView.setAdapter(new ReportOptionAdapter(this));
        findViewById(R.id.tv_commit).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                submit();
            }
        });
    }

    public void submit() {
        if (selectedOption == null) {
            showToast(R.string.report_choose_reason);
            return;
        }
        // The user id is sent as a string; the "1" and 0 arguments are passed through unchanged on
        // every report.
        AppServiceLocator.getUserApi().reportUser(String.valueOf(userForm.getUserid()), userForm.getFrom(), "1", 0,
                selectedOption.getKey(), selectedOption.getContent(), new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol result) {
                        // A null result shows the local failure text and a failed one shows the
                        // server's error_reason; both leave the page open for another try.
                        if (result == null || !result.isSuccess()) {
                            showToast(result == null ? getString(R.string.report_failed) : result.getError_reason());
                            return;
                        }
                        showToast(R.string.report_sent);
                        finish();
                    }
                });
    }

    @Override
    public List<FeedBackType> getOptions() {
        return options;
    }

    @Override
    public FeedBackType getOption(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return options.get(position);
    }

    @Override
    public FeedBackType getSelectedOption() {
        return selectedOption;
    }

    /**
     * Setting null clears the choice, so the next submit shows the choose-a-reason toast again.
     */
    @Override
    public void setSelectedOption(FeedBackType option) {
        selectedOption = option;
    }
}
