/*
 * Shows a paged, single-column list loaded by SeenPresenter, with pull-to-refresh and load-more.
 * onAfterCreate starts the first load; the presenter reports back through onListLoaded, which sets
 * the empty label, hides or shows a VIP overlay, ends the refresh state and redraws the adapter.
 * Refresh and load-more gestures call back into the presenter. The open-VIP button forwards the
 * presenter's recharge data to the interaction service.
 */
package com.bratetra.chatlist.seen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WGridLayoutManager;
import com.bratetra.chatlist.R;

import listener.OnViewClickListener;

import app.image2.BasePresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import seen.SeenAdapter;
import seen.SeenPresenter;
import seen.SeenView;

import app.service.AppServiceLocator;

public class SeenWidget extends BaseWidget implements SeenView {
    public SeenPresenter seenPresenter;
    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public SeenAdapter seenAdapter;

    public SeenWidget(Context context) {
        super(context);
    }

    public SeenWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeenWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // The widget itself serves as both refresh and load-more listener; this uses
        // smartRefreshLayout, which onCreateContent assigns.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        setViewOnClick(R.id.tv_open_vip, openVipClickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (seenPresenter == null)
            seenPresenter = new SeenPresenter(this);
        return seenPresenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_seen);
        // Assigns the inherited smartRefreshLayout field, so base-class refresh handling works on
        // this layout.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        recyclerView = findViewById(R.id.recyclerview);
        // No item animator, so notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        // A span count of 1 lays the grid out as one column.
        layoutManager = new WGridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(Util.dip2px(1), 0, 0);
        recyclerView.addItemDecoration(spaceItemDecoration);
        // The adapter is given the presenter that getPresenter created, so the presenter has to
        // exist before this step.
        seenAdapter = new SeenAdapter(seenPresenter);
        recyclerView.setAdapter(seenAdapter);
    }

    @Override
    public void onListLoaded(boolean emptyVisible) {
        // The overlay is updated only for a non-empty list: hidden for VIP users, shown otherwise.
        // An empty list leaves it as it was.
        if (!emptyVisible)
            setVisibility(R.id.rl_vip_intercept, seenPresenter.getCurrentUser().isVip() ? View.GONE : View.VISIBLE);
        setVisibility(R.id.tv_empty, emptyVisible);
        // Passes whether the result is the last page, so the refresh layout knows whether more can
        // be loaded.
        requestDataFinish(seenPresenter.getSeenResult().isLastPaged());
        notifyAdapterChanged();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // A refresh reloads with loadList(true), the same call used on first display.
        seenPresenter.loadList(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        seenPresenter.loadMore();
    }

    public final void notifyAdapterChanged() {
        // Before onCreateContent both fields are null, so early callbacks from the presenter are
        // ignored instead of failing.
        if (seenAdapter != null && recyclerView != null)
            seenAdapter.notifyDataSetChanged();
    }

    public OnViewClickListener openVipClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // Does nothing until a result carrying recharge data has been loaded.
            if (seenPresenter.getSeenResult() != null && seenPresenter.getSeenResult().getRecharge() != null) {
                AppServiceLocator.interactionBase().handleRecharge(seenPresenter.getSeenResult().getRecharge());
            }
        }
    };

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        seenPresenter.loadList(true);
    }

    @Override
    public void onItemChanged(int position) {
        notifyAdapterChanged();
    }
}
