// Stand-in for the report model of Alipay's device-security SDK: what a report came to.
package reportmodel;

public class ReportResult {
    public boolean success;
    public String resultCode;
}
