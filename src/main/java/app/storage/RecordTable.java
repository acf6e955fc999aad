package app.storage;

import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.getui.gtc.entity.SyncRecord;

/**
 * The records, kept in memory by id and stored by field (9 start time, 10 text); row 1 holds the
 * server-time offset (19) and the last sync time (20).
 */
public class RecordTable extends BaseTable {
    public final SparseArray<SyncRecord> records = new SparseArray<>();
    public long lastSyncTime;
    public long timeOffset;

    public RecordTable(SQLiteOpenHelper openHelper) {
        super(openHelper, "records");
    }

    public void addRecord(SyncRecord record) {
        records.put(record.id, record);
        saveLongField(record.id, 9, record.startTime);
    }
}
