package iview;

import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.UserItem;

/**
 * The gift panel, as GiftPresenter drives it.
 */
public interface GiftDialogView {

    void showProgress(int resourceID, boolean isCancelable, boolean isOutsideCancelable);

    void hideProgress();

    void requestDataFinish();

    void showToast(String text);

    /**
     * The gift types are loaded; diamond is the user's balance.
     */
    void loadGiftsSuccess(int diamond);

    /**
     * The server's answer to a sent gift, whose diamond_amount is the balance left.
     */
    void onSendGiftSuccess(Gift gift);

    void updateBalance(UserItem userItem);
}
