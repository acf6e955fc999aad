/*
 * A screen for audio speed-dating matches. onCreateContent binds the views and onAfterCreate fixes
 * the mode to "audio" and starts a load through the presenter. The presenter reports back through
 * onSpeedDatingLoaded, which downloads every avatar on a worker thread and then fills and shows
 * the planet view on the UI thread. Leaving goes two ways: the quit dialog's cancel action and
 * onSessionEnded post 6 on EventBus, and the wait button posts 8 after storing a flag. The
 * presenter is created only in getPresenter, and every later path dereferences it without a null
 * check.
 */
package com.bratetra.speeddating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.dialog.SpeedDatingDialog;
import com.app.model.protocol.bean.SpeedDating;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.app.views.soulplanet.view.SoulPlanetsView;
import com.bimoliao.speeddating.R;
import com.bravatro.bratetra.view.LoadingTextView;

import listener.OnViewClickListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import dating.SpeedDatingPresenter;
import dating.SpeedDatingView;

import adapter.PlanetAdapter;

import audio.AudioManager;

import app.image2.BasePresenter;
import app.image2.ImageLoaderPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 【一对一】单聊速配
 *
 */
public class SpeedDatingWidget extends BaseWidget implements SpeedDatingView {

    /**
     * Created once in getPresenter. The click listener, the quit dialog and the load callback all
     * depend on it being non-null.
     */
    public SpeedDatingPresenter presenter;

    public ImageLoaderPresenter imageLoader;

    public VerticalScrollTextView someoneCallingText;
    public LoadingTextView titleTip;

    public SoulPlanetsView planetView;
    public PlanetAdapter planetAdapter;

    public ImageView topLeftIcon, topRightIcon;// 左右2个图标
    public TextView titleText;

    public String mode;

    public SpeedDatingWidget(Context context) {
        super(context);
    }

    public SpeedDatingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedDatingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        // All three views share one listener, which tells them apart by view id.
        setViewOnClick(R.id.tv_backend, clickListener);//等会吧，等不来就继续配对提示
        setViewOnClick(R.id.view_top_left, clickListener);//挂断（顶部）
        setViewOnClick(R.id.view_top_right, clickListener);//语音通话记录
    }

    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.view_top_left) {//顶部挂断
                showQuitDialog();
            } else if (view.getId() == R.id.tv_backend) {//等会吧，等不来就继续配对提示
                // While the audio manager reports busy, the tap does nothing: no event is logged,
                // no flag is stored and the widget stays open.
                if (AudioManager.getInstance().isBusy()) {
                    return;
                }
                presenter.logEvent("wait");
                // The wait path stores "back_wait" as "1" and posts 8, while the quit paths post 6
                // with no flag. That lets receivers tell waiting in the background apart from
                // giving up.
                SPManager.getInstance().putString("back_wait", "1");
                EventBus.getDefault().post(8);
                finish();
            } else if (view.getId() == R.id.view_top_right) {
                // Only opens the audio history. The widget stays open.
                presenter.getDataStore().openSpeedDatingHistory("audio");
            }
        }
    };

    public void showPlanetAnimation() {
        // The animation is attached before the view is made visible, so it plays as the planets
        // appear.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_general_speed);
        planetView.setAnimation(anim);
        planetView.setVisibility(VISIBLE);
    }

    @Override
    public BasePresenter getPresenter() {
        // Both instances are built only once; later calls return the same presenter and keep the
        // same image loader.
        if (presenter == null) {
            presenter = new SpeedDatingPresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImageLoaderPresenter(-1);
        }
        return presenter;
    }

    public void showQuitDialog() {
        final SpeedDatingDialog dialog = new SpeedDatingDialog(getContext());
        User user = presenter.getCurrentUser();
        // Only sex 0 gets the custom message and confirm text; any other value keeps the dialog's
        // defaults. In both cases confirm just dismisses and keeps matching, while cancel is the
        // leaving path.
        if (user.getSex() == 0) {
            dialog.setMessage("确定放弃语音速配聊天赚钱吗?");
            dialog.setConfirmText("继续赚钱");
        }
        dialog.setOnActionListener(new SpeedDatingDialog.OnActionListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                presenter.logEvent("close");
                EventBus.getDefault().post(6);
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The mode is set here and passed to setSpeedMode before loadSpeedDating, so the presenter
        // knows it before loading starts.
        mode = "audio";
        if (TextUtils.isEmpty(mode)) {
            finish();
            return;
        }
        titleText.setText("语音速配");
        topLeftIcon.setBackgroundResource(R.mipmap.icon_title_back);
        topRightIcon.setBackgroundResource(R.mipmap.icon_history);
        presenter.setSpeedMode(mode);
        presenter.loadSpeedDating();
    }

    @Override
    public void onCreateContent() {
        // The layout must be loaded before any lookup. The views found here are used without null
        // checks in onAfterCreate, onSpeedDatingLoaded and onDestroy, so this must run first.
        loadLayout(R.layout.widget_speed_dating);
        someoneCallingText = findViewById(R.id.tv_someone_calling);
        titleTip = findViewById(R.id.tv_title_tip);
        topLeftIcon = findViewById(R.id.iv_top_left);
        titleText = findViewById(R.id.txt_top_center);
        topRightIcon = findViewById(R.id.iv_top_right);
        planetView = findViewById(R.id.soul_planet_view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts a stop message to the text view's handler so its self-rescheduling loop ends.
        someoneCallingText.pauseScroll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and only opens the quit dialog, so leaving always needs the
        // dialog's cancel action. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showQuitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSpeedDatingLoaded(final SpeedDating speedDating) {
        // 设置星球的头像
        final List<User> users = speedDating.getUsers();
        // Network reads cannot run on the main thread, so avatars download one by one on a new
        // thread. A failed URL, connection or decode is caught per user, and that user keeps no
        // planet bitmap while the loop moves on to the next.
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (int i = 0; i < users.size(); i++) {
                    User user = users.get(i);
                    try {
                        URL url = new URL(user.getAvatar_url());
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        if (bitmap != null) {
                            user.setPlanetBitmap(bitmap);
                        }
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The current user's fast-user list and the planet list are both replaced by
                // this batch.
                presenter.getCurrentUser().getFast_users().clear();
                presenter.getCurrentUser().getFast_users().addAll(users);
                // After all avatars have been tried, the planets are shown on the main thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // 把配对到人添加列表
                        presenter.getPlanetUsers().clear();
                        presenter.getPlanetUsers().addAll(users);
                        initPlanets(presenter.getPlanetUsers());
                    }
                });
            }
        }.start();
        // Unlike the planets, the title and wait button are set at once on the calling thread,
        // without waiting for the downloads.
        setText(R.id.tv_title_tip, speedDating.getTitle());
        //以后再说、等不来就继续速配
        if (!presenter.getCurrentUser().isMan()) {
            // Only for users who are not men. A backend_wait of 1 shows the button selected with a
            // fixed string, 0 shows it unselected with the server's tip, and any other value
            // leaves the button as it was.
            int backId = R.id.tv_backend;
            if (speedDating.getBackend_wait() == 1) {
                setVisibility(backId, true);
                setSelected(backId, true);
                setText(backId, R.string.speed_backend);
            } else if (speedDating.getBackend_wait() == 0) {
                setVisibility(backId, true);
                setSelected(backId, false);
                setText(backId, speedDating.getBackend_wait_tip());
            }
        }
        setVisibility(R.id.tv_title_tip, true);
        //速配主题
        titleTip.startLoading();
        // setTextList ignores a null or empty list, so in that case the previous texts keep
        // scrolling.
        someoneCallingText.setTextList(speedDating.getContents());
        someoneCallingText.startScroll();
    }

    @Override
    public void onSessionEnded() {
        // Posts the same event 6 as the dialog's cancel path, then closes.
        EventBus.getDefault().post(6);
        finish();
    }

    public void initPlanets(ArrayList<User> data) {
        // 生成星球适配器
        planetAdapter = new PlanetAdapter(data);
        planetView.setAdapter(planetAdapter);
        showPlanetAnimation();
    }
}
