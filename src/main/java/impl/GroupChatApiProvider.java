/*
 * Holds one GroupChatApiImpl, created when the class loads, which get() always returns.
 */
package impl;

import app.service.GroupChatApi;

public class GroupChatApiProvider {
    public static final GroupChatApi instance = new GroupChatApiImpl();

    public static GroupChatApi get() {
        return instance;
    }
}
