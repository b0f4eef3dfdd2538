/*
 * Saves and reads rows of user_info through the database that DatabaseManager returns, keyed by
 * user_id. The column names match the table UserInfoDbHelper creates. saveUserInfo writes a
 * UserInfo as three strings, and queryUserInfo rebuilds one from the same columns.
 */
package com.zentafen.wetalk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.db.DatabaseManager;

import io.rong.imlib.model.UserInfo;

/**
 * Stores the chat partners' names and avatars, so a conversation shows them without asking the
 * server again.
 */
public class UserInfoDao {

    public static void saveUserInfo(UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put("user_id", userInfo.getUserId());
        values.put("name", userInfo.getName());
        values.put("portrait", userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
        // Because user_id is the primary key, CONFLICT_REPLACE turns a repeat save into an
        // overwrite, so the latest name and portrait win.
        DatabaseManager.getDatabase().insertWithOnConflict("user_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored user, or null. */
    public static UserInfo queryUserInfo(String userId) {
        Cursor cursor = DatabaseManager.getDatabase().rawQuery(
                "SELECT name, portrait FROM user_info WHERE user_id = ?", new String[]{userId});
        try {
            if (cursor.moveToFirst()) {
                String portrait = cursor.getString(1);
                return new UserInfo(userId, cursor.getString(0), portrait == null ? null : Uri.parse(portrait));
            }
            return null;
        } finally {
            // Runs on both the found and the not-found return, so the cursor is never left open.
            DatabaseManager.closeCursor(cursor);
        }
    }
}
