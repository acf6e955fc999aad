package com.app.model.protocol;

public class TotalListP extends BaseProtocol {
}
