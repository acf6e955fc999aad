package userdialog;

import android.content.Context;

/**
 * The guard ranking of a user, which the server tells with its guard popup.
 */
public class GuardRankDialog extends GuardOpenDialog {

    public GuardRankDialog(Context context, int userId) {
        super(context, userId);
    }
}
