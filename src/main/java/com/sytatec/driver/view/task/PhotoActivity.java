/*
 * Lets the user photograph a case for a task. It first loads the required photo slots for this
 * customer and photo type, then the case's already uploaded photos, and shows them in two grids:
 * named slots and free extra photos. getImageType's success handler starts getImagePhoto, which
 * fills server paths into the slot list that getImageType built, so the two requests must run in
 * that order. Camera results (request 11) and album results (request 10) go either into a slot or
 * into the extras. Each pending image is then rotated, optionally watermarked, scaled down,
 * written as JPEG to a temp folder and uploaded. A continuous location client keeps longitude,
 * latitude and address, which uploads require; failed uploads are copied and recorded in a local
 * table so they can be sent again.
 */
package com.sytatec.driver.view.task;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sytatec.driver.R;
import com.sytatec.driver.adapters.AddImageAdapter;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.constants.CommonConstant;
import com.sytatec.driver.db.DBHelper;
import com.sytatec.driver.entitys.CasePhotoList;
import com.sytatec.driver.entitys.CustomePhotoTypeList;
import com.sytatec.driver.entitys.ImageItem;
import com.sytatec.driver.service.DaemonService;
import com.sytatec.driver.utils.FileUtils;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.ImageUtils;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.utils.ScreenUtils;
import com.sytatec.driver.utils.TimeUtils;
import com.sytatec.driver.utils.WaterMarkHelper;
import com.sytatec.driver.widget.AlreadyListView;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyGridView;
import com.sytatec.driver.widget.MyToast;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yanzhenjie.album.Album;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务拍照页面
 */
public class PhotoActivity extends MyBaseActivity implements View.OnClickListener {

    private RelativeLayout back;                        //返回
    private TextView title;                             //标题

    /**
     * Grid of extra photos with no sub type, backed by allmorephotoList through
     * checkcar_photoAdapter.
     */
    private MyGridView gv_od_checkcar_photo;            //检查车辆照片
    /**
     * Grid of named slots, backed by allphototypeList through gridViewAdapter. initViews hides it
     * when activityid is "1", but both network callbacks set its visibility again from whether any
     * slots were loaded.
     */
    private AlreadyListView gv_od_title_photo;                //固定图片
    /**
     * Root view inflated in onCreate; every findViewById call and both adapters go through it.
     */
    private View view;

    /**
     * Created in getPosition and stopped in onDestroy. It stays null if creating the client threw.
     */
    public AMapLocationClient mLocationClient;
    public AMapLocationClientOption mLocationOption;
    /**
     * Slot definitions parsed from the server; replaced only when a non-empty slot list arrives.
     */
    private List<CustomePhotoTypeList> phototypeList = new ArrayList<>();
    /**
     * One ImageItem per slot, in server order. The path stays empty until a server photo or a new
     * capture fills it. isphoto true marks a path that came from the server; false with a path
     * marks a capture still to upload.
     */
    private List<ImageItem> allphototypeList = new ArrayList<>();
    /**
     * Extra photos: server entries without a sub type plus local captures appended as pending
     * (isphoto false).
     */
    private List<ImageItem> allmorephotoList = new ArrayList<>();
    /**
     * type "1" requires every slot to hold a path before the bottom button leaves. state picks the
     * next screen in onClick.
     */
    private String type, state;
    private String strtitle;
    private String taskid;
    /**
     * photoType is handed to the extras adapter. photoTypelin is the type sent to the server and
     * used to filter the case photo list.
     */
    private String photoType, photoTypelin;//照片类型
    private String customerId;
    private String caseNumber;

    /**
     * Public and static, so they can be reached outside this activity; both are replaced on every
     * successful getImagePhoto.
     */
    public static AddImageAdapter gridViewAdapter, checkcar_photoAdapter;
    /**
     * width is one third of the usable row width and goes to the extras adapter; width1 is the
     * whole usable width.
     */
    private int width = 0, width1 = 0;
    /**
     * Written by mLocationListener; 0 means unknown and makes onActivityResult try the fallback
     * sources.
     */
    public double longitude = 0, latitude = 0;
    /**
     * Null until the first successful fix; filled from fallbacks when a photo comes back.
     */
    public String address = null;
    private String caseid;
    private String activityid;
    private String taskNumber, watermarkType, isWatermark, serviceItems, sourceCustomeId;
    private String isShow;
    /**
     * Upper limit for extra photos, taken from the last slot the server returned; getImagePhoto
     * uses 30 when it is empty.
     */
    private String otherCount;
    private boolean valid;
    private Button btn_buttom;
    /**
     * 0 when the saved sp_phototype is "相机", otherwise 1; sent with every upload in a batch.
     */
    private int imageSource = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取布局的文件
        view = LayoutInflater.from(this).inflate(R.layout.activity_photo, null);
        setContentView(view);

        //实例化存储activity
        addActivity(this);
        // Location is started before the views load so a fix may already exist when the first
        // photo comes back.
        getPosition();
        // initViews must run before initEvents, because initEvents attaches listeners to views
        // that initViews looks up.
        initViews();
        initEvents();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where getPosition failed before assigning the client.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // If GPS is off, opens the system location settings. Request code 0 matches no case in
        // onActivityResult, and loading continues either way.
        if (!isGPSAvailable(this)) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 0);
        }

        // Every value is read as a string extra. activityid, state and type are later compared
        // with equals, so callers must supply them.
        taskid = getIntent().getStringExtra("taskid");
        photoType = getIntent().getStringExtra("photoType");
        photoTypelin = getIntent().getStringExtra("photoTypelin");
        strtitle = getIntent().getStringExtra("title");
        customerId = getIntent().getStringExtra("customerId");
        caseNumber = getIntent().getStringExtra("caseNumber");
        state = getIntent().getStringExtra("state");
        caseid = getIntent().getStringExtra("caseid");
        activityid = getIntent().getStringExtra("activityid");
        isShow = getIntent().getStringExtra("isShow");
        taskNumber = getIntent().getStringExtra("taskNumber");
        type = getIntent().getStringExtra("type");
        watermarkType = getIntent().getStringExtra("watermarkType");
        isWatermark = getIntent().getStringExtra("isWatermark");
        serviceItems = getIntent().getStringExtra("serviceItems");
        sourceCustomeId = getIntent().getStringExtra("sourceCustomeId");
        // The "100" default disables the watermark, because compressionImage only stamps when
        // isWatermark is "1". A watermarkType of "100" matches none of "2", "3" or "4", so only
        // the name line would be drawn.
        if (TextUtils.isEmpty(isWatermark)) {
            isWatermark = "100";
        }
        if (TextUtils.isEmpty(watermarkType)) {
            watermarkType = "100";
        }
        back = view.findViewById(R.id.rl_top_back);
        title = view.findViewById(R.id.tv_title);

        gv_od_title_photo = view.findViewById(R.id.gv_od_title_photo);
        gv_od_checkcar_photo = view.findViewById(R.id.gv_od_checkcar_photo);
        btn_buttom = view.findViewById(R.id.btn_buttom);
        title.setText(strtitle);

        //动态的设置照片的宽高
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int marginWidth = ScreenUtils.dp2px(this, 30f);
        int gapWidth = ScreenUtils.dp2px(this, 4f);
        // Example: a 1080 px screen at density 3 gives a margin of 90 and a gap of 12, so width =
        // (1080 - 90 - 24) / 3 = 322 and width1 = 966.
        width = (screenWidth - marginWidth - gapWidth * 2) / 3;
        width1 = screenWidth - marginWidth - gapWidth * 2;
        if (activityid.equals("1")) {
            gv_od_title_photo.setVisibility(View.GONE);
        } else {
            gv_od_title_photo.setVisibility(View.VISIBLE);
        }
        // Starts the load chain: slot types first, then case photos from inside its success
        // handler.
        getImageType();
    }


    @Override
    protected void initEvents() {
        // Back and the bottom button are the only click sources; both go through onClick.
        back.setOnClickListener(this);
        btn_buttom.setOnClickListener(this);
    }

    ///================================获取手机当前定位信息========================
    public void getPosition() {
        // Asks for continuous high-accuracy fixes every 20 seconds, not a single fix; results
        // arrive in mLocationListener. Any exception is only logged, leaving location unset.
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(20000);
            mLocationOption.setOnceLocation(false);
            mLocationOption.setOnceLocationLatest(false);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.setLocationListener(mLocationListener);
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only fixes with error code 0 change the fields. Each non-empty address and each non-zero
     * coordinate is also saved in SPUtils, so later captures can fall back to the last known
     * values after this screen is gone.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    longitude = amapLocation.getLongitude();
                    latitude = amapLocation.getLatitude();
                    address = amapLocation.getAddress();

                    if (!TextUtils.isEmpty(address)) {
                        // The capture time of the address is stored alongside it.
                        SPUtils.put("sp_photo_address", address);
                        SPUtils.put("sp_photo_address_time", TimeUtils.getSystemTime());
                    }
                    if (latitude != 0) {
                        SPUtils.put("sp_photo_latitude", latitude);
                    }
                    if (longitude != 0) {
                        SPUtils.put("sp_photo_longitude", longitude);
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buttom:
                // When type is "1", the first slot without a path shows a toast and stops
                // navigation. A pending local capture counts as filled, just like a server photo.
                if (type.equals("1")) {
                    for (int i = 0; i < allphototypeList.size(); i++) {
                        if (TextUtils.isEmpty(allphototypeList.get(i).getImagePath())) {
                            MyToast.toast(PhotoActivity.this, "照片不能为空");
                            return;
                        }
                    }
                }
                // Routing: state "4" opens settlement and keeps this screen; state "2" opens
                // inspection with activityid 3 and finishes. Otherwise activityid "4" opens
                // inspection with activityid 4, and anything else returns result code 3 with the
                // state. Here activityid is passed as an int, while this screen reads its own as a
                // string.
                if (state.equals("4")) {
                    Intent intent1 = new Intent(PhotoActivity.this, TaskSettlementActivity.class);
                    intent1.putExtra("state", state);
                    intent1.putExtra("taskid", taskid);
                    startActivity(intent1);
                }else if(state.equals("2")){
                    Intent intentv = new Intent(PhotoActivity.this, VehicleConditionInspectionActivity.class);
                    intentv.putExtra("caseid", caseid);
                    intentv.putExtra("activityid",3);
                    startActivity(intentv);
                    finish();
                }else {
                    if (activityid.equals("4")){
                        Intent intentv = new Intent(PhotoActivity.this, VehicleConditionInspectionActivity.class);
                        intentv.putExtra("caseid", caseid);
                        intentv.putExtra("activityid",4);
                        startActivity(intentv);
                        finish();
                    }else {
                        Intent intent1 = new Intent(PhotoActivity.this, HaveinhandTaskInfoActivity.class);
                        intent1.putExtra("state", state);
                        setResult(3, intent1);
                        finishActivity(PhotoActivity.this);
                    }

                }

                break;
            case R.id.rl_top_back:
                // Top back returns result code 3 with an empty state, so the caller can tell it
                // apart from the bottom button path.
                Intent intent = new Intent(PhotoActivity.this, HaveinhandTaskInfoActivity.class);
                intent.putExtra("state", "");
                setResult(3, intent);
                finishActivity(PhotoActivity.this);
                break;
        }
    }

    // 返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // The hardware back key does the same as the top back button and consumes the event. Any
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(PhotoActivity.this, HaveinhandTaskInfoActivity.class);
            intent.putExtra("state", "");
            setResult(3, intent);
            finishActivity(PhotoActivity.this);
            dismissProgressDialog();

        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    // 获取照片类型
    private void getImageType() {
        // Without network, nothing loads: getImagePhoto is never reached and neither grid gets an
        // adapter.
        if (!isConnectNet()) {
            MyToast.toast(PhotoActivity.this, getResources()
                    .getString(R.string.error_net));
            return;
        }
        // Query keys for the slot request. Token and facid come from SPUtils and default to empty
        // strings.
        Map<String, String> map = new HashMap<>();
        map.put("customerId", customerId);
        map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        map.put("photoType", photoTypelin);
        map.put("serviceItems", serviceItems);
        map.put("sourceCustomeId", sourceCustomeId);
        map.put("facid", (String) SPUtils.get("sp_my_facid", ""));
        Logger.i("Main1", "UrlConstant.GETCUSTOMERPHOTOTYPE" + map.toString());
        HttpUtils.httpPost("https://driver-api.example/driverapp/getCustomerPhotoTypeByCustomerIdAndPhotoTypeAndServiceItems", map,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    @SuppressLint("ResourceAsColor")
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Logger.i("Main1", "type：" + response.toString());
                        try {
                            // If valid is false, parsing is skipped but getImagePhoto still runs.
                            // If result is not "1", a toast shows and the photos still load. Only
                            // an exception here, such as a missing key, stops the chain.
                            valid = response.getBoolean("valid");
                            if (valid) {
                                if (response.getString("result").equals("1")) {
                                    JSONObject object = response.getJSONObject("data");
                                    // The slot list arrives as a JSON array inside a string; Gson
                                    // maps each element to a CustomePhotoTypeList.
                                    String customePhotoTypeList = object.getString("customePhotoTypeList");
                                    if (!TextUtils.isEmpty(customePhotoTypeList)) {
                                        List<CustomePhotoTypeList> mList = new ArrayList<>();
                                        JsonParser parser = new JsonParser();
                                        JsonArray jsonArray = parser.parse(customePhotoTypeList).getAsJsonArray();
                                        final Gson gson = new Gson();
                                        for (JsonElement element : jsonArray) {
                                            CustomePhotoTypeList customePhotoType = gson.fromJson(element, CustomePhotoTypeList.class);
                                            mList.add(customePhotoType);
                                        }

                                        // The lists are cleared only when a non-empty slot string
                                        // arrives, so an empty one keeps the previous slots.
                                        phototypeList.clear();
                                        allphototypeList.clear();
                                        phototypeList.addAll(mList);
                                        List<ImageItem> typeList = new ArrayList<>();
                                        // Each slot starts with an empty path and isphoto false.
                                        // otherCount is overwritten on every pass, so the last
                                        // slot's value wins: slots with "10" and then "5" leave
                                        // "5".
                                        for (int i = 0; i < phototypeList.size(); i++) {
                                            ImageItem imageItem = new ImageItem();
                                            imageItem.setPhotoSubType(phototypeList.get(i).getPhotoSubType());
                                            imageItem.setImagePath("");
                                            imageItem.setPhotoType(phototypeList.get(i).getPhotoType());
                                            imageItem.setId(phototypeList.get(i).getId());
                                            imageItem.setPhotoSubName(phototypeList.get(i).getPhotoSubName());
                                            imageItem.setSampleGraph(phototypeList.get(i).getSampleGraph());
                                            imageItem.setIsphoto(false);
                                            typeList.add(imageItem);
                                            otherCount = phototypeList.get(i).getOtherCount();
                                        }
                                        // No slots: the grid is hidden and allphototypeList stays
                                        // empty.
                                        if (typeList.size() == 0) {
                                            gv_od_title_photo.setVisibility(View.GONE);
                                        } else {
                                            gv_od_title_photo.setVisibility(View.VISIBLE);
                                            allphototypeList.addAll(typeList);
                                        }

                                    }
                                } else {
                                    MyToast.toast(PhotoActivity.this, "获取失败");
                                }
                            }
                            // Runs for both valid and invalid responses, so the case photos load
                            // even when the slot list could not be used.
                            getImagePhoto();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.i("Main1", e.toString());
                        }
                    }


                    // The failure handlers only call super: no toast, and getImagePhoto does not
                    // run, so the grids stay without adapters.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }
                });
    }

    //获取照片列表
    private void getImagePhoto() {
        if (!isConnectNet()) {
            MyToast.toast(PhotoActivity.this, getResources()
                    .getString(R.string.error_net));
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Asks for every photo of the case; the type filter is applied locally below.
        map.put("caseId", caseid);
        map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        HttpUtils.httpPost("https://driver-api.example/driverapp/getCasePhotoList", map,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    @SuppressLint("ResourceAsColor")
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Logger.i("Main1", "photo：" + response.toString());
                        try {
                            // When data is JSON null, org.json returns the text "null". The list
                            // parsing is then skipped, but the adapters are still rebuilt from the
                            // current lists.
                            String data = response.getString("data");
                            if (!TextUtils.isEmpty(data)) {
                                List<CasePhotoList> mList = new ArrayList<>();
                                if (!data.equals("null")) {
                                    JsonParser parser = new JsonParser();
                                    JsonArray jsonArray = parser.parse(data).getAsJsonArray();
                                    final Gson gson = new Gson();
                                    for (JsonElement element : jsonArray) {
                                        CasePhotoList casePhoto = gson.fromJson(element, CasePhotoList.class);
                                        mList.add(casePhoto);
                                    }
                                    List<ImageItem> allmoreList = new ArrayList<>();
                                    // The extras list is rebuilt only from server entries, so
                                    // local captures not yet on the server leave the grid on each
                                    // reload.
                                    allmoreList.clear();
                                    allmorephotoList.clear();
                                    for (int j = 0; j < mList.size(); j++) {
                                        // Only entries of type photoTypelin count. Those without a
                                        // sub type become extras; the others fill every slot with
                                        // the same sub type, so for repeated sub types the later
                                        // server entry wins.
                                        if (mList.get(j).getPhotoType().equals(photoTypelin)) {
                                            if (TextUtils.isEmpty(mList.get(j).getPhotoSubType())) {
                                                ImageItem imageItem = new ImageItem();
                                                imageItem.setImagePath(mList.get(j).getImagePath());

                                                // An extra from the server with an empty path stays
                                                // marked isphoto false.
                                                if (TextUtils.isEmpty(mList.get(j).getImagePath())) {
                                                    imageItem.setIsphoto(false);
                                                } else {
                                                    imageItem.setIsphoto(true);
                                                }
                                                allmoreList.add(imageItem);
                                            } else {
                                                for (int i = 0; i < allphototypeList.size(); i++) {
                                                    if (mList.get(j).getPhotoSubType().equals(allphototypeList.get(i).getPhotoSubType())) {
                                                        allphototypeList.get(i).setImagePath(mList.get(j).getImagePath());
                                                        allphototypeList.get(i).setIsphoto(true);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    allmorephotoList.addAll(allmoreList);
                                }

                                // Adapters are created anew on every load, so the grids always
                                // show the lists as they are now; the slot grid's limit is the
                                // slot count.
                                gridViewAdapter = new AddImageAdapter(PhotoActivity.this, allphototypeList,
                                        view, 0, allphototypeList.size(), "", "", "1");
                                gv_od_title_photo.setAdapter(gridViewAdapter);
                                int num;
                                // A non-numeric otherCount makes parseInt throw. The catch below
                                // then leaves the extras grid without a new adapter.
                                if (TextUtils.isEmpty(otherCount)) {
                                    num = 30;
                                } else {
                                    num = Integer.parseInt(otherCount);
                                }
                                checkcar_photoAdapter = new AddImageAdapter(PhotoActivity.this, allmorephotoList, view,
                                        width, num, photoType, "", "2");
                                gv_od_checkcar_photo.setAdapter(checkcar_photoAdapter);

                                // Visibility is set again here, which overrides the hiding that
                                // initViews did for activityid "1" whenever slots exist.
                                if (allphototypeList.size() == 0) {
                                    gv_od_title_photo.setVisibility(View.GONE);
                                } else {
                                    gv_od_title_photo.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            // Parse errors are only logged, with no toast.
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }

                });
    }

    /**
     * 返回选择事件：10相册，11相机
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the camera and 10 the album; other request codes, including 0 from the settings
        // screen, fall through.
        switch (requestCode) {
            case 11://相机
                // The camera path is shared through ImageUtils.imagePathFromCamera and must be
                // set, with RESULT_OK, for anything to happen.
                if (!TextUtils.isEmpty(ImageUtils.imagePathFromCamera) && resultCode == RESULT_OK) {
                    // Address fallback order: this screen's fix, then DaemonService, then the
                    // saved preference. If all are empty, a toast shows and the photo is not used.
                    if (TextUtils.isEmpty(address)) {
                        address = DaemonService.address;
                    }
                    if (TextUtils.isEmpty(address)) {
                        address = (String) SPUtils.get("sp_photo_address", "");
                    }
                    if (TextUtils.isEmpty(address)) {
                        MyToast.toast(PhotoActivity.this, "位置获取失败，请重新上传照片！");
                        return;
                    }
                    // The test uses "or", so a zero in either coordinate replaces both with the
                    // next source: first DaemonService, then the saved values.
                    if (longitude == 0 || latitude == 0) {
                        latitude = DaemonService.latitude;
                        longitude = DaemonService.longitude;
                    }
                    if (longitude == 0 || latitude == 0) {
                        latitude = Double.valueOf((String) SPUtils.get("sp_photo_latitude", ""));
                        longitude = Double.valueOf((String) SPUtils.get("sp_photo_longitude", ""));
                    }
                    if (longitude == 0 || latitude == 0) {
                        MyToast.toast(PhotoActivity.this, "位置获取失败，请重新上传照片！");
                        return;
                    }
                    try {
                        // sp_status "1" sends the shot to the slot whose sub type is saved in
                        // sp_photoSubType; any other status appends it to the extras.
                        String status = (String) SPUtils.get("sp_status", "");
                        if (status.equals("1")) {
                            String photoSub = (String) SPUtils.get("sp_photoSubType", "");
                            for (int i = 0; i < allphototypeList.size(); i++) {
                                if (photoSub.equals(allphototypeList.get(i).getPhotoSubType())) {
                                    allphototypeList.get(i).setImagePath(ImageUtils.imagePathFromCamera);
                                    // Setting isphoto false marks the slot as pending. The loop
                                    // below then sends every pending slot, so slots left pending
                                    // by an earlier failed upload are sent again with this one.
                                    allphototypeList.get(i).setIsphoto(false);
                                }
                            }
                            List<ImageItem> imageItems = new ArrayList<>();
                            if (allphototypeList.size() != 0) {
                                for (int i = 0; i < allphototypeList.size(); i++) {
                                    if (!TextUtils.isEmpty(allphototypeList.get(i).getImagePath())
                                            && !allphototypeList.get(i).isIsphoto()) {
                                        ImageItem imageItem = new ImageItem();
                                        imageItem.setPhotoSubType(allphototypeList.get(i).getPhotoSubType());
                                        imageItem.setImagePath(allphototypeList.get(i).getImagePath());
                                        imageItem.setPhotoType(allphototypeList.get(i).getPhotoType());
                                        imageItem.setId(allphototypeList.get(i).getId());
                                        imageItem.setPhotoSubName(allphototypeList.get(i).getPhotoSubName());
                                        imageItems.add(imageItem);
                                    }
                                }
                                // Nothing is uploaded for slots when there are none.
                                compressionImage(imageItems, address, longitude, latitude);
                            }
                        } else {
                            String fileName;
                            try {
                                fileName = "" + System.currentTimeMillis();
                                // A copy is added to the system gallery under a timestamp title; a
                                // missing file is only logged.
                                MediaStore.Images.Media.insertImage(getContentResolver(), ImageUtils.imagePathFromCamera, fileName, null);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            ImageItem imageItem = new ImageItem();
                            imageItem.setImagePath(ImageUtils.imagePathFromCamera);
                            imageItem.setIsphoto(false);
                            allmorephotoList.add(imageItem);
                        }

                        // In the camera case this runs after either branch, so pending extras are
                        // uploaded even when the shot went into a slot.
                        List<ImageItem> allphotoList = new ArrayList<>();
                        if (allmorephotoList.size() != 0) {

                            for (int i = 0; i < allmorephotoList.size(); i++) {
                                if (!TextUtils.isEmpty(allmorephotoList.get(i).getImagePath()) && !allmorephotoList.get(i).isIsphoto()) {
                                    ImageItem imageItem = new ImageItem();
                                    imageItem.setPhotoSubType(allmorephotoList.get(i).getPhotoSubType());
                                    imageItem.setImagePath(allmorephotoList.get(i).getImagePath());
                                    imageItem.setPhotoType(allmorephotoList.get(i).getPhotoType());
                                    imageItem.setId(allmorephotoList.get(i).getId());
                                    imageItem.setPhotoSubName(allmorephotoList.get(i).getPhotoSubName());
                                    allphotoList.add(imageItem);
                                }
                            }
                            // Copies keep only the upload fields; the isphoto flags on the listed
                            // items are not changed here.
                            compressionImage(allphotoList, address, longitude, latitude);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        MyToast.toast(PhotoActivity.this, "获取照片失败");
                    }
                }
                break;
            case 10:
                if (resultCode == RESULT_OK) {
                    if (TextUtils.isEmpty(address)) {
                        address = DaemonService.address;
                    }
                    if (TextUtils.isEmpty(address)) {
                        address = (String) SPUtils.get("sp_photo_address", "");
                    }
                    if (TextUtils.isEmpty(address)) {
                        MyToast.toast(PhotoActivity.this, "位置获取失败，请重新上传照片！");
                        return;
                    }
                    if (longitude == 0 || latitude == 0) {
                        latitude = DaemonService.latitude;
                        longitude = DaemonService.longitude;
                    }
                    if (longitude == 0 || latitude == 0) {
                        latitude = Double.valueOf((String) SPUtils.get("sp_photo_latitude", ""));
                        longitude = Double.valueOf((String) SPUtils.get("sp_photo_longitude", ""));
                    }
                    if (longitude == 0 || latitude == 0) {
                        MyToast.toast(PhotoActivity.this, "位置获取失败，请重新上传照片！");
                        return;
                    }
                    try {
                        // Album.parseResult gives the chosen file paths.
                        List<String> pathList = Album.parseResult(data);
                        String status = (String) SPUtils.get("sp_status", "");
                        if (status.equals("1")) {
                            // Every chosen path is written into the same matching slot, so with
                            // three picks the slot keeps the third.
                            for (int j = 0; j < pathList.size(); j++) {
                                for (int i = 0; i < allphototypeList.size(); i++) {
                                    String photoSub = (String) SPUtils.get("sp_photoSubType", "");
                                    if (photoSub.equals(allphototypeList.get(i).getPhotoSubType())) {
                                        allphototypeList.get(i).setImagePath(pathList.get(j));
                                        allphototypeList.get(i).setIsphoto(false);
                                    }
                                }
                            }
                            List<ImageItem> imageItems = new ArrayList<>();
                            if (allphototypeList.size() != 0) {
                                for (int i = 0; i < allphototypeList.size(); i++) {
                                    if (!TextUtils.isEmpty(allphototypeList.get(i).getImagePath()) && !allphototypeList.get(i).isIsphoto()) {
                                        ImageItem imageItem = new ImageItem();
                                        imageItem.setPhotoSubType(allphototypeList.get(i).getPhotoSubType());
                                        imageItem.setImagePath(allphototypeList.get(i).getImagePath());
                                        imageItem.setPhotoType(allphototypeList.get(i).getPhotoType());
                                        imageItem.setId(allphototypeList.get(i).getId());
                                        imageItem.setPhotoSubName(allphototypeList.get(i).getPhotoSubName());
                                        imageItems.add(imageItem);
                                    }
                                }
                                compressionImage(imageItems, address, longitude, latitude);
                            }
                        } else {
                            // Each chosen path becomes its own pending extra; then every pending
                            // extra, old or new, is uploaded.
                            for (int j = 0; j < pathList.size(); j++) {
                                ImageItem imageItem = new ImageItem();
                                imageItem.setImagePath(pathList.get(j));
                                imageItem.setIsphoto(false);
                                allmorephotoList.add(imageItem);
                            }
                            List<ImageItem> allphotoList = new ArrayList<>();
                            if (allmorephotoList.size() != 0) {

                                for (int i = 0; i < allmorephotoList.size(); i++) {
                                    if (!TextUtils.isEmpty(allmorephotoList.get(i).getImagePath()) && !allmorephotoList.get(i).isIsphoto()) {
                                        ImageItem imageItem = new ImageItem();
                                        imageItem.setPhotoSubType(allmorephotoList.get(i).getPhotoSubType());
                                        imageItem.setImagePath(allmorephotoList.get(i).getImagePath());
                                        imageItem.setPhotoType(allmorephotoList.get(i).getPhotoType());
                                        imageItem.setId(allmorephotoList.get(i).getId());
                                        imageItem.setPhotoSubName(allmorephotoList.get(i).getPhotoSubName());
                                        allphotoList.add(imageItem);
                                    }
                                }
                                compressionImage(allphotoList, address, longitude, latitude);
                            }
                        }

                    } catch (Exception e) {
                        // Unlike the camera case, the exception is not logged.
                        MyToast.toast(PhotoActivity.this, "获取照片失败");
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    MyToast.toast(this,
                            "已取消");
                }
                break;
        }
    }

    private void compressionImage(final List<ImageItem> itemList, final String address, final double longitude, final double latitude) {
        // Makes sure the temp folder exists before any file is created in it.
        File savePath = new File(CommonConstant.saveDirTemp);
        if (!savePath.exists()) {
            try {
                savePath.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // One pictureDate for the whole batch, taken before the loop.
        long timeStamp = System.currentTimeMillis();
        // A single RequestParams is shared by every item. Each pass puts its item's fields under
        // the same keys before that item's upload call.
        final RequestParams map = new RequestParams();
        map.put("userId", SPUtils.get("sp_my_user_id", ""));
        map.put("facId", SPUtils.get("sp_my_facid", ""));
        map.put("tokenCode", SPUtils.get("sp_my_tokenCode", ""));
        map.put("pictureType", photoTypelin);
        map.put("pictureDate", timeStamp);
        map.put("caseNumber", caseNumber);
        for (int i = 0; i < itemList.size(); i++) {
            //这里压缩
            String fileName = "" + (System.currentTimeMillis() + i);
            String imagePath = CommonConstant.saveDirTemp + fileName + ".jpg";
            File newFile = new File(CommonConstant.saveDirTemp, fileName + ".jpg");
            if (!newFile.exists()) {
                try {
                    newFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The source flag is read for each item but depends only on the saved preference, so
            // it is the same for the whole batch.
            String type = (String) SPUtils.get("sp_phototype", "");
            if (type.equals("相机")) {
                imageSource = 0;
            } else {
                imageSource = 1;
            }

            // This bounds-only decode reads the size without pixels; the full decode below still
            // uses sample size 1.
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(itemList.get(i).getImagePath(), opt);

            opt.inJustDecodeBounds = false;
            opt.inSampleSize = 1;
            FileOutputStream newimage = null;
            ByteArrayInputStream isBm = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 100;

            try {
                Bitmap bitmap1 = BitmapFactory.decodeFile(itemList.get(i).getImagePath(),
                        opt);
                int degree = ImageUtils.readPictureDegree(itemList.get(i).getImagePath());
                //如果是竖屏拍摄的照片 则需要翻转矩阵，使其转回来
                if (degree != 0) {
                    bitmap1 = ImageUtils.rotaingImageView(degree, bitmap1);
                }
                //加水印
                if (isWatermark.equals("1")) {
                    StringBuffer waterMark = new StringBuffer();
                    StringBuffer waterMarkADDRESS = new StringBuffer();
                    waterMark.append("救援师傅 : ");
                    if (!TextUtils.isEmpty((String) SPUtils.get("watermarkDriverName", ""))) {
                        waterMark.append((String) SPUtils.get("watermarkDriverName", ""));
                    } else {
                        waterMark.append((String) SPUtils.get("sp_my_nickname", ""));
                    }
                    waterMark.append("\n");
                    if (watermarkType.equals("2")) {
                        waterMark.append(TimeUtils.getSystemTime());
                        waterMark.append("\n");
                        waterMark.append(address);
                        waterMark.append("\n");
                        waterMark.append("lng : ");
                        // The pattern ".000000" always prints six decimals and no leading zero:
                        // 116.4 becomes "116.400000" and 0.5 becomes ".500000".
                        DecimalFormat df = new DecimalFormat(".000000");
                        waterMark.append(df.format(longitude));
                        waterMark.append("，");
                        waterMark.append("lat : ");
                        waterMark.append(df.format(latitude));
                    } else if (watermarkType.equals("4")) {
                        waterMark.append("(" + SPUtils.get("sp_phototype", "") + ")" + TimeUtils.getSystemTime());
                        waterMark.append("\n");
                        waterMark.append(address);
                        waterMark.append("\n");
                        waterMark.append("lng : ");
                        DecimalFormat df = new DecimalFormat(".000000");
                        waterMark.append(df.format(longitude));
                        waterMark.append("，");
                        waterMark.append("lat : ");
                        waterMark.append(df.format(latitude));
                    } else if (watermarkType.equals("3")) {
                        waterMark.append(TimeUtils.getSystemTime());
                        waterMark.append("\n");
                        waterMark.append(address);
                    }
                    waterMark.append("\n");
                    waterMark.append(waterMarkADDRESS.toString());
                    //加水印
                    Typeface typeface = WaterMarkHelper.getTypeface(this);
                    // The helper gets the image path as well as the text and typeface.
                    bitmap1 = WaterMarkHelper.addWaterMark(this, bitmap1, waterMark.toString(), typeface, itemList.get(i).getImagePath());
                }

                // Scaling happens after the watermark, so the stamp shrinks with the photo. It is
                // then saved as JPEG at quality 100.
                bitmap1 = ImageCompressL(bitmap1);
                bitmap1.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                isBm = new ByteArrayInputStream(baos.toByteArray());
                BitmapFactory.decodeStream(isBm, null, null);
            } catch (OutOfMemoryError e) {
                // If memory runs out, the file is decoded again with a sample size of 3 and
                // compressed as it is, without rotation, watermark or scaling.
                opt.inSampleSize = 3;
                Bitmap bitmap1 = BitmapFactory.decodeFile(itemList.get(i).getImagePath(), opt);
                bitmap1.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }

            try {
                DecimalFormat df = new DecimalFormat(".000000");
                // The temp file is the same file as newFile, which the request sends below.
                newimage = new FileOutputStream(imagePath);
                newimage.write(baos.toByteArray());
                newimage.close();

                map.put("photoSubType", itemList.get(i).getPhotoSubType());
                map.put("file", newFile);
                // Location is sent with six decimals in the same format as the watermark.
                map.put("imageSource", "" + imageSource);
                map.put("address", address);
                map.put("longitude", df.format(longitude));
                map.put("latitude", df.format(latitude));
                // Captured so the callbacks know which source image and slot to record if this
                // upload fails.
                final String failSubType = itemList.get(i).getPhotoSubType();
                final String failSource = itemList.get(i).getImagePath();

                // Without network, a toast shows and the method returns, so items after this one
                // in the batch are not sent. They stay pending for the next capture.
                if (isConnectNet()) {
                    HttpUtils.uploadPost("https://driver-api.example/driverapp/uploadCasePhoto", map, new JsonHttpResponseHandler() {
                        String error = "上传失败,请重新上传";

                        @Override
                        public void onStart() {
                            super.onStart();
                            // Each upload opens the progress dialog, and each of its handlers
                            // closes it.
                            showProgressDialog("上传中,请稍等...");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);
                            try {
                                // On success: any fail record for the source is dropped, this
                                // item's temp file is deleted, and the photo list is reloaded so
                                // the item comes back from the server marked as uploaded.
                                if (response.getString("result").equals("1")) {
                                    MyToast.toast(PhotoActivity.this, "上传成功");
                                    deleteFailPhoto(PhotoActivity.this, failSource);
                                    if (newFile.exists()) {// 只删本次上传的文件，其余照片可能仍在上传
                                        FileUtils.deleteDir(newFile);
                                    }
                                    getImagePhoto();
                                    ImageUtils.selectBitmap.clear();
                                } else {
                                    MyToast.toast(PhotoActivity.this, "上传失败");
                                    // The server refused it: the compressed bytes are kept as a
                                    // fail copy for later resubmission.
                                    saveFailPhoto(failSource, baos.toByteArray(), failSubType);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dismissProgressDialog();

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);
                            dismissProgressDialog();
                            MyToast.toast(PhotoActivity.this, "上传失败");
                            saveFailPhoto(failSource, baos.toByteArray(), failSubType);

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            dismissProgressDialog();
                            MyToast.toast(PhotoActivity.this, "上传失败");
                            saveFailPhoto(failSource, baos.toByteArray(), failSubType);

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            dismissProgressDialog();
                            MyToast.toast(PhotoActivity.this, "上传失败");
                            saveFailPhoto(failSource, baos.toByteArray(), failSubType);

                        }
                    });
                } else {
                    MyToast.toast(PhotoActivity.this,
                            "网络不好，请本地进行拍照网络正常情况下进行提交");
                    return;
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 上传失败的照片存入 fail_photo 表，供"失败照片"页重新提交；压缩后的文件按原图路径另存到 saveDir（saveDirTemp 上传成功后会被删除），同一张图只留一条
     */
    private void saveFailPhoto(String imagePath, byte[] jpg, String photoSubType) {
        // Any earlier record for the same source path is removed first, which keeps one row per
        // image.
        deleteFailPhoto(this, imagePath);
        try {
            // The file is written before the row is inserted, so a write error leaves no row
            // behind.
            File file = failFile(imagePath);
            FileOutputStream out = new FileOutputStream(file);
            out.write(jpg);
            out.close();
            ContentValues values = new ContentValues();
            values.put(DBHelper.TASK_ID, taskid);
            values.put(DBHelper.SUBTYPE, photoSubType);
            values.put(DBHelper.PICTURETYPE, photoTypelin);
            values.put(DBHelper.PATH, file.getPath());
            values.put(DBHelper.CASENUMBER, caseNumber);
            // Each call opens and closes its own database handle.
            SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
            db.insert(DBHelper.TABLE_NAME, null, values);
            db.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static File failFile(String imagePath) {
        // The name comes from the source path's hash in hex, so the same path always maps to the
        // same file; a hash of -1 gives "fail_ffffffff.jpg".
        return new File(CommonConstant.saveDir, "fail_" + Integer.toHexString(imagePath.hashCode()) + ".jpg");
    }

    /**
     * 原图已上传成功或已从拍照页删除：去掉它在 fail_photo 中的记录和副本
     */
    public static void deleteFailPhoto(Context context, String imagePath) {
        // The row is found by the derived fail path, not by the source path. When nothing was
        // saved, no row is deleted and the file delete simply does nothing.
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        db.delete(DBHelper.TABLE_NAME, DBHelper.PATH + " = ?", new String[]{failFile(imagePath).getPath()});
        db.close();
        failFile(imagePath).delete();
    }

    /**
     * 按尺寸缩放，使像素总数约不超过70万
     */
    private Bitmap ImageCompressL(Bitmap bitmap) {
        // The limit is the square root of 700,000, about 836.66 px per side. A bitmap changes only
        // if either side is longer than that.
        final double targetwidth = Math.sqrt(700 * 1000);
        if (bitmap.getWidth() > targetwidth || bitmap.getHeight() > targetwidth) {
            // 创建操作图片是用的matrix对象
            Matrix matrix = new Matrix();
            // The smaller ratio keeps the aspect ratio and brings the longer side down to the
            // limit: 4000x3000 scales by 0.2092 to about 837x627, and 800x1200 scales by 0.697 to
            // about 558x837.
            double scale = Math.min(targetwidth / bitmap.getWidth(), targetwidth / bitmap.getHeight());
            // 长和宽放大缩小的比例
            matrix.postScale((float) scale, (float) scale);
            // createBitmap applies the scale with filtering and returns a new bitmap; the caller's
            // reference is then replaced by it.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

}
