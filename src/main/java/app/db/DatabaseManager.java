/*
 * Keeps one static SQLite connection to "meet.db", reopening it through a fresh helper whenever
 * the cached one is null or closed, and offers a cursor close that tolerates null.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentafen.wetalk.BaseApplication;
import com.zentafen.wetalk.db.UserInfoDbHelper;

public class DatabaseManager {
    private static SQLiteDatabase database;

    public DatabaseManager() {
    }

    public static SQLiteDatabase getDatabase() {
        if (database != null && database.isOpen()) {
            return database;
        } else {
            // fall back to a read-only database when it cannot be opened for writing
            try {
                database = getOpenHelper().getWritableDatabase();
            } catch (SQLiteException e) {
                database = getOpenHelper().getReadableDatabase();
            }

            return database;
        }
    }

    /**
     * Builds a new helper on each call, at version 1, from the application instance.
     */
    public static SQLiteOpenHelper getOpenHelper() {
        return new UserInfoDbHelper(BaseApplication.getInstance(), "meet.db", null, 1);
    }

    /**
     * Does nothing for a null or already closed cursor.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
