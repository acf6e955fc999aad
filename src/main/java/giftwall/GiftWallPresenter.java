/*
 * Fetches one user's gift wall and keeps the last good reply. loadGiftWall sends the id as a
 * string; every reply ends the view's loading state, and only a checked, successful one is stored
 * and reported. getGifts hands that reply's gift list to GiftWallSource users, or null before any
 * load.
 */
package giftwall;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftWall;

import java.util.List;

import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import ui.BaseView;
import userdetail.GiftWallSource;

/**
 * Loads a user's gift wall: the gifts received and their counts.
 */
public class GiftWallPresenter extends BasePresenter2 implements GiftWallSource {

    public GiftWallView view;
    /**
     * Null until the first successful reply, and never cleared by a failed one.
     */
    public GiftWall giftWall;

    public GiftWallPresenter(GiftWallView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadGiftWall(int userId) {
        AppServiceLocator.getUserApi().getGiftWall(String.valueOf(userId), new RequestDataCallback<GiftWall>() {
            @Override
            public void dataCallback(GiftWall result) {
                // Called before the checks, so loading stops even when the reply fails.
                view.requestDataFinish();
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (!result.isSuccess()) {
                    view.showToast(result.getError_reason());
                    return;
                }
                giftWall = result;
                view.onGiftWallLoaded(true);
            }
        });
    }

    public GiftWall getGiftWallInfo() {
        return giftWall;
    }

    @Override
    public List<Gift> getGifts() {
        // Null before a load, or whatever list the reply carried.
        return giftWall == null ? null : giftWall.getUser_gifts();
    }
}
