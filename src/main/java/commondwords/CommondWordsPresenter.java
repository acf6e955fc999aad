/*
 * Loads the user's common phrases page by page through the user API into one shared list, which
 * the adapter reads directly. refresh restarts at page 1 and clears the list. loadMore asks for
 * the page after the last one received, unless that was the last page. Each good response replaces
 * the paging state and is reported with onWordsLoaded; a failed one only calls requestDataFinish.
 */
package commondwords;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CommondWordP;
import com.app.model.protocol.bean.CommondWordsInfo;

import java.util.ArrayList;
import java.util.List;

import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import ui.BaseView;

/**
 * The user's common phrases, a page at a time: the system's and the user's own, which can be
 * deleted.
 */
public class CommondWordsPresenter extends BasePresenter2 {
    public CommondWordsView view;
    /**
     * Holds the last page response received. Before any load it is an empty CommondWordP, whose
     * paging fields decide what loadMore asks for first.
     */
    public CommondWordP paging = new CommondWordP();
    public final List<CommondWordsInfo> words = new ArrayList<>();

    public CommondWordsPresenter(CommondWordsView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public CommondWordP getPaging() {
        return paging;
    }

    public List<CommondWordsInfo> getWords() {
        return words;
    }

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        if (paging.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        // For example, if current_page is 2, this requests page 3.
        load(paging.getCurrent_page() + 1);
    }

    private void load(final int page) {
        AppServiceLocator.getUserApi().getCommonWords(String.valueOf(page), new RequestDataCallback<CommondWordP>() {
            @Override
            public void dataCallback(CommondWordP result) {
                if (!checkCallbackData(result, true) || !result.isErrorNone()) {
                    view.requestDataFinish();
                    return;
                }
                // The list is cleared only when the good page 1 arrives, so a failed refresh keeps
                // the old phrases on screen.
                if (page == 1) {
                    words.clear();
                }
                paging = result;
                if (result.getFast_words() != null) {
                    words.addAll(result.getFast_words());
                }
                view.onWordsLoaded(result);
            }
        });
    }

    /**
     * Chooses the phrase at position.
     */
    public void selectWord(int position) {
        view.onWordSelected(words.get(position).getContent());
    }

    /**
     * Deletes the user's phrase at position.
     */
    public void deleteWord(final int position) {
        // The object is captured here so the later removal takes out this phrase even if the list
        // has shifted while the request was pending.
        final CommondWordsInfo word = words.get(position);
        AppServiceLocator.getUserApi().deleteCommonWord(word.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true) && result.isErrorNone()) {
                    words.remove(word);
                    view.notifyAdapterChanged();
                } else if (result != null) {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }
}
