/*
 * Shows a red-packet dialog that outside touches cannot close. The open control and the close icon
 * share one listener, which opens the success dialog and then dismisses this one. The
 * constructor's context is stored so the follow-up dialog is built on the same context.
 */
package com.bratetra.chatlist.guide;

import android.content.Context;
import android.view.View;

import com.bratetra.chatlist.R;

import dialog.BaseDialog;
import listener.OnViewClickListener;

public class GuideRedBaoDialog extends BaseDialog {

    public Context dialogContext;

    public OnViewClickListener kaiClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // The success dialog is shown before this one is dismissed, so the two never leave a
            // gap on screen.
            new GuideSucBaoDialog(dialogContext).show();
            dismiss();
        }
    };

    public GuideRedBaoDialog(Context context) {
        this(context, R.style.base_dialog);
    }

    public GuideRedBaoDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_guide_red_bao);
        dialogContext = context;

        setCanceledOnTouchOutside(false);
        bindClick(findViewById(R.id.svga_kai), kaiClickListener);
        bindClick(findViewById(R.id.iv_close), kaiClickListener);
    }
}
