/*
 * Screen callbacks for a speed-dating session's result or end.
 */
package dating;

import com.app.model.protocol.bean.SpeedDating;

import ui.BaseView;

public interface SpeedDatingView extends BaseView {
    void onSpeedDatingLoaded(SpeedDating speedDating);

    void onSessionEnded();
}
