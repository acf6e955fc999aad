package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The long-poll URL of the push channel.
 */
public class CometUrl extends BaseProtocol {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
