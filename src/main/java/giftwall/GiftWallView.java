package giftwall;

import ui.BaseView;

public interface GiftWallView extends BaseView {

    /**
     * The gift wall came from the server.
     */
    void onGiftWallLoaded(boolean isRefresh);
}
