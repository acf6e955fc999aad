/*
 * Backs the call price settings. The constructor starts fetching a fresh user, and until it
 * arrives getUser falls back to the current user. requestPriceOptions fetches the prices on offer
 * for a type and hands them to the view. updatePrice saves one price, writes its value and text
 * into the user, and copies both price texts into RuntimeData's user so that other screens see
 * them.
 */
package fee;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;

import java.util.HashMap;
import java.util.Map;

import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import ui.BaseView;

/**
 * Call prices: the user with its levels, the prices on offer for a type (audio_price,
 * video_price) and saving the one chosen.
 */
public class FeeSettingPresenter extends BasePresenter2 {
    public FeeSettingView view;
    public User user;

    public FeeSettingPresenter(FeeSettingView view) {
        this.view = view;
        // An error or a null reply leaves user null, so getUser keeps returning the current user.
        AppServiceLocator.getUserApi().getUserInfo(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User loaded) {
                if (loaded != null && loaded.isErrorNone()) {
                    user = loaded;
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getUser() {
        return user != null ? user : getCurrentUser();
    }

    public boolean isHideVideoPrice() {
        return isAuthVersion();
    }

    public void requestPriceOptions(final String type) {
        view.showProgress();
        AppServiceLocator.getUserApi().getUserOptions(type, new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP options) {
                view.hideProgress();
                if (checkCallbackData(options, true) && options.isErrorNone()) {
                    view.showPriceList(type, options);
                }
            }
        });
    }

    /**
     * Saves the price of type: audio for audio_price, video for video_price.
     */
    public void updatePrice(final String type, UserOptionP.Price audio, UserOptionP.Price video) {
        // audio is used when both are given. The type string, not which argument is set, names the
        // field, and only this price's value is sent under it.
        UserOptionP.Price price = audio != null ? audio : video;
        Map<String, String> fields = new HashMap<>();
        fields.put(type, String.valueOf(price.getPrice()));
        view.showProgress();
        AppServiceLocator.getUserApi().updateProfile(fields, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                view.hideProgress();
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (!result.isErrorNone()) {
                    view.showToast(result.getError_reason());
                    return;
                }
                // Any type other than audio_price is treated as video.
                if ("audio_price".equals(type)) {
                    getUser().setAudio_price(price.getPrice());
                    getUser().setAudio_price_text(price.getPrice_text());
                } else {
                    getUser().setVideo_price(price.getPrice());
                    getUser().setVideo_price_text(price.getPrice_text());
                }
                // Both texts are copied, not only the one that changed, from whichever user
                // getUser returns.
                RuntimeData.getInstance().getUser().setAudio_price_text(getUser().getAudio_price_text());
                RuntimeData.getInstance().getUser().setVideo_price_text(getUser().getVideo_price_text());
                view.updatePriceText(type, getUser());
            }
        });
    }
}
