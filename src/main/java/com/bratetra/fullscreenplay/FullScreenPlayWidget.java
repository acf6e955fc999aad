/*
 * Plays one video full screen and in a loop, taking a VideoForm passed as the widget parameter and
 * showing a thumbnail over it. onCreateContent checks the form, builds an IjkVideoView with a
 * controller, points it at the url and starts playback. onAfterCreate then loads the form's
 * thumbnail into the TikTokView's image. onPause, pausePlayer and onDestroy pause or release the
 * player. When the form is rejected, the player and thumbnail fields stay null, which is why each
 * later method checks them first.
 */
package com.bratetra.fullscreenplay;

import fullscreenplay.FullScreenPlayPresenter;
import fullscreenplay.FullScreenPlayView;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class FullScreenPlayWidget extends BaseWidget implements FullScreenPlayView {

    private FullScreenPlayPresenter presenter;
    private IjkVideoView videoView;
    private ImageLoaderPresenter imageLoader;
    private VideoForm videoForm;
    private ImageView thumbView;

    @Override
    public BasePresenter getPresenter() {
        // The image loader is created only here, and onAfterCreate uses it without a null check,
        // so this method must run before onAfterCreate.
        if(imageLoader==null){
            imageLoader=new ImageLoaderPresenter(-1);
        }
        if(presenter==null){
            presenter=new FullScreenPlayPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        videoForm=(VideoForm)getParam();
        // A missing form or an empty url closes the activity and returns before anything is
        // inflated, leaving videoView and thumbView null.
        if(videoForm==null|| TextUtils.isEmpty(videoForm.url)){
            getActivity().finish();
            return;
        }
        StatusBarHelper.setStatusBarColor(getActivity(), android.R.color.transparent);
        videoView = new IjkVideoView(getContext());
        // A string with no scheme, such as a bare path, yields an empty scheme and takes the
        // no-cache branch, the same as a file URI; an https source takes the cache branch.
        Uri uri=Uri.parse(videoForm.url);
        // Only remote sources are cached; local files are played directly
        if(!TextUtils.isEmpty(uri.getScheme())&&!TextUtils.equals("file",uri.getScheme())){
            videoView.setCanCache(true);
        }else {
            videoView.setCanCache(false);
        }
        // Passing this as the root attaches the inflated layout directly to the widget.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.widget_full_screen_play, this);
        mView.findViewById(R.id.iv_back).setOnClickListener(backClickListener);
        ViewGroup viewGroup = mView.findViewById(R.id.player_container);
        videoView.setRootView(viewGroup);
        videoView.setUrl(videoForm.url);
        BaseVideoController controller = new MyVideoController(getContext());
        TikTokView tikTokView = mView.findViewById(R.id.tiktok_view);

        // Kept in a field so onAfterCreate can load the thumbnail once the image loader exists.
        thumbView= tikTokView.getThumbView();
        controller.addControlComponent(tikTokView, true);
        videoView.setVideoController(controller);
        // With looping on, the video restarts at its end, so playback continues until it is paused
        // or released.
        videoView.setLooping(true);
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        videoView.start();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Null here means onCreateContent rejected the form, so there is no thumbnail view to
        // fill.
        if(thumbView==null){
            return;
        }
        imageLoader.loadDefault(videoForm.thumbUrl,thumbView);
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
        if(videoView!=null){
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player; the null check covers the case where onCreateContent returned before
        // creating it.
        if(videoView!=null)
           videoView.release();
    }

    @Override
    public void pausePlayer() {
        // Same pause as onPause, reachable through the view interface rather than the lifecycle.
        if(videoView!=null){
            videoView.pause();
        }
    }

    @Override
    public void addViewAction() {

    }

    public FullScreenPlayWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FullScreenPlayWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenPlayWidget(Context context) {
        super(context);
    }
}
