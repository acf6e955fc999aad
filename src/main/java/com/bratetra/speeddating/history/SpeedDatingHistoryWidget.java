/*
 * Shows a paged speed-dating history list inside a pull-to-refresh layout and loads its data
 * through a HistoryPresenter that it creates lazily. onCreateContent finds the views and
 * configures the list. onAfterCreate reads the widget's parameter string, attaches a
 * HistoryAdapter that shares the presenter and requests the first page. Refresh reloads the first
 * page and load-more fetches the next one, both with the same parameter. When a request finishes,
 * the refresh layout is closed and load-more is either reopened or marked as having no more data,
 * depending on whether the last page was reached.
 */
package com.bratetra.speeddating.history;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.BaseWidget;
import com.bimoliao.speeddating.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import history.HistoryAdapter;
import history.HistoryPresenter;
import history.HistoryView;

import app.image2.BasePresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class SpeedDatingHistoryWidget extends BaseWidget implements HistoryView {

    public SwipeRecyclerView recyclerView;
    public HistoryAdapter adapter;
    public HistoryPresenter presenter;
    public String param;


    public SpeedDatingHistoryWidget(Context context) {
        super(context);
    }

    public SpeedDatingHistoryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedDatingHistoryWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created once and reused, so the adapter and the paging calls below
        // share it and its page state.
        if (presenter == null) {
            presenter = new HistoryPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showEmptyState(boolean isShow) {
        setVisibility(R.id.tv_empty, isShow);
        // Redraws the list whenever the empty label is toggled.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Stored so that refresh and load-more request the same list as the first load.
        param = getParamStr();
        // presenter must already be set at this point, and only getPresenter assigns it.
        adapter = new HistoryAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);

        presenter.loadFirstPage(param);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_speed_dating_history);
        recyclerView = findViewById(R.id.recyclerview);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, notifyDataSetChanged redraws the rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadNextPage(param);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadFirstPage(param);
    }


    @Override
    public void requestDataFinish() {
        // Load-more stays enabled while the page data is not the last page.
        requestDataFinish(!presenter.getPageData().isLastPaged());
    }

    @Override
    public void requestDataFinish(boolean isLoadMoreEnable) {
        super.requestDataFinish();
        // smartRefreshLayout is inherited and assigned in onCreateContent; the null check covers a
        // call that arrives before that.
        if (null != smartRefreshLayout) {
            smartRefreshLayout.finishRefresh();
            if (isLoadMoreEnable) {
                smartRefreshLayout.finishLoadMore();
            } else {
                // Marks the footer as having no more data, so load-more is no longer offered.
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }

    }
}
