/*
 * Keeps pending tasks and record texts in memory by record id, over the tasks table, whose rows
 * each hold one field.
 */
package app.storage;

import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.getui.gtc.entity.PendingTask;

/**
 * The pending tasks and texts of the records, by record id.
 */
public class TaskTable extends BaseTable {
    public final SparseArray<PendingTask> entries = new SparseArray<>();
    public final SparseArray<String> texts = new SparseArray<>();

    public TaskTable(SQLiteOpenHelper openHelper) {
        super(openHelper, "tasks");
    }

    public void saveTaskField(int id, int field, String value) {
        saveField(id, field, value);
    }

    /**
     * Clears the text in memory but deletes every row of the id, whatever its field.
     */
    public void deleteText(int id) {
        texts.remove(id);
        deleteWhere("id=?", new String[]{String.valueOf(id)});
    }
}
