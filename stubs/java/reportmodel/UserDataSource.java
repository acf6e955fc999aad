// Stand-in for the report model of Alipay's device-security SDK: the device data to report.
package reportmodel;

import java.util.Map;

public class UserDataSource {
    public Map<String, String> data;
}
