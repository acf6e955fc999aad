package com.app.model.protocol.bean;

import com.alibaba.fastjson.JSON;

/**
 * A payment SDK's error, reported to the server as JSON.
 */
public class PaymentErrorB {
    public String error_code;
    public String error_string;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
