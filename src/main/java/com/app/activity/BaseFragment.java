package com.app.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.util.MLog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.image2.BasePresenter;
import ui.BaseView;

/**
 * A page part (a tab of a screen). Its view is made by calling {@link #getPresenter()},
 * {@link #onCreateContent(Bundle)} (which calls {@link #setContentView(int)}),
 * {@link #addViewAction()} and {@link #onAfterCreate(Bundle)}, in that order; a
 * {@link #smartRefreshLayout} set by then gets this fragment as its refresh and load-more
 * listener. It is visible while resumed, not hidden and, in a pager, the current page:
 * {@link #onFirstLoad()} runs the first time, then {@link #onFragmentVisibleChange(boolean)} on
 * each change.
 */
public abstract class BaseFragment extends Fragment implements BaseView, OnRefreshLoadMoreListener {

    protected View rootView;

    protected SmartRefreshLayout smartRefreshLayout;

    protected Activity activity;

    /**
     * The name this fragment logs under.
     */
    protected String className = getClass().getSimpleName();

    /**
     * Whether this part may show ads. The app shows none here; parts still turn them off.
     */
    protected boolean showAd = true;

    private BasePresenter presenter;
    private LayoutInflater inflater;
    private ViewGroup container;
    private boolean resumed;
    private boolean visible;
    private boolean loaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        presenter = getPresenter();
        onCreateContent(savedInstanceState);
        addViewAction();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }
        onAfterCreate(savedInstanceState);
        return rootView;
    }

    /**
     * The presenter of this part; created here, before the content.
     */
    public abstract BasePresenter getPresenter();

    /**
     * Builds the views, starting with {@link #setContentView(int)}.
     */
    public void onCreateContent(Bundle savedInstanceState) {
    }

    /**
     * Sets the listeners.
     */
    public void addViewAction() {
    }

    /**
     * Fills the views.
     */
    public void onAfterCreate(Bundle savedInstanceState) {
    }

    /**
     * Inflates layout as this fragment's view, {@link #rootView}.
     */
    public void setContentView(int layoutResID) {
        rootView = inflater.inflate(layoutResID, container, false);
    }

    /**
     * Called the first time this fragment is visible: loads its data.
     */
    public void onFirstLoad() {
        MLog.i(className, "onFirstLoad");
    }

    public void onFragmentVisibleChange(boolean isVisible) {
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }

    @SuppressWarnings("deprecation")
    private void updateVisible() {
        boolean now = resumed && !isHidden() && getUserVisibleHint();
        if (now == visible) {
            return;
        }
        visible = now;
        if (now && !loaded) {
            loaded = true;
            onFirstLoad();
        }
        onFragmentVisibleChange(now);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Nullable
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void setViewClickListener(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setVisibility(int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setVisibility(int id, boolean visible) {
        setVisibility(id, visible ? View.VISIBLE : View.GONE);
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

    public void setSelected(int id, boolean selected) {
        View view = findViewById(id);
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    @Override
    public void showToast(String message) {
        if (getContext() != null && message != null && !message.isEmpty()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showProgress() {
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).showProgress();
        }
    }

    @Override
    public void hideProgress() {
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).hideProgress();
        }
    }

    /**
     * A request is over: the progress goes and a running refresh or load-more finishes.
     */
    @Override
    public void requestDataFinish() {
        hideProgress();
        BaseWidget.finishRefresh(smartRefreshLayout, false);
    }

    /**
     * As {@link #requestDataFinish()}; on the last page, load-more shows there is no more.
     */
    public void requestDataFinish(boolean lastPage) {
        hideProgress();
        BaseWidget.finishRefresh(smartRefreshLayout, lastPage);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }
}
