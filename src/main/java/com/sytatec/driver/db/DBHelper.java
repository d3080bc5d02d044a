/*
 * Opens a SQLite database file and, when that file is first created, builds one table whose rows
 * hold a task id, a photo sub-type, a picture type, a file path and a case number. Every
 * constructor passes the fixed file name and version to the platform helper, so the name and
 * version arguments that callers give are ignored. onCreate runs only when the file does not yet
 * exist, so an edit to the CREATE statement does not reach databases that are already installed
 * unless the version rises and onUpgrade acts.
 */
package com.sytatec.driver.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";

    private static final String DATABASE_NAME = "photo.db";

    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "fail_photo";

    public static final String ID = "id";
    public static final String TASK_ID = "taskid";
    public static final String PATH = "filePath";
    public static final String PICTURETYPE = "pictureType";
    public static final String SUBTYPE = "photosubtype";
    public static final String CASENUMBER = "caseNumber";

    /**
     * The order here is id, task id, sub-type, picture type, case number, path. This differs from
     * the column order in the CREATE statement, so column indexes taken from one do not match the
     * other.
     */
    public static final String[] TABLE_COLUMNS={ID,TASK_ID,SUBTYPE,PICTURETYPE,CASENUMBER,PATH};

    public DBHelper(Context context, String name,
                    SQLiteDatabase.CursorFactory factory, int version,
                    DatabaseErrorHandler errorHandler) {
        // The name and version parameters are dropped in favour of the constants, so every
        // instance opens the same file at version one.
        super(context, DATABASE_NAME, factory, DATABASE_VERSION, errorHandler);

    }

    /**
     * 数据库创建的时候被调用，这里用于创建应用程序中的数据库
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS makes the statement harmless when the table is already there. The id
        // column autoincrements, so the database assigns it on each insert.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sql.append(TABLE_NAME).append(" (").append(" ").append(ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(", ").append(SUBTYPE).append(" TEXT")
                .append(",").append(TASK_ID).append(" TEXT")
                .append(", ").append(PICTURETYPE).append(" TEXT")
                .append(", ").append(PATH).append(" TEXT").append(", ").append(CASENUMBER).append(" TEXT")
                .append(")");
        sqLiteDatabase.execSQL(sql.toString());
    }


    /**
     * 当数据库需要修改的时候被调用
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public DBHelper(Context context) {
        // Passes a null cursor factory and ends in the four-argument constructor below, which also
        // replaces name and version with the constants.
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }


}
