/*
 * Shows online users as a two-column grid of video cards and refreshes them through
 * VideoHomePresenter. The list is reloaded on first load, on resume and whenever the fragment
 * becomes visible, and each load ends in updateList. A tap on a card's call button goes from the
 * adapter to the presenter and back to callUser here, so permissions are requested before the
 * presenter starts the video call.
 */
package app.videohome;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseFragment;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.app.util.StatusBarHelper;
import com.app.util.Util;
import com.app.views.WGridLayoutManager;
import com.bratetra.video_home.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

import permission.PermissionCallback;
import permission.PermissionDialogHelper;
import permission.PermissionInfo;

public class VideoHomeFragment extends BaseFragment implements VideoHomeView {
    public SwipeRecyclerView recyclerView;
    public VideoHomePresenter presenter;
    public VideoListAdapter adapter;

    public boolean titleHidden = false;

    /**
     * titleHidden decides in onAfterCreate whether the top title is shown.
     */
    public VideoHomeFragment(boolean titleHidden) {
        this.titleHidden = titleHidden;
    }

    public VideoHomeFragment() {
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_video_home);
        super.onCreateContent(savedInstanceState);
        // 不显示广告
        setShowAd(false);
        // 初始化recyclerView
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        // Two columns; the adapter alternates left and right item layouts by position.
        recyclerView.setLayoutManager(new WGridLayoutManager(getContext(), 2));
        // 间隔样式
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1f), 0, 0));
        // The adapter reads count and rows from the presenter's list on every query, so
        // notifyDataSetChanged in updateList is enough to show a new load.
        adapter = new VideoListAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        setVisibility(R.id.title_top, titleHidden ? View.GONE : View.VISIBLE);
        setText(R.id.title_top, R.string.video_on_date);
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        if (visible) {
           // 刷新数据
            presenter.loadVideos();
        }
        // The status bar is set transparent on every visibility change, visible or not.
        StatusBarHelper.setStatusBarColor(getActivity(), R.color.transparent, true);
    }


    @Override
    public void onFirstLoad() {
        presenter.loadVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadVideos();
    }

    @Override
    public void updateList() {
        // The empty hint shows only when the loaded list has no users.
        setVisibility(R.id.tv_empty, presenter.getVideos().size() == 0 ? View.VISIBLE : View.GONE);
        MLog.i("wangys",presenter.getVideos().size() + "------");
        adapter.notifyDataSetChanged();
    }

    @Override
    public VideoHomePresenter getPresenter() {
        if (null == presenter) {
            presenter = new VideoHomePresenter(VideoHomeFragment.this);
        }
        return presenter;
    }

    /**
     * The call starts only in onPermissionsGranted; both denial callbacks do nothing, so a refusal
     * simply drops the call.
     */
    public final void callWithPermission(String type, String extra,int index) {
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                presenter.startVideoCall(type, extra,index);
            }

            @Override
            public void onForceDenied(int requestCode) {

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionInfo> deniedPermissions) {

            }
        };
       PermissionDialogHelper.getInstance().requestPermissions(callback);
    }

    @Override
    public void callUser(int i) {
        // Calls use type "video" with no extra data.
        callWithPermission("video", null, i);
    }
}
