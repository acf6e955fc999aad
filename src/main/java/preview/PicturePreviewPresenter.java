/*
 * Drives the chat-up sent from a picture preview. setPreviewParam must run before accost, which
 * reads the pictures' owner id from it. accost asks the server for the preview's chat-up gift. On
 * success it plays the gift's ring through the data store when the answer carries a gift history,
 * then fetches the owner's detail and hands it to the view's onUserUpdated. A failed chat-up shows
 * the server's reason and fetches nothing. A failed detail fetch leaves the view untouched.
 */
package preview;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.GiftChatup;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;

import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import app.service.UserApi;
import chatup.ChatUpView;
import event.AlbumPreviewEvent;
import ui.BaseView;

/**
 * The picture preview's presenter: whose pictures are shown, and the chat-up sent from the
 * preview, after which the view gets the greeted user for its bar.
 */
public class PicturePreviewPresenter extends BasePresenter2 {

    public ChatUpView view;
    public AlbumPreviewEvent previewParam;
    /**
     * Kept for the view through the getter and setter; accost neither reads nor writes it.
     */
    public User chatUpUser;

    public PicturePreviewPresenter(ChatUpView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setPreviewParam(AlbumPreviewEvent previewParam) {
        this.previewParam = previewParam;
    }

    public User getChatUpUser() {
        return chatUpUser;
    }

    public void setChatUpUser(User chatUpUser) {
        this.chatUpUser = chatUpUser;
    }

    /**
     * Greets the owner of the pictures: the ring of the gift sent plays, then the view gets the
     * owner's profile.
     */
    public void accost() {
        final UserApi userApi = AppServiceLocator.getUserApi();
        // Read once so both requests use the same id; a null previewParam throws here.
        final int userId = previewParam.getUserId();
        userApi.getGiftChatup("picture_preview", userId, new RequestDataCallback<GiftChatup>() {
            @Override
            public void dataCallback(GiftChatup result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (!result.isSuccess()) {
                    view.showToast(result.getError_reason());
                    return;
                }
                // Only the animation depends on the gift history; the detail request below runs
                // either way.
                if (result.getGift_history() != null) {
                    Ring ring = new Ring();
                    ring.setImage_url(result.getGift_history().getImage_url());
                    ring.setSvga_url(result.getGift_history().getSvga_url());
                    getDataStore().showAccostAnimation(ring, false);
                }
                // Nested in the first callback, so the profile is fetched only after a successful
                // chat-up; the id is sent as a string.
                userApi.getUserDetail(String.valueOf(userId), "preview", new RequestDataCallback<User>() {
                    @Override
                    public void dataCallback(User user) {
                        if (checkCallbackData(user, false) && user.isSuccess()) {
                            view.onUserUpdated(user);
                        }
                    }
                });
            }
        });
    }
}
