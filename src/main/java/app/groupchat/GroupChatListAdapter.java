/*
 * Shows the presenter's group list as grid rows and sends taps back to the presenter. The row
 * count and each row's data are read straight from the presenter's list, so the presenter owns the
 * data and the adapter only reads it. Avatar and poster images of every row go through one image
 * loader held by the adapter. Each holder gets one click listener, set on both the whole row and
 * its enter button, which finds the row's position only when tapped.
 */
package app.groupchat;

import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.GroupChat;
import com.bratetra.dynamiclist.R;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import app.image2.ImageLoaderPresenter;
import listener.OnViewClickListener;

public class GroupChatListAdapter extends BaseAdapter<BaseViewHolder> {
    public GroupChatListPresenter presenter;
    public ImageLoaderPresenter imageLoader;

    public GroupChatListAdapter(GroupChatListPresenter presenter) {
        this.presenter = presenter;

        imageLoader = new ImageLoaderPresenter(-1);
    }

    @Override
    public int getItemCount() {
        // Reads the same list that getGroup indexes, so bound positions and the count stay
        // consistent.
        return presenter.getGroups().size();
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // One listener per holder that asks for the holder's position at click time, so rebinding
        // needs no new listener.
        EnterClickListener clickListener = new EnterClickListener(holder);
        holder.itemView.setOnClickListener(clickListener);
        holder.setClickListener(R.id.tv_enter, clickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        GroupChat group = presenter.getGroup(position);
        // A null entry is skipped, so a recycled row keeps whatever it showed before.
        if (group == null) {
            return;
        }

        AnsenTextView tvNum = holder.getView(R.id.tv_user_num);
        // The full flag drives the view's selected state rather than its text.
        tvNum.setSelected(group.isFull());
        tvNum.setText(group.getOnline_user_num_text());

        imageLoader.loadDefault(group.getIcon_url(), holder.getImageView(R.id.iv_avatar));
        imageLoader.loadDefault(group.getPoster_url(), holder.getImageView(R.id.iv_group));
        holder.setText(R.id.tv_name, group.getName());
        // The title is parsed as HTML, so tags in it become styling instead of visible text.
        holder.setText(R.id.tv_content, Html.fromHtml(group.getTitle()));

        // The default tag holds the holder.
        holder.itemView.setTag(holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_grpup_chat_list;
    }

    public class EnterClickListener extends OnViewClickListener {

        public BaseViewHolder holder;

        public EnterClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            // The row's position now, which moves when rows are inserted or removed; a row with no
            // position or no group enters nothing.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || presenter.getGroup(position) == null) {
                return;
            }
            presenter.enterGroup(position);
        }
    }
}
