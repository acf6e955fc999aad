/*
 * Lists the visitors held by SeenPresenter. It reads the presenter's users list for the count, the
 * binding and taps, so it keeps no data of its own. Each row shows the avatar, with a placeholder
 * by sex, the nickname and the info text. Tapping a row opens that user's profile through the
 * presenter's data store.
 */
package seen;

import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.bratetra.chatlist.R;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import app.image2.ImageLoaderPresenter;
import listener.OnViewClickListener;

/**
 * A row for each visitor; a tap opens their profile.
 */
public class SeenAdapter extends BaseAdapter<BaseViewHolder> {
    public SeenPresenter presenter;
    public ImageLoaderPresenter imageLoader = new ImageLoaderPresenter();

    public SeenAdapter(SeenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDataCount() {
        // The count follows the presenter's list as it is cleared or grows.
        return presenter.getUsers().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_seen;
    }

    @Override
    public void onViewHolderCreated(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The position is taken when tapped, because a holder is reused across rows.
                presenter.getDataStore().openUserDetailById(presenter.getUsers().get(holder.getAdapterPosition()).getId());
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        User user = presenter.getUsers().get(position);
        // The placeholder is the default avatar for the user's sex.
        imageLoader.loadPlaceholder(user.getAvatar_url(), holder.getImageView(R.id.iv_avatar), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_nickname, user.getNickname());
        holder.setText(R.id.tv_info, user.getInfo_text());
    }
}
