/*
 * Process-wide SQLite access. getDatabase builds the single helper on first use and keeps one
 * writable database, opening it again only once it has been closed. Tests clear both statics
 * before each run so that each new application gets a new helper.
 */
package com.raltelio.algorithm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database, SongHistoryActivity.DATABASE_NAME, and creates ItemDAO's table in it.
 * One helper and one open database serve the whole process; a closed database is opened again.
 */
public class MyDBHelper extends SQLiteOpenHelper {

    public static final int VERSION = 1;

    private static MyDBHelper instance;
    private static SQLiteDatabase database;

    private MyDBHelper(Context context) {
        super(context, SongHistoryActivity.DATABASE_NAME, null, VERSION);
    }

    public static synchronized MyDBHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is stored rather than the caller's, so keeping the helper in
            // a static does not hold an activity alive.
            instance = new MyDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (database == null || !database.isOpen()) {
            database = getInstance(context).getWritableDatabase();
        }
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ItemDAO.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // VERSION 1 is the only schema so far.
    }
}
