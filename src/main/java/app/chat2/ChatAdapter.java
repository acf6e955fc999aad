/*
 * Turns a snapshot of ChatPresenter's messages into chat rows. refreshItems copies the presenter's
 * list, so the rows change only when it runs, and it has to come before each notify so that the
 * counts agree. getItemViewType returns a layout id, which BaseAdapter inflates as it is. One
 * listener per holder reads the row's position at click time and routes the tap to the presenter
 * or its view. onBindViewHolder shows each part of a row according to the message's type,
 * direction and status.
 */
package app.chat2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Image;
import com.bratetra.chat.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import audio.AudioPlayer;

/**
 * The messages of a chat, as ChatPresenter holds them: notices and cards in the middle, the other
 * user's messages on the left, one's own on the right, with a time above a message that follows a
 * pause. The rows shown are the presenter's list as of the last refreshItems. Taps go to the
 * presenter's view; a failed message's mark sends it again; a location request is answered with
 * the address known, a WeChat exchange request with one's WeChat.
 */
public class ChatAdapter extends BaseAdapter<BaseViewHolder> {
    public final ChatPresenter presenter;
    /**
     * A copy, so RecyclerView goes on seeing these rows until the next refreshItems, whatever the
     * presenter changes in between.
     */
    public List<ChatMsgDM> items = new ArrayList<>();
    /**
     * The player of the list's voice messages (ChatWidget's).
     */
    public AudioPlayer player;
    /**
     * The address last passed to updateAddress, or null before any update; it is sent when a
     * location request is agreed to.
     */
    public String address;

    public ChatAdapter(Context context, ChatPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        refreshItems();
    }

    /**
     * Takes the presenter's messages as the rows; a notify is to follow.
     */
    public void refreshItems() {
        items = new ArrayList<>(presenter.listMessages());
    }

    public void notifyRangeInserted(int start, int count) {
        // The refresh comes first so that getItemCount already includes the new rows when
        // RecyclerView handles the insert.
        refreshItems();
        notifyItemRangeInserted(start, count);
    }

    public void stopAllAudio() {
        if (player != null) {
            player.stop();
        }
    }

    public void updateAddress(String address) {
        this.address = address;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ChatMsgDM message = items.get(position);
        // Type 1 messages, type 17 messages and user cards share the notice layout. The layout id
        // is the view type, because getItemLayout returns it unchanged.
        if (message.getType() == 1 || message.isUsercard() || message.getType() == 17) {
            return R.layout.item_chat_notice;
        }
        return message.isSelfSend() ? R.layout.item_chat_right : R.layout.item_chat_left;
    }

    @Override
    public void onViewHolderCreated(final BaseViewHolder holder) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION (-1) while the row is not laid out or is being removed; such a tap
                // is dropped.
                if (position < 0) {
                    return;
                }
                ChatMsgDM message = items.get(position);
                if (v.getId() == R.id.iv_avatar) {
                    presenter.view.onAvatarClick(position);
                } else if (v.getId() == R.id.tv_status) {
                    presenter.resendMessage(position);
                } else if (v.getId() == R.id.tv_agree && TextUtils.equals(message.getAction(), "weixin")) {
                    presenter.view.showWechatExchangeWithId(message.getId(), context);
                } else if (v.getId() == R.id.tv_agree) {
                    presenter.agreeLocationRequest(message.getId(), address);
                } else if (message.isUsercard()) {
                    presenter.requestConsent(position);
                } else {
                    presenter.view.onMessageClick(holder.itemView, position);
                }
            }
        };
        holder.setClickListener(R.id.iv_avatar, listener);
        holder.setClickListener(R.id.tv_status, listener);
        holder.setClickListener(R.id.tv_agree, listener);
        // setClickListener skips any id a layout lacks, so the same four calls serve all three
        // layouts.
        holder.setClickListener(R.id.ll_message, listener);
        View content = holder.getView(R.id.ll_message);
        if (content != null) {
            content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no click follows it.
                    presenter.onMessageLongClick(v, holder.getAdapterPosition());
                    return true;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ChatMsgDM message = items.get(position);
        // shouldShowTime takes a position in the presenter's current list, so a row past the end
        // of that list shows no time.
        holder.setVisible(R.id.tv_time, position < presenter.listMessages().size() && presenter.shouldShowTime(position));
        // Month-day and 24-hour time; getCreated_at is used as milliseconds since the epoch.
        holder.setText(R.id.tv_time, new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(message.getCreated_at())));
        holder.setText(R.id.tv_content, text(message));
        holder.setVisible(R.id.tv_content, !message.isImage() && !message.isAudio());
        holder.setVisible(R.id.iv_image, message.isImage());
        holder.setVisible(R.id.ll_audio, message.isAudio());
        holder.setVisible(R.id.tv_agree, !message.isSelfSend() && (TextUtils.equals(message.getAction(), "location")
                || TextUtils.equals(message.getAction(), "weixin")));
        // Status 0 shows the progress view and -1 shows the resend mark, whose tap calls
        // resendMessage. Any other status shows neither.
        holder.setVisible(R.id.progress_status, message.getStatus() == 0);
        holder.setVisible(R.id.tv_status, message.getStatus() == -1);
        if (message.getSender() != null && holder.getView(R.id.iv_avatar) != null) {
            loadImage(holder, R.id.iv_avatar, message.getSender().getAvatar_url(), R.mipmap.icon_audio_left);
        }
        if (message.isImage()) {
            Image image = message.getImage();
            // An empty preview URL falls back to the local URL; placeholder 0 means no
            // placeholder.
            loadImage(holder, R.id.iv_image, TextUtils.isEmpty(image.getPreview_url()) ? image.getLocal_url() : image.getPreview_url(), 0);
        } else if (message.isAudio()) {
            // Appends two single quotes to the duration, so 12 is shown as 12''.
            holder.setText(R.id.tv_audio_time, message.getAudio().getDuration() + "''");
        }
    }

    /**
     * What a row says: the text, a notice, a game and its result, a card's name, a gift.
     */
    static String text(ChatMsgDM message) {
        if (message.isGameDice() || message.isGameFinger()) {
            Game game = message.getGame();
            // Content, then a space and the result if there is one: content "dice" with result "6"
            // gives "dice 6". A game without a game object gives an empty string.
            return game == null ? "" : game.getContent() + (TextUtils.isEmpty(game.getResult()) ? "" : " " + game.getResult());
        } else if (message.isUsercard()) {
            return message.getUserCard().getNickname();
        } else if (message.isGift()) {
            return message.getGift().getName();
        }
        Content content = message.getText();
        // Any other message, notices included, uses its text content. A missing content object or
        // content string gives an empty string.
        return content == null || content.getContent() == null ? "" : content.getContent();
    }
}
