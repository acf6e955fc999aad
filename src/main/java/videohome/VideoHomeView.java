package videohome;

import android.content.Context;

import com.app.model.protocol.bean.User;

import ui.BaseView;

public interface VideoHomeView extends BaseView {

    Context getViewContext();

    void showVideoList();

    void hideLoading();

    /**
     * succeed comes from isErrorNone, and position is echoed from requestAction.
     */
    void onActionFinished(boolean succeed, int position);


    void showUserDetail(User user);

    void openChatPage(String uri, String targetNickName, int position);
}
