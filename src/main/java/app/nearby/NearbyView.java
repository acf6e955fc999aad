/*
 * Callbacks that NearbyPresenter invokes on its view: chat-up and pull-wire animations for a list
 * position, the empty state and the loaded tabs.
 */
package app.nearby;

import com.app.model.protocol.bean.TabMenu;
import ui.BaseView;

import java.util.List;

public interface NearbyView extends BaseView {

    /**
     * 播放chatup动画
     */
    void playChatUpAnimation(boolean isSendChatUpAnimation, int position);

    /**
     * 显示拉线动画
     */
    void showPullWires(int position);

    /**
     * 显示空页面布局
     */
    void showEmptyState(boolean empty);

    void onTabsLoaded(List<TabMenu> tabMenus);
}
