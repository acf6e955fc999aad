/*
 * Checks ReportClientImpl's factory and client. Given no context it returns null; otherwise it
 * keeps one instance and ignores the JSON of later calls. check accepts valid JSON and throws
 * JSONException for anything else, and reporting an empty UserDataSource does not succeed.
 */
package report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reportmodel.UserDataSource;

@RunWith(RobolectricTestRunner.class)
public class ReportClientImplTest {
    @Test
    public void checkAndReportThroughTheClient() throws Exception {
        assertNull(ReportClientImpl.getInstance(null, "{}"));
        ReportClient client = ReportClientImpl.getInstance(RuntimeEnvironment.getApplication(), "{\"a\":1}");
        // A second call with other JSON gives back the same client.
        assertSame(client, ReportClientImpl.getInstance(RuntimeEnvironment.getApplication(), "{}"));
        assertTrue(client.check("{\"a\":1}"));
        try {
            client.check("not json");
            throw new AssertionError();
        } catch (JSONException expected) {
        }
        // A report built from a new, empty UserDataSource comes back with success false.
        assertFalse(client.report(new UserDataSource()).success);
    }
}
