/*
 * Screen side of the ID upload, shown the server's upload result.
 */
package app.realname;

import com.app.model.protocol.bean.UploadIdCard;

import ui.BaseView;

public interface IdCardUploadView extends BaseView {
    void showUploadResult(UploadIdCard uploadIdCard);
}
