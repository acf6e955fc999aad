/*
 * Shows a paged, swipeable list of common phrases. Pull-to-refresh and load-more forward to
 * presenter.refresh and presenter.loadMore, and the presenter answers through onWordsLoaded,
 * notifyAdapterChanged and onWordSelected. The presenter is created lazily in getPresenter and
 * handed to the adapter, so it must exist before onCreateContent builds that adapter. Rows not
 * marked as system get a right-side delete item, and tapping it calls presenter.deleteWord. The
 * top-right button opens the add screen through the presenter's data store, and an OK result with
 * request code 30 reloads the list.
 */
package com.bratetra.commond_words;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.BaseWidget;
import com.app.model.protocol.CommondWordP;
import com.app.model.protocol.bean.CommendWordEventBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import listener.OnViewClickListener;

import app.image2.BasePresenter;

import org.greenrobot.eventbus.EventBus;

import commondwords.CommondWordsAdapter;
import commondwords.CommondWordsPresenter;
import commondwords.CommondWordsView;

/**
 * 用途：常用语列表
 */
public class CommondWordsWidget extends BaseWidget implements CommondWordsView {

    public SwipeRecyclerView recyclerView;                         //列表
    public CommondWordsPresenter presenter;                        //业务处理
    public CommondWordsAdapter adapter;                            //数据填充

    public ImageView ivTopLeft;
    public TextView txtTopCenter;
    public TextView btnTopRight;

    public CommondWordsWidget(Context context) {
        super(context);
    }

    public CommondWordsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommondWordsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once and then reused, so the adapter and every callback work with the same
        // presenter instance.
        if (presenter == null) {
            presenter = new CommondWordsPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_commond_words);
        // smartRefreshLayout is an inherited field. Both gestures are turned on here, but their
        // listener is only attached in addViewAction.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        recyclerView = findViewById(R.id.recyclerview);
        // SwipeRecyclerView wraps the adapter inside setAdapter, so the swipe menu creator and its
        // click listener are registered before the adapter below.
        initSwipeMenu();
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built from the presenter field, so getPresenter must already have run by
        // this point.
        recyclerView.setAdapter(adapter = new CommondWordsAdapter(presenter));
        ivTopLeft = findViewById(R.id.iv_top_left);
        ivTopLeft.setBackgroundResource(R.mipmap.icon_back_black);

        txtTopCenter = findViewById(R.id.txt_top_center);
        btnTopRight = findViewById(R.id.btn_top_right);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // The overload receives the paging's isLastPaged flag, so the refresh layout's finish
        // state follows whether more pages remain.
        requestDataFinish(presenter.getPaging().isLastPaged());
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        txtTopCenter.setText(getString(R.string.common_words));
        btnTopRight.setText(getString(R.string.add));
        btnTopRight.setVisibility(VISIBLE);

        // Starts the first load when the widget is created, using the same call as
        // pull-to-refresh.
        presenter.refresh();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.view_top_left, onClickListener);
        setViewOnClick(R.id.btn_top_right, onClickListener);
        // The widget is its own refresh and load-more listener, and onRefresh and onLoadMore below
        // forward to the presenter.
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    public OnViewClickListener onClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            int id = view.getId();
            if (id == R.id.view_top_left) {
                finish();
            } else if (id == R.id.btn_top_right) {
                // The add screen is opened through the presenter's data store; its OK result comes
                // back through onActivityResult.
                presenter.getDataStore().openAddCommWord();
            }
        }
    };

    /***
     * 滑动菜单创建器
     */
    public SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            //系统自带的不能被删除
            if (presenter.getWords().get(position).isIs_system()) {
                // The position indexes presenter.getWords(), so the list order must match the
                // adapter's. Returning with both menus empty leaves that row without any swipe
                // menu.
                return;
            }

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackgroundColor(getResources().getColor(R.color.color_red))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(200)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The delete item goes only into the right menu.
            rightMenu.addMenuItem(deleteItem);

        }
    };
    public OnItemMenuClickListener itemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The menu is closed before the delete, so the swiped row is not left open while
            // positions shift. The adapter position is passed unchanged to deleteWord.
            menuBridge.closeMenu();
            presenter.deleteWord(adapterPosition);
        }
    };

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        presenter.refresh();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        presenter.loadMore();
    }

    public final void initSwipeMenu() {
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(itemMenuClickListener);
    }


    /********************************************** Presenter 动作处理(刷新/更新) **********************************************/

    @Override
    public void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onWordSelected(String content) {
        // The chosen text goes out twice: posted on the EventBus with code 30 for subscribers, and
        // set as the activity result for the caller.
        EventBus.getDefault().post(new CommendWordEventBus(content, 30));
        getActivity().setResult(content);
    }

    /**
     * 获取常用语后 更新UI
     */
    @Override
    public void onWordsLoaded(CommondWordP response) {
        // The empty hint shows while the loaded list holds no words.
        setVisibility(R.id.tv_empty, presenter.getWords().isEmpty());
        adapter.notifyDataSetChanged();
        // Ends the refresh or load-more indicator after every load, whether or not the list is
        // empty.
        requestDataFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled returns and any result other than OK are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 30) { //添加常用语
            presenter.refresh();
        }
    }
}
