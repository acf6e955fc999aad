/*
 * Holds one remind text beside BaseProtocol's data; it is null until set.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class ReportHeart extends BaseProtocol {
    private String remind;


    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }
}
