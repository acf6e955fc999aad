package videohome;

import android.content.Context;

import com.app.model.protocol.bean.User;

import ui.BaseView;

public interface VideoHomeView extends BaseView {

    Context getViewContext();

    void showVideoList();

    void closePage();

    /**
     * succeed comes from isErrorNone, and position is echoed from follow.
     */
    void onFollowFinished(boolean succeed, int position);


    void showUserDetail(User user);

    void callUser(String type, String note, int position);
}
