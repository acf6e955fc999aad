/*
 * Shows the presenter's group list as rows: the count and each row's data are read from the
 * presenter on every call, so the adapter keeps no copy. The row and its tv_enter view share one
 * click listener per holder, which reads the bound position from a view tag and asks the presenter
 * to enter that group.
 */
package groupchat;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.image2.ImageLoaderPresenter;

import com.app.model.protocol.bean.GroupChat;
import com.bratetra.groupchat.R;

import listener.OnViewClickListener;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;

public class GroupChatAdapter extends BaseAdapter<BaseViewHolder> {

  public ImageLoaderPresenter imageLoader;

  public GroupChatListPresenter presenter;

  public GroupChatAdapter(GroupChatListPresenter presenter) {
    this.presenter = presenter;
    this.imageLoader = new ImageLoaderPresenter(-1);
  }

  @Override
  public int getItemCount() {
    return presenter.getGroups().size();
  }

  @Override
  public void onViewHolderCreated(BaseViewHolder holder) {
    super.onViewHolderCreated(holder);
    // The listener is created once per holder and reads the position only when clicked, so it
    // follows the holder as it is rebound to other rows.
    ItemClickListener itemClickListener = new ItemClickListener(holder);
    holder.itemView.setOnClickListener(itemClickListener);
    holder.setClickListener(R.id.tv_enter, itemClickListener);
  }

  @Override
  public void onBindViewHolder(final BaseViewHolder holder, final int position) {
    GroupChat group = presenter.getGroup(position);
    if (group == null) {
      return;
    }

    // The position is stored under the iv_avatar key, which ItemClickListener reads back; the
    // plain tag set at the end uses a separate slot.
    holder.itemView.setTag(R.id.iv_avatar, position);

    // User nums
    TextView tvUserNums = holder.getView(R.id.tv_user_num);
    tvUserNums.setSelected(group.isFull());
    tvUserNums.setText(group.getOnline_user_num_text());

    // avatar
    imageLoader.loadDefault(group.getIcon_url(), holder.getImageView(R.id.iv_avatar));

    // Background
    imageLoader.loadDefault(group.getPoster_url(), holder.getImageView(R.id.iv_group));

    // Names
    holder.setText(R.id.tv_name, group.getName());
    // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
    holder.setText(R.id.tv_content, Html.fromHtml(group.getTitle()));
    holder.itemView.setTag(holder);
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_grpup_chat_list;
  }

  public class ItemClickListener extends OnViewClickListener {

    public BaseViewHolder holder;

    public ItemClickListener(BaseViewHolder holder) {
      this.holder = holder;
    }

    @Override
    public void onViewClick(View view) {
      int position = (int) holder.itemView.getTag(R.id.iv_avatar);
      presenter.enterGroup(position);
    }
  }
}
