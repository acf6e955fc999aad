/*
 * Binds the room's messages, read from the presenter's list, to one item layout, showing an image
 * or a voice length and hiding the progress view. Clicks look up the chat at click time. The
 * avatar goes to the view as a user click, and a message with a red packet is grabbed through the
 * presenter. Other messages go to the view as item clicks.
 */
package chatroom;

import android.content.Context;
import android.view.View;

import com.app.model.protocol.bean.Chat;
import com.bratetra.groupchat.R;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import app.image2.ImageLoaderPresenter;

/**
 * The group room's messages: sender, then text, image or voice. A tap on the avatar opens the
 * member, a tap on the message plays or previews it.
 */
public class ChatAdapter extends BaseAdapter<BaseViewHolder> {
    public ChatPresenter presenter;
    public ImageLoaderPresenter imageLoader = new ImageLoaderPresenter(-1);

    public ChatAdapter(Context context, ChatPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getChatList().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_group_chat;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        holder.setClickListener(R.id.iv_avatar, v -> {
            // The position is read at click time so it matches the item after moves; a null chat
            // is skipped.
            Chat chat = presenter.getChat(holder.getAdapterPosition());
            if (chat != null) {
                presenter.view.onUserClicked(chat.getSender());
            }
        });
        holder.setClickListener(R.id.ll_content, v -> {
            Chat chat = presenter.getChat(holder.getAdapterPosition());
            if (chat != null && chat.getRed_packet_id() > 0) {
                presenter.grabRedBao(chat);
            } else {
                presenter.view.onChatItemClick(holder.getAdapterPosition(), holder.itemView);
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Chat chat = presenter.getChat(position);
        if (chat.getSender() != null) {
            holder.setText(R.id.tv_nickname, chat.getSender().getNickname());
            imageLoader.loadDefault(chat.getSender().getAvatar_url(), holder.getImageView(R.id.iv_avatar));
        }
        // Voice shows its duration with a quote mark, e.g. 12 as 12"; other messages show their
        // text.
        holder.setText(R.id.tv_content, chat.isAudio() ? chat.getAudio().getDuration() + "\"" : chat.getContent());
        holder.setVisible(R.id.iv_image, chat.isImage());
        holder.setVisible(R.id.iv_audio_sound, chat.isAudio());
        holder.setVisible(R.id.progress_status, false);
        if (chat.isImage()) {
            imageLoader.loadDefault(chat.getImage().getBig_url(), holder.getImageView(R.id.iv_image));
        }
    }

    public void notifyChatsChanged() {
        notifyDataSetChanged();
    }

    /**
     * Redraws only the chat at index.
     */
    public void notifyChatChanged(int index) {
        notifyItemChanged(index);
    }

    /**
     * Same full refresh as notifyChatsChanged.
     */
    public void refreshChats() {
        notifyDataSetChanged();
    }

    public void release() {
        // Swaps in a new loader built with the same -1 argument.
        imageLoader = new ImageLoaderPresenter(-1);
    }
}
