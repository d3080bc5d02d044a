/*
 * Stores and reads voice records for tasks in the voice table, using the handle that
 * DatabaseUtil.open sets, so open must run first. Each row holds a task id, a result, a file path,
 * a length, its text form, a time and a text. Rows are fetched by task id and deleted by file
 * path.
 */
package com.sytatec.driver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class VoiceDB extends DatabaseUtil {

    public static final String ID = "id";
    public static final String TASK_ID = "taskid";
    public static final String RESULT = "result";
    public static final String PATH = "filePath";
    public static final String LENGTH = "length";//音频时间
    public static final String STRLENGTH = "strLength";
    public static final String TIME = "time";
    public static final String CONTEXT = "context";

    private static final String TABLE_VOICEINFO = "voice";

    /**
     * Run as the table definition when the database file is first created. taskid is the only
     * column declared not null, so an insert with a null task id is rejected by the constraint.
     */
    public static final String CREATE_VOICEINFO = "create table voice (id integer primary key autoincrement, "
            + "taskid varchar not null, result varchar, filePath varchar, length varchar, strLength varchar, time varchar, context varchar);";

    public VoiceDB(Context ctx) {
        super(ctx);
    }


    /**
     * 录音路径
     *
     * @param taskId  派单Id
     * @param result   状态
     * @param filePath 路径
     */
    public void insertVoice(String taskId, String result, String filePath, long length,
                            String strLength, String time,String text) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(VoiceDB.TASK_ID, taskId);
        initialValues.put(VoiceDB.RESULT, result);
        initialValues.put(VoiceDB.PATH, filePath);
        // length is a long, but the column is declared varchar, so SQLite's text affinity stores
        // it as text and a reader gets a value such as 12 back as the string "12".
        initialValues.put(VoiceDB.LENGTH, length);
        initialValues.put(VoiceDB.STRLENGTH, strLength);
        initialValues.put(VoiceDB.TIME, time);
        initialValues.put(VoiceDB.CONTEXT, text);
        // insert's return value is not used, so callers get neither the new row id nor the -1 that
        // signals a rejected row.
        sqLiteDatabase.insert(TABLE_VOICEINFO, null, initialValues);
    }

    public Cursor voiceInfo(String taskId) {
        // Returns an open cursor over every row whose task id matches, in no set order, and the
        // caller must close it. The id column is not selected. A null taskId becomes the text
        // "null" through String.valueOf, so it matches only rows that hold that literal text.
        return sqLiteDatabase.query(
                TABLE_VOICEINFO,
                new String[]{VoiceDB.TASK_ID, VoiceDB.RESULT, VoiceDB.PATH, VoiceDB.LENGTH, VoiceDB.STRLENGTH, VoiceDB.TIME,
                        VoiceDB.CONTEXT}, VoiceDB.TASK_ID + " =?", new String[]{String.valueOf(taskId)}, null, null,
                null);
    }

    public int deletevoiceInfo(String filePath) {
        // Returns the number of rows removed: zero when no row has exactly this path, and more
        // than one if the same path was inserted more than once.
        return sqLiteDatabase.delete(TABLE_VOICEINFO, VoiceDB.PATH + "=?",
                new String[]{filePath});
    }


}
