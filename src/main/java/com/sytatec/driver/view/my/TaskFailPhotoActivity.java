/*
 * Failed-photo list that reads every row of the fail_photo table, turns each row into an
 * ImageItem, and groups the items by task number. Groups keep the order in which each number first
 * appears, and each group holds copies of its items. The database is opened and closed inside
 * initViews before the grouped list is handed to FailPhotoAdapter, which is stored in a public
 * static field.
 */
package com.sytatec.driver.view.my;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.adapters.FailPhotoAdapter;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.db.DBHelper;
import com.sytatec.driver.entitys.ImageItem;
import com.sytatec.driver.entitys.TaskFailPhotoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 失败拍照
 */
public class TaskFailPhotoActivity extends MyBaseActivity implements
        View.OnClickListener {
    private RelativeLayout ll_back;
    private TextView toptitle;
    private ListView listView;
    /**
     * Static, so other classes can reach it through the class; each new screen replaces it with
     * its own adapter.
     */
    public static FailPhotoAdapter adapter;
    private SQLiteDatabase mDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskfailphoto);
        addActivity(this);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        ll_back = findViewById(R.id.rl_top_back);
        toptitle = findViewById(R.id.tv_title);
        toptitle.setText("失败照片");

        listView = findViewById(R.id.lv_failphoto);
        mDatabase = new DBHelper(TaskFailPhotoActivity.this).getWritableDatabase();
        // No selection or ordering is given, so every row comes back in whatever order SQLite
        // returns.
        Cursor cursor = mDatabase.query("fail_photo", DBHelper.TABLE_COLUMNS, null, null, null, null, null);
        List<ImageItem> mList = new ArrayList<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                // Column to field mapping: filePath to image path, caseNumber to task number,
                // pictureType to photo type.
                item.setImagePath(cursor.getString(cursor.getColumnIndex("filePath")));
                item.setTaskid(cursor.getString(cursor.getColumnIndex("taskid")));
                item.setPhotoSubType(cursor.getString(cursor.getColumnIndex("photosubtype")));
                item.setTasknumber(cursor.getString(cursor.getColumnIndex("caseNumber")));
                item.setPhotoType(cursor.getString(cursor.getColumnIndex("pictureType")));
                mList.add(item);
            }
        } catch (SQLException e) {
        }
        // The cursor and database are closed before the list is built, so nothing below touches
        // the database.
        if (cursor != null) {
            cursor.close();
        }
        mDatabase.close();
        //去除可重复的数据
        List<String> listid = new ArrayList<>();
        for (ImageItem item : mList) {
            listid.add(item.getTasknumber());
        }
        List<TaskFailPhotoEntity> numberList = new ArrayList<>();
        List<String> listtasknumber = new ArrayList<>();
        // Keeps first-seen order without duplicates; stored numbers A, B, A give groups A then B.
        for (String id : listid) {
            if (!listtasknumber.contains(id)) {
                listtasknumber.add(id);
                TaskFailPhotoEntity entity = new TaskFailPhotoEntity();
                entity.setTsaknumber(id);
                numberList.add(entity);
            }
        }
        List<TaskFailPhotoEntity> failList = new ArrayList<>();
        if (numberList != null) {
            for (int i = 0; i < numberList.size(); i++) {
                List<ImageItem> mList1 = new ArrayList<>();
                TaskFailPhotoEntity entity = new TaskFailPhotoEntity();
                // Each group scans all rows and copies the matching ones; for A, B, A, group A
                // gets rows one and three, and group B gets row two.
                for (int k = 0; k < mList.size(); k++) {
                    if (numberList.get(i).getTsaknumber().equals(mList.get(k).getTasknumber())) {
                        String tasknumber = mList.get(k).getTasknumber();
                        ImageItem imageItem = new ImageItem();
                        imageItem.setTasknumber(mList.get(k).getTasknumber());
                        imageItem.setImagePath(mList.get(k).getImagePath());
                        imageItem.setPhotoSubType(mList.get(k).getPhotoSubType());
                        imageItem.setPhotoType(mList.get(k).getPhotoType());
                        imageItem.setTaskid(mList.get(k).getTaskid());
                        mList1.add(imageItem);
                        // The same list object is set on every match, so the entity ends up
                        // holding all of its group's items.
                        entity.setmList(mList1);
                        entity.setTsaknumber(tasknumber);
                    }
                }
                failList.add(entity);
            }
        }
        adapter = new FailPhotoAdapter(this, failList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_top_back:
                finishActivity(this);
                break;
            default:
                break;
        }
    }
}
