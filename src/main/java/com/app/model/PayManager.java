package com.app.model;

import android.app.Activity;
import android.widget.Toast;

import com.app.model.form.PayForm;
import com.app.model.protocol.PaymentsP;

import impl.InteractionBase;
import app.service.AppServiceLocator;

/**
 * Base of a payment SDK's wrapper: the payment under way, its form and activity, and how it
 * ends (success, cancel or failure, each told by its tip).
 */
public abstract class PayManager {
    public InteractionBase appController = AppServiceLocator.interactionBase();
    public PayForm payForm = new PayForm();
    public PaymentsP payment;
    public Activity currentActivity;
    /**
     * How the last payment ended: 0 under way, 1 paid, -1 failed, -2 cancelled.
     */
    public int state;

    public abstract void showCancelTip();

    public abstract void showFailTip();

    public abstract void showSuccessTip();

    public abstract void startProcess();

    public boolean pay(PayForm form) {
        payForm = form;
        state = 0;
        setCurrentActivity();
        startProcess();
        return true;
    }

    public void setCurrentActivity() {
        currentActivity = RuntimeData.getInstance().getCurrentActivity();
    }

    public void startProcess(int resId) {
        showToast(resId);
    }

    public void showToast(int resId) {
        Toast.makeText(RuntimeData.getInstance().getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public void success() {
        state = 1;
        showSuccessTip();
    }

    public void cancel() {
        state = -2;
        showCancelTip();
    }

    public void fail() {
        state = -1;
        if (payForm.showTip) {
            showFailTip();
        }
    }
}
