/*
 * Binds each user in the presenter's list to a grid card and sends card taps back to the
 * presenter.
 */
package app.videohome;

import android.view.View;

import com.app.model.protocol.bean.User;
import com.bratetra.video_home.R;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import listener.OnViewClickListener;

public class VideoListAdapter extends BaseAdapter<BaseViewHolder> {

    public VideoHomePresenter presenter;

    public VideoListAdapter(VideoHomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getVideos().size();
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so layout follows parity: position 0 uses the
        // left layout, 1 the right, 2 the left again.
        return position;
    }

    @Override
    public int getItemLayout(int viewType) {
        if (viewType % 2 == 0) {
            return R.layout.item_video_home_left;
        } else {
            return R.layout.item_video_home_right;
        }
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // One handler per holder covers the whole card and both call buttons.
        holder.setClickListener(R.id.v_click, new ClickHandler(holder));
        holder.setClickListener(R.id.iv_call, new ClickHandler(holder));
        holder.setClickListener(R.id.svga_call, new ClickHandler(holder));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        User user = presenter.getUserAt(position);
        // A position past the end of the list leaves the card as it was bound before.
        if (user == null) {
            return;
        }
        loadImage(holder, R.id.iv_avatar, user.getAvatar_url(), -1);
        holder.setText(R.id.tv_nickname, user.getNickname());
        holder.setVisibility(R.id.iv_auth_persion, user.isRealAuthPerson() ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_info, user.getAge_text() +" · "+user.getHeight_text());
        holder.setVisibility(R.id.iv_call, View.VISIBLE);
        holder.itemView.setTag(holder);
    }

    public class ClickHandler extends OnViewClickListener {
        public BaseViewHolder holder;

        public ClickHandler(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.v_click) {
                presenter.getDataStore().openVideoHomePlay(holder.getAdapterPosition());
            } else if (view.getId() == R.id.iv_call || view.getId() == R.id.svga_call) {
                presenter.callUser(holder.getAdapterPosition());
            }
        }
    }
}
