/*
 * Binds the presenter's reply list to a RecyclerView of selectable text, image and audio rows, and
 * handles their clicks. Row data always comes from the presenter, read by position both at bind
 * and at click time. Tapping an audio row starts a download whose callback posts an AudioPlayTask,
 * which calls back into resetAudioView, setHolder and setPlayingPosition, so holder and
 * playingPosition describe the row played last. Selection toggles change the Respond objects
 * themselves and then redraw the whole list.
 */
package chat.respond;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Respond;
import com.app.model.protocol.bean.RespondDetail;
import com.app.svga.SVGAImageView;
import com.app.util.DownloadUtil;
import com.app.views.HtmlTextView;
import com.bratetra.chat.R;

import java.util.ArrayList;
import java.util.List;

import listener.OnViewClickListener;
import audio.AudioPlayer;
import event.AlbumPreviewEvent;
import adapter.BaseAdapter;
import adapter.BaseViewHolder;

public class RespondAdapter extends BaseAdapter<BaseViewHolder> {

    /**
     * Row last handed an audio to play; resetAudioView restores its icon before the next one
     * starts. Null until the first playback.
     */
    private BaseViewHolder holder;
    /**
     * The row whose audio was started last. onViewAttachedToWindow matches rows against it.
     */
    private int playingPosition;
    private RespondPresenter presenter;
    private AudioPlayer audioPlayer;

    public RespondAdapter(RespondPresenter presenter) {
        this.presenter = presenter;
        // One player per adapter; audio clicks and the reattach check both use it.
        audioPlayer = new AudioPlayer();
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    public int getDataCount() {
        return presenter.getRespondList().size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the slot, not the Respond in it.
        return position;
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // Each view gets its own listener, but all five share the holder and read its current
        // position when clicked.
        holder.setClickListener(R.id.layout_audio_msg, new ItemClickListener(holder));
        holder.setClickListener(R.id.tv_content, new ItemClickListener(holder));
        holder.setClickListener(R.id.iv_select, new ItemClickListener(holder));
        holder.setClickListener(R.id.v_select, new ItemClickListener(holder));
        holder.setClickListener(R.id.tv_tip, new ItemClickListener(holder));
    }

    public final void downloadAudio(String url, AudioPlayer audioPlayer, BaseViewHolder holder) {
        DownloadUtil.load(url, new AudioDownloadCallback(this, holder, audioPlayer));
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A recycled row coming back on screen restarts its animation only if it sits at the
        // position played last and the player still reports playing; other rows keep the state
        // they were bound with.
        if (holder.getAdapterPosition() == playingPosition && audioPlayer != null && audioPlayer.isPlaying()) {
            SVGAImageView audioView = holder.getView(R.id.svga_audio_play);
            // The view's tag holds the asset name to reload; without one there is nothing to
            // restart.
            if (audioView == null || audioView.getTag() == null) {
                return;
            }
            audioView.loadAsset((String) audioView.getTag());
        }
    }

    public void resetAudioView() {//每次播放重置
        if (holder == null) {
            return;
        }
        SVGAImageView audioView = holder.getView(R.id.svga_audio_play);
        if (audioView != null) {
            // Stops the old row's animation and puts back the static icon, so only the new row
            // animates.
            audioView.stopAnimation(true);
            audioView.setImageResource(R.mipmap.icon_audio_left);
        }
    }

    void setHolder(BaseViewHolder holder) {
        this.holder = holder;
    }

    void setPlayingPosition(int playingPosition) {
        this.playingPosition = playingPosition;
    }

    Context getContext() {
        return context;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Respond respond = presenter.getRespond(position);
        if (respond == null) {
            return;
        }
        this.loadImage(holder, R.id.iv_avatar, presenter.getCurrentUser().getAvatar_url(), -1);
        // Selection and visibility are set on every bind because rows are recycled and may still
        // show another entry's state.
        holder.setSelected(R.id.iv_select, respond.isSelect());//是否选中
        holder.setVisibility(R.id.iv_select, View.VISIBLE);
        holder.setVisibility(R.id.tv_auditing, View.GONE);
        if (getItemLayout(position) == R.layout.item_respond_audio) {//语音类型处理
            RespondDetail detail = respond.getDetail();
            // The duration is followed by a quote mark, e.g. 12 becomes 12".
            holder.setText(R.id.tv_audio_time, detail.getAudio_duration() + "\"");
        } else {
            // Untyped entries show their HTML edit text as a tip instead of content, hide the
            // select mark, and show the review label only for status 1.
            if (TextUtils.isEmpty(respond.getType())) {//不可选状态
                holder.setVisibility(R.id.tv_content, View.GONE);
                holder.setVisibility(R.id.tv_tip, View.VISIBLE);
                TextView textView = holder.getView(R.id.tv_tip);
                textView.setText(Html.fromHtml(respond.getEdit_content()));
                holder.setVisibility(R.id.iv_select, View.GONE);//不显示选中
                holder.setVisibility(R.id.tv_auditing, respond.getStatus() == 1 ? View.VISIBLE : View.GONE);//正在审核显示
            } else if (TextUtils.equals(respond.getType(), "image")) {//图片类型处理
                holder.setVisibility(R.id.tv_content, View.VISIBLE);
                holder.setVisibility(R.id.tv_tip, View.GONE);
                HtmlTextView textView = holder.getView(R.id.tv_content);
                textView.setHtmlText("<font color=\"#0EA2EB\">[查看图片]</font>");
            } else {
                holder.setVisibility(R.id.tv_content, View.VISIBLE);
                holder.setVisibility(R.id.tv_tip, View.GONE);
                HtmlTextView textView = holder.getView(R.id.tv_content);
                // Text longer than 10 characters is cut to its first 10 plus an ellipsis, so a
                // 12-character reply shows 10 then ...; exactly 10 is shown whole.
                if (respond.getDetail().getContent().length() > 10) {
                    String content = respond.getDetail().getContent().substring(0, 10) + "...";
                    textView.setHtmlText(content);
                } else {
                    textView.setHtmlText(respond.getDetail().getContent());
                }
            }
        }
    }

    @Override
    public int getItemLayout(int position) {
        Respond respond = presenter.getRespond(position);
        // Only "audio" gets the audio layout. Entries with no type and all other types share the
        // text layout, so onBindViewHolder checks the type again.
        if (TextUtils.isEmpty(respond.getType())) {
            return R.layout.item_respond_text;
        } else if (TextUtils.equals(respond.getType(), "audio")) {
            return R.layout.item_respond_audio;
        } else {
            return R.layout.item_respond_text;
        }
    }

    public void previewImage(Respond respond) {
        // Wraps the entry's content, used as the picture URL, in a one-item album and opens the
        // preview at index 0.
        ArrayList<Album> list = new ArrayList<>();
        Album albums = new Album();
        albums.setFile_url(respond.getDetail().getContent());
        list.add(albums);
        presenter.getDataStore().openPicturePreview(new AlbumPreviewEvent(presenter.getCurrentUser().getId(), "from_album", 0, list, 0, presenter.getCurrentUser().getSex()));
    }

    public class ItemClickListener extends OnViewClickListener {

        private BaseViewHolder holder;

        public ItemClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            // The entry is looked up at click time so it matches the row's current position, not
            // the one it was bound at.
            Respond respond = presenter.getRespond(holder.getAdapterPosition());
            if (v.getId() == R.id.layout_audio_msg) {//播放语音
                // For audio rows the content is the URL to download and play.
                downloadAudio(respond.getDetail().getContent(), audioPlayer, holder);
            } else if (v.getId() == R.id.tv_content) {//查看图片
                if (TextUtils.equals(respond.getType(), "image")) {
                    previewImage(respond);
                }
            }else if (v.getId()== R.id.iv_select|| v.getId()== R.id.v_select) {//切换选中状态
                // Untyped entries cannot be selected; text and image entries toggle freely, and
                // only audio is limited.
                if (TextUtils.isEmpty(respond.getType())) {
                    return;
                }
                if (TextUtils.equals(respond.getType(), "audio")) {//语音只能选中一条
                    List<Respond> list = presenter.getRespondList();
                    int selectPosition = -1;
                    // Looks for another audio entry already selected; the loop stops at the first
                    // one found.
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.equals(list.get(i).getType(), "audio") && holder.getAdapterPosition() != i && list.get(i).isSelect()) {
                            selectPosition = i;
                            break;
                        }
                    }
                    // Deselecting an audio entry is refused when no other audio entry is selected,
                    // so once one is chosen at least one audio stays selected.
                    if (selectPosition == -1 && respond.isSelect()) {
                        presenter.getDataStore().showToast("必须选择一条语音");
                        return;
                    }
                    // Choosing an audio entry drops the one chosen before, so at most one is sent.
                    if (selectPosition != -1 && !respond.isSelect()) {
                        list.get(selectPosition).setSelect(false);
                    }
                }
                respond.setSelect(!respond.isSelect());
                // The whole list is redrawn because an audio change may also have cleared another
                // row.
                notifyDataSetChanged();
            }else if (v.getId()==R.id.tv_tip){//点击提示文字
                // A clickable tip opens its URL and closes the dialog; otherwise the dialog shows
                // the upload popup for the entry to edit.
                if (respond.getCan_click()==1){
                    presenter.getDataStore().openWebUrl(respond.getUrl());
                    presenter.onClose();
                }else {
                    presenter.showUploadTip();
                }
            }
        }
    }
}
