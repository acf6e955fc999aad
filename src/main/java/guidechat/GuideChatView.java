/*
 * Marker view for the chat guide, with no methods of its own.
 */
package guidechat;

import ui.BaseView;

public interface GuideChatView extends BaseView {
}
