package dating;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.SpeedDating;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;

import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import ui.BaseView;

/**
 * A speed-dating session of one mode ("audio" or "video"): the server's matches, shown as planets.
 */
public class SpeedDatingPresenter extends BasePresenter2 {
    public SpeedDatingView view;
    public String mode = "video";
    public SpeedDating speedDating;
    public final ArrayList<User> planetUsers = new ArrayList<>();

    public SpeedDatingPresenter(SpeedDatingView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setSpeedMode(String mode) {
        this.mode = mode;
    }

    public SpeedDating getSpeedDating() {
        return speedDating;
    }

    public ArrayList<User> getPlanetUsers() {
        return planetUsers;
    }

    public void logEvent(String action) {
        RuntimeData.getInstance().addStatisticalEvent("speed_" + mode, action);
    }

    /**
     * Tells the server the user's speed-dating status ("wait" or "close").
     */
    public void updateStatus(String status) {
        AppServiceLocator.getUserApi().updateStatus("speed_dating", status, new RequestDataCallback<BaseProtocol>());
    }

    /**
     * The server starts matching for this mode and answers with the users on offer; a refused
     * session ends the page.
     */
    public void loadSpeedDating() {
        AppServiceLocator.getCallApi().getSpeedDating(mode, String.valueOf(getCurrentUser().getSex()), new RequestDataCallback<SpeedDating>() {
            @Override
            public void dataCallback(SpeedDating result) {
                if (!checkCallbackData(result, true)) {
                    view.onSessionEnded();
                    return;
                }
                speedDating = result;
                view.onSpeedDatingLoaded(result);
            }
        });
    }
}
