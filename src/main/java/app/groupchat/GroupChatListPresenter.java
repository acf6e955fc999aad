/*
 * Keeps the group list and a paging cursor, and fetches pages through GroupChatApi. reload clears
 * the cursor's groups and requests a page; loadMore requests the next page unless the cursor marks
 * the last page, and then only closes the indicator after a short delay. A successful page becomes
 * the new cursor, replaces the rows if it is a first page or is appended otherwise, and tells the
 * view whether the list is empty. enterGroup fetches one group's details, copies them onto the
 * listed entry and opens that entry.
 */
package app.groupchat;

import android.os.Handler;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.bean.GroupChat;

import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import app.service.GroupChatApi;

import java.util.ArrayList;
import java.util.List;

import ui.BaseView;

public class GroupChatListPresenter extends BasePresenter2 {
    public GroupChatApi repository;
    public GroupChatListView view;

    /**
     * The last good response, sent back as the request cursor for the next page.
     */
    public GroupChatListP groupListData;

    /**
     * Rows from every page loaded since the last first page; the adapter reads this list directly.
     */
    public List<GroupChat> groups;

    public GroupChatListPresenter(GroupChatListView view) {
        this.view = view;
        repository = AppServiceLocator.getGroupChatApi();

        groupListData = new GroupChatListP();
        groups = new ArrayList<>();
    }

    /**
     * The Handler is bound to the calling thread's looper, so this must be called on a thread that
     * has one; the view is told 200 ms later.
     */
    public void finishLoadingDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public GroupChatListP getGroupListData() {
        return groupListData;
    }

    public void reload() {
        // Only the groups are cleared on the cursor; its other fields stay as the last response
        // left them.
        groupListData.setGroups(null);
        repository.loadGroupChatList(groupListData, dataCallback);
    }

    public List<GroupChat> getGroups() {
        return groups;
    }

    public void loadMore() {
        if (groupListData.isLastPaged()) {
            finishLoadingDelayed();
        } else {
            repository.loadGroupChatList(groupListData, dataCallback);
        }
    }

    public RequestDataCallback<GroupChatListP> dataCallback = new RequestDataCallback<GroupChatListP>() {
        @Override
        public void dataCallback(GroupChatListP data) {
            // If this check fails the list and cursor are left unchanged, though the indicator is
            // still closed below.
            if (GroupChatListPresenter.this.checkCallbackData(data, true)) {
                if (data.getError() == 0) {
                    // A first page means a reload answered (the fragment reloads several times
                    // as it shows), while load-more keeps the existing items.
                    if (data.isFirstPage()) {
                        groups.clear();
                    }
                    // The cursor moves only on success, so a failed page leaves the previous
                    // cursor to retry from.
                    groupListData = data;
                    if (data.getGroups() != null) {
                        groups.addAll(data.getGroups());
                    }
                    view.showEmpty(groups.isEmpty());
                } else {
                    view.showToast(data.getError_reason());
                }
            }
            // The indicator is closed on every response, including errors, once a good one is the
            // cursor, so the last-page state read with it is this response's.
            view.requestDataFinish();
        }
    };

    public void enterGroup(int position) {
        GroupChat group = getGroup(position);
        repository.getGroupChat(group.getId() + "", new RequestDataCallback<GroupChat>() {
            @Override
            public void dataCallback(GroupChat data) {
                if (GroupChatListPresenter.this.checkCallbackData(data, true)) {
                    if (data.isSuccess()) {
                        // Only detail fields are copied, so the row keeps its list fields and this
                        // same object is what gets opened.
                        group.setPoster_url(data.getPoster_url());
                        group.setSystem_notice(data.getSystem_notice());
                        group.setRole(data.getRole());
                        group.setTop_price_text(data.getTop_price_text());
                        group.setFortune_user(data.getFortune_user());
                        group.setCharm_user(data.getCharm_user());

                        getDataStore().openGroupChat(group);

                        RuntimeData.getInstance().addStatisticalEvent("enter_group", "动态进入群聊");
                    } else {
                        view.showToast(data.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * ArrayList.get throws for a position outside the list; null comes back only if the list holds
     * a null.
     */
    public GroupChat getGroup(int position) {
        return groups.get(position);
    }
}
