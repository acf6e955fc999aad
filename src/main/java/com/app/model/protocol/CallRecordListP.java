/*
 * An answer carrying a list of AgoraDialog call records, which fastjson fills through the
 * call_records getter and setter.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AgoraDialog;

import java.util.List;

public class CallRecordListP extends BaseProtocol {
    private List<AgoraDialog> call_records;


    public List<AgoraDialog> getCall_records() {
        return call_records;
    }

    public void setCall_records(List<AgoraDialog> call_records) {
        this.call_records = call_records;
    }
}
