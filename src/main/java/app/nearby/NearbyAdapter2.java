/*
 * Binds nearby users from a NearbyPresenter into a RecyclerView and turns taps into presenter
 * calls. Each row's view type is a layout resource, chosen by whether the user has a complete
 * image URL: an image-only card, or a full profile card filled by bindUserCard. One
 * ItemClickListener per holder is attached once at creation; it reads the holder's position at
 * click time and dispatches by the clicked view id. Voice notes share one lazily created
 * AudioPlayer: playAudio downloads the clip, and AudioPlayTask starts playback on the view's
 * thread.
 */
package app.nearby;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenRelativeLayout;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.bratetra.nearby.R;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;
import audio.AudioPlayer;
import callback.AudioCallback;
import download.DownloadCallback;
import app.image2.ImageLoaderPresenter;
import listener.OnViewClickListener;
import audio.AudioManager;

public class NearbyAdapter2 extends BaseAdapter<BaseViewHolder> {
    /**
     * Source of the users, the viewer and the tap actions; every count and lookup reads it live.
     */
    public NearbyPresenter dataSource;

    //定义一个图片加载器
    public ImageLoaderPresenter imageLoader;
    /**
     * Created on first playback and reused by all rows, so starting one row's clip stops
     * another's.
     */
    public AudioPlayer player;
    /**
     * Row whose clip was last started; tapping a playing row equal to it stops playback without
     * restarting.
     */
    public int playingPosition;

    public NearbyAdapter2(NearbyPresenter dataSource) {
        this.dataSource = dataSource;
        imageLoader = new ImageLoaderPresenter();
    }

    @Override
    public int getItemCount() {
        return dataSource.getUsers().size();
    }

    @Override
    public void onViewHolderCreated(final BaseViewHolder baseViewHolder) {
        super.onViewHolderCreated(baseViewHolder);
        // One listener per holder, reused across rebinds because it looks up the position when
        // clicked.
        ItemClickListener listener=new ItemClickListener(baseViewHolder);
        //设置监听
        //点击头像
        baseViewHolder.setClickListener(R.id.iv_avatar, listener);

        baseViewHolder.setClickListener(R.id.rl_chatup, listener);

        //声音小纸条
        baseViewHolder.setClickListener(R.id.tv_voice, listener);

        baseViewHolder.setClickListener(R.id.iv_complete, listener);

        baseViewHolder.setClickListener(R.id.rl_pullwires, listener);

        //监听整个item view
        baseViewHolder.itemView.setOnClickListener(listener);
    }

    /**
     * Every branch sets both the shown and the hidden state, so a recycled row carries nothing
     * over from its previous user. A nickname colour that Color.parseColor cannot read throws.
     */
    public final void bindUserCard(BaseViewHolder baseViewHolder, User user) {
        imageLoader.loadPlaceholder(user.getAvatar_url(), baseViewHolder.getImageView(R.id.iv_avatar), BaseUtil.getDefaultAvatar(user.getSex()));
        baseViewHolder.setText(R.id.tv_nickname, user.getNickname());
        if (!TextUtils.isEmpty(user.getNickname_color())) {
            baseViewHolder.setTextColor(
                    R.id.tv_nickname, Color.parseColor(user.getNickname_color()));
        } else {
            // The layout's own colour, so a recycled row drops the previous user's colour.
            baseViewHolder.setTextColor(R.id.tv_nickname, Color.parseColor("#333333"));
        }
        baseViewHolder.setVisibility(R.id.iv_vip, user.isVip() ? View.VISIBLE : View.GONE);
        // The diamond badge shows only when the viewer's sex is 0 and the user has at least 30
        // diamonds; for example, 30 shows it and 29 hides it.
        if (dataSource.getCurrentUser().getSex() == 0) {
            if (user.getDiamond() >= 30) {
                baseViewHolder.getView(R.id.iv_zuanshi).setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.getView(R.id.iv_zuanshi).setVisibility(View.GONE);
            }
        } else {
            baseViewHolder.getView(R.id.iv_zuanshi).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(user.getInfo_text())) {
            baseViewHolder.setText(R.id.tv_info, user.getInfo_text());
        } else {
            baseViewHolder.setText(R.id.tv_info, "");
        }
        baseViewHolder.setVisibility(R.id.iv_auth,
                user.isAuthIdCard() ? View.VISIBLE : View.GONE);
        baseViewHolder.setSelected(R.id.iv_auth, user.getSex() == 1);

        baseViewHolder.setVisibility(R.id.iv_people_auth,
                user.isRealAuthPerson() ? View.VISIBLE : View.GONE);
        // A male viewer always gets the chat-up button; otherwise can_ask_cupid == 1 swaps in the
        // pull-wires button instead.
        if (dataSource.getCurrentUser().isMan()) {
            baseViewHolder.setVisibility(R.id.rl_pullwires, View.GONE);
            baseViewHolder.setVisibility(R.id.rl_chatup, View.VISIBLE);
        } else {
            if (user.getCan_ask_cupid() == 1) {
                baseViewHolder.setSelected(R.id.rl_pullwires, false);
                baseViewHolder.setVisibility(R.id.rl_pullwires, View.VISIBLE);
                baseViewHolder.setVisibility(R.id.rl_chatup, View.GONE);
            } else {
                baseViewHolder.setVisibility(R.id.rl_pullwires, View.GONE);
                // Marked selected while hidden; ItemClickListener ignores taps on a selected
                // pull-wires view, so a greeting goes out only when this row allowed it.
                baseViewHolder.setSelected(R.id.rl_pullwires, true);
                baseViewHolder.setVisibility(R.id.rl_chatup, View.VISIBLE);
            }
        }

        baseViewHolder.setVisibility(R.id.tv_monologue, View.VISIBLE);
        baseViewHolder.setText(R.id.tv_monologue, user.getMonologue());

        // Three or more album photos replace the voice note with a photo strip; a null album list
        // counts as fewer than three.
        if (user.getAlbums() != null && user.getAlbums().size() >= 3) {
            baseViewHolder.setVisibility(R.id.tv_audio, View.GONE);
            baseViewHolder.setVisibility(R.id.tv_voice, View.GONE);
            baseViewHolder.setVisibility(R.id.rv_album, View.VISIBLE);
            RecyclerView rvAlbum = baseViewHolder.getView(R.id.rv_album);
            // Scrolling is turned off so the strip shows only what fits, and a new adapter for
            // this user is built on every bind.
            rvAlbum.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
            rvAlbum.setAdapter(new NearbyAdapter(user.getAlbums(), dataSource, user));
        } else {
            baseViewHolder.setVisibility(R.id.rv_album, View.GONE);
            baseViewHolder.setVisibility(R.id.tv_audio, TextUtils.isEmpty(user.getAudio_url()) ? View.GONE : View.VISIBLE);
            baseViewHolder.setVisibility(R.id.tv_voice, TextUtils.isEmpty(user.getAudio_url()) ? View.GONE : View.VISIBLE);
            // The duration gets a trailing double quote, for example 12 becomes 12".
            baseViewHolder.setText(R.id.tv_audio_time, user.getAudio_duration() + "\"");
        }

        baseViewHolder.itemView.setTag(baseViewHolder);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        final User user = dataSource.getUser(position);
        // A position with no user leaves the row as it was last bound.
        if (user == null) {
            return;
        }
        int viewType = getItemViewType(position);
        // The view type is the layout id returned by getItemViewType, so comparing it with layout
        // resources picks the binder.
        if (viewType == R.layout.item_nearby_adapter) {
            bindUserCard(baseViewHolder, user);
        } else if (viewType == R.layout.item_near) {
            imageLoader.loadDefault(user.getComplete_image_url(), baseViewHolder.getImageView(R.id.iv_complete));
            baseViewHolder.itemView.setTag(baseViewHolder);
        }
        // Stores the holder on the row view for both layouts.
        baseViewHolder.itemView.setTag(baseViewHolder);
    }

    @Override
    public int getItemViewType(int position) {
        User user = dataSource.getUser(position);
        // A non-empty complete image URL makes the row an image card; otherwise it is the full
        // user card.
        if (!TextUtils.isEmpty(user.getComplete_image_url())) {
            return R.layout.item_near;
        } else {
            return R.layout.item_nearby_adapter;
        }
    }

    @Override
    public long getItemId(int positon) {
        // Ids are positions, so a row's id changes when users are inserted or removed before it.
        return positon;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Returns a clip's views to idle: the animation is stopped and shows the start icon, and the
     * play icon is unselected. Null views are skipped.
     */
    public final void resetPlayViews(SVGAImageView animationView, AnsenImageView iconView) {
        if (animationView != null) {
            animationView.stopAnimation(true);
            animationView.setImageResource(R.mipmap.icon_start);
        }
        if (iconView != null) {
            iconView.setSelected(false);
        }
    }

    public final void playAudio(SVGAImageView animationView, AnsenImageView iconView, int position) {
        // Stopping first keeps at most one clip playing across rows.
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        playingPosition = position;
        // The views switch to the 10 by 15 dp animation before the AudioManager check, so when it
        // is busy the row keeps that layout and nothing plays.
        iconView.setVisibility(View.GONE);
        animationView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = animationView.getLayoutParams();
        layoutParams.width = DisplayHelper.dp2px(10);
        layoutParams.height = DisplayHelper.dp2px(15);
        animationView.setLayoutParams(layoutParams);
        if (AudioManager.getInstance().isBusy()) {
            return;
        }
        if (player == null) {
            player = new AudioPlayer();
        }
        // Reads the URL from the user at the given position, so that position must still hold a
        // user.
        downloadAudio(dataSource.getUser(position).getAudio_url(), player, animationView, iconView);
    }

    public final void downloadAudio(String audioUrl, AudioPlayer player, SVGAImageView animationView, AnsenImageView iconView) {
        // Playback waits until DownloadUtil reports the local file path to the callback.
        DownloadUtil.load(audioUrl, new AudioDownloadCallback(animationView, iconView, player));
    }

    private class AudioDownloadCallback implements DownloadCallback {
        private final SVGAImageView animationView;
        private final AudioPlayer player;
        private final AnsenImageView iconView;

        public AudioDownloadCallback(SVGAImageView animationView, AnsenImageView iconView, AudioPlayer player) {
            this.animationView = animationView;
            this.iconView = iconView;
            this.player = player;
        }

        @Override
        public void onComplete(String path, AudioCallback audioCallback) {
            // An empty path skips playback. Otherwise post queues the task on the animation view's
            // UI thread, where the views can be changed.
            if (!TextUtils.isEmpty(path)) {
                animationView.post(new AudioPlayTask(this, path));
            }
        }
        private class AudioPlayTask implements Runnable {
            private final AudioDownloadCallback callback;
            private final String path;

            public AudioPlayTask(AudioDownloadCallback audioDownloadCallback, String path) {
                this.callback = audioDownloadCallback;
                this.path = path;
            }

            @Override
            public void run() {
                // Views are reset before play starts; the start icon becomes the player's play
                // icon, and the clip loads from the local path as a file URI.
                resetPlayViews(callback.animationView, callback.iconView);
                callback.player.setPlayIcon(R.mipmap.icon_start);
                callback.player.play(callback.animationView.getContext(), "file://" + path, callback.animationView, callback.iconView, "recommend_audio.svga");
            }
        }

    }

    public class ItemClickListener extends OnViewClickListener{
        public BaseViewHolder holder;
        public ItemClickListener(BaseViewHolder Holder) {
            holder=Holder;
        }

        @Override
        public void onViewClick(View view) {
            // Position is read at click time so a moved or rebound row acts on its current user.
            final int position = holder.getPosition();
            final User user = dataSource.getUser(position);
            if (user==null) {
                return;
            }
            if (view.getId() == R.id.iv_avatar) {
                // Avatar taps log two events and open the user's detail page; whole-row taps in
                // the final branch log only the first event.
                RuntimeData.getInstance().addStatisticalEvent("open","home");
                dataSource.getDataStore().openUserDetailById(user.getId());
                RuntimeData.getInstance().addStatisticalEvent("userdetails", "附近");
            } else if (view.getId() == R.id.rl_chatup) {
                //打招呼
                RuntimeData.getInstance().addStatisticalEvent("accost", "附近");
                // Gift sending is keyed by position, not by the user looked up above.
                dataSource.sendGift(holder.getPosition());
            } else if (view.getId() == R.id.tv_voice) {
                SVGAImageView animationView = holder.getView(R.id.svga_audio_play);
                AnsenImageView iconView = holder.getView(R.id.iv_audio_play);
                // A tap while audio plays stops it. If the playing row is this one, the tap ends
                // there, so the same row toggles off while another row switches playback to
                // itself.
                if (player != null && player.isPlaying()) {
                    player.stop();
                    if (playingPosition == position) {
                        return;
                    }
                }
                playAudio(animationView, iconView, position);
            } else if (R.id.iv_complete == view.getId()) {
                dataSource.getDataStore().openPage(user.getComplete_client_url());
            } else if (view.getId() == R.id.rl_pullwires) {
                AnsenRelativeLayout pullWires = holder.getView(R.id.rl_pullwires);
                // Selected means bindUserCard hid this button because the user cannot be asked, so
                // no greeting is sent.
                if (!pullWires.isSelected()) {
                    dataSource.sendGreeting(position);
                }
            } else {
                RuntimeData.getInstance().addStatisticalEvent("open","home");
                dataSource.getDataStore().openUserDetailById(user.getId());
            }

        }
    }
}
