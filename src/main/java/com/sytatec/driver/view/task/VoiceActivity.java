/*
 * Shows the voice recordings saved for the current case and, when opened with activity id 1, lets
 * the driver record more. initViews queries VoiceDB by the case number stored in SPUtils and keeps
 * only rows whose result is "1". It turns each of those rows into a Voice for the VoiceAdapter,
 * then closes the cursor and the database before binding the list. Each finished recording reopens
 * the database, inserts a row marked "1" under the same case number and appends the item to the
 * adapter, so list and table grow together.
 */
package com.sytatec.driver.view.task;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.db.VoiceDB;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.utils.voice.RecordVoiceButton;
import com.sytatec.driver.utils.voice.Voice;
import com.sytatec.driver.utils.voice.VoiceAdapter;

public class VoiceActivity extends MyBaseActivity implements View.OnClickListener {

    /*
    *语音
    * */
    private ListView listView;
    private RecordVoiceButton btn_voice;
    private VoiceAdapter adapter;
    /**
     * Opened and closed around each use rather than held open for the activity's lifetime.
     */
    private VoiceDB voicedb;
    /*
    * 上一页面传递过来的 activity id，为 1 时显示底部录音栏 方法：getIntent().getIntExtra
    * */
    private int activityid;
    private RelativeLayout rl_voice_buttom;
    // 左上角返回
    private RelativeLayout ll_back;
    // 标题头
    private TextView toptitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        addActivity(this);
        initViews();
        initEvents();
    }


    @Override
    protected void initViews() {
        /*
        * 头部标题栏
        * */
        ll_back = findViewById(R.id.rl_top_back);
        toptitle = findViewById(R.id.tv_title);
        toptitle.setText("录音");

        btn_voice = findViewById(R.id.btn_voice);   //录音按钮
        rl_voice_buttom = findViewById(R.id.rl_voice_buttom);

        // A missing extra yields 0, so the recording bar is hidden unless the caller passes
        // exactly 1.
        activityid = this.getIntent().getIntExtra("activityid", 0);

        if (activityid == 1)
            rl_voice_buttom.setVisibility(View.VISIBLE);
        else
            rl_voice_buttom.setVisibility(View.GONE);

        listView = findViewById(R.id.lv);   //列表
        adapter = new VoiceAdapter(this);    //将列表的数据  转成 adapter 的格式，实现 view

        voicedb = new VoiceDB(this);
        voicedb.open();
        // Recordings are keyed by the case number in preferences; inserts below use the same key,
        // so new recordings appear on the next load.
        Cursor voiceInfo = voicedb.voiceInfo((String) SPUtils.get("sp_my_caseNumber", ""));
        if (voiceInfo != null && voiceInfo.getCount() != 0) {
            // Column indexes are resolved once before the loop instead of per row.
            int resultColumnIndex = voiceInfo.getColumnIndex("result");
            int pathColumnIndex = voiceInfo.getColumnIndex("filePath");
            int lengthColumnIndex = voiceInfo.getColumnIndex("length");
            int strLengthColumnIndex = voiceInfo.getColumnIndex("strLength");
            int timeColumnIndex = voiceInfo.getColumnIndex("time");
            int contextColumnIndex = voiceInfo.getColumnIndex("context");
            while (voiceInfo.moveToNext()) {
                String isresult = voiceInfo.getString(resultColumnIndex);
                // Rows with any other result value are skipped; recordings made here are always
                // written with "1", so they are shown.
                if (isresult.equals("1")) {
                    String filePath = voiceInfo.getString(pathColumnIndex);//文件路径
                    long length = voiceInfo.getLong(lengthColumnIndex);//录音时常（秒数）
                    String strlength = voiceInfo.getString(strLengthColumnIndex);//录音时常（字符串）
                    String time = voiceInfo.getString(timeColumnIndex);//录音时间
                    String context = voiceInfo.getString(contextColumnIndex);//录音内容
                    adapter.add(new Voice(length, strlength, filePath, time, context));
                }
            }
        }
        // The cursor is closed whether or not it had rows, before the database itself is closed.
        if (voiceInfo != null) {
            voiceInfo.close();
        }
        voicedb.close();

        listView.setAdapter(adapter);

        //录音完成后保存到数据库并加入列表
        btn_voice.setEnrecordVoiceListener(new RecordVoiceButton.EnRecordVoiceListener() {
            @Override
            public void onFinishRecord(long length, String strLength, String filePath, String time, String context) {
                // The database was closed after loading, so it must be reopened for every
                // recording.
                voicedb.open();
                Cursor voiceInfo = voicedb.voiceInfo((String) SPUtils.get("sp_my_caseNumber", ""));
                // The insert runs only when the query returned a cursor; the cursor's rows are not
                // read here.
                if (voiceInfo != null) {
                    voicedb.insertVoice((String) SPUtils.get("sp_my_caseNumber", ""), "1", filePath, length, strLength, time,context);
                }
                voiceInfo.close();
                voicedb.close();
                // The item is appended directly instead of reloading the list from the database.
                adapter.add(new Voice(length, strLength, filePath, time, context));
            }
        });
    }


    @Override
    protected void initEvents() {

        ll_back.setOnClickListener(this);
    }

    /**
     * 左上角控键
     */
    @Override
    public void onClick(View v) {
        // Only the back area is given this listener in initEvents, so other ids fall through to
        // default.
        switch (v.getId()) {
            case R.id.rl_top_back:
                finishActivity(this);
                break;
            default:
                break;
        }
    }

}
