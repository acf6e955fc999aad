package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.image2.BasePresenter;
import ui.BaseView;

/**
 * The app's dialogs: a Dialog with a theme that is the view of its presenter. The presenter is
 * made in the constructor, so a subclass can use it right after super().
 */
public class BaseDialog extends Dialog implements BaseView {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        createPresenter();
    }

    /**
     * The dialog's presenter, or null when it has none.
     */
    public BasePresenter createPresenter() {
        return null;
    }

    public void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void showToast(String message) {
        if (message != null && !message.isEmpty()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(int resId) {
        showToast(getContext().getString(resId));
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void requestDataFinish() {
    }
}
