/*
 * A full-page vertical video feed that shows one user per page. onCreateContent inflates the
 * layout and finds the views. onAfterCreate then attaches a PagerSnapHelper and does one of two
 * things: it asks the presenter to load the list, after which showVideoList builds the adapter, or
 * it builds the adapter at once and jumps to a start index taken from the page parameter. The
 * scroll listener tracks the snapped page; on a change it releases the shared player and rebinds
 * the new item so the adapter starts its video. A one-time swipe hint stays visible until tapped,
 * and the dismissal is remembered in SPManager.
 */
package com.bratetra.video_play;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.image2.BasePresenter;
import app.image2.ImageLoaderPresenter;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.bratetra.video_home.R;

import videohome.VideoHomePresenter;
import videohome.VideoHomeView;

import listener.OnViewClickListener;

import java.util.List;

import permission.PermissionCallback;
import permission.PermissionDialogHelper;
import permission.PermissionInfo;

public class VideoHomtPlayWidget extends BaseWidget implements VideoHomeView {

    /**
     * Null until showVideoList or onAfterCreate builds it, which is why the lifecycle methods
     * check it before pausing or releasing.
     */
    public VideoPlayAdapter adapter;

    /**
     * Created lazily in getPresenter; its current user's video list is the data behind the adapter
     * and behind every position lookup in this class.
     */
    public VideoHomePresenter presenter;

    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;

    public SVGAImageView tipView;

    public View bgView;

    /**
     * Created in onAfterCreate; findSnapView returns the item view that currently fills the page.
     */
    public PagerSnapHelper snapHelper;

    /**
     * Adapter position of the last settled page. It starts at 0 unless a valid start index sets
     * it, and the scroll listener compares against it to detect a page change.
     */
    public int currentPosition;

    public ImageLoaderPresenter imageLoader;
    public VideoHomtPlayWidget(Context context) {
        super(context);
    }

    public VideoHomtPlayWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoHomtPlayWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void addViewAction() {
        super.addViewAction();
        recyclerView.addOnScrollListener(scrollListener);
        bgView.setOnClickListener(clickListener);
        tipView.setOnClickListener(clickListener);
    }

    @Override
    public void showVideoList() {
        adapter= new VideoPlayAdapter(presenter.getCurrentUser().getVideoList(), presenter);
        layoutManager =new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new VideoHomePresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImageLoaderPresenter(-1);
        }
        return presenter;
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }
    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void onFollowFinished(boolean following, int position) {
        presenter.getCurrentUser().getVideoList().get(position).setFollowing(following);
        if (following) {
            View view = snapHelper.findSnapView(layoutManager);
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
            if (viewHolder != null && viewHolder instanceof VideoPlayAdapter.VideoViewHolder) {
                VideoPlayAdapter.VideoViewHolder holder = (VideoPlayAdapter.VideoViewHolder) viewHolder;
                holder.followView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showUserDetail(User user) {
        // Returns without doing anything unless the views are set up and the user id matches the
        // entry at the selected index, so a reply for a page that has since been scrolled away is
        // ignored.
        if (recyclerView == null || snapHelper == null||presenter.getCurrentUser().getVideoList().get(presenter.getSelectedIndex()).getId()!=user.getId()) {
            return;
        }
        // The holder is refilled from the list entry at the selected index, not from the passed
        // user.
        User oldUser = presenter.getCurrentUser().getVideoList().get(presenter.getSelectedIndex());
        View view = snapHelper.findSnapView(layoutManager);
        // With no snapped page there is nothing on screen to update, and the page is closed.
        if (view == null) {
            MLog.i("wangys", "view == null");
            finish();
            return;
        }

        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
        if (viewHolder != null && viewHolder instanceof VideoPlayAdapter.VideoViewHolder) {
            VideoPlayAdapter.VideoViewHolder holder = (VideoPlayAdapter.VideoViewHolder) viewHolder;
            imageLoader.loadDefault(oldUser.getAvatar_url(), holder.avatarView);
            holder.nicknameView.setText(oldUser.getNickname());
            holder.followView.setVisibility(oldUser.isFollowing()?View.GONE:View.VISIBLE);
            holder.infoView.setText(oldUser.getAge_text() + " · " + oldUser.getHeight_text());
            holder.authIcon.setVisibility(oldUser.isRealAuthPerson()?VISIBLE: View.GONE);
            holder.realNameIcon.setVisibility(oldUser.isAuthIdCard()?VISIBLE: View.GONE);
        }
    }

    @Override
    public void callUser(String title, String mes, int type) {
        PermissionDialogHelper.getInstance().requestPermissions(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int results) {
                presenter.startCall(title,mes,type);
            }

            @Override
            public void onForceDenied(int results) {

            }

            @Override
            public void onPermissionsDenied(int results, List<PermissionInfo> deny) {

            }
        });

    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        String tipSeen = SPManager.getInstance().getString("frist_video_home_play_tip","");

        // An empty stored flag means the hint was never dismissed, so the scroll animation and its
        // overlay are shown; any stored value hides both.
        if(TextUtils.isEmpty(tipSeen)){
            tipView.loadAsset("svga_video_play_tip_scrol.svga");
            bgView.setVisibility(View.VISIBLE);
        }else{
            bgView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
        }
        // Attached before the early return below, so the list that arrives later through
        // showVideoList also pages one item at a time.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // With no list yet, loading is requested and the rest of the setup is left to
        // showVideoList.
        if(presenter.getCurrentUser().getVideoList() ==null||presenter.getCurrentUser().getVideoList().size()==0){
            presenter.loadVideoList();
            return;
        }
        adapter=  new VideoPlayAdapter(presenter.getCurrentUser().getVideoList(),presenter);
        layoutManager =new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The page parameter is a start index and must parse as an int. Only an index below size
        // is applied; for example, with 5 items, 4 is used and 5 is not.
        String startIndex = getParamStr();
        if(!TextUtils.isEmpty(startIndex)&&presenter.getCurrentUser().getVideoList().size()>Integer.parseInt(startIndex)){
            currentPosition=Integer.parseInt(startIndex);
            recyclerView.scrollToPosition(Integer.parseInt(startIndex));
            // Setting the selected index before the layout pass lets bindItem treat this item as
            // the one to play when it is bound.
            presenter.setSelectedIndex(Integer.parseInt(startIndex));
        }


    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_video_home_play);
        recyclerView = findViewById(R.id.recyclerview);
        tipView = findViewById(R.id.svga_tip);
        bgView=findViewById(R.id.v_bg);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the single player held by the adapter.
        if (adapter != null) {
            adapter.releaseVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pauseVideo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current user is refreshed only when a list already exists.
        if(presenter.getCurrentUser().getVideoList()!=null&&presenter.getCurrentUser().getVideoList().size()>0){
            presenter.refreshCurrentUser();

        }
    }
    /**
     * 监听滑动状态
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Runs only once a scroll has settled. For example, settling from page 2 to page 3
            // releases the player, sets the selected index to 3 and rebinds item 3, and bindItem
            // then starts its video because its position now equals the selected index.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                View view = snapHelper.findSnapView(layoutManager);
                int position = recyclerView.getChildAdapterPosition(view);
                if (currentPosition != position) {
                    adapter.releaseVideo();
                    // A missing snap view means no page is showing; the page is closed after the
                    // player is released.
                    if (view == null) {
                        finish();
                        return;
                    }
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                    if (viewHolder != null && viewHolder instanceof VideoPlayAdapter.VideoViewHolder) {
                        presenter.setSelectedIndex(position);
                        adapter.notifyItemChanged(position);
                    }
                }
                // Recorded even when unchanged, so the next settle compares against the latest
                // page.
                currentPosition = position;
            }
        }
    };
    /**
     * Stores a non-empty value under the same key that onAfterCreate reads, so the hint stays
     * hidden on later openings.
     */
    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
            tipView.setVisibility(GONE);
            bgView.setVisibility(GONE);
            SPManager.getInstance().putString("frist_video_home_play_tip", "frist_video_home_play_tip");
        }
    };
}
