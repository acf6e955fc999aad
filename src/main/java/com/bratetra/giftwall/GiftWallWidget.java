/*
 * Shows the gifts received by the User passed as the widget parameter in a four-column grid, with
 * a title that gains a received-out-of-total count once loading ends. onCreateContent inflates the
 * layout, sets the plain title and reads the user. onAfterCreate sets up the grid and asks the
 * presenter to load the gift wall for that user's id. The presenter reports back through
 * onGiftWallLoaded, which refreshes the grid and the title. The presenter field is read directly
 * in onAfterCreate, so getPresenter must have run first.
 */
package com.bratetra.giftwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.app.views.WGridLayoutManager;
import com.bratetra.userdetail.R;

import listener.OnViewClickListener;

import app.image2.BasePresenter;
import app.image2.ImageLoaderPresenter;

import giftwall.GiftWallView;
import giftwall.GiftWallPresenter;
import userdetail.GiftWallAdapter;

/**
 * 礼物墙
 */
public class GiftWallWidget extends BaseWidget implements GiftWallView {
    private GiftWallPresenter presenter;
    private RecyclerView recyclerView;
    private GiftWallAdapter adapter;
    private TextView titleView;
    private ImageLoaderPresenter loader;
    private User user;

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.iv_top_left, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if(presenter==null){
            presenter=new GiftWallPresenter(this);
        }
        if(loader==null){
            loader=new ImageLoaderPresenter();
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_giftwall);
        recyclerView=findViewById(R.id.recyclerview);
        titleView=findViewById(R.id.txt_top_center);
        titleView.setText("已收到礼物");
        user=(User)getParam();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        WGridLayoutManager gridLayoutManager=new WGridLayoutManager(getContext(),4);
        // With no item animator, the full refresh in onGiftWallLoaded redraws the cells without
        // change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter is built on the presenter, which also holds the gift wall info read for the
        // title.
        adapter=new GiftWallAdapter(presenter);
        recyclerView.setAdapter(adapter);
        // user comes from the widget parameter and must be non-null here, or getId throws.
        presenter.loadGiftWall(user.getId());
    }

    @Override
    public void onGiftWallLoaded(boolean isRefresh) {
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        // If the user has received 12 gifts out of 40, the title becomes the base text followed by
        // 12/40.
        titleView.setText("已收到礼物"+presenter.getGiftWallInfo().getUser_gift_num()+"/"+presenter.getGiftWallInfo().getGift_total_num());
    }

    OnViewClickListener clickListener=new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            int viewId=view.getId();
            if(viewId==R.id.iv_top_left){
                // The top-left icon closes the screen.
                finish();
            }
        }
    };

    public GiftWallWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GiftWallWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftWallWidget(Context context) {
        super(context);
    }
}
