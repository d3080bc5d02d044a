/*
 * Opens a second SQLite database file through an inner helper, which creates the voice table when
 * the file is first created, and shares the writable handle with subclasses through a protected
 * field. Callers must call open before using the handle and close after they finish, because the
 * helper exists only after open.
 */
package com.sytatec.driver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseUtil {

    private DatabaseHelper databaseHelper;

    protected SQLiteDatabase sqLiteDatabase;

    private static final String DATABASE_NAME = "zongheng";

    private static final int DATABASE_VERSION = 1;

    private final Context context;

    public DatabaseUtil(Context context) {
        this.context = context;
    }

    /**
     * On failure the exception is only printed and this is still returned, so sqLiteDatabase may
     * be null, or still hold a handle from an earlier open, when open returns.
     */
    public DatabaseUtil open() {
        try {
            databaseHelper = new DatabaseHelper(context);
            sqLiteDatabase = databaseHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public void close() {
        // databaseHelper is set only in open, so calling close before open throws a
        // NullPointerException.
        databaseHelper.close();
    }

    class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context mContext) {
            super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The schema string comes from VoiceDB, so the table definition sits in the same class
            // as the code that queries it.
            db.execSQL(VoiceDB.CREATE_VOICEINFO);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion,
                                int newVersion) {
            super.onDowngrade(db, oldVersion, newVersion);
        }

    }

}
