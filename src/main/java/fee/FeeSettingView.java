/*
 * Screen side of the price settings: it shows the price options for a type and the saved price's
 * text.
 */
package fee;

import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;

import ui.BaseView;

public interface FeeSettingView extends BaseView {
    void showPriceList(String type, UserOptionP userOption);

    void updatePriceText(String type, User user);
}
