/*
 * Shows a swipeable pager of pictures from an AlbumPreviewEvent parameter, taken either from album
 * entries or from plain URL strings, with an "n/total" title and a greeting action.
 * onCreateContent binds the views, addViewAction attaches the listeners, and onAfterCreate reads
 * the parameter, picks the adapter, jumps to the start page and loads the greeting animation. Each
 * page selection stores the position and sets an OK activity result. When the presenter reports a
 * user through onUserUpdated, a bottom bar slides in and tapping it opens that user's details; a
 * downward fling closes the screen.
 */
package com.bravatro.bratetra.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.braletia.shape.AnsenImageView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.bravatro.bratetra.R;

import java.util.List;

import app.ui.wallet.PhotoPreviewAdapter;
import chatup.ChatUpView;
import event.AlbumPreviewEvent;
import listener.OnViewClickListener;
import app.image2.BasePresenter;
import app.image2.ImageLoaderPresenter;
import preview.PicturePreviewPresenter;
import app.service.ServiceLocator;
import transformer.PreviewPageTransformer;

public class PicturePreviewWidget extends BaseWidget implements ChatUpView, GestureDetector.OnGestureListener {

    public PicturePreviewPresenter presenter;
    public List<Album> albums;
    public String[] urls;
    public String fromType;
    public Intent resultIntent;

    public ViewPager2 viewPager;

    /**
     * Starts at the parameter's position and then follows each selected page; the title, the
     * result extras and setMoveDirection all read it.
     */
    public int currentPosition = 0;
    /**
     * Set in onAfterCreate to the number of pages given to the adapter; it stays 0 if that method
     * finishes early.
     */
    public int pageCount = 0;
    public ImageLoaderPresenter imageLoader;

    public RelativeLayout rootBottom;
    public TextView nicknameText;
    public AnsenImageView avatarBottom;
    public AlbumPreviewEvent previewParam;

    public SVGAImageView svgaView;
    /**
     * 0 for none, 1 after a leftward fling and 2 after a rightward one, recorded only while the
     * last page is shown.
     */
    public int moveDirection = 0;
    public GestureDetector gestureDetector;

    public PicturePreviewWidget(Context context) {
        super(context);
    }

    public PicturePreviewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PicturePreviewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new PicturePreviewPresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImageLoaderPresenter(-1);
        }
        return presenter;
    }

    @Override
    public void addViewAction() {
        viewPager.registerOnPageChangeCallback(pageChangeListener);
        setViewOnClick(R.id.iv_top_back, clickListener);
        setViewOnClick(R.id.rl_accost, clickListener);
        setViewOnClick(R.id.svga_accost, clickListener);
        setViewOnClick(R.id.rl_root_bottom, clickListener);
        setViewOnClick(R.id.view_close, clickListener);
        setViewOnClick(R.id.tv_golook, clickListener);

    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        // loadPreviewParam may call finish() but control still returns here; on that path urls was
        // never assigned, so the URL branch below finishes again and returns before the pager is
        // touched.
        loadPreviewParam();

        if (isAlbumMode()) {
            if (previewParam.getAlbums() == null) {
                finish();
                return;
            }
            viewPager.setAdapter(new PhotoPreviewAdapter(previewParam.getAlbums(), closeListener));
            pageCount = previewParam.getAlbums().size();
        } else {
            if (urls == null) {
                finish();
                return;
            }
            viewPager.setAdapter(new PhotoPreviewAdapter(urls, closeListener));
            pageCount = urls.length;
        }
        MLog.i("picpreview", currentPosition + "--------------");
        // Passing false jumps without a smooth scroll, so the pager opens directly on the chosen
        // page, e.g. position 2 shows the third picture.
        viewPager.setCurrentItem(currentPosition, false);
        setViewText(currentPosition);
        playChatUpPicture();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_picature_preview);
        svgaView = findViewById(R.id.svga_accost);
        nicknameText = findViewById(R.id.tv_nickname);
        avatarBottom = findViewById(R.id.iv_avatar_bottom);
        rootBottom = findViewById(R.id.rl_root_bottom);
        viewPager = findViewById(R.id.preview_pager);
        viewPager.setPageTransformer(new PreviewPageTransformer());
        // Created up front so that setResultData reuses one intent across page changes.
        resultIntent = new Intent();
        // The widget is its own gesture listener; onInterceptTouchEvent feeds it every touch
        // before the pager sees it.
        gestureDetector = new GestureDetector(getContext(), this);
        MLog.i("picgesture", "onCreateContent");
    }


    /**
     * ViewPager2 切换监听
     */
    public ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // currentPosition is updated first because setViewText and setResultData both read it.
            currentPosition = position;
            validatePage(position);
            setViewText(currentPosition);
            // The result is rewritten on each selection, so the activity holds the last page
            // viewed.
            setResultData();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (previewParam == null) return;
            if (TextUtils.equals(previewParam.getFrom(), "from_dynamic")) {
                if (position == pageCount - 1 && positionOffset == 0f && positionOffsetPixels == 0) {
                    // 停在最后一页时的滑动方向暂不处理
                    switch (moveDirection) {
                    }
                }
            }

        }
    };

    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.iv_top_back) {
                finish();
            } else if (viewId == R.id.rl_accost || viewId == R.id.svga_accost) {
                //打招呼
                presenter.accost();
            } else if (viewId == R.id.rl_root_bottom || viewId == R.id.tv_golook) {
                //点击底部bar或者去看看
                rootBottom.setVisibility(View.GONE);
                // Clearing the chat-up user after opening the details lets onUserUpdated show the
                // bar again, even for the same user.
                if (presenter.getChatUpUser() != null) {
                    presenter.getDataStore().openUserDetailById(presenter.getChatUpUser().getId());
                    presenter.setChatUpUser(null);
                }
            } else if (viewId == R.id.view_close) {
                // view_close only dismisses the bottom bar through its animation; the screen stays
                // open.
                startCloseAnimation();
            }
        }
    };

    public void showUser(User user) {
        // The user is stored before the animation starts, so onUserUpdated ignores repeated
        // reports of this user while the bar is up.
        presenter.setChatUpUser(user);
        imageLoader.loadDefault(user.getAvatar_url(), avatarBottom);
        nicknameText.setText(user.getNickname());
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.chatup_open);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                MLog.i("picpreview", "onAnimationStart----------------");
                // The bar becomes visible only when the slide-in begins, so it never appears
                // before the animation.
                rootBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MLog.i("picpreview", "onAnimationEnd----------------");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootBottom.startAnimation(animation);
    }

    /**
     * A parameter that is not an AlbumPreviewEvent, is null or reports itself empty closes the
     * screen and leaves the fields unset; otherwise the method fills albums, urls, the start
     * position and the from type, then decides whether the accost controls show.
     */
    public final void loadPreviewParam() {
        try {
            previewParam = (AlbumPreviewEvent) getParam();
        } catch (Exception e) {
            finish();
            return;
        }
        if (previewParam == null || previewParam.isEmpty()) {
            finish();
            return;
        }
        presenter.setPreviewParam(previewParam);
        albums = previewParam.getAlbums();
        urls = previewParam.getUrls();

        currentPosition = previewParam.getPosition();
        fromType = previewParam.getFrom();

        // Each rule hides the accost views: the auth version, one's own pictures, the same sex.
        setVisibility(R.id.svga_accost, isAuthVersionOn()
                || previewParam.getUserId() == presenter.getCurrentUser().getId()
                || previewParam.getSex() == presenter.getCurrentUser().getSex() ? View.GONE : View.VISIBLE);

        // The container uses the same test as the animation above, so the two controls always hide
        // or show together.
        setVisibility(R.id.rl_accost, isAuthVersionOn()
                || previewParam.getUserId() == presenter.getCurrentUser().getId()
                || previewParam.getSex() == presenter.getCurrentUser().getSex() ? View.GONE : View.VISIBLE);
    }

    /**
     * Handed to both adapter forms, so a tap reported by a page closes the screen.
     */
    public PhotoPreviewAdapter.PreviewCallback closeListener = new PhotoPreviewAdapter.PreviewCallback() {
        @Override
        public void onPreviewClick() {
            finish();
        }
    };

    public final void validatePage(int position) {
        List<Album> albums = this.albums;
        if (albums == null || position >= albums.size() || albums.get(position) == null || !TextUtils.isEmpty(this.albums.get(position).getId())) {
            previewParam.getUserId();
            presenter.getCurrentUser().getId();
        }

    }

    /**
     * The title is the 1-based page over the total, e.g. position 0 of 5 albums gives 1/5; the URL
     * branch returns silently when there is no parameter.
     */
    private void setViewText(int position) {
        if (isAlbumMode()) {
            setText(R.id.tv_top_title, new StringBuilder().append(position + 1).append("/").append(albums.size()).toString());
            albums.size();
        } else {
            if (previewParam == null) {
                return;
            }

            setText(R.id.tv_top_title, new StringBuilder().append(position + 1).append("/").append(urls.length).toString());
        }
    }

    /**
     * The bar stays visible while chatup_close runs; only at its end is it hidden and the chat-up
     * user cleared, so a new user can slide in afterwards.
     */
    public void startCloseAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.chatup_close);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                presenter.setChatUpUser(null);
                rootBottom.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootBottom.startAnimation(animation);
    }

    public final void playChatUpPicture() {
        // Loads the named SVGA asset into the accost view; onAfterCreate calls it once.
        svgaView.loadAsset("chat_up_picture.svga");
    }

    @Override
    public void onUserUpdated(User user) {
        // Skips a report for the user already in the bar, which would restart its slide-in; any
        // other user, or the same user after the bar was cleared, is shown.
        if (presenter.getChatUpUser() != null && presenter.getChatUpUser().getId() == user.getId()) {
            return;
        }
        showUser(user);
    }

    public boolean isAuthVersionOn() {
        // Returns true only when the navigator holds an AuthVersion whose flag is set; a missing
        // value counts as off.
        AuthVersion authVersion = ServiceLocator.activityNavigator().getValue("auth_version", false);
        if (authVersion != null && authVersion.isIs_auth_version()) return true;

        return false;
    }

    public final boolean isAlbumMode() {
        // Requires the from type "from_album" plus a non-empty album list; any other case,
        // including "from_album" with no albums, falls back to the URL array.
        return "from_album".equals(fromType)
                && previewParam != null
                && previewParam.getAlbums() != null
                && !previewParam.getAlbums().isEmpty();
    }

    public final void setResultData() {
        if (null == resultIntent) {
            resultIntent = new Intent();
        }
        // The extras carry the 0-based page, e.g. ADAPTER_POSITION 2 after the third picture is
        // selected, plus the parameter's current like count and like flag.
        resultIntent.putExtra("ADAPTER_POSITION", currentPosition);
        resultIntent.putExtra("LIKE_NUM", previewParam.getLikeNum());
        resultIntent.putExtra("IS_LIKE", previewParam.isLike());
        MLog.i("picresult", " mActivity.setResult(200, intent)");
        mActivity.setResult(Activity.RESULT_OK, resultIntent);

    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return super.onDragEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every gesture callback here returns false, so the detector only observes touches and the
        // pager still receives them.
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        float x1 = e1.getX();
        float y1 = e1.getY();
        float x2 = e2.getX();
        float y2 = e2.getY();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float x1 = e1.getX();
        float y1 = e1.getY();
        float x2 = e2.getX();
        float y2 = e2.getY();
        // On the last page this reset means a fling that is not horizontal clears any earlier
        // direction.
        setMoveDirection(0);
        // A fling counts as horizontal when the finger travels over 50 px with any nonzero
        // velocity, e.g. x from 300 to 200 gives x1 - x2 = 100 and direction 1; horizontal tests
        // come first, so a diagonal fling never closes the screen.
        if (x1 - x2 > 50 && Math.abs(velocityX) > 0) {
            setMoveDirection(1);
        } else if (x2 - x1 > 50 && Math.abs(velocityX) > 0) {
            setMoveDirection(2);
        } else if (y2 - y1 > 50 && Math.abs(velocityY) > 0) {
            MLog.i("picgesture", "向下滑动2");
            finish();
        } else if (y2 - y1 < 50 && Math.abs(velocityY) > 0) {
            MLog.i("picgesture", "向上滑动2");
        }
        return false;
    }

    private void setMoveDirection(int moveDirection) {
        // Away from the last page the call is ignored, so moveDirection keeps whatever it held.
        if (currentPosition == pageCount - 1)
            this.moveDirection = moveDirection;
    }
}
