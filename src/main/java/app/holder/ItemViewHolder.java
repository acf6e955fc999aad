/*
 * Holds a row view by passing it to BaseViewHolderWrapper, adding only the ViewHolderMarker type
 * and no members.
 */
package app.holder;

import android.annotation.SuppressLint;
import android.view.View;

import app.base.BaseViewHolderWrapper;
import app.callback.ViewHolderMarker;

@SuppressLint("ViewConstructor")
public class ItemViewHolder extends BaseViewHolderWrapper implements ViewHolderMarker {
    public ItemViewHolder(View view) {
        super(view);
    }
}
