/*
 * Shows the details of one task, lets the driver act on it, and is loaded from the server by the
 * task number passed in the starting intent. onCreate binds the views and click handlers, then
 * getTask posts the task number with stored credentials and, on result "1", parses the data into
 * taskInfo, fills the text views, saves a few values to SPUtils and keeps three phone numbers in
 * fields. Most click handlers read taskInfo or those phone fields, so they act only after a load
 * succeeds. A failed or offline load goes through jiazaiState, which shows an overlay whose button
 * calls getTask again. Phone taps go through a confirm dialog and HiPermission, which dials and
 * then reports the call time via setPhone; getWork fetches an electronic work order image.
 */
package com.sytatec.driver.view.task;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.entitys.TaskInfo;
import com.sytatec.driver.utils.CommonUtils;
import com.sytatec.driver.utils.HiddenAnimUtils;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.ImageUtils;
import com.sytatec.driver.utils.InformationUtils;
import com.sytatec.driver.utils.JsonUtil;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.utils.TimeUtils;
import com.sytatec.driver.widget.DialogWithYesOrNoUtils;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyToast;
import com.sytatec.driver.widget.SelecterPopupWindow;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that is its own click listener: every clickable view registered in initEvents is routed
 * through the single onClick switch by view id.
 */
public class TaskInfoActivity extends MyBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView title;
    private TextView tv_task_remarks, tv_task_service_time, tv_task_id, tv_task_id_copy, tv_task_user_name, tv_task_user_id, tv_task_vehicleowner;
    private TextView tv_task_licenseplatenumber, tv_task_vin, tv_task_car_colocr, tv_task_vehicletype, tv_task_servicetype;
    private TextView tv_task_jobaddress, tv_task_unloadingaddress, tv_task_brand, tv_task_audi, tv_task_model, tv_task_transmissionmode, tv_task_isPrice;
    private TextView tv_task_parking,tv_task_drive,tv_task_valuationmethod, tv_task_cashservice, tv_task_cashservice_charge;
    private TextView tv_task_settleaccountsservice, tv_task_settleaccountsservice_Pay, tv_task_car,tv_task_userremarks;
    private TextView tv_sytask_user_id, tv_task_username, tv_task_syremarks,tv_task_xc_phone,tv_task_sourceCustome;
    private LinearLayout ll_task_user_phone, ll_task_vehicleowner, ll_task_xc_phone;
    private ImageView iv_task_car;
    private RelativeLayout ll_task_jobaddress, ll_task_unloadingaddress;
    private RelativeLayout rl_task_photo, rl_task_Sound, rl_task_Sound_dzgd, rl_task_update_dzgd, rl_task_cashservice_charge, rl_task_settleaccountsservice_Pay;
    private Button btn_info_photo, btn_wifi;
    private LinearLayout ll_item_car, ll_task_carinfo;
    private View progressBar,not_data_wifi;
    private ImageView not_wifi;
    private TextView tv_wifi;

    /**
     * Sent to the server as taskNumber in getTask and passed on to the photo popup; it comes from
     * the intent and is null if the caller omitted it.
     */
    private String taskNumber;
    /**
     * Task id from the intent, used by setPhone and handed to the photo, popup and price screens,
     * none of which need taskInfo to be loaded.
     */
    private String taskid;
    /**
     * Read only when opening the inspection screen, where the value "9" adds an extra to the
     * intent.
     */
    private String current_state;
    /**
     * The three phone fields stay null until getTask succeeds; the call handlers treat null or
     * empty as "no number" and show a toast instead of a dialog.
     */
    private String xc_phone;
    private String customLinkmanPhone;
    private String car_owner_phone;
    /**
     * Set only on a successful load and never cleared, so a later failed retry keeps the earlier
     * data.
     */
    private TaskInfo taskInfo = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskinfo);
        addActivity(this);
        // Empties the stored watermark driver name before loading, so until getTask succeeds it
        // does not hold an earlier value; the success path writes the new one.
        SPUtils.put("watermarkDriverName", "");
        // Views must be found before initEvents sets listeners on them, and before getTask's
        // callbacks write into them, so these three calls keep this order.
        initViews();
        initEvents();
        getTask();
    }

    @Override
    protected void initViews() {
        // Intent extras: getStringExtra returns null for any key the caller did not put.
        current_state = getIntent().getStringExtra("current_state");
        taskNumber = getIntent().getStringExtra("taskNumber");
        taskid = getIntent().getStringExtra("taskid");
        back = findViewById(R.id.rl_top_back);
        title = findViewById(R.id.tv_title);
        title.setText("任务详情");
        tv_task_remarks = findViewById(R.id.tv_task_remarks);
        tv_task_service_time = findViewById(R.id.tv_task_service_time);
        tv_task_id = findViewById(R.id.tv_task_id);
        tv_task_id_copy = findViewById(R.id.tv_task_id_copy);
        ll_task_user_phone = findViewById(R.id.ll_task_user_phone);
        tv_task_user_name = findViewById(R.id.tv_task_user_name);
        tv_task_user_id = findViewById(R.id.tv_task_user_id);
        ll_task_vehicleowner = findViewById(R.id.ll_task_vehicleowner);
        tv_task_vehicleowner = findViewById(R.id.tv_task_vehicleowner);
        tv_task_licenseplatenumber = findViewById(R.id.tv_task_licenseplatenumber);
        tv_task_vin = findViewById(R.id.tv_task_vin);
        tv_task_car_colocr = findViewById(R.id.tv_task_car_colocr);
        tv_task_vehicletype = findViewById(R.id.tv_task_vehicletype);
        tv_task_servicetype = findViewById(R.id.tv_task_servicetype);
        tv_task_jobaddress = findViewById(R.id.tv_task_jobaddress);
        tv_task_unloadingaddress = findViewById(R.id.tv_task_unloadingaddress);
        tv_task_brand = findViewById(R.id.tv_task_brand);
        tv_task_audi = findViewById(R.id.tv_task_audi);
        tv_task_model = findViewById(R.id.tv_task_model);
        tv_task_transmissionmode = findViewById(R.id.tv_task_transmissionmode);
        tv_task_parking = findViewById(R.id.tv_task_parking);
        tv_task_drive = findViewById(R.id.tv_task_drive);
        tv_task_isPrice = findViewById(R.id.tv_task_isPrice);
        tv_task_valuationmethod = findViewById(R.id.tv_task_valuationmethod);
        tv_task_cashservice = findViewById(R.id.tv_task_cashservice);
        tv_task_cashservice_charge = findViewById(R.id.tv_task_cashservice_charge);
        tv_task_settleaccountsservice = findViewById(R.id.tv_task_settleaccountsservice);
        tv_task_settleaccountsservice_Pay = findViewById(R.id.tv_task_settleaccountsservice_Pay);
        rl_task_photo = findViewById(R.id.rl_task_photo);
        rl_task_Sound = findViewById(R.id.rl_task_Sound);
        btn_info_photo = findViewById(R.id.btn_info_photo);
        ll_task_xc_phone = findViewById(R.id.ll_task_xc_phone);
        tv_task_xc_phone = findViewById(R.id.tv_task_xc_phone);
        ll_item_car = findViewById(R.id.ll_item_car);
        ll_task_carinfo = findViewById(R.id.ll_task_carinfo);
        tv_task_car = findViewById(R.id.tv_task_car);
        iv_task_car = findViewById(R.id.iv_task_car);
        ll_task_jobaddress = findViewById(R.id.ll_task_jobaddress);
        ll_task_unloadingaddress = findViewById(R.id.ll_task_unloadingaddress);
        rl_task_cashservice_charge = findViewById(R.id.rl_task_cashservice_charge);
        rl_task_settleaccountsservice_Pay = findViewById(R.id.rl_task_settleaccountsservice_Pay);

        not_wifi = findViewById(R.id.not_wifi);
        tv_wifi = findViewById(R.id.tv_wifi);
        btn_wifi = findViewById(R.id.btn_wifi);
        progressBar = findViewById(R.id.ProgressBar);
        not_data_wifi = findViewById(R.id.not_data_wifi);
        tv_sytask_user_id = findViewById(R.id.tv_sytask_user_id);
        tv_task_username = findViewById(R.id.tv_task_username);
        tv_task_syremarks = findViewById(R.id.tv_task_syremarks);
        tv_task_userremarks = findViewById(R.id.tv_task_userremarks);
        tv_task_sourceCustome = findViewById(R.id.tv_task_sourceCustome);

        rl_task_Sound_dzgd = findViewById(R.id.rl_task_Sound_dzgd);
        rl_task_update_dzgd = findViewById(R.id.rl_task_update_dzgd);

    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        ll_task_user_phone.setOnClickListener(this);
        ll_item_car.setOnClickListener(this);
        ll_task_vehicleowner.setOnClickListener(this);
        rl_task_Sound.setOnClickListener(this);
        ll_task_unloadingaddress.setOnClickListener(this);
        ll_task_jobaddress.setOnClickListener(this);
        rl_task_photo.setOnClickListener(this);
        rl_task_settleaccountsservice_Pay.setOnClickListener(this);
        rl_task_cashservice_charge.setOnClickListener(this);
        btn_info_photo.setOnClickListener(this);
        tv_task_id_copy.setOnClickListener(this);
        btn_wifi.setOnClickListener(this);
        ll_task_xc_phone.setOnClickListener(this);
        rl_task_Sound_dzgd.setOnClickListener(this);
        rl_task_update_dzgd.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Dispatches on the id of the tapped view; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.tv_task_id_copy:
                // Copies whatever the id text view shows right now, so before a load it copies the
                // layout's default text rather than a serial number.
                InformationUtils.CopyToClipboard(TaskInfoActivity.this, tv_task_id.getText().toString().trim());
                MyToast.toast(TaskInfoActivity.this, "复制成功");
                break;
            case R.id.ll_task_user_phone:
                // Empty until getTask succeeds, so a tap before loading, or on a task with no
                // contact phone, only shows a toast.
                if (TextUtils.isEmpty(customLinkmanPhone)) {
                    MyToast.toast(this, "电话号码错误");
                } else {
                    // Dialling happens only when the user confirms, through exectEvent; the edit
                    // and password callbacks are required by the interface and do nothing here.
                    DialogWithYesOrNoUtils.getInstance().showDialog(TaskInfoActivity.this, "确认要拨打电话？", new DialogWithYesOrNoUtils.DialogCallBack() {
                        @Override
                        public void exectEvent() {
                            HiPermission(customLinkmanPhone);
                        }

                        @Override
                        public void exectEditEvent(String editText) {

                        }

                        @Override
                        public void updatePassword(String oldPwd, String newPwd) {

                        }
                    });
                }
                break;
            case R.id.ll_task_vehicleowner:
                // Same flow as the contact phone, using the vehicle owner's number set by getTask.
                if (TextUtils.isEmpty(car_owner_phone)) {
                    MyToast.toast(TaskInfoActivity.this, "电话号码错误");
                } else {
                    DialogWithYesOrNoUtils.getInstance().showDialog(TaskInfoActivity.this, "确认要拨打电话？", new DialogWithYesOrNoUtils.DialogCallBack() {
                        @Override
                        public void exectEvent() {
                            HiPermission(car_owner_phone);
                        }

                        @Override
                        public void exectEditEvent(String editText) {

                        }

                        @Override
                        public void updatePassword(String oldPwd, String newPwd) {

                        }
                    });
                }
                break;
            case R.id.ll_task_xc_phone:
                if (TextUtils.isEmpty(xc_phone)) {
                    MyToast.toast(TaskInfoActivity.this, "无电话号码");
                } else {
                    // This variant of the dialog also receives the number itself, unlike the two
                    // calls above.
                    DialogWithYesOrNoUtils.getInstance().showDialogNoNegativePhone(TaskInfoActivity.this, "确认要拨打电话？", xc_phone, new DialogWithYesOrNoUtils.DialogCallBack() {
                        @Override
                        public void exectEvent() {
                            HiPermission(xc_phone);
                        }

                        @Override
                        public void exectEditEvent(String editText) {

                        }

                        @Override
                        public void updatePassword(String oldPwd, String newPwd) {

                        }
                    });
                }
                break;
            case R.id.ll_item_car:
                // Toggles the car details block open or closed, passing 650 as the animation
                // argument, and updates the car text and arrow image together.
                HiddenAnimUtils.newInstance(TaskInfoActivity.this, ll_task_carinfo, iv_task_car, 650).toggle(tv_task_car, iv_task_car);
                break;
            case R.id.rl_task_photo:
                // taskInfo is null until getTask succeeds. This branch and the other taskInfo
                // reads below do nothing until it is loaded.
                if (taskInfo == null) break;// 任务详情未加载
                Intent intentp = new Intent(TaskInfoActivity.this, AllPhotoActivity.class);
                intentp.putExtra("taskid", taskid);
                intentp.putExtra("caseid", taskInfo.getCaseId());
                startActivity(intentp);
                break;
            case R.id.rl_task_Sound:
                // The voice screen opens only on API 23 and up with RECORD_AUDIO granted; without
                // the grant only the permission request is made.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    if(ContextCompat.checkSelfPermission(TaskInfoActivity.this, Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED){
                        // Uses the same request code as the phone and storage requests in this
                        // class.
                        ActivityCompat.requestPermissions(TaskInfoActivity.this,new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }else{
                        Intent intent2 = new Intent(TaskInfoActivity.this, VoiceActivity.class);
                        intent2.putExtra("activityid", 2);
                        startActivity(intent2);
                    }
                }
                break;
            case R.id.rl_task_Sound_dzgd:
                if (taskInfo == null) break;// 任务详情未加载
                // getWork reads taskInfo.getCaseId() directly, which is why the null guard above
                // is required.
                getWork();
                break;
            case R.id.rl_task_update_dzgd:
                if (taskInfo == null) break;// 任务详情未加载
                Intent intentv = new Intent(TaskInfoActivity.this, VehicleConditionInspectionActivity.class);
                intentv.putExtra("caseid", taskInfo.getCaseId());
                // current_state comes from the intent; "9" adds activityid 4, any other value
                // sends no activityid.
                if (current_state.equals("9")) {
                    intentv.putExtra("activityid", 4);
                }
                startActivity(intentv);
                break;
            case R.id.btn_info_photo:
                if (taskInfo == null) break;// 任务详情未加载

                // There is no API level check here; ContextCompat and ActivityCompat handle older
                // levels, where install-time grants make the check pass.
                if (ContextCompat.checkSelfPermission(TaskInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(TaskInfoActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE);
                } else {
                    // Hands the popup the task ids plus customer, case, watermark type and flag,
                    // service items and source customer id from the loaded taskInfo.
                    SelecterPopupWindow selecterPopupWindow = new SelecterPopupWindow(TaskInfoActivity.this, "", taskid, taskInfo.getCustomerId(), taskInfo.getSerial_number(), taskInfo.getCaseId(), taskNumber, taskInfo.getWatermarkType(), taskInfo.getIsWatermark(), taskInfo.getServiceItems(),taskInfo.getSourceCustomeId());
                    selecterPopupWindow.showPopupWindow(v);
                }
                break;
            case R.id.ll_task_jobaddress:
                if (taskInfo == null) break;// 任务详情未加载
                Intent intentf = new Intent(TaskInfoActivity.this, TruckRouteActivity.class);
                // The latitude is sent under the key "lan"; TruckRouteActivity reads these keys,
                // so both sides must use the same spelling.
                intentf.putExtra("lan",taskInfo.getFault_lat());
                intentf.putExtra("lng",taskInfo.getFault_lng());
                startActivity(intentf);
                break;
            case R.id.ll_task_unloadingaddress:
                if (taskInfo == null) break;// 任务详情未加载
                Intent intentd = new Intent(TaskInfoActivity.this, TruckRouteActivity.class);
                // Same route screen as the job address, but fed the destination coordinates
                // instead of the fault location.
                intentd.putExtra("lan",taskInfo.getDest_lat());
                intentd.putExtra("lng",taskInfo.getDest_lng());
                startActivity(intentd);
                break;
            case R.id.rl_task_cashservice_charge:
                // The cash and credit rows open the same screen, told apart only by title and
                // activityid 11 versus 12, and need only taskid.
                Intent intent3 = new Intent(TaskInfoActivity.this, CaseCashPriceModeActivity.class);
                intent3.putExtra("title", "服务项目(现金)");
                intent3.putExtra("activityid", 11);
                intent3.putExtra("taskid", taskid);
                startActivity(intent3);
                break;
            case R.id.rl_task_settleaccountsservice_Pay:
                Intent intent4 = new Intent(TaskInfoActivity.this, CaseCashPriceModeActivity.class);
                intent4.putExtra("title", "服务项目(挂账)");
                intent4.putExtra("activityid", 12);
                intent4.putExtra("taskid", taskid);
                startActivity(intent4);
                break;
            case R.id.btn_wifi:
                // Shows progress and hides the failure overlay before retrying. jiazaiState
                // reverses this if there is no network or the request fails again.
                progressBar.setVisibility(View.VISIBLE);
                not_data_wifi.setVisibility(View.GONE);
                getTask();
                break;
            case R.id.rl_top_back:
                // Leaves through the base class helper, the counterpart of addActivity(this) in
                // onCreate.
                finishActivity(this);
                break;
        }
    }

    /**
     * 获取任务详情
     */
    private void getTask() {
        // With no network a toast is shown, no request is made and the failure overlay comes back.
        if (!isConnectNet()) {
            MyToast.toast(this, getResources().getString(R.string.error_net));
            jiazaiState();
        } else {
            // Request body: the task number plus token, user id and facid read from SPUtils, each
            // defaulting to an empty string when nothing was stored.
            Map<String, String> map = new HashMap<>();
            map.put("taskNumber", taskNumber);
            map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
            map.put("userId", (String) SPUtils.get("sp_my_user_id", ""));
            map.put("facid", (String) SPUtils.get("sp_my_facid", ""));
            // The post is asynchronous; onCreate returns before any callback runs, and the
            // callbacks below are the only place taskInfo and the text views are filled.
            HttpUtils.httpPost("https://api.example/driverapp/taskinfo", map, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Logger.i("Main1", response.toString());
                    try {
                        // A response without "result" or "data" throws JSONException and ends in
                        // the catch below, which only prints the trace.
                        String result = response.getString("result");
                        // Only result "1" fills the screen and hides the progress view. Any other
                        // result shows the failure overlay.
                        if (result.equals("1")) {
                            //数据获取成功
                            progressBar.setVisibility(View.GONE);
                            JSONObject jsonObject = response.getJSONObject("data");
                            // From here on the taskInfo null guards in onClick pass, so the photo,
                            // route, inspection and work order actions become active.
                            taskInfo = JsonUtil.fromJson(jsonObject.toString(), TaskInfo.class);
                            // Stores the serial number globally under sp_my_caseNumber; it is
                            // written even when empty.
                            SPUtils.put("sp_my_caseNumber", taskInfo.getSerial_number());
                            // Each field below is written only when non-empty, so a missing value
                            // leaves the layout's default text in place rather than blanking it.
                            if (!TextUtils.isEmpty(taskInfo.getRemark())) {
                                tv_task_remarks.setText(taskInfo.getRemark());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getRequestTime())) {
                                tv_task_service_time.setText(taskInfo.getRequestTime());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getSerial_number())) {
                                tv_task_id.setText(taskInfo.getSerial_number());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getCustomLinkman())) {
                                tv_task_user_name.setText(taskInfo.getCustomLinkman());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getSource_number())) {
                                tv_task_user_id.setText(taskInfo.getSource_number());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getCar_owner_name())) {
                                tv_task_vehicleowner.setText(taskInfo.getCar_owner_name());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getPlate_number())) {
                                tv_task_licenseplatenumber.setText(taskInfo.getPlate_number());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getFrameNumber())) {
                                tv_task_vin.setText(taskInfo.getFrameNumber());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getCar_color())) {
                                tv_task_car_colocr.setText(taskInfo.getCar_color());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getCartype())) {
                                // The car type code is turned into display text by
                                // InformationUtils.cartype rather than shown raw.
                                tv_task_vehicletype.setText(InformationUtils.cartype(taskInfo.getCartype()));
                            }
                            if (!TextUtils.isEmpty(taskInfo.getServiceitem())) {
                                tv_task_servicetype.setText(taskInfo.getServiceitem());
                                // The service item is also kept in SPUtils alongside being shown.
                                SPUtils.put("serviceitem",taskInfo.getServiceitem());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getFault_address())) {
                                tv_task_jobaddress.setText(taskInfo.getFault_address());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getDest_address())) {
                                tv_task_unloadingaddress.setText(taskInfo.getDest_address());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getCarBrand())) {
                                tv_task_brand.setText(taskInfo.getCarBrand());
                            }
                            // Stored without a check; null or empty makes the unloading contact
                            // row show a "no number" toast on tap, while the row's text shows the
                            // contact name.
                            xc_phone = taskInfo.getDes_phone();
                            if (!TextUtils.isEmpty(taskInfo.getDes_linkman())) {
                                tv_task_xc_phone.setText(taskInfo.getDes_linkman());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getCarSeries())) {
                                tv_task_audi.setText(taskInfo.getCarSeries());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getCarModel())) {
                                tv_task_model.setText(taskInfo.getCarModel());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getChangeSpeedMode())) {
                                tv_task_transmissionmode.setText(taskInfo.getChangeSpeedMode());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getParkingMode())) {
                                tv_task_parking.setText(taskInfo.getParkingMode());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getDriveMode())) {
                                tv_task_drive.setText(taskInfo.getDriveMode());
                            }
                            // "0" shows no and "1" shows yes; any other value, including null,
                            // leaves the text unchanged, and the constant-first equals avoids a
                            // null pointer.
                            if ("0".equals(taskInfo.getIsFixedPrice())) {
                                //否
                                tv_task_isPrice.setText("否");
                            } else if ("1".equals(taskInfo.getIsFixedPrice())) {
                                //是
                                tv_task_isPrice.setText("是");
                            }
                            if (!TextUtils.isEmpty(taskInfo.getCustomerCaseNoExt())) {
                                tv_sytask_user_id.setText(taskInfo.getCustomerCaseNoExt());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getSourceCustome())) {
                                tv_task_sourceCustome.setText(taskInfo.getSourceCustome());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getSource())) {
                                tv_task_username.setText(taskInfo.getSource());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getSourceCustomeRemark())) {
                                tv_task_syremarks.setText(taskInfo.getSourceCustomeRemark());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getCustomeRemark())) {
                                tv_task_userremarks.setText(taskInfo.getCustomeRemark());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getValuationFormula())) {
                                tv_task_valuationmethod.setText(taskInfo.getValuationFormula());
                            }
                            if (!TextUtils.isEmpty(taskInfo.getServiceFeesCash())) {
                                // Appends the yuan suffix to the cash fee; the check keeps it from
                                // showing a bare suffix when empty.
                                tv_task_cashservice.setText(taskInfo.getServiceFeesCash() + "元");
                            }
                            // These two numbers are copied whether or not they are empty; the
                            // click handlers do the emptiness check.
                            customLinkmanPhone = taskInfo.getCustomLinkmanPhone();
                            car_owner_phone = taskInfo.getCar_owner_phone();
                            tv_task_settleaccountsservice.setText(taskInfo.getServiceFeesCredit() + "元");

                            String watermarkDriverName=taskInfo.getWatermarkDriverName();
                            SPUtils.put("watermarkDriverName",watermarkDriverName);
                        } else {
                            // A result other than "1" is a failed load and shows the retry
                            // overlay; the progress view is hidden there too.
                            jiazaiState();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The three onFailure overloads cover plain-text, JSON object and JSON array error
                // bodies, and every one shows the retry overlay.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    jiazaiState();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    jiazaiState();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    jiazaiState();

                }
            });
        }
    }

    /**
     * One request code is shared by the CALL_PHONE, RECORD_AUDIO and storage permission requests,
     * so a result cannot tell them apart by code.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    /**
     * Dials only on API 23 and up with CALL_PHONE granted; without the grant it just requests the
     * permission, and below API 23 it does nothing.
     */
    private void HiPermission(String phone) {
        //检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(TaskInfoActivity.this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(TaskInfoActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            } else {

                // setPhone runs right after the dial is started, so the time it uploads is when
                // dialling began, not when the call ended.
                CommonUtils.callPhone(this, phone);
                //上传双方通话时间
                setPhone();
            }
        }
    }

    /**
     * 加载失败ui变化
     */
    private void jiazaiState() {
        // Shared failure state for getTask: hides progress and shows the overlay with the
        // load-failed image and text, whose button retries.
        String tips = getResources().getString(R.string.jiazaishibai);
        progressBar.setVisibility(View.GONE);
        not_data_wifi.setVisibility(View.VISIBLE);
        not_wifi.setBackgroundResource(R.mipmap.jiazaishibai);
        tv_wifi.setText(tips);
    }

    /**
     * 上传双方通话时间
     */
    private void setPhone() {
        // Sends taskId, the stored token, user id and factory id; the last is keyed facId here but
        // facid in getTask, so keep each as written.
        Map<String, String> map = new HashMap<>();
        map.put("taskId", taskid);
        map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        map.put("userId", (String) SPUtils.get("sp_my_user_id", ""));
        map.put("facId", (String) SPUtils.get("sp_my_facid", ""));
        // The call time is the device time at the moment of dialling, in whatever format
        // TimeUtils.getSystemTime produces.
        map.put("callDate", TimeUtils.getSystemTime());
        // The response is only logged; neither success nor any failure changes the screen or
        // retries.
        HttpUtils.httpPost("https://api.example/driverapp/uploadCustomeLinkTime", map, new JsonHttpResponseHandler() {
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
     * 获取电子工单
     */
    private void getWork() {
        // Only the token and the case id from the loaded taskInfo are sent; there is no network
        // check before posting.
        Map<String, String> map = new HashMap<>();
        map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        map.put("caseId", taskInfo.getCaseId());
        HttpUtils.httpPost("https://api.example/workorder/getElectroicWorkOrder", map, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Logger.i("Main1", response.toString());
                try {
                    JSONObject jsonObject = response.getJSONObject("data");
                    // getJSONObject and getString throw if "data" or the URL key is missing, and
                    // that path shows the same "no work order" toast as an empty URL.
                    String electronicWorkOrderUrl = jsonObject.getString("electronicWorkOrderUrl");
                    if (TextUtils.isEmpty(electronicWorkOrderUrl)) {
                        MyToast.toast(TaskInfoActivity.this, "暂无电子工单");
                    } else {
                        // Wraps the single URL in a one-element array and opens the image viewer
                        // at index 0.
                        String[] urls = new String[]{electronicWorkOrderUrl};
                        ImageUtils.imageBrower(TaskInfoActivity.this, 0, urls);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.toast(TaskInfoActivity.this, "暂无电子工单");
                }
            }

            // Failures here show nothing, so a failed work order request gives the user no
            // feedback.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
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

}
