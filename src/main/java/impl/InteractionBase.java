package impl;

import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.TipPopup;

import app.service.AppApi;

/**
 * Base of the app's router (InteractionHandler, then Navigator): it opens the screens and
 * dialogs, and is the app's AppApi.
 */
public abstract class InteractionBase implements AppApi {

    public abstract void openGroupChat(GroupChat groupChat);

    public abstract void handleTipPopup(TipPopup tipPopup);

    public abstract void handleRecharge(Recharge recharge);

    public abstract void openPhoneLogin(String httpRequestUrl);

    public abstract void openPerfectInformation();

    public abstract void openMain(String sessID);

    public abstract void openWebPage(String url, boolean isLandscape);
}
