/*
 * Presenter-driven view; setEmptyState gets whether the accumulated group list is empty.
 */
package groupchat;

import ui.BaseView;

public interface GroupChatView extends BaseView {
    public void setEmptyState(boolean isEmpty);
}
