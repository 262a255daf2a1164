package com.xiaomi.onetrack.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

/**
 * The cloud config cache: one row per app id with its config, expiry and version text. The table
 * and its columns carry the names that ConfigManager writes with (hidden strings).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "track_config.db";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + StringDecoder2.decode(new byte[]{}, 142) + " ("
                + StringDecoder2.decode(new byte[]{}, 114) + " TEXT PRIMARY KEY, "
                + StringDecoder2.decode(new byte[]{}, 78) + " INTEGER, "
                + AdLogger.decode(new byte[]{}, 175) + " TEXT, "
                + AdLogger.decode(new byte[]{}, 249) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
