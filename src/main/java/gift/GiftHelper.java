package gift;

import com.app.model.protocol.bean.Recharge;
import com.app.views.GiftView;

import app.service.AppServiceLocator;

/**
 * What a gift panel's callback does unless it does otherwise.
 */
public class GiftHelper {

    /**
     * Opens the recharge the panel offers, as the router handles any recharge.
     */
    public static void recharge(GiftView.GiftCallback callback, Recharge recharge) {
        AppServiceLocator.interactionBase().handleRecharge(recharge);
    }

    /**
     * The default on the panel's hiding (GiftCallback.onHide): nothing more, the panel hides
     * itself.
     */
    public static void onHide(GiftView.GiftCallback callback) {
    }
}
