/*
 * Creates user_info when the database file is first created. Making user_id the PRIMARY KEY is
 * what lets UserInfoDao's replace-on-conflict save update an existing user in place instead of
 * adding a second row.
 */
package com.zentafen.wetalk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database: the chat partners' names and avatars (table user_info).
 */
public class UserInfoDbHelper extends SQLiteOpenHelper {

    public UserInfoDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user_info (user_id TEXT PRIMARY KEY, name TEXT, portrait TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
