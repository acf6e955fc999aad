package gh;

import com.app.model.protocol.bean.EditInfoB;

import ui.BaseView;

/**
 * The profile editor, as its presenter and list tell it.
 */
public interface EditInfoView extends BaseView {
    void onSetResult();

    void showAddressPicker(int index, EditInfoB item);

    void onInfoLoaded();

    void onItemClick(int index);
}
