/*
 * Holds one GiftApiImpl, built when this class is first loaded.
 */
package impl;

import app.service.GiftApi;

public class GiftApiProvider {
    public static final GiftApi instance = new GiftApiImpl();

    public static GiftApi get() {
        return instance;
    }
}
