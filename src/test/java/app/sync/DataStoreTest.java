/*
 * Checks DataStore's bookkeeping against a real SQLite database opened by DataHolder under
 * Robolectric. It covers the server-clock offset parsed from a Date header, and processPending,
 * which copies a pending task's content into its record and drops records with no app id. Every
 * test installs a new DataHolder on the singleton, works through DataStore's calls, then reads
 * stored rows back with field, which returns null when no row exists. tearDown resets DataStore
 * and DataStoreHandler between tests.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import app.loader.Rc4Cipher;
import app.storage.DataHolder;
import com.getui.gtc.entity.PendingTask;
import com.getui.gtc.entity.SyncRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    DataStore store;

    @Before
    public void setUp() {
        store = DataStore.getInstance();
        // Points the singleton at a database opened on the test application.
        store.dataHolder = new DataHolder(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        DataStore.release();
        DataStoreHandler.instance = null;
    }

    @Test
    public void serverTimeOffsetFromTheDateHeader() throws Exception {
        // 12:30 GMT: a 12-hour pattern would read it as 00:30
        long serverTime = System.currentTimeMillis() / 86400000L * 86400000L + (12 * 60 + 30) * 60000L;
        // serverTime is today's UTC midnight plus 45,000,000 ms (12 h 30 min), so it has no
        // seconds or milliseconds and the header, which is precise only to the second, carries it
        // exactly; HH keeps it as 12:30.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Map<String, Object> headers = new HashMap<>();
        // The header value is wrapped in a List, the form that header maps hold their values in.
        headers.put("Date", List.of(format.format(new Date(serverTime))));
        HashMap<String, Object> response = new HashMap<>();
        response.put("header", headers);
        // before is taken just ahead of parse, so the offset should be about serverTime minus
        // before; the 5-second bound absorbs the time the call takes.
        long before = System.currentTimeMillis();
        new ServerTimeCallback(DataStoreHandler.getInstance()).parse(response);
        long offset = store.dataHolder.recordTable.timeOffset;
        assertTrue(Math.abs(serverTime - before - offset) < 5000);
        // The offset is also persisted as text in the records table, row id 1, field 19.
        assertEquals(String.valueOf(offset), field("records", 1, 19));
    }

    @Test
    public void processPendingRunsTasksAndRequeuesRecords() {
        // One record with an app id and one without, both starting with pendingValue "pending".
        SyncRecord withApp = record(5, "dev", "app");
        SyncRecord withoutApp = record(6, "dev", null);
        store.addItem(withApp);
        store.addItem(withoutApp);
        PendingTask task = new PendingTask();
        task.id = 5;
        task.content = "result";
        // The task goes into the entry table and through reportEntry, and an old text is stored,
        // so the assertions can see all three cleared.
        store.dataHolder.taskTable.entries.put(5, task);
        store.reportEntry(5, task);
        store.dataHolder.taskTable.texts.put(5, "old");

        store.processPending(RuntimeEnvironment.getApplication());
        // Runs whatever is queued on the main looper before the assertions.
        ShadowLooper.idleMainLooper();

        assertEquals("result", withApp.text);
        String stored = field("records", 5, 10);
        // The stored value is NO_WRAP Base64 of RC4 output under SyncConstants.cipherKey; decoding
        // it and running RC4 again with the same key gives back "result".
        assertEquals("result", new String(Rc4Cipher.rc4Process(Base64.decode(stored, Base64.NO_WRAP),
                SyncConstants.cipherKey.getBytes())));
        assertNull(store.getTask(5));
        assertEquals("", store.getTextValue(5));
        assertEquals("", withApp.pendingValue);
        // The record with an app id stays under key 5; the one without is dropped from memory, and
        // its row 6, field 9 is absent.
        assertEquals(withApp, store.getItems().get(5));
        assertNull(store.getItems().get(6));
        assertNull(field("records", 6, 9));
    }

    @Test
    public void processPendingDropsEveryRecordWithoutAnAppId() {
        // Neither record has an app id, so the pass must remove both.
        store.addItem(record(6, "dev", null));
        store.addItem(record(7, "dev", null));

        store.processPending(RuntimeEnvironment.getApplication());

        assertNull(store.getItems().get(6));
        assertNull(store.getItems().get(7));
        assertNull(field("records", 7, 9));
    }

    /**
     * startTime is 1000 ms per id, so id 5 gives 5000.
     */
    SyncRecord record(int id, String deviceId, String appId) {
        SyncRecord record = new SyncRecord();
        record.id = id;
        record.deviceId = deviceId;
        record.appId = appId;
        record.pendingValue = "pending";
        record.startTime = 1000L * id;
        return record;
    }

    /**
     * SQL parameters cannot bind a table name, so the table is concatenated while id and field are
     * bound; try-with-resources closes the cursor.
     */
    String field(String table, int id, int field) {
        try (Cursor cursor = store.dataHolder.openHelper.getReadableDatabase().rawQuery(
                "SELECT b FROM " + table + " WHERE id=? AND a=?", new String[]{"" + id, "" + field})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
