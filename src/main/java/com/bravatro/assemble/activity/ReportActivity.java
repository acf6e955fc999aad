package com.bravatro.assemble.activity;

import com.bravatro.assemble.R;

public class ReportActivity extends PlainActivity {
    public ReportActivity() {
        super(R.string.title_report);
    }
}
