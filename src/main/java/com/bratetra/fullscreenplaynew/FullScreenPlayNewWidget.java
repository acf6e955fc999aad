/*
 * Plays one video full screen and in a loop from a VideoForm passed as the widget parameter, using
 * the widget_full_screen_play_new layout. onCreateContent validates the form, sets up an
 * IjkVideoView with caching chosen by URI scheme, attaches a controller and starts playback.
 * onAfterCreate loads the thumbnail into the TikTokView's image. onPause, pausePlayer and
 * onDestroy pause or release the player. Every method after onCreateContent guards against the
 * null fields left behind when the form is rejected.
 */
package com.bratetra.fullscreenplaynew;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fullscreenplaynew.FullScreenPlayNewPresenter;
import fullscreenplaynew.FullScreenPlayNewView;

import com.app.activity.BaseWidget;
import com.app.model.form.VideoForm;
import com.app.player.MyVideoController;
import com.app.player.TikTokView;
import com.app.player.ikj.IjkVideoView;
import com.app.util.StatusBarHelper;
import com.bratetra.dynamiclist.R;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;

import app.image2.BasePresenter;
import app.image2.ImageLoaderPresenter;

public class FullScreenPlayNewWidget extends BaseWidget implements FullScreenPlayNewView {

    private FullScreenPlayNewPresenter presenter;
    private IjkVideoView videoView;
    private ImageLoaderPresenter imageLoader;
    private VideoForm videoForm;
    private ImageView thumbView;

    @Override
    public BasePresenter getPresenter() {
        // The image loader is created only here, and onAfterCreate relies on it without checking,
        // so getPresenter has to be called before onAfterCreate.
        if (imageLoader == null) {
            imageLoader = new ImageLoaderPresenter(-1);
        }
        if (presenter == null) {
            presenter = new FullScreenPlayNewPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        videoForm = (VideoForm) getParam();
        // A null form or empty url finishes the activity and returns early, so no view is inflated
        // and videoView and thumbView stay null.
        if (videoForm == null || TextUtils.isEmpty(videoForm.url)) {
            getActivity().finish();
            return;
        }
        StatusBarHelper.setStatusBarColor(getActivity(), android.R.color.transparent);
        videoView = new IjkVideoView(getContext());
        // A url with no scheme, such as a plain path, gives an empty scheme and lands in the
        // no-cache branch together with file URIs, while an http or https url is cached.
        Uri uri = Uri.parse(videoForm.url);
        // Only remote sources are cached; local files are played directly
        if (!TextUtils.isEmpty(uri.getScheme()) && !TextUtils.equals("file", uri.getScheme())) {
            videoView.setCanCache(true);
        } else {
            videoView.setCanCache(false);
        }
        // The widget itself is the root, so the inflated layout is attached to it directly.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.widget_full_screen_play_new, this);
        mView.findViewById(R.id.iv_back).setOnClickListener(backClickListener);
        ViewGroup viewGroup = mView.findViewById(R.id.player_container);
        videoView.setRootView(viewGroup);
        videoView.setUrl(videoForm.url);
        BaseVideoController controller = new MyVideoController(getContext());
        TikTokView tikTokView = mView.findViewById(R.id.tiktok_view);

        // Stored so the thumbnail can be loaded later in onAfterCreate.
        thumbView = tikTokView.getThumbView();
        controller.addControlComponent(tikTokView, true);
        videoView.setVideoController(controller);
        // Looping makes the video start over when it ends, so it keeps playing until paused or
        // released.
        videoView.setLooping(true);
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        videoView.start();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // A null thumbnail view means onCreateContent exited early, so there is nothing to load.
        if (thumbView == null) {
            return;
        }
        imageLoader.loadDefault(videoForm.thumbUrl, thumbView);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                getActivity().finish();
            }
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player; the guard covers a rejected form, for which the player is never
        // built.
        if (videoView != null)
            videoView.release();
    }

    @Override
    public void pausePlayer() {
        // Pauses the same way as onPause, but can be triggered through the view interface outside
        // the lifecycle.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void addViewAction() {

    }

    public FullScreenPlayNewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FullScreenPlayNewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenPlayNewWidget(Context context) {
        super(context);
    }
}
