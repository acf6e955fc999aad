/*
 * Lets the presenter redraw the list and pass call requests to the screen for permission checks.
 */
package app.videohome;

import ui.BaseView;

public interface VideoHomeView extends BaseView {

    /**
     * 刷新列表
     */
    void updateList();

    void callUser(int i);

}
