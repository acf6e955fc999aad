package guidechat;

import app.image2.BasePresenter2;
import ui.BaseView;

/**
 * The chat-list guide's presenter: the logged-in user, whose avatar the guide shows.
 */
public class GuideChatPresenter extends BasePresenter2 {

    private final GuideChatView view;

    public GuideChatPresenter(GuideChatView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
