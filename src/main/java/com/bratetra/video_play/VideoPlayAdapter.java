/*
 * Binds each user in the feed to a full-height page and plays video only for the presenter's
 * selected index, through one shared IjkVideoView. bindItem fills in the profile fields and wires
 * clicks to ItemClickListener. For the selected item and its two neighbours it resolves a proxy
 * cache URL; for every other item it clears the cache. It then either starts playback or shows a
 * still image. The videoView field is the only playback state; startPlay reattaches it to the
 * selected holder, and the widget drives releaseVideo and pauseVideo through lifecycle and page
 * changes.
 */
package com.bratetra.video_play;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image2.ImageLoaderPresenter;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenLinearLayout;
import com.app.model.protocol.bean.User;
import com.app.player.MyVideoController;
import com.app.player.TikTokView;
import com.app.player.ikj.IjkVideoView;
import com.app.svga.SVGAImageView;
import com.bratetra.video_home.R;
import com.danikula.videocache.HttpProxyCacheServer;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;

import cache.VideoCacheHelper;

import listener.OnViewClickListener;

import java.util.List;

import videohome.BaseAdapter;
import videohome.BaseViewHolder;
import videohome.VideoHomePresenter;

public class VideoPlayAdapter extends BaseAdapter<User, VideoPlayAdapter.VideoViewHolder> {

    /**
     * Supplies the selected index, the context, the user list and the page actions used by binding
     * and clicks.
     */
    public VideoHomePresenter presenter;

    /**
     * The one player shared by all pages; it stays null until the first startPlay.
     */
    public IjkVideoView videoView;

    /**
     * Loads avatars and cover images into holders during bindItem.
     */
    public ImageLoaderPresenter imageLoader = new ImageLoaderPresenter(-1);

    public VideoPlayAdapter(List<User> list, VideoHomePresenter presenter) {
        super(list);
        this.presenter = presenter;
    }

    @Override
    public VideoViewHolder createViewHolder() {
        return new VideoViewHolder(inflateView(R.layout.item_video_home_play));
    }

    @Override
    public void bindItem(VideoViewHolder holder, User user, int position) {
        // Forces each item to full height so that every snapped page fills the list.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        // New listeners are attached on every bind. Each one reads the holder's adapter position
        // at click time, so a recycled holder acts on the item it currently shows.
        holder.closeView.setOnClickListener(new ItemClickListener(holder));
        holder.callLayout.setOnClickListener(new ItemClickListener(holder));
        holder.messageView.setOnClickListener(new ItemClickListener(holder));
        holder.avatarView.setOnClickListener(new ItemClickListener(holder));
        holder.followView.setOnClickListener(new ItemClickListener(holder));

        imageLoader.loadDefault(user.getAvatar_url(), holder.avatarView);
        holder.nicknameView.setText(user.getNickname());
        holder.followView.setVisibility(user.isFollowing() ? View.GONE : View.VISIBLE);
        holder.infoView.setText(user.getAge_text() + " · " + user.getHeight_text());
        holder.authIcon.setVisibility(user.isRealAuthPerson() ? View.VISIBLE : View.GONE);
        holder.realNameIcon.setVisibility(user.isAuthIdCard() ? View.VISIBLE : View.GONE);
        // After 3000 ms the call animation plays once, but only if the holder's position is still
        // the current one by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (holder.getAdapterPosition() == presenter.getSelectedIndex()) {
                    holder.callSvga.loadAsset("svga_video_home_call.svga");
                    holder.callSvga.setLoops(1);

                }
            }
        }, 3000);
        String videoUrl = "";
        // Neighbours are included. With a selected index of 5, positions 4, 5 and 6 get a proxy
        // URL, while every other position has its cache removed and its stored URL cleared. A
        // stored URL is reused only when the proxy reports the source as cached and the stored
        // value is non-empty; otherwise a fresh proxy URL is made and stored on the user.
        if (position == presenter.getSelectedIndex() - 1 || position == presenter.getSelectedIndex() || position == presenter.getSelectedIndex() + 1) {
            HttpProxyCacheServer proxy = VideoCacheHelper.getProxy(presenter.getContext());
            if (proxy.isCached(user.getCover_video_url())&&!TextUtils.isEmpty(user.getVideoUrlCache())) {
                videoUrl= user.getVideoUrlCache();
            }else {
                videoUrl = proxy.getProxyUrl(user.getCover_video_url());
                user.setVideoUrlCache(videoUrl);
            }
        } else {
            VideoCacheHelper.removeCache(presenter.getContext(), user.getCover_video_url());
            user.setVideoUrlCache("");
        }
        if (presenter.getSelectedIndex() == position) {
            // A selected user with no video shows the avatar as a full background instead of a
            // player.
            if (TextUtils.isEmpty(user.getCover_video_url())) {
                holder.videoContainer.setVisibility(View.GONE);
                holder.avatarBgView.setVisibility(View.VISIBLE);
                holder.avatarBgImage.setVisibility(View.VISIBLE);
                imageLoader.loadDefault(user.getAvatar_url(), holder.avatarBgImage);
            } else {
                // Leaves a playing video alone, so rebinding the selected item does not restart
                // it.
                if (videoView != null && videoView.isPlaying()) {
                    return;
                }
                holder.avatarBgView.setVisibility(View.GONE);
                holder.avatarBgImage.setVisibility(View.GONE);
                holder.videoContainer.setVisibility(View.VISIBLE);
                // Uses the raw source URL when no proxy URL was resolved.
                startPlay(holder, user, TextUtils.isEmpty(videoUrl) ? user.getCover_video_url() : videoUrl);
            }


        } else {
            // Unselected pages show a still image: the video cover when it exists, otherwise the
            // avatar.
            holder.videoContainer.setVisibility(View.GONE);
            holder.avatarBgView.setVisibility(View.VISIBLE);
            holder.avatarBgImage.setVisibility(View.VISIBLE);
            imageLoader.loadDefault(TextUtils.isEmpty(user.getCover_video_image_url()) ? user.getAvatar_url() : user.getCover_video_image_url(), holder.avatarBgImage);
        }
    }

    /**
     * Holds the page's views, each looked up once in the constructor and reused on every bind.
     */
    public class VideoViewHolder extends BaseViewHolder {

        public View closeView;

        public AnsenLinearLayout callLayout;

        public TextView nicknameView;

        public ImageView realNameIcon;

        public ImageView authIcon;

        public TextView infoView;

        public TextView messageView;

        public AnsenImageView avatarView;

        public ImageView followView;

        public View avatarBgView;

        public ImageView avatarBgImage;

        public RelativeLayout videoContainer;

        public TikTokView tikTokView;

        public SVGAImageView callSvga;

        public VideoViewHolder(View itemView) {
            super(itemView);
            closeView = itemView.findViewById(R.id.v_close);
            callLayout = itemView.findViewById(R.id.ll_call);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            realNameIcon = itemView.findViewById(R.id.iv_realname);
            authIcon = itemView.findViewById(R.id.iv_auth_persion);
            infoView = itemView.findViewById(R.id.tv_info);
            messageView = itemView.findViewById(R.id.tv_message);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            followView = itemView.findViewById(R.id.iv_follow);
            avatarBgView = itemView.findViewById(R.id.v_avatar_bg);
            avatarBgImage = itemView.findViewById(R.id.iv_avatar_bg);
            videoContainer = itemView.findViewById(R.id.rl_video);

            tikTokView = itemView.findViewById(R.id.tiktok_view);
            callSvga = itemView.findViewById(R.id.svga_call);
        }
    }

    /**
     * Dispatches on the clicked view's id. The list entry is taken at the holder's current adapter
     * position when the click happens.
     */
    public class ItemClickListener extends OnViewClickListener {
        public VideoViewHolder holder;

        public ItemClickListener(VideoViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.v_close) {
                // The player is released before the page closes, so it does not outlive the page.
                releaseVideo();
                presenter.closePage();
            } else if (v.getId() == R.id.ll_call) {
                // Playback pauses before a call or a chat opens; the holder position is passed as
                // the third argument of callUser.
                if (videoView != null) {
                    videoView.pause();
                }
                presenter.callUser("video", null, holder.getAdapterPosition());

            } else if (v.getId() == R.id.tv_message) {
                if (videoView != null) {
                    videoView.pause();
                }
                presenter.getDataStore().openChatById(presenter.getCurrentUser().getVideoList().get(holder.getAdapterPosition()).getId());
            } else if (v.getId() == R.id.iv_avatar) {
                presenter.getDataStore().openUserDetailById(presenter.getCurrentUser().getVideoList().get(holder.getAdapterPosition()).getId());
            } else if (v.getId() == R.id.iv_follow) {
                presenter.follow(presenter.getCurrentUser().getVideoList().get(holder.getAdapterPosition()).getId(), holder.getAdapterPosition());
            }
        }
    }

    /**
     * Does nothing when no player has been created yet; the same holds for pauseVideo.
     */
    public void releaseVideo() {
        if (videoView != null) {
            videoView.release();
        }
    }

    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Reuses the single player: an existing one is released, otherwise one is created. Then it is
     * attached to this holder's tikTokView. The player's own caching is off; any caching comes
     * through the proxy URL chosen in bindItem.
     */
    public final void startPlay(VideoViewHolder holder, User videoInfo, String url) {
        if (videoView != null) {
            videoView.release();
        } else {
            videoView = new IjkVideoView(presenter.getContext());
        }
        videoView.setCanCache(false);
        videoView.setRootView(holder.tikTokView);
        videoView.setUrl(url);
        // A new controller is built on each start, with the holder's tikTokView as its component,
        // so the controls belong to the page being played.
        BaseVideoController videoController = new MyVideoController(presenter.getContext());

        holder.tikTokView.getThumbView();
        videoController.addControlComponent(holder.tikTokView, true);

        videoView.setVideoController(videoController);
        // Looping keeps the clip repeating for as long as the page stays selected.
        videoView.setLooping(true);
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        videoView.start();
    }

}
