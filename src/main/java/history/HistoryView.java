/*
 * The call-history screen's empty state and end-of-load signal.
 */
package history;

import ui.BaseView;

public interface HistoryView extends BaseView {
    void showEmptyState(boolean isShow);

    void requestDataFinish(boolean isLoadMoreEnable);
}
