/*
 * Holds one PaymentApiImpl built at class load; get always returns that same object.
 */
package impl;

import app.service.PaymentApi;

public class PaymentApiProvider {
    public static final PaymentApi instance = new PaymentApiImpl();

    public static PaymentApi get() {
        return instance;
    }
}
