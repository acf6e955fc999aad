/*
 * Shows a paged, pull-to-refresh list of one user's dynamics, driven by a DynamicPresenter that
 * this widget creates lazily and that calls back through the DynamicView methods. onCreateContent
 * builds the list and adapter, then onAfterCreate picks the user and title and starts the first
 * load. Refresh and load-more both reuse the stored userId. Row callbacks redraw only the changed
 * row when they get a position. The adapter's audio is stopped on pause and released on destroy.
 */
package app.dynamic2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserTa;
import com.bratetra.dynamiclist.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import app.dynamic.DynamicAdapter2;
import app.image2.BasePresenter;

/**
 * A user's dynamics, paged: the logged-in user's own (MineDynamicActivity) or those of the user
 * in the page's UserTa param, under its title (TaUserDynamicActivity).
 */
public class DynamicWidget extends BaseWidget implements DynamicView {

    public DynamicPresenter presenter;
    public DynamicAdapter2 adapter;
    public RecyclerView recyclerView;
    /**
     * Whose dynamics are listed.
     */
    public String userId;

    public DynamicWidget(Context context) {
        super(context);
    }

    public DynamicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new DynamicPresenter(this);
            // The current user is read once, when the presenter is made; onAfterCreate falls back
            // to this user when the page has no UserTa param.
            presenter.setCurrentUser(RuntimeData.getInstance().getUser());
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_dynamic_list);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This passes the presenter field as it stands, so getPresenter must already have run or
        // the adapter gets null.
        adapter = new DynamicAdapter2(getContext(), presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAfterCreate() {
        User user = presenter.getCurrentUser();
        String title = getContext().getString(R.string.title_mine_dynamic);
        // With a UserTa param, both the user and the title come from it; otherwise the logged-in
        // user and the "mine" title are used.
        if (getParam() instanceof UserTa) {
            user = ((UserTa) getParam()).getUser();
            title = ((UserTa) getParam()).getTitle();
        }
        setText(R.id.tv_title, title);
        // Kept as text so that refresh and load-more repeat the query for the same user.
        userId = String.valueOf(user.getId());
        presenter.reload(userId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.reload(userId);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore(userId);
    }

    @Override
    public void updateListState(boolean isEmpty, int position) {
        // Ends the refresh layout's loading and passes whether the presenter's page is the last
        // one.
        requestDataFinish(presenter.getPage().isLastPaged());
        setVisibility(R.id.tv_empty, isEmpty ? View.VISIBLE : View.GONE);
        // A position of 0 or more redraws just that row; a negative one, such as -1, redraws the
        // whole list.
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateItem(boolean isUpdateLike, int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void openDynamic(Dynamic dynamic) {
        presenter.getDataStore().openDynamicDetailById(dynamic.getId());
    }

    @Override
    public void onChatupSent(boolean success, int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * This page has no tab bar.
     */
    @Override
    public void showTabs(List<TabMenu> tabs) {
    }

    /**
     * Back from the picture preview (request 25), where the dynamic may have been liked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes only while the presenter still has a current item, that is, a position of 0 or
        // more.
        if (requestCode == 25 && resultCode == Activity.RESULT_OK && presenter.currentPosition() >= 0) {
            presenter.refreshCurrent();
        }
    }

    @Override
    public void onPause() {
        adapter.stopAudio();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.releaseAudio();
    }
}
