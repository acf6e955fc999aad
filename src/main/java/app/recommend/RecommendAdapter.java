/*
 * Shows the presenter's user list in a RecyclerView, with one of two layouts per row: a user card
 * or a single image placeholder that the presenter inserts into the list. Rows are bound from
 * presenter.getUser, and the count is read live from the presenter's list. One ItemClickListener
 * per holder sends taps on the voice button, placeholder image, chat-up, pull-wires and the row
 * itself to presenter actions. Voice playback shares one AudioPlayer and playingPosition across
 * all rows: startAudio records the row and swaps its icons, then downloadAndPlay fetches the file
 * and posts playback to the UI thread.
 */
package app.recommend;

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
import com.bratetra.recommend.R;

import app.image2.ImageLoaderPresenter;

import callback.AudioCallback;

import listener.OnViewClickListener;

import audio.AudioManager;

import audio.AudioPlayer;

import adapter.BaseAdapter;
import adapter.BaseViewHolder;

public class RecommendAdapter extends BaseAdapter<BaseViewHolder> {
    /**
     * Index of the row whose audio was last started; onViewClick compares it so that a second tap
     * on the playing row only stops playback.
     */
    public int playingPosition;
    /**
     * Null until the first voice tap that reaches startAudio while AudioManager is not busy; after
     * that the same player serves every row.
     */
    public AudioPlayer audioPlayer;

    public ImageLoaderPresenter imageLoader;
    public RecommendPresenter presenter;

    public RecommendAdapter(RecommendPresenter presenter) {
        this.presenter = presenter;
        this.imageLoader = new ImageLoaderPresenter();
    }

    @Override
    public int getHeaderCount() {
        // No header rows, so adapter positions are used directly as indices into the presenter's
        // user list.
        return 0;
    }

    @Override
    public int getItemCount() {
        return presenter.getUserList().size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the slot and not the user when the list changes.
        return position;
    }

    /**
     * The layout id doubles as the view type. A row with a complete_image_url is the presenter's
     * inserted placeholder. position must be below getItemCount, since getUser returns null
     * outside it.
     */
    @Override
    public int getItemViewType(int position) {
        if (!TextUtils.isEmpty(presenter.getUser(position).getComplete_image_url())) {
            return R.layout.item_recomm_complete;
        } else {
            return R.layout.item_recommend;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        User info = presenter.getUser(position);
        // getUser returns null past the end of the list; such a row is left as it was.
        if (info == null) {
            return;
        }
        // Only the two layouts from getItemViewType exist, so one of the branches always runs for
        // a non-null user.
        int viewType = getItemViewType(position);
        if (viewType == R.layout.item_recommend) {
            bindUser(holder, info);
        } else if (viewType == R.layout.item_recomm_complete) {
            bindCompleteImage(holder, info);
        }
    }

    @Override
    public void onViewHolderCreated(BaseViewHolder holder) {
        super.onViewHolderCreated(holder);
        // The listener is created once per holder, not per bind, so it reads the holder's current
        // position at click time instead of keeping a stale index.
        ItemClickListener listener = new ItemClickListener(holder);
        holder.setClickListener(R.id.iv_complete, listener);
        holder.setClickListener(R.id.rl_pullwires, listener);
        holder.setClickListener(R.id.tv_voice, listener);
        holder.setClickListener(R.id.rl_chatup, listener);
        // A tap on the row outside the listed views falls through to onViewClick's last branch and
        // opens the profile.
        holder.itemView.setOnClickListener(listener);
    }

    public final void bindCompleteImage(BaseViewHolder holder, User info) {
        imageLoader.loadDefault(info.getComplete_image_url(), holder.getImageView(R.id.iv_complete));
        holder.itemView.setTag(holder);
    }


    public final void bindUser(final BaseViewHolder holder, User info) {

        imageLoader.loadPlaceholder(info.getAvatar_url(), holder.getImageView(R.id.iv_avatar), BaseUtil.getDefaultAvatar(info.getSex()));
        holder.setText(R.id.tv_nickname, info.getNickname());
        if (!TextUtils.isEmpty(info.getNickname_color())) {
            // Color.parseColor throws IllegalArgumentException if the string is not a colour it
            // can parse.
            holder.setTextColor(R.id.tv_nickname, Color.parseColor(info.getNickname_color()));
        } else {
            // The layout's own colour, so a recycled row drops the previous user's colour.
            holder.setTextColor(R.id.tv_nickname, Color.parseColor("#333333"));
        }

        // Each optional view is set in both directions, because holders are recycled and would
        // otherwise keep the previous user's state.
        holder.setVisibility(R.id.iv_vip, info.isVip() ? View.VISIBLE : View.GONE);

        // The diamond badge shows only when the current user's sex is 0 and the shown user has at
        // least 30 diamonds; for example, 29 hides it and 30 shows it.
        if (presenter.getCurrentUser().getSex() == 0) {
            if (info.getDiamond() >= 30) {
                holder.getView(R.id.iv_zuanshi).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_zuanshi).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.iv_zuanshi).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getInfo_text())) {
            holder.setText(R.id.tv_info, info.getInfo_text());
        } else {
            // An empty string clears text left over from a recycled row.
            holder.setText(R.id.tv_info, "");
        }

        //是否上传证件照
        holder.setVisibility(R.id.iv_auth, info.isAuthIdCard() ? View.VISIBLE : View.GONE);
        // The selected state follows the shown user's sex == 1, so the icon's drawable can differ
        // by sex.
        holder.setSelected(R.id.iv_auth, info.getSex() == 1);
        //是否通过实人审核
        holder.setVisibility(R.id.iv_people_auth, info.isRealAuthPerson() ? View.VISIBLE : View.GONE);

        // There are three cases. If the current user isMan, only chat-up shows. Otherwise a user
        // with can_ask_cupid 1 shows an unselected pull-wires button. Anyone else shows chat-up,
        // with pull-wires hidden but marked selected, and onViewClick ignores a selected
        // pull-wires.
        if (presenter.getCurrentUser().isMan()) {
            holder.setVisibility(R.id.rl_pullwires, View.GONE);
            holder.setVisibility(R.id.rl_chatup, View.VISIBLE);
        } else if (info.getCan_ask_cupid() == 1) {
            //等于1 即可以抽红线
            holder.setSelected(R.id.rl_pullwires, false);
            holder.setVisibility(R.id.rl_pullwires, View.VISIBLE);
            holder.setVisibility(R.id.rl_chatup, View.GONE);
        } else {
            holder.setVisibility(R.id.rl_pullwires, View.GONE);
            holder.setSelected(R.id.rl_pullwires, true);
            holder.setVisibility(R.id.rl_chatup, View.VISIBLE);
        }
        holder.setVisibility(R.id.tv_monologue, View.VISIBLE);
        holder.setText(R.id.tv_monologue, info.getMonologue());
        // Three or more albums replace the audio views with a photo strip. With fewer albums or
        // none, the audio views show only when audio_url is non-empty.
        if (info.getAlbums() != null && info.getAlbums().size() >= 3) {
            holder.setVisibility(R.id.tv_audio, View.GONE);
            holder.setVisibility(R.id.tv_voice, View.GONE);
            holder.setVisibility(R.id.rv_album, View.VISIBLE);
            RecyclerView rvAlbum = holder.getView(R.id.rv_album);
            // Each bind sets a new layout manager and a new PhotoAdapter, and
            // canScrollHorizontally returning false keeps the strip fixed.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            rvAlbum.setLayoutManager(layoutManager);

            rvAlbum.setAdapter(new PhotoAdapter(info.getAlbums(), presenter, info));
        } else {
            holder.setVisibility(R.id.rv_album, View.GONE);
            holder.setVisibility(R.id.tv_audio, !TextUtils.isEmpty(info.getAudio_url()) ? View.VISIBLE : View.GONE);
            holder.setVisibility(R.id.tv_voice, !TextUtils.isEmpty(info.getAudio_url()) ? View.VISIBLE : View.GONE);
            // The duration is set even when the audio views are hidden, and a double quote
            // character follows it, so 12 shows as 12".
            holder.setText(R.id.tv_audio_time, info.getAudio_duration() + "\"");
        }
        holder.itemView.setTag(holder);
    }


    public class ItemClickListener extends OnViewClickListener {
        public BaseViewHolder holder;

        public ItemClickListener(BaseViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            // getUser returns null for a stale or out-of-range position, and then the click is
            // dropped.
            int position = holder.getPosition();
            User info = presenter.getUser(position);
            if (info == null) {
                return;
            }
            if (v.getId() == R.id.tv_voice) {
                SVGAImageView svgaImageView = holder.getView(R.id.svga_audio_play);
                AnsenImageView imageView = holder.getView(R.id.iv_audio_play);
                // Any playing audio is stopped first. If that audio belonged to this row, the tap
                // ends there as a toggle. For example, with row 2 playing, tapping row 2 stops it,
                // and tapping row 5 stops row 2 and starts row 5.
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    if (playingPosition == position) {
                        return;
                    }
                }
                startAudio(svgaImageView, imageView, position);
            } else if (v.getId() == R.id.iv_complete) {
                // The placeholder row carries only the image and client urls, and its client url
                // is opened through the data store.
                presenter.getDataStore().openPage(info.getComplete_client_url());
            } else if (v.getId() == R.id.rl_chatup) {
                RuntimeData.getInstance().addStatisticalEvent("accost", "推荐-女端");
                presenter.sendChatUp(holder.getPosition());
            } else if (v.getId() == R.id.rl_pullwires) {
                AnsenRelativeLayout ansenRelativeLayout = holder.getView(R.id.rl_pullwires);
                // Pull-wires is marked selected in bindUser's last case, and a selected pull-wires
                // ignores taps.
                if (!ansenRelativeLayout.isSelected()) {
                    presenter.sendFollow(holder.getPosition());
                }
            } else {
                // Any other registered view lands here, in practice the row itself: it opens the
                // profile by user id and logs the event.
                presenter.openProfile(info.getId());
                RuntimeData.getInstance().addStatisticalEvent("userdetails", "推荐进主页");
            }
        }
    }


    /**
     * Records the position and swaps the static icon for a 10 by 15 dp animation view before the
     * busy check. If AudioManager is busy, the icons stay swapped and playingPosition stays
     * updated, but nothing plays.
     */
    public final void startAudio(SVGAImageView svgaImageView, AnsenImageView imageView, int position) {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        playingPosition = position;
        imageView.setVisibility(View.GONE);
        svgaImageView.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams layoutParams = svgaImageView.getLayoutParams();
        layoutParams.width = DisplayHelper.dp2px(10);
        layoutParams.height = DisplayHelper.dp2px(15);
        svgaImageView.setLayoutParams(layoutParams);
        if (AudioManager.getInstance().isBusy()) {
            return;
        }
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
        downloadAndPlay(presenter.getUser(position).getAudio_url(), audioPlayer, svgaImageView, imageView);
    }


    public final void downloadAndPlay(String url, AudioPlayer audioPlayer, SVGAImageView svgaImageView, AnsenImageView imageView) {
        // The first argument of DownloadUtil's callback is handed on as the local path that
        // playAudioWhenReady plays.
        DownloadUtil.load(url, (file, callback) -> playAudioWhenReady(svgaImageView, imageView, audioPlayer, file, callback));
    }

    private void playAudioWhenReady(SVGAImageView svgaImageView, AnsenImageView imageView, AudioPlayer audioPlayer, String url, AudioCallback callback) {
        // For an empty path nothing plays, and the animation view stays as startAudio left it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // View.post runs playback on the UI thread, whatever thread the download callback arrives
        // on.
        svgaImageView.post(() -> {
            playAudio(svgaImageView, imageView, audioPlayer, url);
        });
    }

    private void playAudio(SVGAImageView svgaImageView, AnsenImageView imageView, AudioPlayer audioPlayer, String url) {
        // Stops any running animation and restores the start icon before the player takes over
        // these views.
        resetAudioViews(svgaImageView, imageView);
        audioPlayer.setPlayIcon(R.mipmap.icon_start);
        audioPlayer.play(svgaImageView.getContext(), "file://" + url, svgaImageView, imageView, "recommend_audio.svga");
    }


    public final void resetAudioViews(SVGAImageView svgaImageView, AnsenImageView imageView) {
        // Each view is checked separately, so either one may be null.
        if (svgaImageView != null) {
            svgaImageView.stopAnimation(true);
            svgaImageView.setImageResource(R.mipmap.icon_start);
        }
        if (imageView != null) {
            imageView.setSelected(false);
        }
    }
}
