/*
 * Loads group chat pages through GroupChatApi and accumulates them in groups, which the adapter
 * reads directly. listResponse is both the latest page and the object passed back with each
 * request; refresh nulls its groups so the next callback clears the list before appending.
 * enterGroup fetches a group's details, copies them onto the cached entry and opens it through the
 * data store.
 */
package groupchat;

import android.os.Handler;

import app.service.AppServiceLocator;
import app.service.GroupChatApi;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.bean.GroupChat;

import java.util.ArrayList;
import java.util.List;

import app.image2.BasePresenter2;

import ui.BaseView;

public class GroupChatListPresenter extends BasePresenter2 {

  public GroupChatView view;
  public GroupChatApi model;
  public GroupChatListP listResponse;
  public List<GroupChat> groups;

  public GroupChatListPresenter(GroupChatView view) {
    this.view = view;
    this.model = AppServiceLocator.getGroupChatApi();
    this.listResponse = new GroupChatListP();
    this.groups = new ArrayList<>();
  }

  public void finishRefreshDelayed() {
    // new Handler() binds to the calling thread's Looper, so this must run on a thread that has
    // one; the view hears that loading finished 200 ms later.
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

  public GroupChatListP getResponse() {
    return listResponse;
  }

  public void refresh() {
    // A null group list is the marker the callback checks to replace the list rather than append
    // to it.
    listResponse.setGroups(null);
    model.loadGroupChatList(listResponse, listCallback);
  }

  public RequestDataCallback<GroupChatListP> listCallback = new RequestDataCallback<GroupChatListP>() {

    @Override
    public void dataCallback(GroupChatListP responseInfo) {
      // Finishing first ends the view's loading state even when the response is rejected or
      // reports an error.
      view.requestDataFinish();
      if (!checkCallbackData(responseInfo, true)) {
        return;
      }
      if (responseInfo.getError() == 0) {
        // After refresh, a 20-group page leaves 20 groups; a following loadMore page of 20 makes
        // 40.
        if (listResponse.getGroups() == null) {
          groups.clear();
        }
        // Keeping the newest response makes its isLastPaged state decide the next loadMore.
        listResponse = responseInfo;
        if (responseInfo.getGroups() != null) {
          groups.addAll(responseInfo.getGroups());
        }
        view.setEmptyState(groups.isEmpty());
      } else {
        view.showToast(responseInfo.getError_reason());
      }
    }
  };

  public List<GroupChat> getGroups() {
    return groups;
  }

  public void loadMore() {
    if (listResponse.isLastPaged()) {
      finishRefreshDelayed();
    } else {
      model.loadGroupChatList(listResponse, listCallback);
    }
  }

  public void enterGroup(int index) {
    final GroupChat group = getGroup(index);
    model.getGroupChat("" + group.getId(), new RequestDataCallback<GroupChat>() {
      @Override
      public void dataCallback(GroupChat responseInfo) {
        if (checkCallbackData(responseInfo, true)) {
          if (responseInfo.isSuccess()) {
            // Fields are copied onto the same object held in groups, so the list sees the updated
            // values too.
            group.setPoster_url(responseInfo.getPoster_url());
            group.setSystem_notice(responseInfo.getSystem_notice());
            group.setRole(responseInfo.getRole());
            group.setTop_price_text(responseInfo.getTop_price_text());
            group.setFortune_user(responseInfo.getFortune_user());
            group.setCharm_user(responseInfo.getCharm_user());
            getDataStore().openGroupChat(group);
            RuntimeData.getInstance().addStatisticalEvent("enter_group", "进入群聊");
          } else {
            view.showToast(responseInfo.getError_reason());
          }
        }
      }
    });
  }

  public GroupChat getGroup(int position) {
    return groups.get(position);
  }
}
