/*
 * Holds one shared UserListApi, created once when the class loads.
 */
package impl;

import app.service.UserListApi;

public class UserListApiProvider {
    public static final UserListApi instance = new UserListApiImpl();

    public static UserListApi get() {
        return instance;
    }
}
