package gift;

import com.app.views.GiftView;

/**
 * What a gift panel's host does when the panel hides: nothing more than the panel itself does.
 */
public class GiftCallbackHelper {
    public static void onDismiss(GiftView.GiftCallback callback) {
    }
}
