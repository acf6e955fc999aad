package com.app.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import permission.PermissionDialogHelper;

import com.app.model.RuntimeData;

/**
 * Base of the app's activities: a progress dialog, toasts, and the bookkeeping of the activity in
 * front ({@link RuntimeData#getCurrentActivity()}) and of how many are started
 * ({@link RuntimeData#isBack()}).
 */
public class CoreActivity extends AppCompatActivity {

    @SuppressWarnings("deprecation")
    protected ProgressDialog progressDialog;

    @Override
    protected void onStart() {
        super.onStart();
        RuntimeData.getInstance().startedActivities++;
    }

    @Override
    protected void onResume() {
        super.onResume();
        RuntimeData.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RuntimeData.getInstance().startedActivities--;
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        if (RuntimeData.getInstance().getCurrentActivity() == this) {
            RuntimeData.getInstance().setCurrentActivity(null);
        }
        super.onDestroy();
    }

    /**
     * Shows the progress dialog with message (none when empty); it replaces one already shown.
     */
    @SuppressWarnings("deprecation")
    public void showProgress(String message, boolean cancelable, boolean canceledOnTouchOutside) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(TextUtils.isEmpty(message) ? null : message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The progress dialog without a message, closed by back but not by a tap outside.
     */
    public void showProgress() {
        showProgress("", true, false);
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionDialogHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
