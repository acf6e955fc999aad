// Stand-in for the RPC client of Alipay's device-security SDK. Alipay's report server can't be
// had: a config is checked for being JSON, and every report is answered as not accepted.
package rpc;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

public class RpcClient {
    public boolean check(String config) throws JSONException {
        return new JSONObject(config).length() > 0;
    }

    public DataReportResult send(DataReportRequest request) throws InterruptedException {
        DataReportResult result = new DataReportResult();
        result.success = false;
        result.resultCode = "no_report_server";
        return result;
    }
}
