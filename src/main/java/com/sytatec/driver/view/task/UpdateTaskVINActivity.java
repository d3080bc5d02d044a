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
 * 修改任务的车架号（VIN）。extras: vin 当前车架号, taskid 任务ID
 */
public class UpdateTaskVINActivity extends MyBaseActivity implements View.OnClickListener {

    private RelativeLayout back;
    private TextView title;
    private EditText et_vin;
    private Button btn_vin_save;
    private String taskid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatetaskvin);
        addActivity(this);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        taskid = getIntent().getStringExtra("taskid");
        back = findViewById(R.id.rl_top_back);
        title = findViewById(R.id.tv_title);
        title.setText("修改车架号");
        et_vin = findViewById(R.id.et_vin);
        btn_vin_save = findViewById(R.id.btn_vin_save);
        String vin = getIntent().getStringExtra("vin");
        if (!TextUtils.isEmpty(vin)) {
            et_vin.setText(vin);
            et_vin.setSelection(vin.length());
        }
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        btn_vin_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_top_back:
                finishActivity(this);
                break;
            case R.id.btn_vin_save:
                String frameNumber = et_vin.getText().toString().trim();
                if (TextUtils.isEmpty(frameNumber)) {
                    MyToast.toast(UpdateTaskVINActivity.this, "请输入车架号");
                } else {
                    save(frameNumber);
                }
                break;
            default:
                break;
        }
    }

    // 提交车架号
    private void save(String frameNumber) {
        if (!isConnectNet()) {
            MyToast.toast(UpdateTaskVINActivity.this, getResources().getString(R.string.error_net));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("taskid", taskid);
        map.put("frameNumber", frameNumber);
        map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        Logger.i("Main1", "http://api.example/driverapp/updateTaskFrameNumber taskid=" + taskid + " frameNumber=" + frameNumber);
        HttpUtils.httpPost("http://api.example/driverapp/updateTaskFrameNumber", map,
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
                                HaveinhandTaskInfoActivity.isGetData = true;
                                MyToast.toastOk(UpdateTaskVINActivity.this, "修改成功");
                                finishActivity(UpdateTaskVINActivity.this);
                            } else {
                                MyToast.toast(UpdateTaskVINActivity.this, response.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyToast.toast(UpdateTaskVINActivity.this, "提交失败");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        dismissProgressDialog();
                        MyToast.toast(UpdateTaskVINActivity.this, "提交失败");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        dismissProgressDialog();
                        MyToast.toast(UpdateTaskVINActivity.this, "提交失败");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        dismissProgressDialog();
                        MyToast.toast(UpdateTaskVINActivity.this, "提交失败");
                    }
                });
    }
}
