/*
 * Shows recommended users in a one-column grid with pull-to-refresh and load-more, driving a
 * RecommendPresenter that fetches pages and reports back through the RecommendView callbacks.
 * getPresenter creates the presenter and an image loader on first call, and initViews binds a
 * RecommendAdapter to that same presenter. On first display, a selected tab may reuse a page
 * already held by the interaction service instead of fetching one. Follow and gift results update
 * the matching visible row in place instead of rebinding the list.
 */
package app.recommend;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.TabMenu;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WGridLayoutManager;
import com.bratetra.recommend.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import app.image2.BasePresenter;
import app.image2.ImageLoaderPresenter;
import app.service.AppServiceLocator;
import chat.ChatUpListener;
import animation.AnimationCallback;

public class RecommendFragment extends BaseFragment implements RecommendView {
    public RecyclerView recyclerView;
    public RecommendAdapter adapter;
    public GridLayoutManager layoutManager;
    public RecommendPresenter presenter;
    public ImageLoaderPresenter imageLoader;
    public ChatUpListener callback;
    public TabMenu tabMenu;

    public RecommendFragment(ChatUpListener callback) {
        this.callback = callback;
    }

    public RecommendFragment(TabMenu tabMenu, BaseFragment fragment, ChatUpListener callback) {
        this.tabMenu = tabMenu;
        this.callback = callback;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // The fragment receives both refresh and load-more events itself, and handles them in
        // onRefresh and onLoadMore.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    public void loadData() {
        showProgress();
        presenter.refresh();
    }

    @Override
    public void onFollowed(int position) {
        if (recyclerView != null) {
            // findViewByPosition returns null when the row is not currently laid out, so
            // off-screen rows get no visual change here.
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            // The pullwires view is marked selected only when the signed-in user is not a man.
            if (view != null && !presenter.getCurrentUser().isMan()) {
                view.findViewById(R.id.rl_pullwires).setSelected(true);
            }
        }
    }

    @Override
    public void onGiftSent(boolean finish, final int position) {
        if (callback != null) {
            // The callback gets the user at this position even when the list view is gone, and
            // before any animation work.
            callback.onChatUp(presenter.getUser(position));
        }
        if (recyclerView != null) {
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if (view != null) {
                final SVGAImageView svga = view.findViewById(R.id.svga_chatup);
                ViewGroup.LayoutParams layoutParams = svga.getLayoutParams();
                // The animation view is resized to 20 dp square before playing the chat_up asset
                // once. When it finishes, the view switches to the static chat-up icon.
                layoutParams.width = DisplayHelper.dp2px(20);
                layoutParams.height = DisplayHelper.dp2px(20);
                svga.loadAsset("chat_up.svga");
                svga.setLoops(1);
                svga.setLayoutParams(layoutParams);
                svga.setCallback(new AnimationCallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {
                        svga.setImageResource(R.mipmap.icon_chatup_list);
                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int i, double v) {

                    }
                });
            }
        }
    }

    @Override
    public void setEmptyState(boolean empty) {
        setVisibility(R.id.tv_empty, empty);
        // Tells the refresh layout whether the last page has been reached, so it can stop offering
        // load-more, and then redraws the list.
        requestDataFinish(presenter.getPageData().isLastPaged());
        notifyAdapterChanged();
    }

    public final void notifyAdapterChanged() {
        // Does nothing until initViews has created the adapter and the list.
        if (adapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily, so every call returns the same presenter. onCreateContent and initViews
        // dereference it without a null check, so this must have run before them.
        if (null == presenter) {
            presenter = new RecommendPresenter(this);
        }
        if (null == imageLoader) {
            imageLoader = new ImageLoaderPresenter(-1);
        }
        return presenter;
    }

    @Override
    public void setTabs(List<TabMenu> tabMenus) {

    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_recommend);
        super.onCreateContent(savedInstanceState);
        presenter.getCurrentUser();
        initViews();
    }

    @Override
    public void onFirstLoad() {
        className = "RecommendFragment";
        super.onFirstLoad();
        // page stays null unless a tab exists and is the selected one. Whenever a tab exists, its
        // URL becomes the presenter's keyword.
        UserListP page = null;
        if (tabMenu != null) {
            presenter.setKeyword(tabMenu.getUrl());
            if (tabMenu.isIs_select()) {
                page = (UserListP) AppServiceLocator.interactionBase().getValue("yuanfen", true);
            }
        }
        // A cached page is applied directly, with no request. Without one, loadData shows progress
        // and asks the presenter to refresh.
        if (page != null) {
            MLog.e("recommend", "userListP ");
            presenter.applyPageData(page);
        } else {
            MLog.e("recommend", "onFirstLoad");
            loadData();
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        presenter.loadNextPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        loadData();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // After the base handling runs, the refresh layout learns whether the presenter's current
        // page is the last one.
        requestDataFinish(presenter.getPageData().isLastPaged());
    }

    public final void initViews() {
        smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        layoutManager = new WGridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1f), 0, 0));
        adapter = new RecommendAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }


}
