/*
 * Runs the video speed-dating waiting screen, with a background image, a loading title, scrolling
 * text and a planet view of candidate users; data loading is handed to a lazily created
 * SpeedDatingPresenter. onAfterCreate asks the presenter to load. onSpeedDatingLoaded fills the
 * text and background at once, while a background thread downloads each user's avatar as a bitmap
 * and then refreshes the presenter's user lists and shows the planets on the UI thread. The back
 * button opens a quit dialog that closes the session on cancel. The backend button, shown only
 * when the current user's sex value is 0, leaves the screen unless audio is playing, and the
 * top-right button opens the video history.
 */
package com.bratetra.speeddating.videodating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.app.activity.BaseWidget;
import com.app.dialog.SpeedDatingDialog;
import com.app.model.protocol.bean.SpeedDating;
import com.app.model.protocol.bean.User;
import com.app.views.soulplanet.view.SoulPlanetsView;
import com.bimoliao.speeddating.R;
import com.bratetra.speeddating.VerticalScrollTextView;
import com.bravatro.bratetra.view.LoadingTextView;

import dating.SpeedDatingPresenter;
import dating.SpeedDatingView;

import listener.OnViewClickListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import adapter.PlanetAdapter;

import audio.AudioManager;

import app.image2.BasePresenter;
import app.image2.ImageLoaderPresenter;

import org.greenrobot.eventbus.EventBus;

public class VideoSpeedWidget extends BaseWidget implements SpeedDatingView{

    public SpeedDatingPresenter presenter;
    public ImageView bgImage;
    public VerticalScrollTextView callingText;
    public SoulPlanetsView planetView;
    public ImageLoaderPresenter imageLoader;
    public View topLeftView;
    public PlanetAdapter planetAdapter;

    public LoadingTextView titleTip;

    public VideoSpeedWidget(Context context) {
        super(context);
    }

    public VideoSpeedWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSpeedWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_video_speed);
        imageLoader= new ImageLoaderPresenter(-1);
        titleTip=findViewById(R.id.tv_title_tip);
        bgImage=findViewById(R.id.iv_speed_bg);
        callingText=findViewById(R.id.tv_someone_calling);
        planetView=findViewById(R.id.soul_planet_view);
        setImageResource(R.id.iv_top_left, R.mipmap.icon_title_back);
        topLeftView=findViewById(R.id.view_top_left);
        setText(R.id.txt_top_center,"视频速配");
        setImageResource(R.id.iv_top_right, R.mipmap.icon_history);


    }

    @Override
    public void addViewAction() {
        topLeftView.setOnClickListener(clickListener);
        setViewOnClick(R.id.tv_backend,clickListener);
        setViewOnClick(R.id.view_top_right,clickListener);

    }

    public OnViewClickListener clickListener =new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if(v.getId()==R.id.view_top_left){
                showQuitDialog();
            }else if(v.getId()==R.id.tv_backend){
                // Leaving through this button is blocked while the shared AudioManager reports
                // playback.
                if(AudioManager.getInstance().isPlaying()){
                    return;
                }
                // Logs a wait event and posts an integer event to EventBus before closing;
                // subscribers match on that integer value.
                presenter.logEvent("wait");
                EventBus.getDefault().post(35);
                finish();
            }else if(v.getId()==R.id.view_top_right){
                // Opens the history for the "video" type, the same string SpeedShowView uses for
                // its video tab.
                presenter.getDataStore().openSpeedDatingHistory("video");
            }
        }
    };

    @Override
    public BasePresenter getPresenter() {
        // Created once, so every call on presenter in this widget uses the same instance and its
        // loaded data.
        if(presenter==null){
            presenter=new SpeedDatingPresenter(this);
        }
        return presenter;
    }

    public void onReady() {

    }


    public void showQuitDialog(){
        // This event is posted whenever the dialog is about to show, whether or not the user then
        // quits.
        EventBus.getDefault().post(36);
        SpeedDatingDialog dialog=new SpeedDatingDialog(getContext());
        // When the sex value is 0 the dialog wording is replaced; other users keep the dialog's
        // default texts.
        if(presenter.getCurrentUser().getSex()==0){
            dialog.setConfirmText("继续赚钱");
            dialog.setMessage("确定放弃视频速配聊天赚钱吗?");
        }
        dialog.setOnActionListener(new SpeedDatingDialog.OnActionListener() {
            @Override
            public void onCancel() {
                // Cancel is the quitting path: the status is set to "close" before the screen
                // finishes, while confirm only dismisses the dialog and keeps the user waiting.
                presenter.updateStatus("close");
                finish();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        presenter.loadSpeedDating();
        // Shown only when the sex value is 0, the same case that gets the alternative quit
        // wording.
        setVisibility(R.id.tv_backend,presenter.getCurrentUser().getSex()==0?View.VISIBLE:View.GONE);
    }

    @Override
    public void onSpeedDatingLoaded(SpeedDating loaded) {

        // Reads the data held by the presenter rather than the argument, and shows nothing if the
        // presenter has none.
        SpeedDating speedDating=presenter.getSpeedDating();
        if(speedDating==null){
            return;
        }
        List<User> users=speedDating.getUsers();
        // Avatars are downloaded off the main thread, one at a time in list order. A failure for
        // one user is printed and the loop continues, so that user keeps whatever planet bitmap it
        // already had.
        new Thread(){

            @Override
            public void run() {
                super.run();
                for(int i=0;i<users.size();i++){
                    User user=users.get(i);
                    try {
                        URL url = new URL(user.getAvatar_url());
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        // A stream that does not decode to an image leaves the user's bitmap
                        // unchanged.
                        if(bitmap!=null) {
                            user.setPlanetBitmap(bitmap);
                        }
                        input.close();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // fast_users and the planet users are both cleared and refilled; the planets are
                // shown on the main thread.
                presenter.getCurrentUser().getFast_users().clear();
                // The same User objects go into both lists, so the downloaded bitmaps are shared
                // by them.
                presenter.getCurrentUser().getFast_users().addAll(users);
                post(new Runnable() {
                    @Override
                    public void run() {
                        presenter.getPlanetUsers().clear();
                        presenter.getPlanetUsers().addAll(users);
                        showPlanets(presenter.getPlanetUsers());
                    }
                });
            }

        }.start();

        // These steps run straight away on the calling thread, so the text and background appear
        // before the avatar downloads finish.
        titleTip.setText(speedDating.getSub_title());
        titleTip.startLoading();
        imageLoader.loadPlaceholder(speedDating.getBg_url(),bgImage,R.mipmap.icon_video_speed_big);
        setVisibility(R.id.tv_title_tip,true);
        titleTip.startLoading();
        // The contents list supplies the lines for the vertical scrolling text.
        callingText.setTextList(speedDating.getContents());
        callingText.startScroll();
        setText(R.id.tv_backend,speedDating.getBackend_wait_tip());


    }

    public void showPlanets(ArrayList<User> users){
        // Each call builds a new adapter over the list it is passed, which here is the presenter's
        // planet list.
        planetAdapter=new PlanetAdapter(users);
        planetView.setAdapter(planetAdapter);

        showPlanetView();
    }

    @Override
    public void onSessionEnded() {
        finish();
    }

    /**
     * The animation is attached before the view becomes visible, so the planets appear through
     * that animation.
     */
    public void showPlanetView(){
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_general_speed);
        planetView.setAnimation(animation);
        planetView.setVisibility(View.VISIBLE);
    }
}
