/*
 * Shows one row per user in the presenter's list, with avatar, nickname and info text; tapping a
 * row opens that user's profile through the presenter.
 */
package follow;

import android.view.View;

import com.bratetra.friendship.R;
import com.app.model.protocol.bean.User;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import listener.OnViewClickListener;

/**
 * The rows of a follow list: avatar, nickname and info line; a row opens the profile.
 */
public class FollowUserAdapter extends BaseAdapter<BaseViewHolder> {

    public FollowListPresenter presenter;

    public FollowUserAdapter(FollowListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDataCount() {
        return presenter.getUsers().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_follow_user;
    }

    @Override
    public void onViewHolderCreated(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The position is read at tap time, not bind time, so it matches the row even
                // after the list has changed.
                presenter.openUser(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Rows read users by position, so any change to that list needs the adapter to be
        // notified, as FollowListFragment does after each page.
        User user = presenter.getUsers().get(position);
        loadImage(holder, R.id.iv_avatar, user.getAvatar_url(), 0);
        holder.setText(R.id.tv_nickname, user.getNickname());
        holder.setText(R.id.tv_info, user.getInfo_text());
    }
}
