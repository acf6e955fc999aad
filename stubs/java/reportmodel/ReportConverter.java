// Stand-in for the report model of Alipay's device-security SDK: turns the app's data into the
// request and the answer into a result.
package reportmodel;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public class ReportConverter {
    public static DataReportRequest toRequest(UserDataSource dataSource) {
        DataReportRequest request = new DataReportRequest();
        request.dataMap = dataSource.data;
        return request;
    }

    public static ReportResult toResult(DataReportResult answer) {
        ReportResult result = new ReportResult();
        result.success = answer.success;
        result.resultCode = answer.resultCode;
        return result;
    }
}
