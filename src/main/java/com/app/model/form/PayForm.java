package com.app.model.form;

/**
 * A payment to make: the url that gives its parameters, and whether a failure is told.
 */
public class PayForm extends Form {
    public String url;
    public boolean showTip = true;
}
