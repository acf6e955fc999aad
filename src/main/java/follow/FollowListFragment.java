/*
 * Abstract list screen for the users followed or for the fans, as the subclass's isFans chooses.
 * getPresenter makes the presenter once, and onCreateContent wires the refresh layout and the list
 * to an adapter over it. The first load and a pull to refresh ask for page one, while a swipe up
 * asks for the next page. onUsersLoaded ends the refresh and redraws the list.
 */
package follow;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.bratetra.friendship.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.image2.BasePresenter;

/**
 * A follow list of the follow lists page: pull to reload, swipe up for the next page.
 */
public abstract class FollowListFragment extends BaseFragment implements FollowListView {

    public FollowListPresenter presenter;
    public FollowUserAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * True for the fans, false for the users followed.
     */
    public abstract boolean isFans();

    @Override
    public BasePresenter getPresenter() {
        // The presenter is made lazily, so the subclass's isFans is asked once and the same
        // presenter is reused afterwards.
        if (presenter == null) {
            presenter = new FollowListPresenter(this, isFans());
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_follow_list);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This uses the presenter field as it stands, and only getPresenter sets that field.
        adapter = new FollowUserAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        presenter.loadUsers(true);
    }

    @Override
    public void onUsersLoaded(boolean lastPage) {
        // requestDataFinish gets lastPage, which tells it whether more pages remain, before the
        // list redraws.
        requestDataFinish(lastPage);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.loadUsers(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        presenter.loadUsers(false);
    }
}
