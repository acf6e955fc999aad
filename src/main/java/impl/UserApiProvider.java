/*
 * Holds one shared UserApi, created once when the class loads.
 */
package impl;

import app.service.UserApi;

public class UserApiProvider {
    public static final UserApi instance = new UserApiImpl();

    public static UserApi get() {
        return instance;
    }
}
