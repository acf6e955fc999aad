package com.app.model.protocol;

public class IntimacyP extends BaseProtocol {
}
