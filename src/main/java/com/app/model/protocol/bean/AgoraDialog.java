package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class AgoraDialog extends BaseProtocol {
}
