/*
 * Asks the user to confirm a report on someone; confirm passes the form's user id to the
 * interaction service's reportUser.
 */
package userdialog;

import android.content.Context;

import com.app.model.protocol.bean.UserForm;
import com.bratetra.userdetail.R;

import app.service.AppServiceLocator;
import dialog.TextDialog;

/**
 * Offers to report the user of the form; confirm opens the report screen.
 */
public class ReportUserDialog extends TextDialog {
    public UserForm userForm;

    public ReportUserDialog(Context context, UserForm userForm) {
        super(context);
        this.userForm = userForm;
        setText(context.getString(R.string.report), context.getString(R.string.report_user_ask));
    }

    @Override
    protected void onConfirmClick() {
        // The id is read when the user confirms, not when the dialog is built.
        AppServiceLocator.interactionBase().reportUser(userForm.getUserid());
    }
}
