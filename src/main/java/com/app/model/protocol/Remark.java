package com.app.model.protocol;

public class Remark extends BaseProtocol {
}
