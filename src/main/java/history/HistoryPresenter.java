/*
 * Loads call records for one mode page by page into a single list. loadFirstPage sends a fresh
 * page object, and loadNextPage sends the last reply, which carries the paging state. The reply's
 * own first-page flag decides whether the list is cleared before its records are added. Each
 * reply, good or bad, ends the view's loading and updates its empty state.
 */
package history;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.bean.AgoraDialog;

import java.util.ArrayList;
import java.util.List;

import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import ui.BaseView;

/**
 * The calls of one mode ("audio" or "video") the user made or took, page by page.
 */
public class HistoryPresenter extends BasePresenter2 {
    public HistoryView view;
    /**
     * Replaced by each checked reply, and the next request pages from it.
     */
    public CallRecordListP pageData = new CallRecordListP();
    public final List<AgoraDialog> records = new ArrayList<>();

    public HistoryPresenter(HistoryView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public CallRecordListP getPageData() {
        return pageData;
    }

    public List<AgoraDialog> getRecords() {
        return records;
    }

    public void loadFirstPage(String mode) {
        // A fresh page object starts paging over.
        load(new CallRecordListP(), mode);
    }

    public void loadNextPage(String mode) {
        load(pageData, mode);
    }

    public void load(final CallRecordListP page, String mode) {
        AppServiceLocator.getCallApi().getCallRecords(page, mode, "", new RequestDataCallback<CallRecordListP>() {
            @Override
            public void dataCallback(CallRecordListP result) {
                if (checkCallbackData(result, true)) {
                    // A first-page reply replaces the list; any other page is added to its end.
                    if (result.isFirstPage()) {
                        records.clear();
                    }
                    pageData = result;
                    if (result.getCall_records() != null) {
                        records.addAll(result.getCall_records());
                    }
                }
                view.requestDataFinish();
                // Also runs after a failed reply, so the empty state then matches the records
                // already held.
                view.showEmptyState(records.isEmpty());
            }
        });
    }
}
