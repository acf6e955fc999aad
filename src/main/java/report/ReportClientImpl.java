/*
 * Process-wide singleton forwarding to one shared RpcClient; report converts the data source to a
 * request, sends it, and converts the reply into a ReportResult.
 */
package report;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import reportmodel.ReportConverter;
import reportmodel.ReportResult;
import reportmodel.UserDataSource;

import org.json.JSONException;

import rpc.RpcClient;
import rpc.RpcClientFactory;

public class ReportClientImpl implements ReportClient {
  public static ReportClient instance;
  public static RpcClient rpcClient;

  public static ReportClient getInstance(Context context, String config) {
    // A null context gives null and creates nothing.
    if (context == null) {
      return null;
    }

    // Only the first call creates the client, so config passed on later calls is ignored.
    if (instance == null) {
      rpcClient = RpcClientFactory.create(context, config);
      instance = new ReportClientImpl();
    }

    return instance;
  }

  @Override
  public boolean check(String config) throws JSONException {
    return rpcClient.check(config);
  }

  @Override
  public ReportResult report(UserDataSource dataSource) throws InterruptedException {
    DataReportRequest request = ReportConverter.toRequest(dataSource);
    return ReportConverter.toResult(rpcClient.send(request));
  }
}
