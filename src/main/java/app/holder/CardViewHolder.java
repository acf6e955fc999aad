/*
 * Holds a row view by passing it to BaseViewHolderWrapper, adding only the ViewHolderCallback type
 * and no members.
 */
package app.holder;

import android.annotation.SuppressLint;
import android.view.View;

import app.base.BaseViewHolderWrapper;
import app.callback.ViewHolderCallback;

@SuppressLint("ViewConstructor")
public class CardViewHolder extends BaseViewHolderWrapper implements ViewHolderCallback {
    public CardViewHolder(View view) {
        super(view);
    }
}
