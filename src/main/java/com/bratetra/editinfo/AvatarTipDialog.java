/*
 * Shows a full-width dialog at the bottom of the screen asking where a new avatar should come
 * from: the album, the camera, or cancel. The constructor sizes and anchors the window and sets
 * the selected state of five images from the current user's sex. It then wires the three buttons
 * to one click listener. That listener dismisses the dialog and hands control to whichever
 * callback the caller has set.
 */
package com.bratetra.editinfo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.model.BaseRuntimeData;

import dialog.BaseDialog;

import callback.ConfirmCallback;
import listener.OnViewClickListener;

public class AvatarTipDialog extends BaseDialog {


    public ConfirmCallback confirmListener;
    public CameraListener cameraListener;

    public AvatarTipDialog(Context context) {
        // Delegates with the shared base dialog theme, so both constructors build the same layout
        // and window setup.
        this(context, R.style.base_dialog);
    }

    public AvatarTipDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_editinfo_avatartip);

        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = w.getAttributes();
        // MATCH_PARENT and WRAP_CONTENT: the dialog spans the full width and only
        // takes the height its content needs.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(wl);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // A sex value of 0 marks all five images selected and any other value clears them, so any
        // selected-state variants in the layout's drawables apply only when the value is 0.
        if (BaseRuntimeData.getInstance().getUser().getSex() == 0) {
            findViewById(R.id.iv_title).setSelected(true);
            findViewById(R.id.iv_center_avatar).setSelected(true);
            findViewById(R.id.iv_top_body).setSelected(true);
            findViewById(R.id.iv_mohu).setSelected(true);
            findViewById(R.id.iv_baolu).setSelected(true);
        } else {
            findViewById(R.id.iv_title).setSelected(false);
            findViewById(R.id.iv_center_avatar).setSelected(false);
            findViewById(R.id.iv_top_body).setSelected(false);
            findViewById(R.id.iv_mohu).setSelected(false);
            findViewById(R.id.iv_baolu).setSelected(false);
        }
        // clickListener is a field initializer, which Java runs before this constructor body, so
        // it is already assigned when these buttons are wired.
        findViewById(R.id.tv_album).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_camera).setOnClickListener(clickListener);
    }

    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Album dismisses first and then notifies confirmListener if one is set; cancel only
            // dismisses.
            if (v.getId() == R.id.tv_album) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.confirm(AvatarTipDialog.this);
                }
            } else if (v.getId() == R.id.tv_cancel) {
                dismiss();
            } else if (v.getId() == R.id.tv_camera) {
                // Without a camera listener the tap is ignored and the dialog stays open; with
                // one, the dialog closes before the camera callback runs.
                if (cameraListener != null) {
                    dismiss();
                    cameraListener.onCamera();
                }
            }
        }
    };


    public void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void setConfirmListener(ConfirmCallback confirmListener) {
        this.confirmListener = confirmListener;
    }


    public interface CameraListener {
        void onCamera();
    }
}
