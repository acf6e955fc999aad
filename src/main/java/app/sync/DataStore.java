/*
 * Gives process-wide access to the sync data held in a DataHolder: records, pending tasks with
 * their texts, session rows and client configuration. Writers update the in-memory SparseArray and
 * then persist the same value to its table, so getItems, getTask and getTextValue reflect writes
 * without a database query. processPending walks every record once, hands pending tasks to
 * PendingTaskCallback and drops stored texts. It then either queues the record to DataStoreHandler
 * or deletes it. release closes the database helper and clears the singleton, so the next
 * getInstance builds a new one.
 */
package app.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import app.loader.Rc4Cipher;
import app.session.SessionInfo;
import app.storage.BaseTable;
import app.storage.DataHolder;
import app.storage.RecordTable;
import app.storage.SessionTable;
import app.storage.TaskTable;
import com.getui.gtc.entity.PendingTask;
import com.getui.gtc.entity.SyncRecord;

/**
 * <p>
 * 数据库操作类
 */
public class DataStore {

    /**
     * 实例对象
     */
    public static DataStore instance;
    /**
     * 数据存储层
     */
    public DataHolder dataHolder;

    /**
     * 功能描述：获取单例对象
     */
    public static DataStore getInstance() {
        // Double-checked lazy creation under the class lock; a call after release creates a fresh
        // instance.
        if (instance == null) {
            synchronized (DataStore.class) {
                if (instance == null) {
                    instance = new DataStore();
                }
            }
        }
        return instance;
    }

    /*
    处理未处理成功的任务和消息
     */
    public final void processPending(Context context) {
        try {
            SparseArray<SyncRecord> records = dataHolder.recordTable.records;
            TaskTable taskHolder = dataHolder.taskTable;
            SparseArray<PendingTask> taskArray = taskHolder.entries;
            SparseArray<String> textArray = taskHolder.texts;
            int id;
            PendingTask entry;
            SyncRecord record;
            // records.size() is re-read on each pass because records can shrink inside the loop.
            for (int i = 0; i < records.size(); i++) {
                record = records.get(records.keyAt(i));
                id = record.id;
                String deviceId = record.deviceId;
                String appId = record.appId;
                /*
                deviceId和appId都存在并相等时跳过此次循环
                 */
                if (!(TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(appId)) && deviceId.equals(appId)) {
                    continue;
                }
                if (taskArray != null) {
                    entry = taskArray.get(record.id);
                    if (entry != null) {
                        // The task is delivered first and only then removed from the holder by id.
                        entry.deliverResult(new PendingTaskCallback(this, context));
                        dataHolder.removeTask(id);
                    }
                }
                // Any non-empty text for this record is dropped from memory and from its table.
                if (!TextUtils.isEmpty(textArray.get(id))) {
                    textArray.remove(id);
                    dataHolder.taskTable.deleteText(id);
                }
                // Records with an app id are kept: pendingValue is cleared and the record is
                // posted to DataStoreHandler as message what 3. Records without an app id are
                // removed from memory and from the table by id.
                if (!TextUtils.isEmpty(appId)) {
                    record.pendingValue = "";
                    DataStoreHandler handler = DataStoreHandler.getInstance();
                    Message message = Message.obtain();
                    message.obj = record;
                    message.what = 3;
                    handler.sendMessage(message);
                } else {
                    RecordTable recordHolder = dataHolder.recordTable;
                    SparseArray<SyncRecord> recordArray = recordHolder.records;
                    if (recordArray != null) {
                        recordArray.remove(id);
                        // The removed record was records' entry i, so the next one now sits at i.
                        i--;
                    }
                    recordHolder.deleteWhere("id=?", new String[]{String.valueOf(id)});
                }
            }
        } catch (Throwable t) {
            // Any failure ends the pass silently; records handled before it stay handled.
            t.toString();
        }
    }

    public final SparseArray<SyncRecord> getItems() {
        return dataHolder.recordTable.records;
    }

    public final PendingTask getTask(final int id) {
        // Returns null when no task is stored for the id.
        return dataHolder.taskTable.entries.get(id, null);
    }

    public final void updateText(final int id, final String text) {
        RecordTable recordHolder = dataHolder.recordTable;
        SparseArray<SyncRecord> recordArray = recordHolder.records;
        if (recordArray != null) {
            SyncRecord record = recordArray.get(id);
            if (record != null) {
                record.text = text;
                recordHolder.records.put(id, record);
            }
        }
        // The table always gets the RC4-processed text, even when no in-memory record exists for
        // the id.
        recordHolder.saveField(id, 10, Rc4Cipher.rc4ProcessString(text.getBytes(), SyncConstants.cipherKey));
    }

    /**
     * Inserts a new row rather than updating one, with column a fixed to 7 and the behavior string
     * in column b.
     */
    public final void saveRecord(final int id, final String behavior) {
        BaseTable recordHolder = dataHolder.recordTable;
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("a", 7);
        values.put("b", behavior);
        recordHolder.insertValues(values);
    }

    public final void reportEntry(final int id, final PendingTask entry) {
        // Persists the task's toString form, RC4-processed with the shared cipher key; the
        // in-memory task is not changed.
        dataHolder.taskTable.saveTaskField(id, 1001, Rc4Cipher.rc4ProcessString(entry.toString().getBytes(), SyncConstants.cipherKey));
    }

    public final void updateTime(final int id, final long startTime) {
        try {
            RecordTable recordHolder = dataHolder.recordTable;
            SparseArray<SyncRecord> recordArray = recordHolder.records;
            if (recordArray != null) {
                SyncRecord record = recordArray.get(id);
                if (record != null) {
                    record.startTime = startTime;
                    recordHolder.records.put(id, record);
                }
            }
            // Persists the same startTime as a long field for the record id, whether or not a
            // record was cached.
            recordHolder.saveLongField(id, 9, startTime);
        } catch (Throwable t) {
            t.toString();
        }
    }

    public final String getClientId() {
        return dataHolder.config.clientId;
    }

    public final String getAppId() {
        return dataHolder.config.appId;
    }

    public final String getAppKey() {
        return dataHolder.config.appKey;
    }

    public final String getDeviceId() {
        return dataHolder.config.deviceId;
    }

    public final String getChannelId() {
        return dataHolder.config.channelId;
    }


    public final SessionInfo getSession() {
        return dataHolder.sessionTable.getCurrent();
    }

    public final void setLastSyncTime(long lastSyncTime) {
        RecordTable recordHolder = dataHolder.recordTable;
        // Written against row id 1 and also cached on the record table, where getLastUpdate reads
        // it back.
        recordHolder.saveLongField(1, 20, lastSyncTime);
        recordHolder.lastSyncTime = lastSyncTime;
    }

    public final void removeItem(int id) {
        // Deletes the task table's text for the id; the record table is not touched.
        dataHolder.taskTable.deleteText(id);
    }

    public final void addItem(SyncRecord record) {
        dataHolder.recordTable.addRecord(record);
    }

    public final void saveRecordTime(long recordTime) {
        // update timestamp in local record
        SessionTable sessionHolder = dataHolder.sessionTable;
        try {
            // Any exception here leaves the session row unchanged.
            int rowId = sessionHolder.getCurrent().rowId;
            ContentValues values = new ContentValues();
            values.put("r", recordTime);
            sessionHolder.updateWhere(values, "_id=?", new String[]{String.valueOf(rowId)});
        } catch (Exception e) {
            e.toString();
        }
    }

    public final void flush() {

        dataHolder.sessionTable.commit();
    }

    /**
     * @Description: 获取上次同步时间<br>
     */
    public final long getLastUpdate() {
        return dataHolder.recordTable.lastSyncTime;
    }

    /**
     * 功能描述：释放该实例
     */
    public static void release() {
        if (instance != null) {
            synchronized (DataStore.class) {
                if (instance != null) {
                    try {
                        // Closing the helper closes its database; instance is cleared even if
                        // closing throws.
                        SQLiteOpenHelper openHelper =
                                instance.dataHolder.openHelper;
                        if (openHelper != null) {
                            openHelper.close();
                        }
                        instance = null;
                    } catch (Throwable t) {
                        t.toString();
                    }
                    instance = null;
                }
            }
        }
    }

    public final String getTextValue(int recordId) {
        try {
            // Ids with no text give an empty string; null is returned only when the lookup throws.
            return dataHolder.taskTable.texts.get(recordId, "");
        } catch (Throwable t) {
            t.toString();
            return null;
        }
    }
}
