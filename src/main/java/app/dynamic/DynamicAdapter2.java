/*
 * Binds each feed entry from the presenter's list into a row. onBindViewHolder fills the user and
 * text fields, then bindVideo sizes the video area for video entries, and bindMedia shows the
 * audio chip and an image grid for the others. Each holder gets one DynamicClickListener when it
 * is created; the listener reads the holder's current position on each click and sends likes,
 * video, profile, delete and gift taps to the presenter or its data store. An audio tap downloads
 * the file, and AudioDownloadCallback then posts an AudioPlayRunnable that resets the previous
 * row's animation, records currentHolder and playingPosition, and starts the shared AudioPlayer.
 */
package app.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.player.PrepareView;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.MLog;
import com.bratetra.dynamiclist.R;

import java.util.ArrayList;
import java.util.List;

import audio.AudioPlayer;
import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import app.dynamic2.DynamicPresenter;
import dialog.CallbackUtil;
import dialog.ConfirmDialog2;
import download.DownloadCallback;
import event.AlbumPreviewEvent;
import timeutil.DurationFormat;
import app.image2.ImageLoaderPresenter;
import listener.OnViewClickListener;
import preview.PreviewAdapter;

public class DynamicAdapter2 extends BaseAdapter<BaseViewHolder> {


    /**
     * Supplies the entry list, the current user and every action a row can trigger; the adapter
     * keeps no list of its own.
     */
    public DynamicPresenter data;

    public ImageLoaderPresenter imageLoader;
    /**
     * Stays -1 until an AudioPlayRunnable stores the adapter position of the row that started
     * playback; onViewAttachedToWindow compares against it.
     */
    public int playingPosition = -1;
    /**
     * One player for all rows; each audio tap hands this same instance to the download callback.
     */
    public AudioPlayer audioPlayer;
    public Context context;
    /**
     * The row whose play animation was started last, kept so resetAudioView can restore it before
     * another row plays.
     */
    public BaseViewHolder currentHolder;

    public DynamicAdapter2(Context context, DynamicPresenter data) {
        this.context = context;
        this.data = data;
        imageLoader = new ImageLoaderPresenter(-1);
        audioPlayer = new AudioPlayer();
    }

    @Override
    public int getItemCount() {
        // The count is read straight from the presenter's list on every call, so that list must
        // exist before the adapter is attached.
        return data.getDynamicList().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_dynamic_all;
    }

    /**
     * Non-video entries only hide the video views and return, leaving the audio and image views to
     * bindMedia. Video entries hide those views and give the container, prepare view and cover one
     * shared size. For example, on a 1080 px wide screen: width = 1080*2/5 = 432, height =
     * 1080*2*207/790 = 447120/790 = 565 after integer division.
     */
    public final void bindVideo(BaseViewHolder helper, int position, Dynamic item) {
        if (!item.isVideo()) {
            helper.setVisibility(R.id.player_container, View.GONE);
            helper.setVisibility(R.id.view_video_cover, View.GONE);
            return;
        }
        helper.setVisibility(R.id.tv_audio_container, View.GONE);
        helper.setVisibility(R.id.rv_image, View.GONE);
        helper.setVisibility(R.id.player_container, View.VISIBLE);
        helper.setVisibility(R.id.view_video_cover, View.VISIBLE);
        RelativeLayout playerContainer = helper.getView(R.id.player_container);
        ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
        // Multiplying before dividing keeps integer truncation to a single step.
        layoutParams.width = DisplayHelper.getWidthPixels() * 2 / 5;
        layoutParams.height = DisplayHelper.getWidthPixels() * 2 * 207 / 790;
        playerContainer.setLayoutParams(layoutParams);
        PrepareView prepareView = helper.getView(R.id.prepare_view);
        ViewGroup.LayoutParams prepareParams = prepareView.getLayoutParams();
        prepareParams.width = DisplayHelper.getWidthPixels() * 2 / 5;
        prepareParams.height = DisplayHelper.getWidthPixels() * 2 * 207 / 790;
        prepareView.setLayoutParams(prepareParams);
        View vVideoCover = helper.getView(R.id.view_video_cover);
        ViewGroup.LayoutParams coverParams = vVideoCover.getLayoutParams();
        coverParams.width = DisplayHelper.getWidthPixels() * 2 / 5;
        coverParams.height = DisplayHelper.getWidthPixels() * 2 * 207 / 790;
        vVideoCover.setLayoutParams(coverParams);
        imageLoader.loadDefault(item.getVideoPreviewUrl(), prepareView.getThumbView());
    }

    public boolean isAudioPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    public void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // When the row that started playback is attached to the window again, a playing clip is
        // stopped and reset.
        if (holder.getAdapterPosition() == playingPosition) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.stop();
                audioPlayer.reset();
            }
        }
        MLog.i("dev", "onViewAttachedToWindow:adapterPosition-->" + holder.getAdapterPosition());
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // One listener per holder, created once; it looks up the position when clicked, so it
        // stays correct after the holder is rebound to another entry.
        DynamicClickListener dynamicClickListener = new DynamicClickListener(holder);
        holder.setClickListener(R.id.rl_like, dynamicClickListener);
        holder.setClickListener(R.id.view_video_cover, dynamicClickListener);
        holder.setClickListener(R.id.iv_avatar, dynamicClickListener);
        holder.setClickListener(R.id.tv_audio_container, dynamicClickListener);
        holder.setClickListener(R.id.tv_delete, dynamicClickListener);
        holder.setClickListener(R.id.rl_chatup, dynamicClickListener);
        holder.itemView.setOnClickListener(dynamicClickListener);
    }

    /**
     * Returns at once for video entries, which bindVideo has already laid out.
     */
    public final void bindMedia(BaseViewHolder holder, int position, Dynamic item) {
        if (item.isVideo()) {
            return;
        }
        User user = item.getUser();
        final Dynamic dynamic = item;
        // The audio chip shows only when both the URL and the duration are non-empty; the duration
        // goes through Integer.parseInt, so a non-numeric string throws NumberFormatException
        // here.
        if (!TextUtils.isEmpty(item.getAudio_url()) && !TextUtils.isEmpty(item.getDuration())) {
            holder.setVisibility(R.id.tv_audio_container, View.VISIBLE);
            holder.setText(R.id.tv_audio, DurationFormat.format(Integer.parseInt(item.getDuration())));
        } else {
            holder.setVisibility(R.id.tv_audio_container, View.GONE);
        }
        String[] preview_urls = item.getPreview_urls();
        // A null array hides the grid; an empty array still shows it, with zero cells and
        // wrap-content width.
        if (preview_urls == null) {
            holder.setVisibility(R.id.rv_image, View.GONE);
            return;
        }
        holder.setVisibility(R.id.rv_image, View.VISIBLE);
        RecyclerView rvImage = holder.getView(R.id.rv_image);
        List<Album> photos = new ArrayList<>();
        for (String preview_url : preview_urls) {
            photos.add(new Album(preview_url));
        }
        int count = photos.size();
        // The grid has six spans. Two or four images take three spans each (two per row, so four
        // images make a 2x2 grid); any other count takes two spans each (three per row, so five
        // images fill rows of 3 and 2).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return (count == 4 || count == 2) ? 3 : 2;
            }
        });
        ViewGroup.LayoutParams layoutParams = rvImage.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // One or two images get a fixed width of half the screen, less 5dp, so a single picture
        // does not stretch across the row.
        if (count == 1 || count == 2) {
            layoutParams.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(5)) / 2;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        rvImage.setLayoutParams(layoutParams);
        rvImage.setNestedScrollingEnabled(false);
        rvImage.setLayoutManager(gridLayoutManager);
        PreviewAdapter adapter = new PreviewAdapter(photos);
        rvImage.setAdapter(adapter);
        adapter.setOnItemClickListener(new PreviewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int imgPos) {
                // The full-size URLs are re-read from the entry at the bound position, while user
                // and dynamic are the ones captured at bind time. A tap whose index has no
                // matching file URL is ignored; for example, with 3 file URLs, imgPos 3 exceeds 2
                // and returns.
                String[] file_urls = data.getDynamicAt(position).getFile_urls();
                if (file_urls == null) {
                    return;
                }
                if (imgPos > file_urls.length - 1) {
                    return;
                }
                // The presenter's current entry is set before the preview opens.
                data.setCurrentDynamic(dynamic);
                data.getDataStore().openPicturePreview(new AlbumPreviewEvent(user.getId(), dynamic.getId(), "from_dynamic", dynamic.isIs_like(), position, user.getRing_status(), user.getSex(), dynamic.getLike_num(), imgPos, file_urls));
            }
        });
    }

    /**
     * The position is fixed when the dialog opens; on confirm, the entry at that position supplies
     * the id that is passed to deleteDynamic together with the position.
     */
    public final void showDeleteConfirm(final int position) {
        ConfirmDialog2 dialog = new ConfirmDialog2(context, "确定删除此条动态吗？", "delete_dynamic", new ConfirmDialog2.ConfirmDialogListener() {

            @Override
            public void onConfirm(String content, String extra) {
                data.deleteDynamic(data.getDynamicAt(position).getId(), position);
            }

            @Override
            public void onCancel(String text) {
                CallbackUtil.onCancel(this, text);
            }

            @Override
            public void onDismiss(String text) {
            }
        });
        dialog.show();
    }

    /**
     * Playback waits for the download; the callback receives the player and holder so it can start
     * the clip on the right row later.
     */
    public final void downloadAndPlayAudio(String url, final AudioPlayer audioPlayer, final BaseViewHolder holder) {
        DownloadUtil.load(url, new AudioDownloadCallback(this, holder, audioPlayer));
    }

    public void releaseAudio() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    /**
     * Does nothing before the first play. Otherwise it stops the previous row's animation, puts
     * the placeholder frame back and deselects its icon, checking each view for null.
     */
    public void resetAudioView() {
        if (currentHolder != null) {
            SVGAImageView svgaView = currentHolder.getView(R.id.svga_audio_play);
            ImageView audioIcon = currentHolder.getView(R.id.iv_audio);
            if (svgaView != null) {
                svgaView.stopAnimation(true);
                svgaView.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (audioIcon != null) {
                audioIcon.setSelected(false);
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Dynamic dynamic = data.getDynamicAt(position);
        // A null entry returns early, so the row keeps whatever content it was last bound with.
        if (dynamic == null) {
            return;
        }
        // The chat-up button is hidden on the viewer's own posts; the delete button below uses
        // getCurrentUserId for the same comparison.
        if (dynamic.getUser().getId() == data.getCurrentUser().getId()) {
            holder.setVisibility(R.id.rl_chatup, View.GONE);
        } else {
            holder.setVisibility(R.id.rl_chatup, View.VISIBLE);
        }
        // Sex value 1 selects the age badge and the first label; every other value gets the second
        // label.
        holder.getView(R.id.tv_age).setSelected(dynamic.getUser().getSex() == 1);
        imageLoader.loadPlaceholder(dynamic.getUser().getAvatar_url(), holder.getImageView(R.id.iv_avatar), R.mipmap.icon_default_avatar);
        holder.setText(R.id.tv_nickname, dynamic.getUser().getNickname());
        holder.setText(R.id.tv_age, dynamic.getUser().getAge());
        holder.setText(R.id.tv_content, dynamic.getContent());
        if (dynamic.getUser().getSex() == 1) {
            holder.setText(R.id.tv_info, "男" + " | " + dynamic.getUser().getAge_text());
        } else {
            holder.setText(R.id.tv_info, "女" + " | " + dynamic.getUser().getAge_text());
        }
        holder.setText(R.id.tv_time, dynamic.getShow_at_text());
        holder.setText(R.id.tv_like, dynamic.getLike_num());
        holder.setChecked(R.id.iv_like, dynamic.isIs_like());
        holder.setVisibility(R.id.iv_auth, dynamic.getUser().getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_location, dynamic.getCity_name());
        holder.setVisibility(R.id.tv_delete, dynamic.getUser().getId() == data.getCurrentUserId() ? View.VISIBLE : View.GONE);

        // The divider between time and location shows only when both texts are non-empty.
        holder.setVisible(R.id.v_time_line_location, !TextUtils.isEmpty(dynamic.getCity_name()) && !TextUtils.isEmpty(dynamic.getShow_at_text()));
        // bindVideo runs before bindMedia: for video entries it hides the audio and image views
        // and bindMedia returns, and for other entries it hides the video views, so a row never
        // shows both kinds.
        bindVideo(holder, position, dynamic);
        //音频显示逻辑，先判断是不是动态文件（图片、视频）
        bindMedia(holder, position, dynamic);
        // The holder is stored as the row view's tag, so code that has only the view can get back
        // to its holder.
        holder.itemView.setTag(holder);
    }

    /**
     * Runs on the SVGA view's message queue once the audio file is on disk.
     */
    public class AudioPlayRunnable implements Runnable {

        public final AudioDownloadCallback callback;
        public final String path;
        public final SVGAImageView svgaView;
        public final AnsenImageView audioIcon;

        public AudioPlayRunnable(AudioDownloadCallback callback, String path, SVGAImageView svgaView, AnsenImageView audioIcon) {
            this.callback = callback;
            this.path = path;
            this.svgaView = svgaView;
            this.audioIcon = audioIcon;
        }

        @Override
        public void run() {
            // The old row is reset before currentHolder is replaced; the other order would reset
            // the row that is about to play.
            this.callback.adapter.resetAudioView();
            this.callback.adapter.currentHolder = this.callback.holder;
            // The position is taken when playback starts, which is the value
            // onViewAttachedToWindow later matches.
            this.callback.adapter.playingPosition = this.callback.holder.getAdapterPosition();
            MLog.i("dev", "playAudioAndSvga:nowPlayPosition-->" + this.callback.adapter.playingPosition);
            this.callback.audioPlayer.play(this.callback.adapter.context, "file://" + this.path, this.svgaView, this.audioIcon, "dynamic_audio_play.svga");
        }
    }

    public class AudioDownloadCallback implements DownloadCallback {
        public final DynamicAdapter2 adapter;
        public final BaseViewHolder holder;
        public final AudioPlayer audioPlayer;

        @Override
        public void onComplete(String path, callback.AudioCallback result) {
            // An empty path means there is no file, so nothing plays and no view changes.
            if (!TextUtils.isEmpty(path)) {
                SVGAImageView svgaView = holder.getView(R.id.svga_audio_play);
                AnsenImageView audioIcon = holder.getView(R.id.iv_audio);
                // Posting through the view defers the view and player work to that view's UI
                // message queue instead of running it inside the callback.
                svgaView.post(new AudioPlayRunnable(this, path, svgaView, audioIcon));
            }
        }

        public AudioDownloadCallback(DynamicAdapter2 adapter, BaseViewHolder holder, AudioPlayer audioPlayer) {
            this.adapter = adapter;
            this.holder = holder;
            this.audioPlayer = audioPlayer;
        }
    }

    public class DynamicClickListener extends OnViewClickListener {
        public BaseViewHolder holder;

        public DynamicClickListener(BaseViewHolder helper) {
            holder = helper;
        }

        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            // The position is read at click time, so a recycled or moved holder acts on the entry
            // it currently shows.
            int adapterPosition = holder.getAdapterPosition();
            Dynamic dynamic = data.getDynamicAt(adapterPosition);
            User user = dynamic.getUser();
            if (id == R.id.rl_like) {
                data.likeItem(adapterPosition);
            } else if (id == R.id.view_video_cover
            ) {
                data.getDataStore().openFullScreenPlay(dynamic.getVideoForm());
            } else if (id == R.id.iv_avatar) {//用户头像
                // A tap on an avatar with no user does nothing; otherwise a statistics event is
                // recorded before the profile opens.
                if (user == null) {
                    return;
                }
                RuntimeData.getInstance().addStatisticalEvent("open", "feed");
                data.getDataStore().openUserDetailById(user.getId());
            } else if (id == R.id.tv_audio_container) {
                // The shared player and this holder go to the download, so the animation plays on
                // the tapped row.
                downloadAndPlayAudio(dynamic.getAudio_url(), audioPlayer, holder);
            } else if (id == R.id.tv_delete) {
                showDeleteConfirm(adapterPosition);
            } else if (id == R.id.rl_chatup) {
                // The chat-up button sends a gift through the presenter for the row's position.
                data.sendGift(adapterPosition);
            }
        }
    }

}
