/*
 * Holds one CallApiImpl, built when this class is first loaded.
 */
package impl;

import app.service.CallApi;

public class CallApiProvider {
    public static final CallApi instance = new CallApiImpl();

    public static CallApi get() {
        return instance;
    }
}
