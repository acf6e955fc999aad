/*
 * Shows a reward dialog whose text is rich HTML with an enlarged figure; its close icon only
 * dismisses it.
 */
package com.bratetra.chatlist.guide;

import android.content.Context;
import android.view.View;

import com.app.views.HtmlTextView;
import com.bratetra.chatlist.R;

import dialog.BaseDialog;
import listener.OnViewClickListener;

public class GuideSucBaoDialog extends BaseDialog {

    public GuideSucBaoDialog(Context context) {
        this(context, R.style.base_dialog);
    }

    public GuideSucBaoDialog(Context context, int theme) {
        super(context, theme);
        // The content view must be set first, because findViewById on a Dialog searches that
        // content and would return null before it.
        setContentView(R.layout.dialog_guide_suc_bao);

        HtmlTextView htmlContent = findViewById(R.id.html_content);
        htmlContent.setHtmlText("<font color='#FD326E'> <b><big><big><big><big>2</big></big></big></big></big></big>积分</big></big></b></font>");
        // A local listener is enough here, since it is bound only to the close icon.
        OnViewClickListener onViewClickListener = new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        };
        bindClick(findViewById(R.id.iv_close), onViewClickListener);
    }
}
