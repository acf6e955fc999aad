/*
 * Keeps protocol URL entries: saveUrls takes a whole list of ProtocolUrlB, updateUrl and setUrl
 * change one entry, and getUrl reads one back by route type.
 */
package app.service;

import com.app.model.protocol.bean.ProtocolUrlB;

import java.util.List;

public interface ProtocolUrlApi {

    void updateUrl(String name, String url, boolean isChecked, boolean isNotify);

    void setUrl(String type, String url, boolean isNotify);

    void saveUrls(List<ProtocolUrlB> urlBList);

    String getUrl(String routeType);

}
