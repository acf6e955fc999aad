package feedback;

import com.app.model.protocol.BaseProtocol;

import ui.BaseView;

/**
 * The feedback screen, as its presenter and adapters tell it.
 */
public interface FeedBackView extends BaseView {
    void onImageCountChanged();

    void onImageClick(int position);

    void onFeedbackSuccess(BaseProtocol baseProtocol);
}
