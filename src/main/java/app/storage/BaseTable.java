/*
 * Thin wrapper over one SQLite table of the helper: it writes rows by insert-or-replace, delete
 * and update, and has helpers that store one field of a record as text.
 */
package app.storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A table of fields: row id, field number "a" and value "b".
 */
public class BaseTable {
    public final SQLiteOpenHelper openHelper;
    public final String name;

    public BaseTable(SQLiteOpenHelper openHelper, String name) {
        this.openHelper = openHelper;
        this.name = name;
    }

    public void insertValues(ContentValues values) {
        // With CONFLICT_REPLACE, a row that clashes on the table's key is replaced, so saving the
        // same id and field twice keeps only the latest value.
        openHelper.getWritableDatabase().insertWithOnConflict(name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteWhere(String where, String[] args) {
        openHelper.getWritableDatabase().delete(name, where, args);
    }

    public void updateWhere(ContentValues values, String where, String[] args) {
        openHelper.getWritableDatabase().update(name, values, where, args);
    }

    public void saveField(int id, int field, String value) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("a", field);
        values.put("b", value);
        insertValues(values);
    }

    public void saveLongField(int id, int field, long value) {
        // Longs are stored as decimal text, e.g. 1500 as "1500".
        saveField(id, field, String.valueOf(value));
    }
}
