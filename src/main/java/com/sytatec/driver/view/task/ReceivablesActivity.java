/*
 * Shows the amounts to collect for a task and, on confirmation, submits the task's fee items and
 * then moves the task to its next state. initViews reads a TaskPriceEntity and two amount strings
 * from the launching Intent, fills two labels, and shows a payment QR image only for a non-empty
 * first amount other than "0". The confirm button flattens the entity's five item lists into three
 * JSON arrays, sends a separate multipart upload through setSound, and posts the arrays through
 * setDate. setState runs only when setDate's response carries result "1", and only when setState's
 * own response also carries "1" does the activity open the signature screen and close all tracked
 * activities. The entity field is the shared state every step reads, so it must be set before any
 * click is handled.
 */
package com.sytatec.driver.view.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.entitys.TaskPriceEntity;
import com.sytatec.driver.fragment.HaveinhandFragment;
import com.sytatec.driver.utils.CommonUtils;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.ImageUtil;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.utils.voice.VoiceManager;
import com.sytatec.driver.view.ElectronicWorkOrderSignatureActivity;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyToast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so a single onClick dispatches both buttons by view id.
 */
public class ReceivablesActivity extends MyBaseActivity implements View.OnClickListener {
    private Button btn_rb_cel, btn_rb_ok;
    private TextView tv_rb_xj, tv_rb_yj;
    private ImageView iv_rb_ewm;
    /**
     * Set once in initViews and read by every request built later (task id, the fee lists, remark,
     * evaluation and score), so the launching code must put it in the Intent.
     */
    private TaskPriceEntity entity;
    private ArrayList<TaskPriceEntity> arrayList;
    private String taskid, server, serveryj;
    private String gokm, workkm, backkm, workNo;
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivables);
        addActivity(this);
        // initViews must run first because initEvents attaches listeners to the buttons that
        // initViews looks up; reversing the order would leave them null.
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        // The extra key is "arrayList" even though it carries a single TaskPriceEntity; the sender
        // must use this exact key or entity stays null.
        entity = (TaskPriceEntity) getIntent().getSerializableExtra("arrayList");
        btn_rb_cel = findViewById(R.id.btn_rb_cel);
        btn_rb_ok = findViewById(R.id.btn_rb_ok);
        server = getIntent().getStringExtra("serverxj");
        serveryj = getIntent().getStringExtra("serveryj");
        tv_rb_yj = findViewById(R.id.tv_rb_yj);
        tv_rb_xj = findViewById(R.id.tv_rb_xj);
        iv_rb_ewm = findViewById(R.id.iv_rb_ewm);
        // Example: server "120" shows the QR image and the label "现金:120元"; "0", null or "" all
        // hide the image and show "现金:0元".
        if (!TextUtils.isEmpty(server)) {
            if (!server.equals("0")) {
                iv_rb_ewm.setVisibility(View.VISIBLE);
                tv_rb_xj.setText("现金:" + server + "元");
            } else {
                iv_rb_ewm.setVisibility(View.GONE);
                tv_rb_xj.setText("现金:0元");
            }
        } else {
            iv_rb_ewm.setVisibility(View.GONE);
            tv_rb_xj.setText("现金:0元");
        }
        // Same rule as the first amount, but this amount only changes its label and never the QR
        // image's visibility.
        if (!TextUtils.isEmpty(serveryj)) {
            if (!serveryj.equals("0")) {
                tv_rb_yj.setText("月结:" + serveryj + "元");
            } else {
                tv_rb_yj.setText("月结:0元");
            }
        } else {
            tv_rb_yj.setText("月结:0元");
        }
        // The image is loaded even when it was just hidden; its URL comes from shared preferences
        // and falls back to "" when none is stored.
        ImageUtil.mImageLoader.loadGoods((String) SPUtils.get("sp_my_wechat_payUrl", ""), iv_rb_ewm, 0.0F);

    }

    @Override
    protected void initEvents() {
        btn_rb_cel.setOnClickListener(this);
        btn_rb_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_rb_cel:
                // Cancelling closes only this screen and sends no request.
                finishActivity(this);
                break;
            case R.id.btn_rb_ok:
                // The dialog is shown before the payload is built and is dismissed later by
                // setDate's paths, whether the submission succeeds, fails, or finds no network.
                showProgressDialog("提交中,请稍等...");
                // Holds one object per mpriceList map; keys are copied unchanged except the map's
                // "priceListid", which is sent as "id".
                JSONArray bjsonArray = new JSONArray();
                if (entity.getMpriceList().size() != 0 ) {//拼接自费项目
                    for (int i = 0; i < entity.getMpriceList().size(); i++) {
                        // The try sits inside the loop, so an item whose put fails is skipped
                        // while the remaining items are still added.
                        try {
                            JSONObject bjsonObject = new JSONObject();
                            Map<String, String> bmap = entity.getMpriceList().get(i);
                            // A key missing from the map yields null, and JSONObject.put with a
                            // null value leaves that key out of the object rather than writing
                            // null.
                            bjsonObject.put("reimburseCaseFeeId", bmap.get("reimburseCaseFeeId"));//费用id
                            bjsonObject.put("reimburseName", bmap.get("reimburseName"));//自费项目名称
                            bjsonObject.put("reimbursePriceType", bmap.get("reimbursePriceType"));
                            bjsonObject.put("reimbursePrice", bmap.get("reimbursePrice"));//费用单价
                            bjsonObject.put("reimburseCount", bmap.get("reimburseCount"));//数量
                            bjsonObject.put("reimburseFeeType", bmap.get("reimburseFeeType"));
                            bjsonObject.put("reimburseFee", bmap.get("reimburseFee"));//费用
                            bjsonObject.put("id", bmap.get("priceListid"));
                            bjsonArray.put(bjsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Both cash lists go into this one array, xjlistprice entries first and
                // xjlistnumber entries after; e.g. 2 price items and 1 number item give 3 objects,
                // the price items at indexes 0 and 1.
                JSONArray pjsonArray = new JSONArray();
                if (entity.getXjlistprice().size() != 0) {//拼接现金
                    for (int i = 0; i < entity.getXjlistprice().size(); i++) {
                        try {
                            JSONObject bjsonObject = new JSONObject();
                            Map<String, String> pmap = entity.getXjlistprice().get(i);
                            bjsonObject.put("cashCaseFeeId", pmap.get("cashCaseFeeId"));//费用id
                            bjsonObject.put("cashName", pmap.get("cashName"));//项目名称
                            bjsonObject.put("cashPriceType", pmap.get("cashPriceType"));
                            bjsonObject.put("cashPrice", pmap.get("cashPrice"));//费用单价
                            bjsonObject.put("cashCount", pmap.get("cashCount"));//数量
                            bjsonObject.put("cashFeeType", pmap.get("cashFeeType"));
                            bjsonObject.put("cashFee", pmap.get("cashFee"));//费用
                            bjsonObject.put("cashChecked", pmap.get("cashChecked"));
                            bjsonObject.put("id", pmap.get("id"));
                            pjsonArray.put(bjsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Appended to the same pjsonArray with the same key set, so the server sees one
                // cash list and cannot tell which source list an item came from.
                if (entity.getXjlistnumber().size() != 0) {//拼接现金
                    for (int i = 0; i < entity.getXjlistnumber().size(); i++) {
                        try {
                            JSONObject bjsonObject = new JSONObject();
                            Map<String, String> pmap = entity.getXjlistnumber().get(i);
                            bjsonObject.put("cashCaseFeeId", pmap.get("cashCaseFeeId"));//费用id
                            bjsonObject.put("cashName", pmap.get("cashName"));//项目名称
                            bjsonObject.put("cashPriceType", pmap.get("cashPriceType"));
                            bjsonObject.put("cashPrice", pmap.get("cashPrice"));//费用单价
                            bjsonObject.put("cashCount", pmap.get("cashCount"));//数量
                            bjsonObject.put("cashFeeType", pmap.get("cashFeeType"));
                            bjsonObject.put("cashFee", pmap.get("cashFee"));//费用
                            bjsonObject.put("cashChecked", pmap.get("cashChecked"));
                            bjsonObject.put("id", pmap.get("id"));
                            pjsonArray.put(bjsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Credit items are merged the same way: yjlistprice entries first, then
                // yjlistnumber entries, all into ejsonArray.
                JSONArray ejsonArray = new JSONArray();
                if (entity.getYjlistprice().size() != 0) {//拼接月结
                    for (int i = 0; i < entity.getYjlistprice().size(); i++) {
                        try {
                            JSONObject bjsonObject = new JSONObject();
                            Map<String, String> pmap = entity.getYjlistprice().get(i);
                            bjsonObject.put("creditCaseFeeId", pmap.get("creditCaseFeeId"));//费用id
                            bjsonObject.put("creditName", pmap.get("creditName"));//项目名称
                            bjsonObject.put("creditPriceType", pmap.get("creditPriceType"));
                            bjsonObject.put("creditPrice", pmap.get("creditPrice"));//费用单价
                            bjsonObject.put("creditCount", pmap.get("creditCount"));//数量
                            bjsonObject.put("creditFeeType", pmap.get("creditFeeType"));
                            bjsonObject.put("creditFee", pmap.get("creditFee"));//费用
                            bjsonObject.put("creditChecked", pmap.get("creditChecked"));
                            bjsonObject.put("id", pmap.get("id"));
                            ejsonArray.put(bjsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Same key set as the loop above, appended after it into ejsonArray.
                if (entity.getYjlistnumber().size() != 0) {//拼接月结
                    for (int i = 0; i < entity.getYjlistnumber().size(); i++) {
                        try {
                            JSONObject bjsonObject = new JSONObject();
                            Map<String, String> pmap = entity.getYjlistnumber().get(i);
                            bjsonObject.put("creditCaseFeeId", pmap.get("creditCaseFeeId"));//费用id
                            bjsonObject.put("creditName", pmap.get("creditName"));//项目名称
                            bjsonObject.put("creditPriceType", pmap.get("creditPriceType"));
                            bjsonObject.put("creditPrice", pmap.get("creditPrice"));//费用单价
                            bjsonObject.put("creditCount", pmap.get("creditCount"));//数量
                            bjsonObject.put("creditFeeType", pmap.get("creditFeeType"));
                            bjsonObject.put("creditFee", pmap.get("creditFee"));//费用
                            bjsonObject.put("creditChecked", pmap.get("creditChecked"));
                            bjsonObject.put("id", pmap.get("id"));
                            ejsonArray.put(bjsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }

                // The three arrays are always written under fixed keys; an empty source list
                // produces an empty array, not a missing key.
                try {
                    JSONObject returnJson = new JSONObject();
                    returnJson.put("caseFeeReimburseBeanList", bjsonArray);
                    returnJson.put("caseCashPriceModeList", pjsonArray);
                    returnJson.put("caseCreditPriceModeList", ejsonArray);
                    // setSound only starts its own asynchronous upload and does not gate setDate;
                    // however, a FileNotFoundException thrown while it builds its params jumps to
                    // the catch below, so setDate is not called.
                    setSound();
                    setDate(returnJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 提交自费+收费项目
     */
    private void setDate(JSONObject returnJson) {
        // Without a network the dialog is dismissed and the submission stops here; nothing is
        // queued for a later retry.
        if (!isConnectNet()) {
            dismissProgressDialog();
            MyToast.toast(ReceivablesActivity.this, getResources().getString(R.string.error_net));
        } else {
            // Every value except the stored token and factory id comes from entity; roundStatus is
            // always "1".
            Map<String, String> map = new HashMap<>();
            map.put("taskid", entity.getTaskid());//任务ID
            // Preference values default to "", so a missing login sends empty strings instead of
            // failing locally.
            map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));//token
            map.put("facid", (String) SPUtils.get("sp_my_facid", ""));//厂商ID
            map.put("gokm", entity.getGokm());//保存出发公里
            map.put("workkm", entity.getWorkkm());//保存工作公里
            map.put("backkm", entity.getBackkm());//保存返回公里
            map.put("roundStatus", "1");//来回状态
            map.put("workNo", entity.getWorkNo());//服务单号
            // The three arrays travel as one serialized JSON string in a single form field, not as
            // nested form parameters.
            map.put("casePriceListJson", returnJson.toString());

            HttpUtils.httpPost("https://driver-api.example/driverapp/comtaskkm", map, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Logger.i("Main1", response.toString());
                    try {
                        // getString turns a numeric result into text, so both {"result":"1"} and
                        // {"result":1} pass; a missing "result" key throws and lands in the catch,
                        // which shows the failure toast.
                        if (response.getString("result").equals("1")) {
                            HaveinhandFragment.isGetData = true;
                            // The state change to action "5" starts only after the fee submission
                            // succeeds, with an empty reason and the entity's remark.
                            setState("", entity.getRemark(), "5");
                        } else {
                            MyToast.toast(ReceivablesActivity.this, "提交失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyToast.toast(ReceivablesActivity.this, "提交失败");
                        Logger.i("Main1", e.toString());
                    }
                    // Runs after either branch; setState's request is asynchronous and shows the
                    // dialog again for its own duration.
                    CommonUtils.dismissProgressDialog();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // Each failure overload covers a different error-body shape (text, JSON
                    // object, JSON array), and all three end the same way: dialog dismissed and a
                    // failure toast.
                    dismissProgressDialog();
                    MyToast.toast(ReceivablesActivity.this, "提交失败");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dismissProgressDialog();
                    MyToast.toast(ReceivablesActivity.this, "提交失败");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dismissProgressDialog();
                    MyToast.toast(ReceivablesActivity.this, "提交失败");
                }
            });
        }
    }

    /**
     * Sends the stored user and case identifiers together with the entity's evaluation text and
     * score as a multipart request, attaching a file only when one is present.
     */
    private void setSound() throws FileNotFoundException {
        RequestParams params = new RequestParams();
        params.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        params.put("facId", (String) SPUtils.get("sp_my_facid", ""));
        params.put("userId", (String) SPUtils.get("sp_my_user_id", ""));
        params.put("userName", (String) SPUtils.get("sp_my_nickname", ""));
        params.put("caseNumber", (String) SPUtils.get("sp_my_caseNumber", ""));
        params.put("remark", entity.getEvaluate());
        params.put("degree", entity.getStrscore());
        // The file part is added only when VoiceManager.fileTextView is non-null; otherwise the
        // request goes out without it. Passing a File to RequestParams.put throws
        // FileNotFoundException if that file does not exist.
        if (VoiceManager.fileTextView!=null){
            params.put("file", VoiceManager.fileTextView);
        }
        Logger.i("Main1", "https://driver-api.example/driverapp/callback");
        // Responses are only logged here: no toast, no dialog change, and nothing else on this
        // screen depends on the result.
        HttpUtils.uploadPost("https://driver-api.example/driverapp/callback", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Logger.i("Main1", response.toString());


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Logger.i("Main1", throwable.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

            }
        });
    }

    /**
     * Reports a task action code to the server; in this screen it is called only from setDate's
     * success path, with action "5".
     */
    private void setState(String reason, String remark, String state) {
        Map<String, String> map = new HashMap<>();
        // Car and user ids come from shared preferences and default to "", while the task id comes
        // from entity.
        map.put("car_id", (String) SPUtils.get("sp_my_car_id", ""));//车辆id
        map.put("task_id", entity.getTaskid());//任务id
        map.put("action", state);
        map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));//token
        map.put("user_id", (String) SPUtils.get("sp_my_user_id", ""));//用户id
        map.put("reason", reason);
        map.put("remark", remark);//备注
        Logger.i("Main1", "https://driver-api.example/driverapp/appwork");

        HttpUtils.httpPost("https://driver-api.example/driverapp/appwork", map, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Shows the progress dialog for this second request, because setDate's success
                // handler dismisses the one shown on confirm.
                showProgressDialog("提交中,请稍等...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Logger.i("Main1", response.toString());
                try {
                    // The signature screen is started before finishAllActivity is called, so it
                    // opens while the tracked activities, this one included, are closed; it
                    // receives the stored "caseid", type 1 and activityid 5.
                    if (response.getString("result").equals("1")) {
                        Intent intentv = new Intent(ReceivablesActivity.this, ElectronicWorkOrderSignatureActivity.class);
                        intentv.putExtra("caseid", (String) SPUtils.get("caseid", ""));
                        intentv.putExtra("type", 1);
                        intentv.putExtra("activityid", 5);
                        startActivity(intentv);
                        HaveinhandFragment.isGetData = true;
                        finishAllActivity();
                    } else {
                        // On a non-"1" result the server's own "msg" is shown; if "msg" is absent,
                        // getString throws and the generic failure toast is shown instead.
                        MyToast.toast(ReceivablesActivity.this, response.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.toast(ReceivablesActivity.this, "提交失败");
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Of the three failure overloads, only this text-body one also sets
                // HaveinhandFragment.isGetData; the other two only dismiss the dialog, and none of
                // them shows a toast.
                dismissProgressDialog();
                HaveinhandFragment.isGetData = true;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dismissProgressDialog();
            }
        });
    }


}
