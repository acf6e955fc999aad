package app.storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;

import app.session.SessionInfo;

/**
 * Sessions, one row each with its record time "r". commit closes the current one; the next
 * getCurrent opens a new row.
 */
public class SessionTable extends BaseTable {
    public SessionInfo current;

    public SessionTable(SQLiteOpenHelper openHelper) {
        super(openHelper, "sessions");
    }

    public SessionInfo getCurrent() {
        if (current == null) {
            ContentValues values = new ContentValues();
            SessionInfo info = new SessionInfo();
            info.recordTime = System.currentTimeMillis();
            values.put("r", info.recordTime);
            info.rowId = (int) openHelper.getWritableDatabase().insert(name, null, values);
            current = info;
        }
        return current;
    }

    public void commit() {
        current = null;
    }
}
