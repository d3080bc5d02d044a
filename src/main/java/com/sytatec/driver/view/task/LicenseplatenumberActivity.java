/*
 * Edits one text value of a task (the plate number by default) and posts it with the task id and
 * the stored token. The fields extra, name, path and key choose which intent extra prefills the
 * box, the labels shown, the endpoint path and the form key. A subclass therefore changes the
 * edited value by reassigning them in its constructor. On result "1" it sets
 * HaveinhandTaskInfoActivity.isGetData and closes. Other replies show msg, and failures show 提交失败.
 */
package com.sytatec.driver.view.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyToast;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改任务的车牌号。extras: number 当前车牌, taskid 任务ID。
 * UpdateTaskVINActivity 用同一界面修改车架号，只改写下面四项。
 */
public class LicenseplatenumberActivity extends MyBaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private TextView title, tv_plate_label;
    private EditText et_plate_number;
    private Button btn_plate_save;
    private String taskid;
    /**
     * Field initializers run before a subclass constructor body, and these fields are read only
     * from onCreate, so values set by UpdateTaskVINActivity replace these defaults. For that class
     * the title becomes 修改车架号 and the post goes to updateTaskFrameNumber with key frameNumber.
     */
    protected String extra = "number", name = "车牌号", path = "updateTaskPlateNumber", key = "plate_number";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenseplatenumber);
        addActivity(this);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        // taskid is read once here and sent unchanged with every save.
        taskid = getIntent().getStringExtra("taskid");
        back = findViewById(R.id.rl_top_back);
        title = findViewById(R.id.tv_title);
        title.setText("修改" + name);
        tv_plate_label = findViewById(R.id.tv_plate_label);
        tv_plate_label.setText(name);
        et_plate_number = findViewById(R.id.et_plate_number);
        et_plate_number.setHint("请输入" + name);
        btn_plate_save = findViewById(R.id.btn_plate_save);
        String number = getIntent().getStringExtra(extra);
        if (!TextUtils.isEmpty(number)) {
            et_plate_number.setText(number);
            // Puts the cursor after the existing text. A missing or empty extra leaves the box
            // empty, so the hint shows.
            et_plate_number.setSelection(number.length());
        }
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        btn_plate_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_top_back:
                finishActivity(this);
                break;
            case R.id.btn_plate_save:
                // Because of the trim, spaces alone count as empty and no request is sent.
                String plate = et_plate_number.getText().toString().trim();
                if (TextUtils.isEmpty(plate)) {
                    MyToast.toast(LicenseplatenumberActivity.this, "请输入" + name);
                } else {
                    save(plate);
                }
                break;
            default:
                break;
        }
    }

    // 提交车牌号（车架号）
    private void save(String plate) {
        // The network is checked before any request. The progress dialog opens only in onStart, so
        // it never appears when this returns early.
        if (!isConnectNet()) {
            MyToast.toast(LicenseplatenumberActivity.this, getResources().getString(R.string.error_net));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("taskid", taskid);
        // The form key comes from key; this class sends plate_number.
        map.put(key, plate);
        map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        Logger.i("Main1", "https://api.example/driverapp/" + path + " taskid=" + taskid + " " + key + "=" + plate);
        HttpUtils.httpPost("https://api.example/driverapp/" + path, map,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog("提交中,请稍等...");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Logger.i("Main1", response.toString());
                        dismissProgressDialog();
                        try {
                            if (response.getString("result").equals("1")) {
                                // This static flag is set only on result "1" and stays set after
                                // this screen closes.
                                HaveinhandTaskInfoActivity.isGetData = true;
                                MyToast.toastOk(LicenseplatenumberActivity.this, "修改成功");
                                finishActivity(LicenseplatenumberActivity.this);
                            } else {
                                MyToast.toast(LicenseplatenumberActivity.this, response.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyToast.toast(LicenseplatenumberActivity.this, "提交失败");
                        }
                    }

                    // Each failure overload closes the dialog opened in onStart before showing the
                    // same toast.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        dismissProgressDialog();
                        MyToast.toast(LicenseplatenumberActivity.this, "提交失败");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        dismissProgressDialog();
                        MyToast.toast(LicenseplatenumberActivity.this, "提交失败");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        dismissProgressDialog();
                        MyToast.toast(LicenseplatenumberActivity.this, "提交失败");
                    }
                });
    }
}
