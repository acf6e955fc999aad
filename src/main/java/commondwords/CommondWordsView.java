/*
 * Callbacks the phrase presenter uses to update its screen.
 */
package commondwords;

import com.app.model.protocol.CommondWordP;

import ui.BaseView;

/**
 * The list of common phrases.
 */
public interface CommondWordsView extends BaseView {
    void notifyAdapterChanged();

    void onWordSelected(String content);

    void onWordsLoaded(CommondWordP response);
}
