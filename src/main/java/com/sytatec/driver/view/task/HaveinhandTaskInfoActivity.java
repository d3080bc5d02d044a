/*
 * Loads one driver task from the server by its task number, fills a scrollable details page, and
 * lets the driver move the task through numbered states 0 to 5 with a single bottom button.
 * getTask posts to the task-info endpoint and, on result "1", stores a TaskInfo plus the fields
 * current_state, isnotforcedphoto, the phone numbers and customerId that onClick reads; until that
 * first load succeeds, taskInfo is null and most actions return early. State changes go through
 * setState, which posts the new action and then reloads through getTask, or closes the screen on
 * state 5, so the buttons are redrawn from the server's state. When photos are forced
 * (isnotforcedphoto "1"), the state change waits: PhotoActivity opens first and onActivityResult
 * sends the next state. A "map" header button swaps the details for an AMap view, which this class
 * feeds from its own AMapLocationClient as the map's LocationSource.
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
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.entitys.TaskInfo;
import com.sytatec.driver.fragment.HaveinhandFragment;
import com.sytatec.driver.utils.CommonUtils;
import com.sytatec.driver.utils.HiddenAnimUtils;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.ImageUtils;
import com.sytatec.driver.utils.InformationUtils;
import com.sytatec.driver.utils.JsonUtil;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.utils.TimeUtils;
import com.sytatec.driver.widget.DaohanPopupWindow;
import com.sytatec.driver.widget.DialogWithYesOrNoUtils;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyToast;
import com.sytatec.driver.widget.MyzhongzhiPopupWindow;
import com.sytatec.driver.widget.SelecterPopupWindow;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Implements View.OnClickListener so one onClick switch handles every view registered with this,
 * and LocationSource plus AMapLocationListener so it receives fixes from its own
 * AMapLocationClient and hands the first fix to the map's my-location layer.
 */
public class HaveinhandTaskInfoActivity extends MyBaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener {
    private RelativeLayout back;
    /**
     * Text views filled by getTask from TaskInfo; each is written only when its source value is
     * non-empty, so a view keeps its layout text, or the text of an earlier load, when the server
     * leaves a field blank.
     */
    private TextView title, tv_main_complete, tv_task_remarks, tv_task_service_time,
            tv_task_id, tv_task_user_name, tv_task_user_id, tv_task_vehicleowner, tv_task_xc_phone, tv_task_licenseplatenumber,
            tv_task_car_colocr, tv_task_vehicletype, tv_task_servicetype, tv_taskinfo_ofvehicle1,
            tv_task_jobaddress, tv_task_unloadingaddress, tv_task_brand, tv_task_audi, tv_task_model, tv_task_transmissionmode,
            tv_task_parking, tv_task_drive, tv_task_valuationmethod, tv_task_cashservice, tv_task_cashservice_charge,
            tv_task_settleaccountsservice, tv_task_settleaccountsservice_Pay,
            tv_task_car, tv_task_kilometres_time, tv_sytask_user_id, tv_task_username,
            tv_task_syremarks, tv_task_kehuremarks,
            tv_taskinfo_ofvehicle, tv_taskinfo_refuse, tv_wifi, tv_task_dzgd,
            tv_task_vin, tv_task_isPrice, tv_task_id_copy, tv_task_sourceCustome;
    /**
     * Tappable rows; most open an editor, price or route screen for the field they show, and the
     * photo and sound rows first check a permission.
     */
    private RelativeLayout rl_task_licenseplatenumber, rl_task_settleaccountsservice_Pay,
            ll_task_jobaddress, ll_task_unloadingaddress, rl_task_cashservice_charge, rl_task_photo, rl_task_Sound, rl_task_vin;
    /**
     * btn_taskinfo_accept, setout, arrive, task and complete are step indicators restyled by
     * getTask; btn_taskinfo_accept_buttom is the single action button whose label and onClick
     * branch follow current_state.
     */
    private Button btn_taskinfo_accept, btn_taskinfo_arrive, btn_taskinfo_task, btn_taskinfo_setout, btn_taskinfo_complete, btn_taskinfo_accept_buttom, btn_taskinfo_voice, btn_taskinfo_photo, btn_wifi;
    /**
     * LinearLayouts used as buttons; the map controls location, ll_task_xieche, ll_task_zuoye,
     * ll_task_my and ll_task_guihua are bound only in initMapLayout, so they stay null until the
     * map is first shown.
     */
    private LinearLayout ll_task_user_phone, ll_item_car, ll_task_carinfo, ll_task_vehicleowner, ll_task_xc_phone,
            btn_taskinfo_refuse, btn_taskinfo_ofvehicle, location, ll_task_xieche, ll_task_zuoye, ll_task_my, ll_task_guihua;
    /**
     * Reject button, made visible only in state 0; from state 1 on, btn_taskinfo_refuse
     * (terminate) and btn_taskinfo_ofvehicle are shown instead.
     */
    private Button btn_taskinfo_jujue;
    private ImageView iv_task_car;
    /**
     * Task id from the launching intent; sent as task_id or taskId by setState and setPhone and
     * passed to most child screens, while taskNumber keys the task-info request.
     */
    private String taskid;
    private LinearLayout zoom_in, zoom_out;
    private TextView tv_taskinfo_refuse1;
    //缺省页
    private View not_data_wifi, progressBar;
    private ImageView not_wifi;
    /**
     * 0 while the details scroll view is shown, 1 while the map is shown; the header button flips
     * it together with its own label.
     */
    private int maptype = 0;
    /**
     * Requested together whenever CAMERA is missing; the checks below test CAMERA alone, so
     * storage is asked for only alongside the camera.
     */
    private String[] permissions = {CAMERA, WRITE_EXTERNAL_STORAGE};
    /**
     * Null until the first successful getTask; the onClick branches that read it return early or
     * toast while it is null, and each later successful load replaces it with a new object.
     */
    private TaskInfo taskInfo = null;
    /**
     * Read and cleared in onResume: isGetData triggers a reload and isGetStateData sends state
     * "3". They are public static, so code outside this class can set them before this screen
     * resumes.
     */
    public static boolean isGetData = false, isGetStateData = false;
    /**
     * Set to 0 in state 0 and to 1 in states 1 through 5 by getTask; state 7 leaves it at whatever
     * the previous load set.
     */
    private int taskinfo_refuse = 0;

    /**
     * Request code passed when asking for CALL_PHONE in HiPermission; the camera and audio
     * permission requests in this class also pass 1.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * Details scroll view; hidden while rl_map is visible and shown again when the header button
     * returns to details.
     */
    private ScrollView sc_ht;
    /**
     * Copied from taskInfo near the end of a successful load. current_state picks the
     * bottom-button branch, and isnotforcedphoto, set to "100" when the server omits it, chooses
     * between the photo-first and confirm-first flows.
     */
    private String customLinkmanPhone, car_owner_phone, xc_phone, current_state, isnotforcedphoto, customerId, serviceFeesCredit;
    /**
     * Latest successful fix from onLocationChanged, kept with address below; updated on every fix,
     * not only the first one that moves the camera.
     */
    private double startLat;
    private double startLon;
    /**
     * Read from the launching intent; keys the task-info request and is forwarded to PhotoActivity
     * and SelecterPopupWindow.
     */
    private String taskNumber;//任务编号
    private String address;
    private String serviceItems;
    /**
     * AMap's MapView must receive the host activity's lifecycle calls; onCreate, onResume, onPause
     * and onDestroy here forward them.
     */
    private MapView mapView;
    private RelativeLayout rl_map;
    /**
     * Taken from mapView in initMapLayout, so it is null before the map page is first opened;
     * onLocationChanged uses it to center the first fix.
     */
    private AMap aMap;

    /**
     * Order matters: mapView.onCreate must get the saved state before the map is used, views are
     * bound before listeners are set, and getTask runs last because its callback writes into those
     * views. watermarkDriverName is blanked so no earlier value is seen before this task's load
     * stores its own.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haveinhandtaskinfo);
        // Hands this activity to MyBaseActivity.addActivity; the back button later closes it
        // through that class's finishActivity.
        addActivity(this);
        SPUtils.put("watermarkDriverName", "");
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        initViews();
        initEvents();
        getTask();
    }

    @Override
    protected void initViews() {
        // Start on the details page; the first tap on the header button switches to the map.
        maptype = 0;
        // Both ids come only from the intent and are not checked; a null taskNumber is put into
        // getTask's request map as it is.
        taskNumber = getIntent().getStringExtra("taskNumber");
        taskid = getIntent().getStringExtra("taskid");
        back = findViewById(R.id.rl_top_back);
        title = findViewById(R.id.tv_title);
        title.setText("任务详情");
        tv_main_complete = findViewById(R.id.tv_main_complete);
        // The header action starts labelled "map"; onClick relabels it "details" while the map is
        // shown and back again when it closes.
        tv_main_complete.setText("地图");
        tv_main_complete.setVisibility(View.VISIBLE);
        tv_task_remarks = findViewById(R.id.tv_task_remarks);
        tv_task_service_time = findViewById(R.id.tv_task_service_time);
        tv_task_id = findViewById(R.id.tv_task_id);
        ll_task_user_phone = findViewById(R.id.ll_task_user_phone);
        tv_task_user_name = findViewById(R.id.tv_task_user_name);
        tv_task_user_id = findViewById(R.id.tv_task_user_id);
        ll_task_vehicleowner = findViewById(R.id.ll_task_vehicleowner);
        tv_task_vehicleowner = findViewById(R.id.tv_task_vehicleowner);
        ll_task_xc_phone = findViewById(R.id.ll_task_xc_phone);
        tv_task_xc_phone = findViewById(R.id.tv_task_xc_phone);
        rl_task_licenseplatenumber = findViewById(R.id.rl_task_licenseplatenumber);
        tv_task_licenseplatenumber = findViewById(R.id.tv_task_licenseplatenumber);
        rl_task_vin = findViewById(R.id.rl_task_vin);
        tv_task_vin = findViewById(R.id.tv_task_vin);
        tv_task_car_colocr = findViewById(R.id.tv_task_car_colocr);
        tv_task_vehicletype = findViewById(R.id.tv_task_vehicletype);
        tv_task_servicetype = findViewById(R.id.tv_task_servicetype);
        tv_task_jobaddress = findViewById(R.id.tv_task_jobaddress);
        ll_task_jobaddress = findViewById(R.id.ll_task_jobaddress);
        ll_task_unloadingaddress = findViewById(R.id.ll_task_unloadingaddress);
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
        rl_task_settleaccountsservice_Pay = findViewById(R.id.rl_task_settleaccountsservice_Pay);
        rl_task_cashservice_charge = findViewById(R.id.rl_task_cashservice_charge);
        rl_task_photo = findViewById(R.id.rl_task_photo);
        rl_task_Sound = findViewById(R.id.rl_task_Sound);
        ll_item_car = findViewById(R.id.ll_item_car);
        ll_task_carinfo = findViewById(R.id.ll_task_carinfo);
        tv_task_car = findViewById(R.id.tv_task_car);
        iv_task_car = findViewById(R.id.iv_task_car);
        tv_task_kilometres_time = findViewById(R.id.tv_task_kilometres_time);
        tv_sytask_user_id = findViewById(R.id.tv_sytask_user_id);
        tv_task_username = findViewById(R.id.tv_task_username);
        tv_task_syremarks = findViewById(R.id.tv_task_syremarks);
        // The customer-remark view is bound to the tv_task_userremarks id, not a kehuremarks id.
        tv_task_kehuremarks = findViewById(R.id.tv_task_userremarks);

        btn_taskinfo_refuse = findViewById(R.id.btn_taskinfo_refuse);
        btn_taskinfo_jujue = findViewById(R.id.btn_taskinfo_jujue);
        tv_taskinfo_refuse = findViewById(R.id.tv_taskinfo_refuse);
        tv_taskinfo_refuse1 = findViewById(R.id.tv_taskinfo_refuse_1);
        btn_taskinfo_ofvehicle = findViewById(R.id.btn_taskinfo_ofvehicle);
        tv_taskinfo_ofvehicle = findViewById(R.id.tv_taskinfo_ofvehicle);
        tv_taskinfo_ofvehicle1 = findViewById(R.id.tv_taskinfo_ofvehicle1);
        btn_taskinfo_accept = findViewById(R.id.btn_taskinfo_accept);
        btn_taskinfo_arrive = findViewById(R.id.btn_taskinfo_arrive);
        btn_taskinfo_task = findViewById(R.id.btn_taskinfo_task);
        btn_taskinfo_setout = findViewById(R.id.btn_taskinfo_setout);
        btn_taskinfo_complete = findViewById(R.id.btn_taskinfo_complete);
        btn_taskinfo_accept_buttom = findViewById(R.id.btn_taskinfo_accept_buttom);
        btn_taskinfo_voice = findViewById(R.id.btn_taskinfo_voice);
        btn_taskinfo_photo = findViewById(R.id.btn_taskinfo_photo);
        rl_map = findViewById(R.id.rl_map);
        sc_ht = findViewById(R.id.sc_ht);
        tv_task_id_copy = findViewById(R.id.tv_task_id_copy);
        tv_task_sourceCustome = findViewById(R.id.tv_task_sourceCustome);
        not_wifi = findViewById(R.id.not_wifi);
        tv_wifi = findViewById(R.id.tv_wifi);
        btn_wifi = findViewById(R.id.btn_wifi);
        // Retry views: btn_wifi shows progressBar and hides not_data_wifi before calling getTask
        // again.
        progressBar = findViewById(R.id.ProgressBar);
        not_data_wifi = findViewById(R.id.not_data_wifi);
        tv_task_dzgd = findViewById(R.id.tv_task_dzgd);
    }

    /**
     * Registers this activity for every control on the details page; the map controls are
     * registered separately in initMapLayout because only that method binds them.
     */
    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        ll_task_user_phone.setOnClickListener(this);
        ll_item_car.setOnClickListener(this);
        ll_task_vehicleowner.setOnClickListener(this);
        ll_task_xc_phone.setOnClickListener(this);
        btn_taskinfo_refuse.setOnClickListener(this);
        btn_taskinfo_jujue.setOnClickListener(this);
        btn_taskinfo_accept_buttom.setOnClickListener(this);
        rl_task_vin.setOnClickListener(this);
        rl_task_licenseplatenumber.setOnClickListener(this);
        btn_taskinfo_voice.setOnClickListener(this);
        btn_taskinfo_ofvehicle.setOnClickListener(this);
        rl_task_Sound.setOnClickListener(this);
        rl_task_settleaccountsservice_Pay.setOnClickListener(this);
        rl_task_cashservice_charge.setOnClickListener(this);
        btn_taskinfo_photo.setOnClickListener(this);
        tv_main_complete.setOnClickListener(this);
        ll_task_unloadingaddress.setOnClickListener(this);
        ll_task_jobaddress.setOnClickListener(this);
        rl_task_photo.setOnClickListener(this);
        tv_task_id_copy.setOnClickListener(this);
        btn_wifi.setOnClickListener(this);
        tv_task_dzgd.setOnClickListener(this);
    }

    /**
     * Runs each time the map page is opened, so the settings below are reapplied and initLoc
     * replaces any running location client with a fresh one.
     */
    private void initMapLayout() {
        location = findViewById(R.id.location);
        zoom_in = findViewById(R.id.zoom_in);
        zoom_out = findViewById(R.id.zoom_out);
        ll_task_xieche = findViewById(R.id.ll_task_xieche);
        ll_task_zuoye = findViewById(R.id.ll_task_zuoye);
        ll_task_my = findViewById(R.id.ll_task_my);
        ll_task_guihua = findViewById(R.id.ll_task_guihua);
        // setLocationSource(this) makes AMap use activate and deactivate here instead of its own
        // locator, so the blue dot depends on onLocationChanged passing fixes to the stored
        // listener.
        aMap = mapView.getMap();
        UiSettings settings = aMap.getUiSettings();
        aMap.setLocationSource(this);// 设置定位监听
        // A negative logo margin shifts the AMap logo down; the built-in location and zoom buttons
        // are turned off because the layout's own location, zoom_in and zoom_out views drive the
        // camera.
        settings.setLogoBottomMargin(-80);
        settings.setMyLocationButtonEnabled(false);// 是否显示定位按钮
        settings.setZoomControlsEnabled(false);//缩放
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 定位模式
        aMap.setTrafficEnabled(true);// 显示实时路况图层

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();// 初始化定位蓝点样式
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        // Turns on the my-location layer; the dot appears only when onLocationChanged forwards a
        // fix to mListener.
        aMap.setMyLocationEnabled(true);// 显示定位蓝点并开始定位
        // Starts polling every 2000 ms. The first fix recenters the camera only while isFirstLoc
        // is true; reopening the map does not reset that flag, while the location and ll_task_my
        // buttons do.
        initLoc();
        // Listeners are set after the views are found here, since initViews does not bind these
        // ids.
        location.setOnClickListener(this);
        zoom_in.setOnClickListener(this);
        zoom_out.setOnClickListener(this);
        ll_task_xieche.setOnClickListener(this);
        ll_task_zuoye.setOnClickListener(this);
        ll_task_guihua.setOnClickListener(this);
        ll_task_my.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. Branches that need loaded data test taskInfo first; map branches can
     * use aMap because their views receive this listener only inside initMapLayout, after aMap is
     * set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_task_dzgd:
                // The electronic work order is looked up by case id, so nothing happens before the
                // task has loaded.
                if (taskInfo == null) break;// 任务详情未加载
                getWork();
                break;
            case R.id.ll_task_my:
                // Restarts location and re-arms isFirstLoc so the next successful fix recenters at
                // zoom 13 and feeds the blue dot again.
                initLoc();
                isFirstLoc = true;
                break;
            case R.id.ll_task_zuoye://救援点
                // Coordinates are only checked for emptiness here; Double.valueOf below needs them
                // to be numeric strings.
                if (taskInfo == null || TextUtils.isEmpty(taskInfo.getFault_lat()) || TextUtils.isEmpty(taskInfo.getFault_lng())) {
                    MyToast.toast(HaveinhandTaskInfoActivity.this, "地址经纬度错误");
                    break;
                }
                // clear removes every marker, including one placed by the destination button, so
                // only one task point is shown at a time.
                aMap.clear();
                aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .position(new LatLng(Double.valueOf(taskInfo.getFault_lat()),
                                Double.valueOf(taskInfo.getFault_lng())))
                        .draggable(true)
                        .setFlat(true)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.icon_fault)));
                // Both camera moves are immediate: zoom to level 13 first, then center. For
                // example, lat "31.2" and lng "121.4" become LatLng(31.2, 121.4) as the new
                // center.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.valueOf(taskInfo.getFault_lat()),
                        Double.valueOf(taskInfo.getFault_lng()))));
                break;
            case R.id.ll_task_xieche:// 目的地
                if (taskInfo == null || TextUtils.isEmpty(taskInfo.getDest_lat()) || TextUtils.isEmpty(taskInfo.getDest_lng())) {
                    MyToast.toast(HaveinhandTaskInfoActivity.this, "地址经纬度错误");
                    break;
                }
                // Same steps as the fault point, using the destination coordinates and the
                // icon_des marker.
                aMap.clear();
                aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .position(new LatLng(Double.valueOf(taskInfo.getDest_lat()),
                                Double.valueOf(taskInfo.getDest_lng())))
                        .draggable(true)
                        .setFlat(true)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.mipmap.icon_des)));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.valueOf(taskInfo.getDest_lat()),
                        Double.valueOf(taskInfo.getDest_lng()))));
                break;
            case R.id.ll_task_guihua:// 导航
                if (taskInfo == null) break;// 任务详情未加载
                // The navigation popup gets the fault and destination coordinates as strings,
                // without the emptiness check the marker branches make.
                DaohanPopupWindow daohanPopupWindow = new DaohanPopupWindow(this, taskInfo.getFault_lat(),
                        taskInfo.getFault_lng(), taskInfo.getDest_lat(), taskInfo.getDest_lng());
                daohanPopupWindow.showPopupWindow(v);
                break;
            case R.id.zoom_in:// 放大
                // changeCamera animates over 300 ms with no completion callback; zoom_out below
                // works the same way.
                changeCamera(CameraUpdateFactory.zoomIn(), null);
                break;

            case R.id.zoom_out:// 缩小
                changeCamera(CameraUpdateFactory.zoomOut(), null);
                break;

            case R.id.location:// 定位
                // Same action as ll_task_my: a new location client plus a recenter on the next
                // fix.
                initLoc();
                isFirstLoc = true;
                break;
            case R.id.tv_task_id_copy:// 复制案件号
                // Copies whatever tv_task_id shows, trimmed: the serial number once loaded, or the
                // layout's text before that.
                InformationUtils.CopyToClipboard(HaveinhandTaskInfoActivity.this, tv_task_id.getText().toString().trim());
                MyToast.toast(HaveinhandTaskInfoActivity.this, "复制成功");
                break;
            case R.id.ll_task_user_phone://拨打
                // An empty or null number toasts instead of dialing. Otherwise the dialog's
                // confirm goes through HiPermission, which may only request the permission and not
                // dial on that tap.
                if (TextUtils.isEmpty(customLinkmanPhone)) {
                    MyToast.toast(HaveinhandTaskInfoActivity.this, "无电话号码");
                } else {
                    DialogWithYesOrNoUtils.getInstance().showDialogNoNegativePhone(HaveinhandTaskInfoActivity.this, "确认要拨打电话？", customLinkmanPhone,
                            new DialogWithYesOrNoUtils.DialogCallBack() {
                                @Override
                                public void exectEvent() {
                                    HiPermission(customLinkmanPhone);
                                }

                                // Only exectEvent is used; the edit and password callbacks of
                                // DialogCallBack are left empty here and in the other dialogs.
                                @Override
                                public void exectEditEvent(String value) {

                                }

                                @Override
                                public void updatePassword(String oldPassword, String newPassword) {

                                }
                            });
                }
                break;
            case R.id.ll_task_vehicleowner://车主电话
                // Same flow as the contact phone, using the car owner's number copied from the
                // last load.
                if (TextUtils.isEmpty(car_owner_phone)) {
                    MyToast.toast(HaveinhandTaskInfoActivity.this, "无电话号码");
                } else {
                    DialogWithYesOrNoUtils.getInstance().showDialogNoNegativePhone(HaveinhandTaskInfoActivity.this, "确认要拨打电话？", car_owner_phone,
                            new DialogWithYesOrNoUtils.DialogCallBack() {
                                @Override
                                public void exectEvent() {
                                    HiPermission(car_owner_phone);
                                }

                                @Override
                                public void exectEditEvent(String value) {

                                }

                                @Override
                                public void updatePassword(String oldPassword, String newPassword) {

                                }
                            });
                }
                break;
            case R.id.ll_task_xc_phone://现场电话
                // Same flow with the on-site number, which getTask takes from getDes_phone.
                if (TextUtils.isEmpty(xc_phone)) {
                    MyToast.toast(HaveinhandTaskInfoActivity.this, "无电话号码");
                } else {
                    DialogWithYesOrNoUtils.getInstance().showDialogNoNegativePhone(HaveinhandTaskInfoActivity.this, "确认要拨打电话？", xc_phone,
                            new DialogWithYesOrNoUtils.DialogCallBack() {
                                @Override
                                public void exectEvent() {
                                    HiPermission(xc_phone);
                                }

                                @Override
                                public void exectEditEvent(String value) {

                                }

                                @Override
                                public void updatePassword(String oldPassword, String newPassword) {

                                }
                            });
                }
                break;
            case R.id.ll_item_car://车辆信息
                // Toggles the collapsible car-info panel, passing the header text, the arrow image
                // and 650 to HiddenAnimUtils.
                HiddenAnimUtils.newInstance(HaveinhandTaskInfoActivity.this, ll_task_carinfo, iv_task_car, 650).toggle(tv_task_car, iv_task_car);
                break;
            case R.id.btn_taskinfo_jujue://拒绝
                if (taskInfo == null) break;// 任务详情未加载
                // Reject screen: TaskinfoOfvehicleActivity with activityid "2" and action "6",
                // plus the service and watermark fields of the loaded task.
                Intent intentj = new Intent(HaveinhandTaskInfoActivity.this, TaskinfoOfvehicleActivity.class);
                intentj.putExtra("title", "拒绝原因");
                intentj.putExtra("taskid", taskid);
                intentj.putExtra("activityid", "2");
                intentj.putExtra("action", "6");
                intentj.putExtra("serviceItems", taskInfo.getServiceItems());
                intentj.putExtra("sourceCustomeId", taskInfo.getSourceCustomeId());
                intentj.putExtra("isWatermark", taskInfo.getIsWatermark());
                intentj.putExtra("watermarkType", taskInfo.getWatermarkType());
                startActivity(intentj);
                break;
            case R.id.btn_taskinfo_refuse://中止
                if (taskInfo == null) break;// 任务详情未加载
                // Terminate screen: the same activity with activityid "3" and action "7" and the
                // same task fields.
                Intent intentz = new Intent(HaveinhandTaskInfoActivity.this, TaskinfoOfvehicleActivity.class);
                intentz.putExtra("title", "中止原因");
                intentz.putExtra("taskid", taskid);
                intentz.putExtra("activityid", "3");
                intentz.putExtra("action", "7");
                intentz.putExtra("serviceItems", taskInfo.getServiceItems());
                intentz.putExtra("sourceCustomeId", taskInfo.getSourceCustomeId());
                intentz.putExtra("isWatermark", taskInfo.getIsWatermark());
                intentz.putExtra("watermarkType", taskInfo.getWatermarkType());
                startActivity(intentz);
                break;
            case R.id.btn_taskinfo_ofvehicle:
                if (taskInfo == null) break;// 任务详情未加载
                // The popup receives current_state and the displayed serial number text, as well
                // as the loaded task's case id, termination flag and watermark fields.
                MyzhongzhiPopupWindow myzhongzhiPopupWindow = new MyzhongzhiPopupWindow(HaveinhandTaskInfoActivity.this, taskid,
                        current_state, tv_task_id.getText().toString().trim(), customerId, taskInfo.getCaseId(), taskInfo.getIsTermination(),
                        taskInfo.getServiceItems(), taskInfo.getSourceCustomeId(), taskInfo.getIsWatermark(), taskInfo.getWatermarkType());
                myzhongzhiPopupWindow.showPopupWindow(v);
                break;
            // 底部状态
            case R.id.btn_taskinfo_accept_buttom:
                // current_state is null until the first load, so this button does nothing before
                // then. Each state branch either sends the next action through setState or, when
                // photos are forced, opens PhotoActivity first and leaves the action to
                // onActivityResult. States 5 and 7 have no branch here.
                if (!TextUtils.isEmpty(current_state)) {
                    if (current_state.equals("0")) {
                        // State 0 (awaiting acceptance): the task is accepted only after
                        // confirmation, sending action "1".
                        DialogWithYesOrNoUtils.getInstance().showDialog(HaveinhandTaskInfoActivity.this, "确认要接受任务？",
                                new DialogWithYesOrNoUtils.DialogCallBack() {
                                    @Override
                                    public void exectEvent() {
                                        setState("", "", "1");
                                    }

                                    @Override
                                    public void exectEditEvent(String value) {

                                    }

                                    @Override
                                    public void updatePassword(String oldPassword, String newPassword) {

                                    }
                                });
                    } else if (current_state.equals("1")) {
                        // State 1 advances to 2 at once, with no dialog and no photo.
                        setState("", "", "2");
                    } else if (current_state.equals("2")) {
                        // State 2: isnotforcedphoto "1" means the live photo comes before the
                        // state change; any other non-empty value, such as the "100" set when the
                        // server omits the field, confirms first.
                        if (!TextUtils.isEmpty(isnotforcedphoto)) {
                            if (isnotforcedphoto.equals("1")) {
                                // Without CAMERA both permissions are requested and the tap ends;
                                // the driver has to tap again after granting.
                                if (ContextCompat.checkSelfPermission(HaveinhandTaskInfoActivity.this, CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // 申请WRITE_EXTERNAL_STORAGE权限
                                    ActivityCompat.requestPermissions(HaveinhandTaskInfoActivity.this, permissions,
                                            1);
                                } else {
                                    // type "1" is passed in the photo-first flow. Request code 2
                                    // brings the result back to onActivityResult, where a returned
                                    // "state" extra of "2" sends action "3".
                                    Intent intentp = new Intent(HaveinhandTaskInfoActivity.this, PhotoActivity.class);
                                    intentp.putExtra("title", "现场照");
                                    intentp.putExtra("taskid", taskid);
                                    intentp.putExtra("activityid", "1");
                                    intentp.putExtra("photoType", "livePhoto");
                                    intentp.putExtra("photoTypelin", "car");
                                    intentp.putExtra("customerId", customerId);
                                    intentp.putExtra("type", "1");
                                    intentp.putExtra("caseNumber", taskInfo.getSerial_number());
                                    intentp.putExtra("caseid", taskInfo.getCaseId());
                                    intentp.putExtra("state", taskInfo.getCurrent_state());
                                    intentp.putExtra("taskNumber", taskNumber);
                                    intentp.putExtra("watermarkType", taskInfo.getWatermarkType());
                                    intentp.putExtra("isWatermark", taskInfo.getIsWatermark());
                                    intentp.putExtra("serviceItems", taskInfo.getServiceItems());
                                    intentp.putExtra("sourceCustomeId", taskInfo.getSourceCustomeId());
                                    intentp.putExtra("isShow", "0");
                                    startActivityForResult(intentp, 2);
                                }
                            } else {
                                // Confirm-first flow: action "3" is sent before the photo screen
                                // opens, and type "0" is passed instead of "1".
                                DialogWithYesOrNoUtils.getInstance().showDialog(HaveinhandTaskInfoActivity.this, "确认抵达地点？",
                                        new DialogWithYesOrNoUtils.DialogCallBack() {
                                            @Override
                                            public void exectEvent() {
                                                // setState works asynchronously, so the photo screen
                                                // opens without waiting for the server reply; its
                                                // result is ignored in onActivityResult because
                                                // isnotforcedphoto is not "1".
                                                setState("", "", "3");
                                                if (ContextCompat.checkSelfPermission(HaveinhandTaskInfoActivity.this, CAMERA)
                                                        != PackageManager.PERMISSION_GRANTED) {
                                                    // 申请WRITE_EXTERNAL_STORAGE权限
                                                    ActivityCompat.requestPermissions(HaveinhandTaskInfoActivity.this, permissions,
                                                            1);
                                                } else {
                                                    Intent intentp = new Intent(HaveinhandTaskInfoActivity.this, PhotoActivity.class);
                                                    intentp.putExtra("title", "现场照");
                                                    intentp.putExtra("taskid", taskid);
                                                    intentp.putExtra("activityid", "1");
                                                    intentp.putExtra("photoType", "livePhoto");
                                                    intentp.putExtra("photoTypelin", "car");
                                                    intentp.putExtra("customerId", customerId);
                                                    intentp.putExtra("caseNumber", taskInfo.getSerial_number());
                                                    intentp.putExtra("caseid", taskInfo.getCaseId());
                                                    intentp.putExtra("state", taskInfo.getCurrent_state());
                                                    intentp.putExtra("type", "0");
                                                    intentp.putExtra("taskNumber", taskNumber);
                                                    intentp.putExtra("isShow", "0");
                                                    intentp.putExtra("watermarkType", taskInfo.getWatermarkType());
                                                    intentp.putExtra("isWatermark", taskInfo.getIsWatermark());
                                                    intentp.putExtra("serviceItems", taskInfo.getServiceItems());
                                                    intentp.putExtra("sourceCustomeId", taskInfo.getSourceCustomeId());
                                                    startActivityForResult(intentp, 2);
                                                }
                                            }

                                            @Override
                                            public void exectEditEvent(String value) {

                                            }

                                            @Override
                                            public void updatePassword(String oldPassword, String newPassword) {

                                            }
                                        });
                            }
                        } else {
                            // Reached only when isnotforcedphoto is empty; behaves like the
                            // confirm-first branch above.
                            DialogWithYesOrNoUtils.getInstance().showDialog(HaveinhandTaskInfoActivity.this, "确认抵达地点？",
                                    new DialogWithYesOrNoUtils.DialogCallBack() {
                                        @Override
                                        public void exectEvent() {
                                            setState("", "", "3");
                                            if (ContextCompat.checkSelfPermission(HaveinhandTaskInfoActivity.this, CAMERA)
                                                    != PackageManager.PERMISSION_GRANTED) {
                                                // 申请WRITE_EXTERNAL_STORAGE权限
                                                ActivityCompat.requestPermissions(HaveinhandTaskInfoActivity.this, permissions,
                                                        1);
                                            } else {
                                                Intent intentp = new Intent(HaveinhandTaskInfoActivity.this, PhotoActivity.class);
                                                intentp.putExtra("title", "现场照");
                                                intentp.putExtra("taskid", taskid);
                                                intentp.putExtra("activityid", "1");
                                                intentp.putExtra("type", "0");
                                                intentp.putExtra("photoType", "livePhoto");
                                                intentp.putExtra("photoTypelin", "car");
                                                intentp.putExtra("customerId", customerId);
                                                intentp.putExtra("caseNumber", taskInfo.getSerial_number());
                                                intentp.putExtra("caseid", taskInfo.getCaseId());
                                                intentp.putExtra("state", taskInfo.getCurrent_state());
                                                intentp.putExtra("taskNumber", taskNumber);
                                                intentp.putExtra("watermarkType", taskInfo.getWatermarkType());
                                                intentp.putExtra("isWatermark", taskInfo.getIsWatermark());
                                                intentp.putExtra("serviceItems", taskInfo.getServiceItems());
                                                intentp.putExtra("sourceCustomeId", taskInfo.getSourceCustomeId());
                                                intentp.putExtra("isShow", "0");
                                                startActivityForResult(intentp, 2);
                                            }

                                        }

                                        @Override
                                        public void exectEditEvent(String value) {

                                        }

                                        @Override
                                        public void updatePassword(String oldPassword, String newPassword) {

                                        }
                                    });
                        }
                    } else if (current_state.equals("3")) {
                        // State 3 mirrors state 2 with the operation photo: photo-first sends
                        // action "4" from onActivityResult, confirm-first sends it before opening
                        // the photo screen.
                        if (!TextUtils.isEmpty(isnotforcedphoto)) {
                            if (isnotforcedphoto.equals("1")) {
                                if (ContextCompat.checkSelfPermission(HaveinhandTaskInfoActivity.this, CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // 申请WRITE_EXTERNAL_STORAGE权限
                                    ActivityCompat.requestPermissions(HaveinhandTaskInfoActivity.this, permissions,
                                            1);
                                } else {
                                    Intent intentp = new Intent(HaveinhandTaskInfoActivity.this, PhotoActivity.class);
                                    intentp.putExtra("title", "作业照");
                                    intentp.putExtra("taskid", taskid);
                                    intentp.putExtra("activityid", "2");
                                    intentp.putExtra("photoType", "operationPhoto");
                                    intentp.putExtra("photoTypelin", "res");
                                    intentp.putExtra("customerId", customerId);
                                    intentp.putExtra("caseNumber", taskInfo.getSerial_number());
                                    intentp.putExtra("caseid", taskInfo.getCaseId());
                                    intentp.putExtra("state", taskInfo.getCurrent_state());
                                    intentp.putExtra("taskNumber", taskNumber);
                                    intentp.putExtra("type", "1");
                                    intentp.putExtra("watermarkType", taskInfo.getWatermarkType());
                                    intentp.putExtra("isWatermark", taskInfo.getIsWatermark());
                                    intentp.putExtra("serviceItems", taskInfo.getServiceItems());
                                    intentp.putExtra("sourceCustomeId", taskInfo.getSourceCustomeId());
                                    intentp.putExtra("isShow", "0");
                                    startActivityForResult(intentp, 2);
                                }
                            } else {
                                // Confirm-first for starting work: action "4" first, then the
                                // operation photo with type "0".
                                DialogWithYesOrNoUtils.getInstance().showDialog(HaveinhandTaskInfoActivity.this, "确认开始作业？",
                                        new DialogWithYesOrNoUtils.DialogCallBack() {
                                            @Override
                                            public void exectEvent() {
                                                setState("", "", "4");
                                                if (ContextCompat.checkSelfPermission(HaveinhandTaskInfoActivity.this, CAMERA)
                                                        != PackageManager.PERMISSION_GRANTED) {
                                                    // 申请WRITE_EXTERNAL_STORAGE权限
                                                    ActivityCompat.requestPermissions(HaveinhandTaskInfoActivity.this, permissions,
                                                            1);
                                                } else {
                                                    Intent intentp = new Intent(HaveinhandTaskInfoActivity.this, PhotoActivity.class);
                                                    intentp.putExtra("title", "作业照");
                                                    intentp.putExtra("taskid", taskid);
                                                    intentp.putExtra("activityid", "2");
                                                    intentp.putExtra("photoType", "operationPhoto");
                                                    intentp.putExtra("photoTypelin", "res");
                                                    intentp.putExtra("customerId", customerId);
                                                    intentp.putExtra("caseNumber", taskInfo.getSerial_number());
                                                    intentp.putExtra("caseid", taskInfo.getCaseId());
                                                    intentp.putExtra("state", taskInfo.getCurrent_state());
                                                    intentp.putExtra("taskNumber", taskNumber);
                                                    intentp.putExtra("type", "0");
                                                    intentp.putExtra("watermarkType", taskInfo.getWatermarkType());
                                                    intentp.putExtra("isWatermark", taskInfo.getIsWatermark());
                                                    intentp.putExtra("serviceItems", taskInfo.getServiceItems());
                                                    intentp.putExtra("sourceCustomeId", taskInfo.getSourceCustomeId());
                                                    intentp.putExtra("isShow", "0");
                                                    startActivityForResult(intentp, 2);
                                                }
                                            }

                                            @Override
                                            public void exectEditEvent(String value) {

                                            }

                                            @Override
                                            public void updatePassword(String oldPassword, String newPassword) {

                                            }
                                        });
                            }
                        } else {
                            // Empty isnotforcedphoto: same as the confirm-first branch above.
                            DialogWithYesOrNoUtils.getInstance().showDialog(HaveinhandTaskInfoActivity.this, "确认开始作业？",
                                    new DialogWithYesOrNoUtils.DialogCallBack() {
                                        @Override
                                        public void exectEvent() {
                                            setState("", "", "4");
                                            if (ContextCompat.checkSelfPermission(HaveinhandTaskInfoActivity.this, CAMERA)
                                                    != PackageManager.PERMISSION_GRANTED) {
                                                // 申请WRITE_EXTERNAL_STORAGE权限
                                                ActivityCompat.requestPermissions(HaveinhandTaskInfoActivity.this, permissions,
                                                        1);
                                            } else {
                                                Intent intentp = new Intent(HaveinhandTaskInfoActivity.this, PhotoActivity.class);
                                                intentp.putExtra("title", "作业照");
                                                intentp.putExtra("taskid", taskid);
                                                intentp.putExtra("activityid", "2");
                                                intentp.putExtra("photoType", "operationPhoto");
                                                intentp.putExtra("photoTypelin", "res");
                                                intentp.putExtra("customerId", customerId);
                                                intentp.putExtra("caseNumber", taskInfo.getSerial_number());
                                                intentp.putExtra("caseid", taskInfo.getCaseId());
                                                intentp.putExtra("state", taskInfo.getCurrent_state());
                                                intentp.putExtra("taskNumber", taskNumber);
                                                intentp.putExtra("type", "0");
                                                intentp.putExtra("watermarkType", taskInfo.getWatermarkType());
                                                intentp.putExtra("isWatermark", taskInfo.getIsWatermark());
                                                intentp.putExtra("serviceItems", taskInfo.getServiceItems());
                                                intentp.putExtra("sourceCustomeId", taskInfo.getSourceCustomeId());
                                                intentp.putExtra("isShow", "0");
                                                startActivityForResult(intentp, 2);
                                            }
                                        }

                                        @Override
                                        public void exectEditEvent(String value) {

                                        }

                                        @Override
                                        public void updatePassword(String oldPassword, String newPassword) {

                                        }
                                    });
                        }
                    } else if (current_state.equals("4")) {
                        // State 4 collects the finish photo. Photo-first relies on
                        // onActivityResult to send action "5", which closes this screen; the
                        // confirm-first branches below open the photo screen without calling
                        // setState.
                        if (!TextUtils.isEmpty(isnotforcedphoto)) {
                            if (isnotforcedphoto.equals("1")) {
                                if (ContextCompat.checkSelfPermission(HaveinhandTaskInfoActivity.this, CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // 申请WRITE_EXTERNAL_STORAGE权限
                                    ActivityCompat.requestPermissions(HaveinhandTaskInfoActivity.this, permissions,
                                            1);
                                } else {
                                    Intent intentp = new Intent(HaveinhandTaskInfoActivity.this, PhotoActivity.class);
                                    intentp.putExtra("title", "完成照");
                                    intentp.putExtra("taskid", taskid);
                                    intentp.putExtra("activityid", "2");
                                    intentp.putExtra("photoType", "finishPhoto");
                                    intentp.putExtra("photoTypelin", "card");
                                    intentp.putExtra("customerId", customerId);
                                    intentp.putExtra("caseNumber", taskInfo.getSerial_number());
                                    intentp.putExtra("caseid", taskInfo.getCaseId());
                                    intentp.putExtra("state", taskInfo.getCurrent_state());
                                    intentp.putExtra("taskNumber", taskNumber);
                                    intentp.putExtra("type", "1");
                                    intentp.putExtra("watermarkType", taskInfo.getWatermarkType());
                                    intentp.putExtra("isWatermark", taskInfo.getIsWatermark());
                                    intentp.putExtra("serviceItems", taskInfo.getServiceItems());
                                    intentp.putExtra("sourceCustomeId", taskInfo.getSourceCustomeId());
                                    intentp.putExtra("isShow", "0");
                                    startActivityForResult(intentp, 2);
                                }
                            } else {
                                // No setState call in this callback, so this screen keeps showing
                                // state 4 until getTask runs again.
                                DialogWithYesOrNoUtils.getInstance().showDialog(HaveinhandTaskInfoActivity.this, "确认完成任务？",
                                        new DialogWithYesOrNoUtils.DialogCallBack() {
                                            @Override
                                            public void exectEvent() {
                                                if (ContextCompat.checkSelfPermission(HaveinhandTaskInfoActivity.this, CAMERA)
                                                        != PackageManager.PERMISSION_GRANTED) {
                                                    // 申请WRITE_EXTERNAL_STORAGE权限
                                                    ActivityCompat.requestPermissions(HaveinhandTaskInfoActivity.this, permissions,
                                                            1);
                                                } else {
                                                    Intent intentp = new Intent(HaveinhandTaskInfoActivity.this, PhotoActivity.class);
                                                    intentp.putExtra("title", "完成照");
                                                    intentp.putExtra("taskid", taskid);
                                                    intentp.putExtra("activityid", "2");
                                                    intentp.putExtra("photoType", "finishPhoto");
                                                    intentp.putExtra("photoTypelin", "card");
                                                    intentp.putExtra("customerId", customerId);
                                                    intentp.putExtra("caseNumber", taskInfo.getSerial_number());
                                                    intentp.putExtra("caseid", taskInfo.getCaseId());
                                                    intentp.putExtra("state", taskInfo.getCurrent_state());
                                                    intentp.putExtra("taskNumber", taskNumber);
                                                    intentp.putExtra("type", "0");
                                                    intentp.putExtra("watermarkType", taskInfo.getWatermarkType());
                                                    intentp.putExtra("serviceItems", taskInfo.getServiceItems());
                                                    intentp.putExtra("isWatermark", taskInfo.getIsWatermark());
                                                    intentp.putExtra("sourceCustomeId", taskInfo.getSourceCustomeId());
                                                    intentp.putExtra("isShow", "0");
                                                    startActivityForResult(intentp, 2);
                                                }
                                            }

                                            @Override
                                            public void exectEditEvent(String value) {

                                            }

                                            @Override
                                            public void updatePassword(String oldPassword, String newPassword) {

                                            }
                                        });
                            }
                        } else {
                            // Empty isnotforcedphoto: same as the confirm branch just above.
                            DialogWithYesOrNoUtils.getInstance().showDialog(HaveinhandTaskInfoActivity.this, "确认完成任务？",
                                    new DialogWithYesOrNoUtils.DialogCallBack() {
                                        @Override
                                        public void exectEvent() {
                                            if (ContextCompat.checkSelfPermission(HaveinhandTaskInfoActivity.this, CAMERA)
                                                    != PackageManager.PERMISSION_GRANTED) {
                                                // 申请WRITE_EXTERNAL_STORAGE权限
                                                ActivityCompat.requestPermissions(HaveinhandTaskInfoActivity.this, permissions,
                                                        1);
                                            } else {
                                                Intent intentp = new Intent(HaveinhandTaskInfoActivity.this, PhotoActivity.class);
                                                intentp.putExtra("title", "完成照");
                                                intentp.putExtra("taskid", taskid);
                                                intentp.putExtra("activityid", "2");
                                                intentp.putExtra("photoType", "finishPhoto");
                                                intentp.putExtra("photoTypelin", "card");
                                                intentp.putExtra("customerId", customerId);
                                                intentp.putExtra("caseNumber", taskInfo.getSerial_number());
                                                intentp.putExtra("caseid", taskInfo.getCaseId());
                                                intentp.putExtra("state", taskInfo.getCurrent_state());
                                                intentp.putExtra("taskNumber", taskNumber);
                                                intentp.putExtra("type", "0");
                                                intentp.putExtra("watermarkType", taskInfo.getWatermarkType());
                                                intentp.putExtra("isWatermark", taskInfo.getIsWatermark());
                                                intentp.putExtra("serviceItems", taskInfo.getServiceItems());
                                                intentp.putExtra("sourceCustomeId", taskInfo.getSourceCustomeId());
                                                intentp.putExtra("isShow", "0");
                                                startActivityForResult(intentp, 2);
                                            }
                                        }

                                        @Override
                                        public void exectEditEvent(String value) {

                                        }

                                        @Override
                                        public void updatePassword(String oldPassword, String newPassword) {

                                        }
                                    });
                        }
                    }
                }
                break;
            case R.id.btn_taskinfo_voice:
                // The audio screen opens only on API level M or above with RECORD_AUDIO granted;
                // without the permission it is requested with code 1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                1);
                    } else {
                        // VoiceActivity gets an int activityid, 1 here and 2 from rl_task_Sound,
                        // unlike the string ids passed to the other screens.
                        Intent intent2 = new Intent(this, VoiceActivity.class);
                        intent2.putExtra("activityid", 1);
                        this.startActivity(intent2);
                    }
                }
                break;
            case R.id.btn_taskinfo_photo:
                if (taskInfo == null) break;// 任务详情未加载
                if (ContextCompat.checkSelfPermission(HaveinhandTaskInfoActivity.this, CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // 申请WRITE_EXTERNAL_STORAGE权限
                    ActivityCompat.requestPermissions(HaveinhandTaskInfoActivity.this, permissions,
                            1);
                } else {

                    // Photo picker popup with an empty title and the task's ids, case, watermark
                    // and service fields.
                    SelecterPopupWindow selecterPopupWindow = new SelecterPopupWindow(HaveinhandTaskInfoActivity.this, "",
                            taskid, customerId, taskInfo.getSerial_number(), taskInfo.getCaseId(), taskNumber, taskInfo.getWatermarkType(),
                            taskInfo.getIsWatermark(), taskInfo.getServiceItems(), taskInfo.getSourceCustomeId());
                    selecterPopupWindow.showPopupWindow(v);
                }
                break;
            case R.id.rl_task_photo:
                if (taskInfo == null) break;// 任务详情未加载
                if (ContextCompat.checkSelfPermission(HaveinhandTaskInfoActivity.this, CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(HaveinhandTaskInfoActivity.this, permissions,
                            1);
                } else {
                    // Gallery of all photos for the task id and the loaded case id.
                    Intent intentpo = new Intent(HaveinhandTaskInfoActivity.this, AllPhotoActivity.class);
                    intentpo.putExtra("taskid", taskid);
                    intentpo.putExtra("caseid", taskInfo.getCaseId());
                    startActivity(intentpo);
                }
                break;
            case R.id.rl_task_Sound:
                // Same check as btn_taskinfo_voice, opening VoiceActivity with activityid 2.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                1);
                    } else {
                        Intent intent2 = new Intent(this, VoiceActivity.class);
                        intent2.putExtra("activityid", 2);
                        this.startActivity(intent2);
                    }
                }
                break;
            case R.id.rl_task_licenseplatenumber://车牌号修改
                if (taskInfo == null) break;// 任务详情未加载
                // The editors receive taskInfo.getId(), the id from the loaded task, rather than
                // the intent's taskid.
                Intent intent1 = new Intent(this, LicenseplatenumberActivity.class);
                intent1.putExtra("number", taskInfo.getPlate_number());
                intent1.putExtra("taskid", taskInfo.getId());
                this.startActivity(intent1);
                break;
            case R.id.rl_task_vin://车架号修改
                if (taskInfo == null) break;// 任务详情未加载
                Intent intent = new Intent(this, UpdateTaskVINActivity.class);
                intent.putExtra("vin", taskInfo.getFrameNumber());
                intent.putExtra("taskid", taskInfo.getId());
                this.startActivity(intent);
                break;
            case R.id.ll_task_jobaddress://fault
                if (taskInfo == null) break;// 任务详情未加载
                // TruckRouteActivity takes the coordinates as strings under the keys "lan" and
                // "lng"; empty values toast instead.
                if (TextUtils.isEmpty(taskInfo.getFault_lat()) || TextUtils.isEmpty(taskInfo.getFault_lng())) {
                    MyToast.toast(HaveinhandTaskInfoActivity.this, "地址经纬度错误");
                } else {
                    Intent intentf = new Intent(HaveinhandTaskInfoActivity.this, TruckRouteActivity.class);
                    intentf.putExtra("lan", taskInfo.getFault_lat());
                    intentf.putExtra("lng", taskInfo.getFault_lng());
                    startActivity(intentf);
                }
                break;
            case R.id.ll_task_unloadingaddress://dest
                if (taskInfo == null) break;// 任务详情未加载
                if (TextUtils.isEmpty(taskInfo.getDest_lat()) || TextUtils.isEmpty(taskInfo.getDest_lng())) {
                    MyToast.toast(HaveinhandTaskInfoActivity.this, "地址经纬度错误");
                } else {
                    Intent intentd = new Intent(HaveinhandTaskInfoActivity.this, TruckRouteActivity.class);
                    intentd.putExtra("lan", taskInfo.getDest_lat());
                    intentd.putExtra("lng", taskInfo.getDest_lng());
                    startActivity(intentd);
                }
                break;
            case R.id.rl_task_cashservice_charge://服务项目（现金）
                // The cash and credit price screens need only the intent's taskid, so they open
                // even before the task loads; the cash row passes activityid 11 and the credit row
                // 12.
                Intent intent3 = new Intent(HaveinhandTaskInfoActivity.this, CaseCashPriceModeActivity.class);//服务项目
                intent3.putExtra("title", "服务项目(现金)");
                intent3.putExtra("activityid", 11);
                intent3.putExtra("taskid", taskid);
                this.startActivity(intent3);
                break;
            case R.id.rl_task_settleaccountsservice_Pay://服务项目（挂账）
                Intent intent4 = new Intent(HaveinhandTaskInfoActivity.this, CaseCashPriceModeActivity.class);//服务项目
                intent4.putExtra("title", "服务项目(挂账)");
                intent4.putExtra("activityid", 12);
                intent4.putExtra("taskid", taskid);
                this.startActivity(intent4);
                break;
            case R.id.btn_wifi:
                // Retry: show progress and hide the no-network view, then reload.
                progressBar.setVisibility(View.VISIBLE);
                not_data_wifi.setVisibility(View.GONE);
                getTask();
                break;
            case R.id.rl_top_back:
                // Closes through MyBaseActivity's finishActivity, the counterpart of addActivity
                // in onCreate.
                finishActivity(this);
                break;
            case R.id.tv_main_complete:// 地图
                // The first tap shows the map and calls initMapLayout; the second only hides it,
                // and location keeps running until onDestroy calls deactivate.
                if (maptype == 0) {
                    maptype = 1;
                    tv_main_complete.setText("详细");
                    rl_map.setVisibility(View.VISIBLE);
                    sc_ht.setVisibility(View.GONE);
                    initMapLayout();
                } else {
                    maptype = 0;
                    tv_main_complete.setText("地图");
                    rl_map.setVisibility(View.GONE);
                    sc_ht.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Completes the photo-first flow. Only when isnotforcedphoto is "1", and whatever the
     * requestCode or resultCode, it reads a "state" extra from the returned intent and sends the
     * next action: "2" sends "3", "3" sends "4", "4" sends "5". A null intent, an empty state or
     * any other value sends nothing, and exceptions are swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(isnotforcedphoto) && isnotforcedphoto.equals("1")) {
            if (data != null) {
                try {
                    String state = data.getStringExtra("state");
                    if (!TextUtils.isEmpty(state)) {
                        if (state.equals("2")) {
                            setState("", "", "3");
                        } else if (state.equals("3")) {
                            setState("", "", "4");
                        } else if (state.equals("4")) {
                            setState("", "", "5");
                        }

                    }
                } catch (Exception e) {


                }
            }
        }
    }

    /**
     * Forwards to mapView, then acts on the static flags; each flag is cleared right after use, so
     * one setting causes exactly one reload or one state "3" submission.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if (isGetData) {
            getTask();
            isGetData = false;
        }
        // Sends action "3" with no reason or remark, the same call the state 2 branches make.
        if (isGetStateData) {
            //状态
            setState("", "", "3");
            isGetStateData = false;
        }

    }


    @Override
    protected void onPause() {
        // mapView.onPause runs before super, the reverse of the order in onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        // deactivate stops and destroys the location client started by initLoc, so polling ends
        // with the activity.
        deactivate();// 停止并销毁定位
        super.onDestroy();
    }

    /**
     * Dials only on API level M or above when CALL_PHONE is already granted, and then reports the
     * call through setPhone; otherwise it requests the permission and the driver has to confirm
     * again.
     */
    private void HiPermission(String phone) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            } else {
                // setPhone runs right after callPhone returns, so the reported time is when the
                // call was started.
                CommonUtils.callPhone(this, phone);
                setPhone();
            }
        }
    }

    // 获取任务详情
    private void getTask() {
        // Posts taskNumber and the stored token, user id and facid. With no network it toasts and
        // sends nothing. On result "1" it replaces taskInfo, fills the details views, copies
        // phones and state into fields, saves several values through SPUtils and restyles the step
        // buttons; other results and HTTP failures change nothing on screen.
        if (!isConnectNet()) {
            MyToast.toast(HaveinhandTaskInfoActivity.this, getResources().getString(R.string.error_net));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("taskNumber", taskNumber);
            map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
            map.put("userId", (String) SPUtils.get("sp_my_user_id", ""));
            map.put("facid", (String) SPUtils.get("sp_my_facid", ""));
            // 日志中不输出token
            Map<String, String> logMap = new HashMap<>(map);
            logMap.remove("tokenCode");
            Logger.i("Main1", "https://api.example/driverapp/taskinfo?" + logMap.toString());
            HttpUtils.httpPost("https://api.example/driverapp/taskinfo", map,
                    new JsonHttpResponseHandler() {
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
                                // Any exception in this block, including a missing key, stops
                                // processing at that point; views and fields set before it keep
                                // their new values.
                                if (response.getString("result").equals("1")) {
                                    JSONObject data = response.getJSONObject("data");
                                    // A new TaskInfo replaces the previous one as soon as it is
                                    // parsed, even if a later step fails.
                                    taskInfo = JsonUtil.fromJson(data.toString(), TaskInfo.class);
                                    // 基本信息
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
                                    //车辆
                                    if (!TextUtils.isEmpty(taskInfo.getCar_owner_name())) {
                                        tv_task_vehicleowner.setText(taskInfo.getCar_owner_name());
                                    }
                                    if (!TextUtils.isEmpty(taskInfo.getPlate_number())) {//车牌
                                        tv_task_licenseplatenumber.setText(taskInfo.getPlate_number());
                                    }
                                    if (!TextUtils.isEmpty(taskInfo.getFrameNumber())) {
                                        tv_task_vin.setText(taskInfo.getFrameNumber());
                                    }
                                    if (!TextUtils.isEmpty(taskInfo.getCar_color())) {
                                        tv_task_car_colocr.setText(taskInfo.getCar_color());
                                    }
                                    if (!TextUtils.isEmpty(taskInfo.getCartype())) {
                                        // The cartype code is turned into display text by
                                        // InformationUtils.cartype.
                                        tv_task_vehicletype.setText(InformationUtils.cartype(taskInfo.getCartype()));
                                    }
                                    if (!TextUtils.isEmpty(taskInfo.getServiceitem())) {
                                        tv_task_servicetype.setText(taskInfo.getServiceitem());
                                        // The service item is also stored through SPUtils under
                                        // "serviceitem".
                                        SPUtils.put("serviceitem", taskInfo.getServiceitem());
                                    }
                                    //详情
                                    if (!TextUtils.isEmpty(taskInfo.getFault_address())) {
                                        tv_task_jobaddress.setText(taskInfo.getFault_address());
                                    }
                                    if (!TextUtils.isEmpty(taskInfo.getDest_address())) {
                                        tv_task_unloadingaddress.setText(taskInfo.getDest_address());
                                    }
                                    if (!TextUtils.isEmpty(taskInfo.getCarBrand())) {
                                        tv_task_brand.setText(taskInfo.getCarBrand());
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
                                    if (!TextUtils.isEmpty(taskInfo.getSourceCustome())) {
                                        tv_task_sourceCustome.setText(taskInfo.getSourceCustome());
                                    }
                                    if (!TextUtils.isEmpty(taskInfo.getDes_linkman())) {
                                        // The on-site contact name goes into tv_task_xc_phone; the
                                        // number itself is kept in xc_phone further down.
                                        tv_task_xc_phone.setText(taskInfo.getDes_linkman());
                                    }
                                    if (!TextUtils.isEmpty(taskInfo.getIsFixedPrice())) {
                                        // "0" shows "no" and "1" shows "yes"; any other value
                                        // leaves the text unchanged.
                                        if (taskInfo.getIsFixedPrice().equals("0")) {
                                            tv_task_isPrice.setText("否");
                                        } else if (taskInfo.getIsFixedPrice().equals("1")) {
                                            tv_task_isPrice.setText("是");
                                        }
                                    }

                                    //客户信息
                                    if (!TextUtils.isEmpty(taskInfo.getCustomerCaseNoExt())) {
                                        tv_sytask_user_id.setText(taskInfo.getCustomerCaseNoExt());
                                    }
                                    if (!TextUtils.isEmpty(taskInfo.getSource())) {
                                        tv_task_username.setText(taskInfo.getSource());
                                    }
                                    if (!TextUtils.isEmpty(taskInfo.getSourceCustomeRemark())) {
                                        tv_task_syremarks.setText(taskInfo.getSourceCustomeRemark());
                                    }
                                    if (!TextUtils.isEmpty(taskInfo.getCustomeRemark())) {
                                        tv_task_kehuremarks.setText(taskInfo.getCustomeRemark());
                                    }
                                    //服务项目
                                    if (!TextUtils.isEmpty(taskInfo.getValuationFormula())) {
                                        tv_task_valuationmethod.setText(taskInfo.getValuationFormula());
                                    }
                                    if (!TextUtils.isEmpty(taskInfo.getServiceFeesCash())) {
                                        // Fees are shown with a yuan suffix, for example "150"
                                        // becomes "150元".
                                        tv_task_cashservice.setText(taskInfo.getServiceFeesCash() + "元");
                                    }

                                    // Null becomes "100", a value that is neither empty nor "1",
                                    // so the bottom button then uses the confirm-first flows.
                                    if (taskInfo.getIsNotForcedPhoto() == null) {
                                        isnotforcedphoto = "100";
                                    } else {
                                        isnotforcedphoto = taskInfo.getIsNotForcedPhoto();
                                    }
                                    // getString throws if serviceFeesCredit is absent, which skips
                                    // everything after it, including the phones, the state and the
                                    // buttons, so the key is required. The credit view itself
                                    // reads the TaskInfo getter.
                                    serviceFeesCredit = data.getString("serviceFeesCredit");
                                    if (!TextUtils.isEmpty(taskInfo.getServiceFeesCredit())) {
                                        tv_task_settleaccountsservice.setText(taskInfo.getServiceFeesCredit() + "元");
                                    }
                                    // The case id is saved through SPUtils before the state is
                                    // handled.
                                    SPUtils.put("caseid", taskInfo.getCaseId());
                                    // Builds a line from plan mileage and
                                    // TimeUtils.Long2Time2(expectTime), with both values colored
                                    // #33b294; for example, a mileage of 12.5 appears as 12.5 just
                                    // before "km/", followed by the formatted time.
                                    tv_task_kilometres_time.setText(Html.fromHtml("预计<font color=\"#33b294\">"
                                            + taskInfo.getPlan_mileage() + "</font>km/<font color=\"#33b294\">"
                                            + TimeUtils.Long2Time2(taskInfo.getExpectTime()) + "</font>后抵达"));

                                    // These fields are what onClick and onActivityResult read;
                                    // this block is the only place they are set.
                                    customLinkmanPhone = taskInfo.getCustomLinkmanPhone();
                                    car_owner_phone = taskInfo.getCar_owner_phone();
                                    xc_phone = taskInfo.getDes_phone();
                                    current_state = taskInfo.getCurrent_state();
                                    customerId = taskInfo.getCustomerId();

                                    SPUtils.put("sp_my_caseNumber", taskInfo.getSerial_number());
                                    //积分
                                    SPUtils.put("pointCount", taskInfo.getPointCount());
                                    //底部状态
                                    if (current_state.equals("0")) {//待接受——接受或拒绝
                                        // round_write_c6 marks steps reached, in the order accept,
                                        // setout, arrive, task, complete, so the number of
                                        // highlighted steps equals the state; state 3, for
                                        // example, highlights three. In state 0 none are
                                        // highlighted and reject is offered beside accept.
                                        btn_taskinfo_accept.setBackgroundResource(R.drawable.round_write_c5);
                                        btn_taskinfo_setout.setBackgroundResource(R.drawable.round_write_c5);
                                        btn_taskinfo_arrive.setBackgroundResource(R.drawable.round_write_c5);
                                        btn_taskinfo_task.setBackgroundResource(R.drawable.round_write_c5);
                                        btn_taskinfo_complete.setBackgroundResource(R.drawable.round_write_c5);
                                        btn_taskinfo_accept_buttom.setText("接受");
                                        btn_taskinfo_jujue.setVisibility(View.VISIBLE);
                                        btn_taskinfo_refuse.setVisibility(View.GONE);
                                        btn_taskinfo_ofvehicle.setVisibility(View.GONE);
                                        taskinfo_refuse = 0;
                                    } else if (current_state.equals("1")) {//空驶
                                        // State 1: one step highlighted, bottom label "start", and
                                        // reject replaced by terminate and the
                                        // btn_taskinfo_ofvehicle menu.
                                        btn_taskinfo_accept.setBackgroundResource(R.drawable.round_write_c6);
                                        btn_taskinfo_setout.setBackgroundResource(R.drawable.round_write_c5);
                                        btn_taskinfo_arrive.setBackgroundResource(R.drawable.round_write_c5);
                                        btn_taskinfo_task.setBackgroundResource(R.drawable.round_write_c5);
                                        btn_taskinfo_complete.setBackgroundResource(R.drawable.round_write_c5);
                                        btn_taskinfo_accept_buttom.setText("开始");
                                        tv_taskinfo_refuse.setText("中止");
                                        tv_taskinfo_refuse1.setText("任务");
                                        taskinfo_refuse = 1;
                                        btn_taskinfo_jujue.setVisibility(View.GONE);
                                        btn_taskinfo_refuse.setVisibility(View.VISIBLE);
                                        btn_taskinfo_ofvehicle.setVisibility(View.VISIBLE);
                                    } else if (current_state.equals("2")) {//去接车
                                        btn_taskinfo_accept.setBackgroundResource(R.drawable.round_write_c6);
                                        btn_taskinfo_setout.setBackgroundResource(R.drawable.round_write_c6);
                                        btn_taskinfo_arrive.setBackgroundResource(R.drawable.round_write_c5);
                                        btn_taskinfo_task.setBackgroundResource(R.drawable.round_write_c5);
                                        btn_taskinfo_complete.setBackgroundResource(R.drawable.round_write_c5);
                                        btn_taskinfo_accept_buttom.setText("抵达");
                                        tv_taskinfo_refuse.setText("中止");
                                        tv_taskinfo_refuse1.setText("任务");
                                        btn_taskinfo_jujue.setVisibility(View.GONE);
                                        btn_taskinfo_refuse.setVisibility(View.VISIBLE);
                                        btn_taskinfo_ofvehicle.setVisibility(View.VISIBLE);
                                        taskinfo_refuse = 1;
                                    } else if (current_state.equals("3")) {//到达停车
                                        btn_taskinfo_accept.setBackgroundResource(R.drawable.round_write_c6);
                                        btn_taskinfo_setout.setBackgroundResource(R.drawable.round_write_c6);
                                        // State 3 also recolors the setout and arrive text to B2;
                                        // no branch resets the text color, so it stays after later
                                        // reloads.
                                        btn_taskinfo_setout.setTextColor(getResources().getColor(R.color.B2));
                                        btn_taskinfo_arrive.setTextColor(getResources().getColor(R.color.B2));
                                        btn_taskinfo_arrive.setBackgroundResource(R.drawable.round_write_c6);
                                        btn_taskinfo_task.setBackgroundResource(R.drawable.round_write_c5);
                                        btn_taskinfo_complete.setBackgroundResource(R.drawable.round_write_c5);
                                        btn_taskinfo_accept_buttom.setText("作业");
                                        tv_taskinfo_refuse.setText("中止");
                                        tv_taskinfo_refuse1.setText("任务");
                                        btn_taskinfo_jujue.setVisibility(View.GONE);
                                        btn_taskinfo_refuse.setVisibility(View.VISIBLE);
                                        btn_taskinfo_ofvehicle.setVisibility(View.VISIBLE);
                                        taskinfo_refuse = 1;
                                    } else if (current_state.equals("4")) {//作业中
                                        btn_taskinfo_accept.setBackgroundResource(R.drawable.round_write_c6);
                                        btn_taskinfo_setout.setBackgroundResource(R.drawable.round_write_c6);
                                        btn_taskinfo_arrive.setBackgroundResource(R.drawable.round_write_c6);
                                        btn_taskinfo_task.setBackgroundResource(R.drawable.round_write_c6);
                                        btn_taskinfo_complete.setBackgroundResource(R.drawable.round_write_c5);
                                        btn_taskinfo_accept_buttom.setText("完成");
                                        tv_taskinfo_refuse.setText("中止");
                                        tv_taskinfo_refuse1.setText("任务");
                                        btn_taskinfo_jujue.setVisibility(View.GONE);
                                        btn_taskinfo_refuse.setVisibility(View.VISIBLE);
                                        btn_taskinfo_ofvehicle.setVisibility(View.VISIBLE);
                                        taskinfo_refuse = 1;
                                    } else if (current_state.equals("5")) {//已完成
                                        // State 5: all five steps are highlighted, and the bottom
                                        // button is re-enabled, reversing the disable applied in
                                        // state 7.
                                        btn_taskinfo_accept.setBackgroundResource(R.drawable.round_write_c6);
                                        btn_taskinfo_setout.setBackgroundResource(R.drawable.round_write_c6);
                                        btn_taskinfo_arrive.setBackgroundResource(R.drawable.round_write_c6);
                                        btn_taskinfo_task.setBackgroundResource(R.drawable.round_write_c6);
                                        btn_taskinfo_complete.setBackgroundResource(R.drawable.round_write_c6);
                                        btn_taskinfo_accept_buttom.setText("空驶");
                                        tv_taskinfo_refuse.setText("中止");
                                        tv_taskinfo_refuse1.setText("任务");
                                        btn_taskinfo_jujue.setVisibility(View.GONE);
                                        btn_taskinfo_refuse.setVisibility(View.VISIBLE);
                                        btn_taskinfo_ofvehicle.setVisibility(View.VISIBLE);
                                        taskinfo_refuse = 1;
                                        btn_taskinfo_accept_buttom.setEnabled(true);
                                    } else if (current_state.equals("7")) {//已中止
                                        // State 7: step backgrounds stay as they were; the bottom
                                        // button is relabelled, disabled and given a different
                                        // shape.
                                        btn_taskinfo_accept_buttom.setText("已中止");
                                        tv_taskinfo_refuse.setText("中止");
                                        tv_taskinfo_refuse1.setText("任务");
                                        btn_taskinfo_jujue.setVisibility(View.GONE);
                                        btn_taskinfo_refuse.setVisibility(View.VISIBLE);
                                        btn_taskinfo_ofvehicle.setVisibility(View.VISIBLE);
                                        btn_taskinfo_accept_buttom.setEnabled(false);
                                        btn_taskinfo_accept_buttom.setBackgroundResource(R.drawable.shape_button_c5_radius0);
                                    }
                                    // Replaces the blank written in onCreate with this task's
                                    // value.
                                    String watermarkDriverName = taskInfo.getWatermarkDriverName();
                                    SPUtils.put("watermarkDriverName", watermarkDriverName);
                                }
                            } catch (Exception e) {
                                // Errors are only printed; the screen keeps whatever was set
                                // before the exception.
                                e.printStackTrace();
                            }
                        }

                        // The failure overloads only call super, so a failed request leaves the
                        // screen and the retry views as they are.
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

    // 记录下打电话时间(客户/车主)
    private void setPhone() {
        // Reports that a call was placed by posting taskId, token, user id, facId and the current
        // time; the response is only logged, and a failed post is not retried.
        if (!isConnectNet()) {
            MyToast.toast(HaveinhandTaskInfoActivity.this, getResources().getString(R.string.error_net));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("taskId", taskid);
            map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
            map.put("userId", (String) SPUtils.get("sp_my_user_id", ""));
            map.put("facId", (String) SPUtils.get("sp_my_facid", ""));
            // callDate comes from the device clock through TimeUtils.getSystemTime at the moment
            // the call is started.
            map.put("callDate", TimeUtils.getSystemTime());
            HttpUtils.httpPost("https://api.example/driverapp/uploadCustomeLinkTime", map,
                    new JsonHttpResponseHandler() {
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
    }

    /**
     * Returns defaultValue for null, empty or unparsable text, otherwise the parsed float: "2.5"
     * gives 2.5f, "abc" gives defaultValue.
     */
    private float convertToFloat(String string, float defaultValue) {
        float floatValue = defaultValue;
        if (!TextUtils.isEmpty(string)) {
            try {
                floatValue = Float.parseFloat(string);
            } catch (Exception exception) {
            }
        }
        return floatValue;
    }

    /**
     * 提交状态接口
     * car_id:		车辆ID
     * task_id:		任务ID
     * action:		行为
     * tokenCode：	TokenCode
     * user_id		用户ID
     * reason		中止原因
     * remark		具体理由
     */
    private void setState(String reason, String remark, final String state) {
        // Posts state as the action, along with car id, task id, token, user id and the reason and
        // remark strings, which every call in this class passes as empty. A progress dialog opens
        // in onStart and is dismissed on success and in each failure overload. Result "1" sets
        // HaveinhandFragment.isGetData and then either finishes for state "5" or reloads with
        // getTask; other results toast the server's msg.
        if (!isConnectNet()) {
            MyToast.toast(HaveinhandTaskInfoActivity.this, getResources().getString(R.string.error_net));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("car_id", (String) SPUtils.get("sp_my_car_id", ""));
            map.put("task_id", taskid);
            map.put("action", state);
            map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
            map.put("user_id", (String) SPUtils.get("sp_my_user_id", ""));
            map.put("reason", reason);
            map.put("remark", remark);
            // 日志中不输出token
            Map<String, String> logMap = new HashMap<>(map);
            logMap.remove("tokenCode");
            Logger.i("Main1", "https://api.example/driverapp/appwork " + logMap.toString());
            HttpUtils.httpPost("https://api.example/driverapp/appwork", map,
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
                            try {
                                if (response.getString("result").equals("1")) {
                                    HaveinhandFragment.isGetData = true;
                                    MyToast.toastOk(HaveinhandTaskInfoActivity.this, "提交成功");
                                    // State "5" closes the screen instead of reloading, so the
                                    // completed task is not redrawn here.
                                    if (state.equals("5")) {
                                        finishActivity(HaveinhandTaskInfoActivity.this);
                                    } else {
                                        getTask();
                                    }

                                } else {
                                    MyToast.toast(HaveinhandTaskInfoActivity.this, response.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Covers a missing result or msg key; the dialog is still
                                // dismissed below because the catch does not return.
                                MyToast.toast(HaveinhandTaskInfoActivity.this, "提交失败");
                            }
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            dismissProgressDialog();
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

    /**
     * 定位监听
     */
    private LocationSource.OnLocationChangedListener mListener = null;
    /**
     * Recreated by each initLoc call, which destroys the previous one first; deactivate stops and
     * destroys it.
     */
    private AMapLocationClient mlocationClient = null;
    /**
     * 标识，用于判断是否只显示一次定位信息和用户重新定位
     */
    private boolean isFirstLoc = true;

    /**
     * Options of the current client; rebuilt by initLoc and cleared by deactivate.
     */
    private AMapLocationClientOption mLocationOption = null;

    //初始化定位
    private void initLoc() {
        // Destroying the old client first means that after repeated button presses only one client
        // delivers fixes to onLocationChanged.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();// 停掉上一次的定位
        }
        try {
            // Continuous high-accuracy mode with address lookup, active Wi-Fi scan, mock locations
            // off and a 2000 ms interval; onLocationChanged is called for each fix.
            mlocationClient = new AMapLocationClient(getApplicationContext());
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setOnceLocation(false);
            mLocationOption.setWifiActiveScan(true);
            mLocationOption.setMockEnable(false);
            // 设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();// 开始定位
        } catch (Exception e) {
            // Construction or start errors are only printed; location stays off until initLoc is
            // called again.
            e.printStackTrace();
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // AMap's listener is only stored here; fixes come from mlocationClient, and
        // onLocationChanged forwards just the first one after each reset of isFirstLoc.
        mListener = listener;

    }

    @Override
    public void deactivate() {
        // Drops the map listener, then stops and destroys the client and clears the options.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mLocationOption = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 means success; any other code is logged with its info and changes nothing.
        // Each success updates startLat, startLon and address, but only the first one while
        // isFirstLoc is set moves the camera to zoom 13 over the fix and hands it to mListener for
        // the blue dot.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                startLat = amapLocation.getLatitude();
                startLon = amapLocation.getLongitude();
                address = amapLocation.getAddress();
                if (isFirstLoc) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(13));// 设置放大级别
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                    mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                    // Cleared so that later fixes, every 2000 ms, leave the camera where the
                    // driver moved it.
                    isFirstLoc = false;
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Logger.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }

    }

    /**
     * 修改地图缩放状态
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // 移动地图
        aMap.animateCamera(update, 300, callback);
    }

    /**
     * Looks up the electronic work order by caseId, sending only the token and with no network
     * check. If data holds a non-empty electronicWorkOrderUrl it opens that one URL in the image
     * browser; if the URL is empty, or data or the key is missing, it opens
     * VehicleConditionInspectionActivity for the case instead. HTTP failures do nothing.
     */
    private void getWork() {
        Map<String, String> map = new HashMap<>();
        map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        map.put("caseId", taskInfo.getCaseId());
        HttpUtils.httpPost("https://api.example/workorder/getElectroicWorkOrder", map,
                new JsonHttpResponseHandler() {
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
                            JSONObject data = response.getJSONObject("data");
                            String electronicWorkOrderUrl = data.getString("electronicWorkOrderUrl");
                            if (TextUtils.isEmpty(electronicWorkOrderUrl)) {
                                Intent intentv = new Intent(HaveinhandTaskInfoActivity.this, VehicleConditionInspectionActivity.class);
                                intentv.putExtra("caseid", taskInfo.getCaseId());
                                startActivity(intentv);
                            } else {
                                // The browser takes an array, so the single URL is wrapped as a
                                // one-element array and shown from index 0.
                                String[] urls = new String[]{electronicWorkOrderUrl};
                                ImageUtils.imageBrower(HaveinhandTaskInfoActivity.this, 0, urls);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parsing failure falls back to the inspection screen, the same as
                            // an empty URL.
                            Intent intentv = new Intent(HaveinhandTaskInfoActivity.this, VehicleConditionInspectionActivity.class);
                            intentv.putExtra("caseid", taskInfo.getCaseId());
                            startActivity(intentv);
                        }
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
}
