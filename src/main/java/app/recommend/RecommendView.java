package app.recommend;

import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import ui.BaseView;

public interface RecommendView extends BaseView {
    void setEmptyState(boolean visible);

    void setTabs(List<TabMenu> list);

    /**
     * position is the index into the presenter's user list, the same index getUser takes.
     */
    void onGiftSent(boolean success, int position);

    void onFollowed(int position);
}
