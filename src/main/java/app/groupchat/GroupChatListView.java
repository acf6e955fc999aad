/*
 * Adds to the base view contract a call that shows or hides the empty-list state.
 */
package app.groupchat;

import ui.BaseView;

public interface GroupChatListView extends BaseView {
    void showEmpty(boolean show);
}
