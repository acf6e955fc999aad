package com.app.model.protocol.bean;

/**
 * A client operation the server pushes (start_log, stop_log, report_log).
 */
public class Operation {
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
