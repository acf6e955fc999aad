/*
 * Holds one ChatApiImpl, built when this class is first loaded.
 */
package impl;

import app.service.ChatApi;

public class ChatApiProvider {
    public static final ChatApi instance = new ChatApiImpl();

    public static ChatApi get() {
        return instance;
    }
}
