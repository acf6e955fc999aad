/*
 * Opens the sync database, creates its records, tasks and sessions tables on first use, and hands
 * the one helper to each table object, so all three share it. Config holds the ids of the setup,
 * and removeTask drops a task both in memory and on disk.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The store's database and tables, and the ids it was set up with.
 */
public class DataHolder {
    public static class Config {
        public String clientId;
        public String appId;
        public String appKey;
        public String deviceId;
        public String channelId;
    }

    public final SQLiteOpenHelper openHelper;
    public final RecordTable recordTable;
    public final TaskTable taskTable;
    public final SessionTable sessionTable;
    public final Config config = new Config();

    public DataHolder(Context context) {
        openHelper = new SQLiteOpenHelper(context, "sync.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Records and tasks are keyed by record id plus field number, so each record has
                // at most one row per field.
                db.execSQL("CREATE TABLE records (id INTEGER, a INTEGER, b TEXT, PRIMARY KEY (id, a))");
                db.execSQL("CREATE TABLE tasks (id INTEGER, a INTEGER, b TEXT, PRIMARY KEY (id, a))");
                db.execSQL("CREATE TABLE sessions (_id INTEGER PRIMARY KEY AUTOINCREMENT, r INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        recordTable = new RecordTable(openHelper);
        taskTable = new TaskTable(openHelper);
        sessionTable = new SessionTable(openHelper);
    }

    /**
     * Removes the in-memory task and only its field-1001 row; the id's other field rows stay.
     */
    public void removeTask(int id) {
        taskTable.entries.remove(id);
        taskTable.deleteWhere("id=? AND a=?", new String[]{String.valueOf(id), "1001"});
    }
}
