package ah;

import app.image2.BasePresenter2;
import gw.AudioEditPresenter;
import ui.BaseView;

/**
 * Uploads a recorded voice monologue, new or in place of the record with that id; the server
 * keeps it as the user's voice under review.
 */
public class MonologueUploadPresenter extends BasePresenter2 {
    public MonologueUploadView view;

    public MonologueUploadPresenter(MonologueUploadView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void uploadMonologue(String path, long duration) {
        updateMonologue(0, path, duration);
    }

    /**
     * Uploads the recording at path (duration in ms) as the monologue with that record id.
     */
    public void updateMonologue(int id, String path, long duration) {
        AudioEditPresenter.uploadVoice(this, String.valueOf(id), path, duration, view::onUploadSuccess);
    }
}
