/*
 * check tests a config string and may throw JSONException; report turns a UserDataSource into a
 * ReportResult.
 */
package report;

import reportmodel.ReportResult;
import reportmodel.UserDataSource;

import org.json.JSONException;

public interface ReportClient {

  boolean check(String config) throws JSONException;

  ReportResult report(UserDataSource dataSource) throws InterruptedException;
}
