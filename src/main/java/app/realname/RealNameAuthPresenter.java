/*
 * Sends the user's name, ID number and two photo paths through the user API and shows the result
 * on its view, with a progress indicator around the request.
 */
package app.realname;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.UploadIdCard;

import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import ui.BaseView;

/**
 * Sends the real-name check: name, ID number and the two ID photos.
 */
public class RealNameAuthPresenter extends BasePresenter2 {
    public IdCardUploadView view;

    public RealNameAuthPresenter(IdCardUploadView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void uploadIdCard(String name, String idNumber, String holdPath, String avatarPath) {
        // Progress shows before the request; the callback hides it on every answer, whatever the
        // result.
        view.showProgress();
        AppServiceLocator.getUserApi().uploadIdCard(name, idNumber, holdPath, avatarPath, new RequestDataCallback<UploadIdCard>() {
            @Override
            public void dataCallback(UploadIdCard result) {
                view.hideProgress();
                // Only a result that checkCallbackData accepts reaches the view.
                if (checkCallbackData(result, true)) {
                    view.showUploadResult(result);
                }
            }
        });
    }
}
