/*
 * Shows the nearby user list in a single-column grid with pull-to-refresh and load-more. Loading
 * is left to NearbyPresenter, and the fragment renders the presenter's callbacks. Before a user
 * list reaches the presenter, the fragment checks whether any tab title marks a location tab. If
 * it does and location permission is missing, it shows either a permission dialog or a
 * no-permission layout, chosen by whether the "location_near" preference has been written. A
 * permission grant fetches the location and resumes loading. Chat-up and pull-wire animations play
 * on rows that are currently laid out.
 */
package app.nearby;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import chat.ChatUpListener;
import com.app.activity.BaseFragment;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.TabMenu;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.SPManager;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WGridLayoutManager;
import com.bratetra.nearby.R;
import dialog.CallbackUtil;
import dialog.ConfirmDialog2;
import listener.VisibilityListener;
import permission.PermissionCallback;
import permission.PermissionDialogHelper;
import permission.PermissionInfo;
import animation.AnimationCallback;
import app.service.AppServiceLocator;
import app.service.ServiceLocator;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class NearbyFragment extends BaseFragment implements NearbyView, VisibilityListener {

    /**
     * Stays null until getPresenter() creates it. onCreateContent hands this field to
     * NearbyAdapter2, and onFirstLoad uses it directly.
     */
    public NearbyPresenter presenter;

    public RecyclerView recyclerView;

    public NearbyAdapter2 adapter;
    public TabMenu tabMenu;

    /**
     * Passed to hasPermissions whenever a tab title marks a location tab.
     */
    public String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * With this constructor the tab's URL later becomes the presenter keyword. The other
     * constructor leaves tabMenu null, so loads use the nearby endpoint.
     */
    public NearbyFragment(TabMenu tabMenu, BaseFragment fragment, ChatUpListener listener) {
        this.tabMenu = tabMenu;
        this.listener = listener;
    }

    public NearbyFragment(ChatUpListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_nearby);
        super.onCreateContent(savedInstanceState);

        smartRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);

        recyclerView = rootView.findViewById(R.id.recyclerview);
        // Without an item animator, the notifyDataSetChanged calls from refreshAdapter redraw rows
        // without change animations.
        recyclerView.setItemAnimator(null);
        // A span count of 1 lays users out in a single column.
        recyclerView.setLayoutManager(new WGridLayoutManager(getActivity(), 1));
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1.0f), 0, 0));
        adapter = new NearbyAdapter2(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public NearbyPresenter getPresenter() {
        if (presenter == null) {
            presenter = new NearbyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onFirstLoad() {
        className = "NearbyFragment";
        super.onFirstLoad();
        UserListP cachedUserList = null;
        // Only a selected tab reads the cached "yuanfen" value. Other tabs, or no tab, pass null,
        // which makes loadUserList fetch fresh data through presenter.refresh().
        if (tabMenu != null) {
            presenter.setKeyword(tabMenu.getUrl());
            if (tabMenu.isIs_select()) {
                cachedUserList = (UserListP) AppServiceLocator.interactionBase().getValue("yuanfen", true);
            }
        }
        loadUserList(cachedUserList);//选中的标签先使用缓存数据
    }

    /**
     * Receives the user at the chat-up position. When it is null, only the animation runs.
     */
    public ChatUpListener listener;

    @Override
    public void playChatUpAnimation(boolean isSendChatUpAnimation, int position) {
        if (listener != null) {
            // getUser returns null for a position outside the loaded list, so the listener can
            // receive null.
            listener.onChatUp(presenter.getUser(position));
        }
        if (recyclerView != null) {
            // findViewByPosition returns null for a row that is not laid out, such as one scrolled
            // off screen. In that case no animation plays, but the listener above has still been
            // called.
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            if (null != view) {
                final View iv_chat = view.findViewById(R.id.iv_chat_icon);
                final SVGAImageView ivChatUp = view.findViewById(R.id.svga_chatup);
                // The chat icon is hidden while the animation plays and is shown again from onFinished().
                iv_chat.setVisibility(View.INVISIBLE);
                ivChatUp.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = ivChatUp.getLayoutParams();
                // Sizes the view as a 20 dp square. These params are applied only at
                // setLayoutParams below, after the callback is set.
                params.width = DisplayHelper.dp2px(20);
                params.height = DisplayHelper.dp2px(20);
                // A single loop, so onFinished runs once and restores the chat icon.
                ivChatUp.setLoops(1);
                ivChatUp.loadAsset("chat_up.svga");
                ivChatUp.setCallback(new AnimationCallback() {
                    @Override
                    public void onFinished() {
                        iv_chat.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onPause() {

                    }
                });
                ivChatUp.setLayoutParams(params);
            }
        }
    }

    @Override
    public void showPullWires(int position) {
        if (recyclerView != null) {
            View view = recyclerView.getLayoutManager().findViewByPosition(position);
            // Marked only when getCurrentUser() is not isMan().
            if (null != view && !presenter.getCurrentUser().isMan()) {
                view.findViewById(R.id.rl_pullwires).setSelected(true);
            }
        }
    }

    /**
     * 处理请求是否有定位标题，非法定位报错提醒
     */
    @Override
    public void showEmptyState(boolean empty) {
        // Becomes true only when tabs exist and either no tab is a location tab or location
        // permission is held. Only then is the no-permission layout hidden and tv_empty toggled.
        boolean is_loaction = false;//是否正常显示列表
        UserListP userListP = presenter.getUserList();
        if (userListP != null && userListP.getTabs() != null && userListP.getTabs().size() > 0) {
            List<TabMenu> menuList = userListP.getTabs();
            boolean isLacation = false;
            //先判断是否有定位专题
            for (int i = 0; i < menuList.size(); i++) {
                // A tab counts as a location tab when its title contains 同城 or 附近.
                if (menuList.get(i).getTitle().contains("同城") || menuList.get(i).getTitle().contains("附近")) {
                    isLacation = true;
                    break;
                }
            }
            //如果有定位专题，判断是否有权限，如果没有，显示弹框
            if (isLacation) {
                if (!PermissionDialogHelper.getInstance().hasPermissions(locationPermissions)) {//检查定位权限
                    // An empty value means the dialog has not been cancelled and permission has
                    // not been denied. Those paths write a non-empty marker.
                    String location_near = SPManager.getInstance().getString("location_near", "");
                    //还没请求过时显示定位弹框，请求过则显示无权限布局
                    if (TextUtils.isEmpty(location_near)) {
                        // Passing null makes a later grant re-run showEmptyState instead of
                        // loading a held list.
                        showLocationDialog("请在手机设置中开启定位服务来使用附近功能", null);
                    } else {
                        // Clearing the presenter's users lets refreshAdapter below render an empty
                        // list under the no-permission layout.
                        presenter.getUsers().clear();
                        setVisibility(R.id.ll_location_no_permission, View.VISIBLE);
                    }
                } else {
                    is_loaction = true;
                }
            } else {
                is_loaction = true;
            }
        }
        if (is_loaction) {
            setVisibility(R.id.ll_location_no_permission, View.GONE);
            setVisibility(R.id.tv_empty, empty);
        }
        // Runs on every path, including the dialog and no-permission paths, so the refresh state
        // ends and the adapter redraws.
        requestDataFinish(presenter.getUserList().isLastPaged());
        refreshAdapter();
    }


    /**
     * 显示定位权限申请弹框
     */
    public void showLocationDialog(final String title, final UserListP userList) {
        ConfirmDialog2.ConfirmDialogListener listener = new ConfirmDialog2.ConfirmDialogListener() {
            @Override
            public void onConfirm(String type, String from) {
                // Only the "open_location" type, given to the dialog below, starts the permission
                // request.
                if ("open_location".equals(type)) {
                    requestLocationPermission(userList);
                }
            }

            @Override
            public void onCancel(String type) {
                // Writing the marker makes later checks show the no-permission layout instead of
                // this dialog.
                SPManager.getInstance().putString("location_near", "location_near");
            }

            @Override
            public void onDismiss(String type) {
                CallbackUtil.notifyDismiss(this, type);
            }
        };
        ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(activity, "定位未开启", title, "开启定位", "确定", "open_location", listener);
        // Both colours are ARGB ints with full alpha.
        confirmDialog2.setConfirmColor(0xFFF83193);
        confirmDialog2.setTitleColor(0xFF000000);
        confirmDialog2.show();
    }

    /**
     * 请求定位权限
     */
    public final void requestLocationPermission(final UserListP userList) {
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onForceDenied(int i) {
                // Both denial paths store the same marker as cancelling the dialog, so the dialog
                // is not offered again.
                SPManager.getInstance().putString("location_near", "location_near");
            }

            @Override
            public void onPermissionsDenied(int i, List<PermissionInfo> list) {
                SPManager.getInstance().putString("location_near", "location_near");
            }

            @Override
            public void onPermissionsGranted(int i) {
                // On grant the current location is fetched first. A list held since loadUserList
                // is then handed to the presenter; with none held, the current users are
                // re-checked through showEmptyState.
                requestLocation();
                if (userList != null) {
                    presenter.onUserListLoaded(userList);
                } else {
                    showEmptyState(presenter.getUsers().isEmpty());
                }
            }
        };
        PermissionDialogHelper.getInstance().requestLocationPermission(callback, false);
    }

    /**
     * Tabs reported by the presenter are not used here.
     */
    @Override
    public void onTabsLoaded(List<TabMenu> tabs) {

    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Passes whether the latest response is the last page, read from the presenter's userList
        // at call time.
        requestDataFinish(presenter.getUserList().isLastPaged());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // Null skips the cache and permission branches and goes to presenter.refresh(), which
        // clears the accumulated users.
        loadUserList(null);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        presenter.loadMore();
    }

    /**
     * Gates a user list on location permission before the presenter sees it. Without permission
     * and without the marker, the list waits in the dialog and reaches onUserListLoaded only after
     * a grant. With the marker set, the no-permission layout is shown and the list is dropped. A
     * null list, or one without tabs, triggers a network refresh.
     */
    public void loadUserList(UserListP userList) {
        if (userList != null && userList.getTabs() != null && userList.getTabs().size() > 0) {
            List<TabMenu> menuList = userList.getTabs();
            boolean isLacation = false;
            //先判断是否有定位专题
            for (int i = 0; i < menuList.size(); i++) {
                if (menuList.get(i).getTitle().contains("同城") || menuList.get(i).getTitle().contains("附近")) {
                    isLacation = true;
                    break;
                }
            }
            //如果有定位专题，判断是否有权限，如果没有，显示弹框
            if (isLacation) {
                if (!PermissionDialogHelper.getInstance().hasPermissions(locationPermissions)) {
                    String location_near = SPManager.getInstance().getString("location_near", "");
                    if (TextUtils.isEmpty(location_near)) {
                        showLocationDialog("请在手机设置中开启定位服务来使用附近功能", userList);
                    } else {
                        setVisibility(R.id.ll_location_no_permission, View.VISIBLE);
                    }
                } else {
                    setVisibility(R.id.ll_location_no_permission, View.GONE);
                    requestLocation();
                    presenter.onUserListLoaded(userList);
                }
            } else {
                setVisibility(R.id.ll_location_no_permission, View.GONE);
                presenter.onUserListLoaded(userList);
            }
        } else {
            setVisibility(R.id.ll_location_no_permission, View.GONE);
            presenter.refresh();
        }
    }

    public void requestLocation() {
        RequestDataCallback<Location> locationRequestDataCallback = new RequestDataCallback<Location>() {
            @Override
            public void dataCallback(Location bean) {
                // A null result leaves the stored location unchanged.
                if (bean != null) {
                    RuntimeData.getInstance().updateLocation(bean);
                }
            }
        };
        ServiceLocator.activityNavigator().getLocation(locationRequestDataCallback);
    }

    /**
     * 刷新适配器
     */
    public final void refreshAdapter() {
        // Both are null before onCreateContent, so an early presenter callback skips the redraw.
        if (adapter != null && recyclerView != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Acts only when the fragment becomes visible while presenter.isVipExpired() is true. The
        // list jumps to the top when it has users and is then reloaded from the network.
        if (presenter.isVipExpired() && isVisible == true) {
            if (recyclerView != null && adapter != null && presenter.getUsers().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            loadUserList(null);
        }
    }


}
