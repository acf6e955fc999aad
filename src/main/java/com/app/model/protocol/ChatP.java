package com.app.model.protocol;

public class ChatP extends BaseProtocol {
}
