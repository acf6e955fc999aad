package com.app.activity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.app.model.protocol.bean.Ring;

import app.image2.BasePresenter;
import app.service.AppServiceLocator;
import app.service.ServiceLocator;
import ui.BaseView;

/**
 * A page's view, hosted by a {@link BaseActivity}. When its host starts it, it calls
 * {@link #getPresenter()}, {@link #onCreateContent()}, {@link #addViewAction()} and
 * {@link #onAfterCreate()}, in that order; a {@link #smartRefreshLayout} set by then gets this
 * widget as its refresh and load-more listener. The host hands on the page's params, results,
 * new intents, keys ({@link View#onKeyDown}) and lifecycle.
 */
public abstract class BaseWidget extends FrameLayout implements BaseView, OnRefreshLoadMoreListener {

    protected BaseActivity mActivity;

    protected SmartRefreshLayout smartRefreshLayout;

    private BasePresenter presenter;

    public BaseWidget(Context context) {
        super(context);
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called by the host once the widget is in its content view; not from the constructor, where
     * a subclass's field initializers (its click listeners) have not run yet.
     */
    public void start(BaseActivity activity) {
        mActivity = activity;
        presenter = getPresenter();
        onCreateContent();
        addViewAction();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }
        onAfterCreate();
    }

    /**
     * The presenter of this page; created here, before the content.
     */
    public abstract BasePresenter getPresenter();

    /**
     * Builds the views, usually with {@link #loadLayout(int)}.
     */
    public void onCreateContent() {
    }

    /**
     * Sets the listeners.
     */
    public void addViewAction() {
    }

    /**
     * Fills the views and starts loading.
     */
    public void onAfterCreate() {
    }

    /**
     * Inflates layout into this widget.
     */
    public void loadLayout(int layoutResID) {
        LayoutInflater.from(getContext()).inflate(layoutResID, this, true);
    }

    public BaseActivity getActivity() {
        return mActivity;
    }

    /**
     * The page's object param (extra {@link BaseActivity#PARAM}), or null.
     */
    public Object getParam() {
        return mActivity == null ? null : mActivity.getParam();
    }

    /**
     * The page's String param (extra {@link BaseActivity#PARAM_STR}), or null.
     */
    public String getParamStr() {
        return mActivity == null ? null : mActivity.getParamStr();
    }

    public void finish() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    public void setViewOnClick(int id, OnClickListener listener) {
        setViewOnClick(findViewById(id), listener);
    }

    public void setViewOnClick(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setText(int id, CharSequence text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setText(int id, int resId) {
        setText(id, getString(resId));
    }

    public void setVisibility(int id, int visibility) {
        setVisibility(findViewById(id), visibility);
    }

    public void setVisibility(int id, boolean visible) {
        setVisibility(id, visible ? VISIBLE : GONE);
    }

    public void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setVisibility(View view, boolean visible) {
        setVisibility(view, visible ? VISIBLE : GONE);
    }

    public void setSelected(int id, boolean selected) {
        View view = findViewById(id);
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public void setImageResource(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public void setImageResource(int id, int resId) {
        View view = findViewById(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    /**
     * Loads url into imageView, with placeholder (-1 for none) while it loads.
     */
    public void displayImageWithCacheable(String url, ImageView imageView, int placeholder) {
        if (imageView != null) {
            ServiceLocator.imageLoader().loadImage(url, imageView, placeholder);
        }
    }

    public void displayImageWithCacheable(int id, String url, int placeholder) {
        View view = findViewById(id);
        if (view instanceof ImageView) {
            displayImageWithCacheable(url, (ImageView) view, placeholder);
        }
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    @Override
    public void showToast(String message) {
        if (mActivity != null) {
            mActivity.showToast(message);
        } else if (message != null && !message.isEmpty()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showProgress() {
        if (mActivity != null) {
            mActivity.showProgress();
        }
    }

    public void showProgress(int messageId, boolean cancelable, boolean canceledOnTouchOutside) {
        if (mActivity != null) {
            mActivity.showProgress(messageId, cancelable, canceledOnTouchOutside);
        }
    }

    /**
     * Plays a ring gift's animation over the page, through the router.
     */
    public void showRing(Ring ring, boolean receiver) {
        AppServiceLocator.interactionBase().showAccostAnimation(ring, receiver);
    }

    @Override
    public void hideProgress() {
        if (mActivity != null) {
            mActivity.hideProgress();
        }
    }

    /**
     * A request is over: the progress goes and a running refresh or load-more finishes.
     */
    @Override
    public void requestDataFinish() {
        hideProgress();
        finishRefresh(smartRefreshLayout, false);
    }

    /**
     * As {@link #requestDataFinish()}; on the last page, load-more shows there is no more.
     */
    public void requestDataFinish(boolean lastPage) {
        hideProgress();
        finishRefresh(smartRefreshLayout, lastPage);
    }

    /**
     * Finishes a running refresh or load-more of layout (may be null) and sets whether there is
     * more to load.
     */
    static void finishRefresh(SmartRefreshLayout layout, boolean lastPage) {
        if (layout == null) {
            return;
        }
        if (lastPage) {
            layout.finishRefreshWithNoMoreData();
            layout.finishLoadMoreWithNoMoreData();
        } else {
            layout.finishRefresh();
            layout.finishLoadMore();
            layout.setNoMoreData(false);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
