// Stand-in for Alipay's device-security report request: the data map that is sent.
package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.Map;

public class DataReportRequest {
    public Map<String, String> dataMap;
}
