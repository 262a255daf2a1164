package jad.sdk.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** An SQLiteOpenHelper that keeps the last database it opened in db. */
public abstract class SQLiteHelperBase extends SQLiteOpenHelper {
    public SQLiteDatabase db;

    public SQLiteHelperBase(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        db = super.getWritableDatabase();
        return db;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        db = super.getReadableDatabase();
        return db;
    }

    public boolean isDatabaseReady() {
        return db != null && db.isOpen();
    }
}
