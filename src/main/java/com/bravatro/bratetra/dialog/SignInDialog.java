/*
 * The constructor requests the sign-in list. A good reply replaces signIns, enables the sign
 * button only when sign-in is not complete, and refreshes SignInAdapter. That adapter reads the
 * days back through getSignInCount and getSignIn, since this dialog is its SignInSource. Tapping
 * sign disables the button and asks the server. Any non-null reply, success or error, is toasted,
 * closes the dialog and calls close. The protected constructor lets subclasses set other title and
 * content texts.
 */
package com.bravatro.bratetra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.SignIn;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import app.service.AppServiceLocator;
import app.ui.wallet.SignInAdapter;
import source.SignInSource;

/**
 * The daily sign-in: the days with their rewards (SignInAdapter) and the sign-in button. Signing
 * in takes today's reward from the server, tells it, and closes with Callback.close; cancel
 * closes with Callback.onCancel.
 */
public class SignInDialog extends Dialog implements SignInSource {

    /**
     * close follows a sign-in reply; onCancel follows the cancel button.
     */
    public interface Callback {
        void close();

        void onCancel();
    }

    public Callback callback;
    /**
     * Starts empty, so the adapter shows zero days until the list arrives. The reply's list then
     * replaces it.
     */
    public List<SignIn> signIns = new ArrayList<>();
    public SignInAdapter adapter;
    public TextView signView;

    public SignInDialog(Context context) {
        this(context, R.string.dialog_sign_in_title, R.string.dialog_sign_in_content);
    }

    /**
     * titleId and contentId are string resource ids shown in the header.
     */
    protected SignInDialog(Context context, int titleId, int contentId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sign_in);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) findViewById(R.id.tv_title)).setText(titleId);
        ((TextView) findViewById(R.id.tv_content)).setText(contentId);
        RecyclerView days = findViewById(R.id.recyclerview);
        // Four days per row.
        days.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new SignInAdapter(this);
        days.setAdapter(adapter);
        signView = findViewById(R.id.tv_sign);
        signView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        AppServiceLocator.getUserApi().getSignInList(new RequestDataCallback<SignInListP>() {
            @Override
            public void dataCallback(SignInListP list) {
                // A null or failed reply, or one without daily_bonus, keeps the empty list and
                // leaves the sign button as it was.
                if (list != null && list.isErrorNone() && list.getDaily_bonus() != null) {
                    signIns = list.getDaily_bonus();
                    // An already completed sign-in leaves the button disabled.
                    signView.setEnabled(!list.isIs_complete());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void signIn() {
        // Disabled first, so repeated taps send only one request.
        signView.setEnabled(false);
        AppServiceLocator.getUserApi().getSignIn(new RequestDataCallback<SignIn>() {
            @Override
            public void dataCallback(SignIn signIn) {
                // A null reply is the only case that re-enables the button, and the dialog stays
                // open for a retry.
                if (signIn == null) {
                    signView.setEnabled(true);
                    return;
                }
                // On failure the server's error_reason is shown, and the dialog still closes and
                // calls close.
                Toast.makeText(getContext(), signIn.isErrorNone() ? getContext().getString(R.string.sign_in_reward,
                        signIn.getName()) : signIn.getError_reason(), Toast.LENGTH_SHORT).show();
                dismiss();
                if (callback != null) {
                    callback.close();
                }
            }
        });
    }

    @Override
    public int getSignInCount() {
        return signIns.size();
    }

    @Override
    public SignIn getSignIn(int position) {
        // Positions outside the list give null instead of throwing.
        return position < 0 || position >= signIns.size() ? null : signIns.get(position);
    }
}
