// Stand-in for net.sqlcipher.database.SQLiteDatabase (SQLCipher; its native library does not load on the JVM):
// hands on to android.database.sqlite.SQLiteDatabase. The database is not encrypted.
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

public class SQLiteDatabase {

    final android.database.sqlite.SQLiteDatabase inner;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase inner) {
        this.inner = inner;
    }

    /** SQLCipher loads its native libraries here; the platform SQLite needs none. */
    public static void loadLibs(Context context) {
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return inner.rawQuery(sql, selectionArgs);
    }

    public void execSQL(String sql) {
        inner.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        inner.execSQL(sql, bindArgs);
    }

    public void beginTransaction() {
        inner.beginTransaction();
    }

    public void setTransactionSuccessful() {
        inner.setTransactionSuccessful();
    }

    public void endTransaction() {
        inner.endTransaction();
    }

    public interface CursorFactory {
    }
}
