/*
 * Stores each URL in the preferences under PREFIX plus its type and reads it back the same way, so
 * setUrl("terms", u) and getUrl("terms") both use the key "protocol_url_terms".
 */
package impl;

import com.app.model.protocol.bean.ProtocolUrlB;
import com.app.util.SPManager;

import java.util.List;

import app.service.ProtocolUrlApi;

/**
 * The server's page URLs by route type, kept in the preferences.
 */
public class ProtocolUrls implements ProtocolUrlApi {

    public static final String PREFIX = "protocol_url_";

    @Override
    public void updateUrl(String name, String url, boolean isChecked, boolean isNotify) {
        SPManager.getInstance().putString(PREFIX + name, url);
    }

    @Override
    public void setUrl(String type, String url, boolean isNotify) {
        SPManager.getInstance().putString(PREFIX + type, url);
    }

    @Override
    public void saveUrls(List<ProtocolUrlB> urlBList) {
        // Entries are written in list order, so when two share a type, the later URL overwrites
        // the earlier one.
        for (ProtocolUrlB urlB : urlBList) {
            setUrl(urlB.getType(), urlB.getUrl(), false);
        }
    }

    @Override
    public String getUrl(String routeType) {
        return SPManager.getInstance().getString(PREFIX + routeType);
    }
}
