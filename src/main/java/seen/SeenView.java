package seen;

import ui.BaseView;

/**
 * The "who saw me" list.
 */
public interface SeenView extends BaseView {
    void onListLoaded(boolean emptyVisible);

    void onItemChanged(int position);
}
