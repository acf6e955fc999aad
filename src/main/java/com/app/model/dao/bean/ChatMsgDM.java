package com.app.model.dao.bean;

/**
 * A chat message as stored on the phone.
 */
public class ChatMsgDM {
}
