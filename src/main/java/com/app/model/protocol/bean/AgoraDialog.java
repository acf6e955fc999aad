/*
 * Describes a call dialog answer: who is calling whom (sender, receiver), the call's id and type,
 * and the state the dialog should take. Boolean flags (call, close, cancel, reject, general_error,
 * dialog_error) all default to false, and the strings default to null, so an answer that omits a
 * field reads as "off" or absent. The class only stores values; deciding what to show from these
 * flags is left to its callers.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class AgoraDialog extends BaseProtocol {
    private String id;
    private boolean call;
    private User receiver;
    private User sender;
    private String type;
    private String confirm;
    private String intercept;
    /**
     * An int that defaults to 0 when absent; its unit is not fixed by this class.
     */
    private int delay_time;
    /**
     * Read through isGeneralError but written through setGeneral_error; the names differ, so
     * search for both forms when renaming.
     */
    private boolean general_error;
    /**
     * Likewise read by isDialogError yet written by setDialog_error.
     */
    private boolean dialog_error;
    private String duration_text;

    /**
     * close, cancel and reject are independent flags; nothing here stops more than one from being
     * true at once.
     */
    private boolean close;
    private boolean cancel;
    private boolean reject;
    private String title;
    private String content;

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isReject() {
        return reject;
    }

    public void setReject(boolean reject) {
        this.reject = reject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCall() {
        return call;
    }

    public void setCall(boolean call) {
        this.call = call;
    }

    public User getReceiver() {
        return receiver;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public String getIntercept() {
        return intercept;
    }

    public void setIntercept(String intercept) {
        this.intercept = intercept;
    }

    public int getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(int delay_time) {
        this.delay_time = delay_time;
    }

    public boolean isGeneralError() {
        return general_error;
    }

    public void setGeneral_error(boolean general_error) {
        this.general_error = general_error;
    }

    public boolean isDialogError() {
        return dialog_error;
    }

    public void setDialog_error(boolean dialog_error) {
        this.dialog_error = dialog_error;
    }

    public String getDuration_text() {
        return duration_text;
    }

    public void setDuration_text(String duration_text) {
        this.duration_text = duration_text;
    }
}
