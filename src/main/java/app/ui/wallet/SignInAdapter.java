/*
 * Shows the daily sign-in strip from a SignInSource. The last entry uses a box layout and every
 * other entry uses the ordinary one. Both layouts are filled by bindItem, which uses the entry's
 * status to choose between the active and plain icon and to set the selected styling. Only status
 * 1 shows the sign tag and the selected styling.
 */
package app.ui.wallet;

import android.view.View;

import com.app.model.protocol.bean.SignIn;
import com.bravatro.bratetra.R;

import app.image2.ImageLoaderPresenter;
import source.SignInSource;
import listener.OnViewClickListener;
import adapter.BaseAdapter;
import adapter.BaseViewHolder;

public class SignInAdapter extends BaseAdapter<BaseViewHolder> {

    public SignInSource signInSource;
    public ImageLoaderPresenter imageLoader;

    public SignInAdapter(SignInSource signInSource) {
        this.signInSource = signInSource;
        imageLoader = new ImageLoaderPresenter(-1);
    }

    @Override
    public int getLayoutId() {
        // The layout comes from getItemViewType, which returns layout resource ids.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The box layout goes to the last position; with 7 entries, position 6 gets it. With 0
        // entries no position matches.
        if (position == signInSource.getSignInCount() - 1) {
            return R.layout.item_sign_in_box_new;
        }
        return R.layout.item_sign_in_new;
    }

    @Override
    public long getItemId(int position) {
        // The stable id is the position itself.
        return position;
    }

    @Override
    public int getItemCount() {
        return signInSource.getSignInCount();
    }

    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int position = (int) v.getTag(v.getId());
        }
    };

    /**
     * Sets the name, day text and click tag, then applies the styling for the entry's status.
     */
    public final void bindItem(SignIn signIn, int position, BaseViewHolder holder) {
        holder.setText(R.id.tv_name, signIn.getName());
        holder.setText(R.id.tv_state, signIn.getDay_text());
        holder.setOnClickListener(clickListener, position);
        // Status 0 shows the active icon unselected, 1 shows the active icon with everything
        // selected and the sign tag visible, and 2 shows the plain icon unselected with the tag
        // hidden. Any other status shows the plain icon unselected and leaves the tag's visibility
        // as the recycled holder had it.
        switch (signIn.getStatus()) {
            case 0:
                imageLoader.loadDefault(signIn.getActive_icon_url(),
                        holder.getImageView(R.id.iv_img));
                holder.setSelected(R.id.tv_state, false);
                holder.setSelected(R.id.tv_name, false);
                holder.setSelected(R.id.acl_container, false);
                holder.setVisible(R.id.iv_sign_tag, false);
                break;
            case 1:
                imageLoader.loadDefault(signIn.getActive_icon_url(),
                        holder.getImageView(R.id.iv_img));
                holder.setSelected(R.id.tv_state, true);
                holder.setSelected(R.id.tv_name, true);
                holder.setSelected(R.id.acl_container, true);
                holder.setVisible(R.id.iv_sign_tag, true);
                break;
            case 2:
                holder.setSelected(R.id.tv_state, false);
                holder.setSelected(R.id.tv_name, false);
                holder.setSelected(R.id.acl_container, false);
                holder.setVisible(R.id.iv_sign_tag, false);
                imageLoader.loadDefault(signIn.getIcon_url(),
                        holder.getImageView(R.id.iv_img));
                break;
            default:
                imageLoader.loadDefault(signIn.getIcon_url(),
                        holder.getImageView(R.id.iv_img));
                holder.setSelected(R.id.tv_state, false);
                holder.setSelected(R.id.tv_name, false);
                holder.setSelected(R.id.acl_container, false);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        SignIn signIn = signInSource.getSignIn(position);
        // A missing entry leaves the recycled row as it was.
        if (signIn == null) {
            return;
        }
        int viewType = getItemViewType(position);
        // Both layouts are bound the same way, so each must contain all the ids that bindItem
        // touches.
        if (viewType == R.layout.item_sign_in_new) {
            bindItem(signIn, position, holder);
        } else if (viewType == R.layout.item_sign_in_box_new) {
            bindItem(signIn, position, holder);
        }
    }

}
