package np;

import ui.BaseView;

/**
 * The view of the complete-profile page ({@link PerfectInformationPresenter}).
 */
public interface PerfectInformationView extends BaseView {

    void setNicknameText(String nickname);

    /**
     * The profile is saved: on to the app.
     */
    void goToNextPage();
}
