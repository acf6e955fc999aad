package com.app.model.protocol;

public class InviteShareP extends BaseProtocol {
}
