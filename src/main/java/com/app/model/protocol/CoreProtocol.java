package com.app.model.protocol;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The error fields every answer carries: error 0 is success; error_code holds the special codes
 * (BaseProtocol's) and error_reason the text to show.
 */
public class CoreProtocol {

    @JSONField(serialize = false)
    public final int ErrorNone = 0;

    private int error;

    private int error_code;

    private String error_reason;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_reason() {
        return error_reason;
    }

    public void setError_reason(String error_reason) {
        this.error_reason = error_reason;
    }

    public boolean isErrorNone() {
        return error == ErrorNone;
    }

    public boolean isSuccess() {
        return error == ErrorNone;
    }
}
