/*
 * Hosts the group chat grid and hands refresh, load-more and lifecycle events to the presenter,
 * which answers through showEmpty and requestDataFinish. The presenter is created lazily in
 * getPresenter; onFragmentVisibleChange calls it before reloading, while the other handlers use
 * the field as it stands. A reload runs on first load, on becoming visible, on pull-to-refresh and
 * on resume, so one showing of the fragment can start several.
 */
package app.groupchat;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.views.WGridLayoutManager;
import com.bratetra.dynamiclist.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.image2.BasePresenter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class GroupChatListFragment extends BaseFragment implements GroupChatListView {
    public GroupChatListPresenter presenter;
    public RecyclerView recyclerView;
    public GroupChatListAdapter adapter;

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new GroupChatListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showEmpty(boolean show) {
        setVisibility(R.id.tv_empty, show);
        // The presenter calls this only after a successful page, so the grid is redrawn in full
        // once per good response.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_group_chat_list);
        super.onCreateContent(savedInstanceState);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        // Two columns per row.
        recyclerView.setLayoutManager(new WGridLayoutManager(getContext(), 2));
        // The adapter shares the presenter and so reads the same group list.
        adapter = new GroupChatListAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        presenter.reload();
    }

    @Override
    public void onFragmentVisibleChange(boolean show) {
        super.onFragmentVisibleChange(show);
        if (show) {
            getPresenter();
            presenter.reload();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.reload();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Gives the base class the last-page flag of whichever response the presenter now holds as
        // its cursor.
        requestDataFinish(presenter.getGroupListData().isLastPaged());
    }
}
