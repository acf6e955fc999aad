package com.app.model.protocol;

public class CommondWordP extends BaseProtocol {
}
