/*
 * Callbacks the presenter drives: a row index to redraw one item, or to updateListState -1 after
 * appending a page and -2 after clearing.
 */
package app.dynamic2;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import ui.BaseView;

public interface DynamicView extends BaseView {
    void updateItem(boolean isUpdateLike, int position);

    void openDynamic(Dynamic dynamic);

    void onChatupSent(boolean success, int position);

    void showTabs(List<TabMenu> tabs);

    void updateListState(boolean isEmpty, int position);
}
