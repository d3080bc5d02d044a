/*
 * Shows the electronic work order for one case and collects the customer, pick-up party and
 * technician signatures before uploading it. getWork fetches the order by caseid and copies each
 * value into two sets of views: the form and the *_view copies. Each signature comes back from
 * SignActivity, is written to a temporary JPEG held in photo, and is uploaded by compressionImage
 * with a type code. The flags isCZ, isJCF and isJS are set by that upload or by getWork when the
 * server already holds a signature. The next button checks these flags, renders the rl layout to a
 * bitmap and uploads it twice: as work order type 4, and through compressionImageLat as a case
 * photo carrying the location that the AMap listener keeps storing in longitude, latitude and
 * address.
 */
package com.sytatec.driver.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.constants.CommonConstant;
import com.sytatec.driver.entitys.VehicleConditionInspectionEntity;
import com.sytatec.driver.fragment.HaveinhandFragment;
import com.sytatec.driver.utils.FileUtils;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.JsonUtil;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.utils.ScreenShootUtil;
import com.sytatec.driver.utils.ScreenUtils;
import com.sytatec.driver.utils.TimeUtils;
import com.sytatec.driver.view.login.RegisterAgreementActivity;
import com.sytatec.driver.view.task.HaveinhandTaskInfoActivity;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyToast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述:电子工单
 */
public class ElectronicWorkOrderSignatureActivity extends MyBaseActivity {
    private RelativeLayout back;
    private TextView title;
    /**
     * Order fields filled by getWork; most have a *_view twin that receives the same text, so both
     * copies stay in step.
     */
    private TextView tv_fwxm, tv_chargeType, tv_caseNumberExt, tv_customerName, tv_caseNumber, tv_customerPhone,
            tv_carType, tv_carNumber, tv_carFrameNumber,
            tv_resAddress, tv_desAddress, tv_vehicleConditionCheck, tv_remainingBattery;

    private TextView tv_chargeType_view,
            tv_resAddressView, tv_desAddressView, policy, tv_wd_jishi;

    private TextView tv_customerPhoneView;
    private TextView tv_cashAmount_view;
    private TextView tv_serviceAmount_view;
    private TextView tv_remark;
    private TextView tv_carTypeView;
    private TextView tv_carNumberView;
    private TextView tv_carFrameNumber_view;
    private TextView tv_remainingBatteryView;
    private TextView tv_remarkView;


    private RelativeLayout rl;

    private TextView tv_fwxm_view, tv_customerName_view, tv_caseNumberView, tv_outsetDate_view, tv_arrivalDate_view,
            tv_cancelDateStr_view, tv_finishDate_view, tv_outsetKm_view, tv_finishKm_view, tv_gobackKm_view,
            tv_woorkOrderNumber_view, tv_caseNumberExtView,
            tv_acceptDate_view;
    private TextView tv_emptyKm_view, tv_emptyReason_view;

    private TextView tv_vehicleConditionCheckView;
    /**
     * Signature images in the second view set; getWork and compressionImage load them through
     * Glide's asBitmap targets, alongside the plain ImageViews.
     */
    private ImageView iv_sign_js_view, iv_sign_gk_view, iv_sign_jcf_view;
    private RelativeLayout rl_sign_cz;
    private ImageView iv_sign_cz, iv_sign_js, iv_sign_jcf;
    private TextView tv_time_view, tv_drivice_view, tv_address_view, tv_lat_view;
    private CheckBox cb;
    private TextView btn_next, btn_tj;

    /**
     * Stays null until getWork parses a response; the upload methods then send the caseNumber
     * stored in SPUtils instead of the entity's.
     */
    private VehicleConditionInspectionEntity entity = null;

    private int type;
    private String caseid;
    /**
     * Taken from the "activityid" extra. 3 hides next and only allows the customer signature, 4
     * skips the customer and pick-up checks on next, and 5 hides the submit button.
     */
    private int activityid;

    /**
     * Request code for the customer signature; the pick-up party uses 2000 and the technician
     * 3000, and onActivityResult maps these to upload types 2, 3 and 1.
     */
    public final static int SIGN_REQUEST = 1000;

    // 文件
    private File photo;

    // 车主 技师 接车方
    private boolean isCZ = false;
    /**
     * These flags become true when getWork finds a stored signature URL or when an upload of that
     * type returns result "1"; nothing sets them back to false.
     */
    private boolean isJCF = false;
    private boolean isJS = false;
    /**
     * Created and started in getPosition and stopped in onDestroy; it stays null if creation
     * threw.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Stays 0 until the listener gets a fix with error code 0; getWork treats the pair as unknown
     * unless both are nonzero.
     */
    public double longitude = 0;
    public double latitude = 0;
    public String address = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronicworkordersignature);
        // Location starts before the views are built, but fixes arrive asynchronously, so
        // getWork's response can still arrive before any fix and then shows the stored fallback
        // values.
        getPosition();// 获取定位信息
        initViews();
        initEvents();
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            // Stops the continuous updates that setOnceLocation(false) requested; without this the
            // client would keep calling the listener after the screen closes.
            mLocationClient.onDestroy();// 停止定位
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // caseid is null when the extra is absent, and it is then sent as null in every request's
        // caseId.
        type = getIntent().getIntExtra("type", 0);
        activityid = getIntent().getIntExtra("activityid", 0);
        caseid = getIntent().getStringExtra("caseid");
        back = findViewById(R.id.rl_top_back);
        title = findViewById(R.id.tv_title);
        title.setText("电子工单");


        tv_fwxm = findViewById(R.id.tv_fwxm);//服务项目
        tv_chargeType = findViewById(R.id.tv_chargeType);//收费类型
        tv_caseNumberExt = findViewById(R.id.tv_caseNumberExt);// 上游案件编号
        tv_customerName = findViewById(R.id.tv_customerName);//客户名称
        tv_caseNumber = findViewById(R.id.tv_caseNumber);// 客户案件编号
        tv_customerPhone = findViewById(R.id.tv_customerPhone);//客户电话
        tv_customerPhoneView = findViewById(R.id.tv_customerPhone_view);//客户电话
        tv_cashAmount_view = findViewById(R.id.tv_cashAmount_view);//报销
        tv_serviceAmount_view = findViewById(R.id.tv_serviceAmount_view);//现金收费金额
        tv_carType = findViewById(R.id.tv_carType);//车辆型号
        tv_carTypeView = findViewById(R.id.tv_carType_view);//车辆型号
        tv_carNumber = findViewById(R.id.tv_carNumber);//被救车牌号
        tv_carNumberView = findViewById(R.id.tv_carNumber_view);//被救车牌号
        tv_carFrameNumber = findViewById(R.id.tv_carFrameNumber);//被救车架号
        tv_carFrameNumber_view = findViewById(R.id.tv_carFrameNumber_view);//被救车架号
        tv_resAddress = findViewById(R.id.tv_resAddress);//作业地点
        tv_resAddressView = findViewById(R.id.tv_resAddress_view);//作业地点
        tv_desAddress = findViewById(R.id.tv_desAddress);//卸车地点
        tv_desAddressView = findViewById(R.id.tv_desAddress_view);//卸车地点
        tv_vehicleConditionCheck = findViewById(R.id.tv_vehicleConditionCheck);//车况检查
        tv_vehicleConditionCheckView = findViewById(R.id.tv_vehicleConditionCheck_view);//车况检查
        tv_remark = findViewById(R.id.tv_remark);//备注
        tv_remarkView = findViewById(R.id.tv_remark_view);//备注
        tv_remainingBattery = findViewById(R.id.tv_remainingBattery);//剩余电量
        tv_remainingBatteryView = findViewById(R.id.tv_remainingBattery_view);//剩余电量
        iv_sign_cz = findViewById(R.id.iv_sign_cz);//车主签名

        iv_sign_js = findViewById(R.id.iv_sign_js);//技师签名
        iv_sign_jcf = findViewById(R.id.iv_sign_jcf);//接车方签名

        rl_sign_cz = findViewById(R.id.rl_sign_cz);

        cb = findViewById(R.id.cb);
        policy = findViewById(R.id.policy);//服务须知
        btn_next = findViewById(R.id.btn_next);//下一步 提交
        btn_tj = findViewById(R.id.btn_tj);
        tv_wd_jishi = findViewById(R.id.tv_wd_jishi);


        // Prefers the stored watermark name and falls back to the nickname only when the watermark
        // name is empty; the driver label below uses the same rule.
        if (!TextUtils.isEmpty((String) SPUtils.get("watermarkDriverName", ""))) {
            tv_wd_jishi.setText((String) SPUtils.get("watermarkDriverName", "") + "技师签名");
        } else {
            tv_wd_jishi.setText((String) SPUtils.get("sp_my_nickname", "") + "技师签名");
        }
        Log.i("Main1", "WATERMARKDRIVERNAME:" + (String) SPUtils.get("watermarkDriverName", "") + " NICKNAME:" + (String) SPUtils.get("sp_my_nickname", ""));


        tv_emptyKm_view = findViewById(R.id.tv_emptyKm_view);//空驶里程
        tv_emptyReason_view = findViewById(R.id.tv_emptyReason_view);//空驶原因

        // Builds the consent text with the clickable service-notice link; see
        // showRequestUserService.
        showRequestUserService(policy);// 服务须知

        iv_sign_js_view = findViewById(R.id.iv_sign_js_view);//技师签名
        iv_sign_gk_view = findViewById(R.id.iv_sign_gk_view);//车主签名
        iv_sign_jcf_view = findViewById(R.id.iv_sign_jcf_view);//接车方签名

        tv_fwxm_view = findViewById(R.id.tv_fwxm_view);//服务项目
        tv_chargeType_view = findViewById(R.id.tv_chargeType_view);//收费类型
        tv_customerName_view = findViewById(R.id.tv_customerName_view);//客户名称
        tv_caseNumberExtView = findViewById(R.id.tv_caseNumberExt_view);//上游案件编号
        tv_caseNumberView = findViewById(R.id.tv_caseNumber_view);//客户案件编号
        tv_drivice_view = findViewById(R.id.tv_drivice_view);
        if (!TextUtils.isEmpty((String) SPUtils.get("watermarkDriverName", ""))) {
            tv_drivice_view.setText("救援师傅 :" + (String) SPUtils.get("watermarkDriverName", ""));
        } else {
            tv_drivice_view.setText("救援师傅 :" + (String) SPUtils.get("sp_my_nickname", ""));
        }
        tv_time_view = findViewById(R.id.tv_time_view);//时间
        // Set once when the screen is created, so the rendered work order shows the time the
        // screen opened, not the time of submission.
        tv_time_view.setText(TimeUtils.getSystemTime());

        tv_address_view = findViewById(R.id.tv_address_view);//地址
        tv_lat_view = findViewById(R.id.tv_lat_view);//经纬度
        tv_acceptDate_view = findViewById(R.id.tv_acceptDate_view);//接单日期
        tv_outsetDate_view = findViewById(R.id.tv_outsetDate_view);// 接单时间
        tv_arrivalDate_view = findViewById(R.id.tv_arrivalDate_view);// 到达时间
        tv_cancelDateStr_view = findViewById(R.id.tv_cancelDateStr_view);//取消时间
        tv_finishDate_view = findViewById(R.id.tv_finishDate_view);//完成时间
        tv_outsetKm_view = findViewById(R.id.tv_outsetKm_view);//抵达公里数
        tv_finishKm_view = findViewById(R.id.tv_finishKm_view);//完成公里数
        tv_gobackKm_view = findViewById(R.id.tv_gobackKm_view);//返回公里数
        tv_woorkOrderNumber_view = findViewById(R.id.tv_woorkOrderNumber_view);//电子工单编号


        // This layout is what the next button renders into the uploaded work order image.
        rl = findViewById(R.id.rl);//拍照截屏

        // The request is asynchronous: views and signature flags stay at their defaults until the
        // response arrives, so an early tap on next can still be refused for a missing signature.
        getWork();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //提交
        btn_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On arrival (3) submit needs the customer signature; in every other case submit
                // uploads nothing and only closes this screen and the inspection screen.
                if (activityid == 3 && !isCZ) {
                    MyToast.toast(ElectronicWorkOrderSignatureActivity.this, "请上传车主签名！");
                } else {
                    try {
                        // Any exception from closing the inspection screen is swallowed, so finish
                        // below still runs.
                        finishActivity(com.sytatec.driver.view.task.VehicleConditionInspectionActivity.class);
                    } catch (Exception e) {
                    }
                    finish();
                }
            }
        });

        rl_sign_cz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer may sign only after ticking the service notice box; the pick-up and
                // technician signatures have no such check.
                if (!cb.isChecked()) {
                    toastShort("请先勾选服务须知!");
                } else {
                    Intent intent = new Intent(ElectronicWorkOrderSignatureActivity.this, SignActivity.class);
                    startActivityForResult(intent, SIGN_REQUEST);
                }
            }
        });

        // 接车方
        iv_sign_jcf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On arrival only the customer may sign, so the pick-up signature pad is not
                // opened.
                if (activityid == 3) {//抵达
                    Toast.makeText(ElectronicWorkOrderSignatureActivity.this, "抵达只能客户签名！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ElectronicWorkOrderSignatureActivity.this, SignActivity.class);
                    startActivityForResult(intent, 2000);
                }
            }
        });

        // 技师
        iv_sign_js.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ElectronicWorkOrderSignatureActivity.this, SignActivity.class);
                startActivityForResult(intent, 3000);
            }
        });


        // Visibility by activityid: 3 shows submit only, 5 shows next only, and any other value
        // shows both buttons.
        if (activityid == 3) {//抵达
            btn_next.setVisibility(View.GONE);
        } else if (activityid == 5) {
            btn_next.setVisibility(View.VISIBLE);
            btn_tj.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
        }


        // 下一步
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap;
                // Set before validation, so the flag is raised even when a missing signature makes
                // the handler return early.
                HaveinhandTaskInfoActivity.isGetStateData = true;
                // Every activityid except 4 needs the customer signature, and then also the
                // pick-up signature unless the stored serviceitem contains 路修. Every case needs
                // the technician signature.
                if (activityid != 4) {
                    if (!isCZ) {
                        MyToast.toast(ElectronicWorkOrderSignatureActivity.this, "请上传车主签名！");
                        return;
                    }else {
                         if (!((String) SPUtils.get("serviceitem", "")).contains("路修") && !isJCF) {//路修不需要接车方签名
                            MyToast.toast(ElectronicWorkOrderSignatureActivity.this, "请上传接车方签名！");
                            return;
                        }
                    }

                }
                if (!isJS) {//技师
                    MyToast.toast(ElectronicWorkOrderSignatureActivity.this, "请上传技师签名！");
                    return;
                } else {
                    // Renders rl into a bitmap sized from 720 by 1120 dp through dp2px, so the
                    // image size follows the device density.
                    bitmap = ScreenShootUtil.createBitmap3(rl, ScreenUtils.dp2px(ElectronicWorkOrderSignatureActivity.this, 720), ScreenUtils.dp2px(ElectronicWorkOrderSignatureActivity.this, 1120));
                    // addJpgSignatureToGallery leaves the file in photo, and both uploads below
                    // read that same field. They are started one after the other without waiting
                    // for each other.
                    if (addJpgSignatureToGallery(bitmap)) {
                        compressionImage(4, bitmap);
                        compressionImageLat();
                    } else {
                        Toast.makeText(ElectronicWorkOrderSignatureActivity.this, "发送失败!在转换过程中发生异常!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    protected void initEvents() {

    }


    /**
     * 获取电子工单信息
     */
    private void getWork() {
        // Without a network the order is not fetched, so every view stays empty and no stored
        // signature sets its flag.
        if (!isConnectNet()) {//网络不可用
            MyToast.toast(ElectronicWorkOrderSignatureActivity.this, getResources().getString(R.string.error_net));
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // The token saved in SPUtils goes with the case id; an empty default is sent if none is
        // stored.
        map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        map.put("caseId", caseid);

        HttpUtils.httpPost("https://saasapp.example/workorder/getElectroicWorkOrder", map, new JsonHttpResponseHandler() {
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
                    // Any failure here or below (missing data, parse error, null entity field
                    // access) is caught at the end, which leaves the views filled so far and skips
                    // the signature checks.
                    entity = JsonUtil.fromJson(data.toString(), VehicleConditionInspectionEntity.class);

                    tv_fwxm.setText("服务项目：" + entity.getServiceItemName());//服务项目
                    tv_fwxm_view.setText("服务项目：" + entity.getServiceItemName());//服务项目

                    // The test uses the charge type code, but the label shows the charge type
                    // name. An empty code therefore shows a blank label even when a name exists.
                    if (TextUtils.isEmpty(entity.getChargeType())) {
                        tv_chargeType.setText("收费类型：" + "");
                        tv_chargeType_view.setText("收费类型：" + "");
                    } else {
                        tv_chargeType.setText("收费类型：" + entity.getChargeTypeName());
                        tv_chargeType_view.setText("收费类型：" + entity.getChargeTypeName());
                    }
                    tv_customerName.setText("客户名称：" + entity.getCustomerName());//客户名称
                    tv_customerName_view.setText("客户名称：" + entity.getCustomerName());//客户名称


                    if (TextUtils.isEmpty(entity.getCaseNumberExt())) {
                        tv_caseNumberExt.setText("上游案件编号：" + "");
                        tv_caseNumberExtView.setText("上游案件编号：" + "");
                    } else {
                        tv_caseNumberExt.setText("上游案件编号：" + entity.getCaseNumberExt());
                        tv_caseNumberExtView.setText("上游案件编号：" + entity.getCaseNumberExt());
                    }
                    tv_caseNumber.setText("客户案件编号：" + entity.getCustomerCaseNo());//客户案件编号
                    tv_caseNumberView.setText("客户案件编号：" + entity.getCustomerCaseNo());//客户案件编号

                    tv_customerPhone.setText("客户电话：" + entity.getCustomerPhone());//客户电话
                    tv_customerPhoneView.setText("客户电话：" + entity.getCustomerPhone());//客户电话

                    // The 报销 label shows the toll-fee amount (getLuqiaoAmount), and the cash label
                    // shows getCashAmount; only the _view copies are set.
                    tv_cashAmount_view.setText("报销：" + entity.getLuqiaoAmount());//报销
                    tv_serviceAmount_view.setText("现金收费金额：" + entity.getCashAmount());//现金收费金额
                    tv_carType.setText("车辆型号：" + entity.getCarType());//车辆型号
                    tv_carTypeView.setText("车辆型号：" + entity.getCarType());//车辆型号
                    tv_carNumber.setText("被救车牌号：" + entity.getCarNumber());//被救车牌号
                    tv_carNumberView.setText("被救车牌号：" + entity.getCarNumber());//被救车牌号
                    tv_carFrameNumber.setText("被救车架号：" + entity.getCarFrameNumber());//被救车架号
                    tv_carFrameNumber_view.setText("被救车架号：" + entity.getCarFrameNumber());//被救车架号
                    tv_resAddress.setText("作业地点：" + entity.getResAddress());//技师作业地址
                    tv_resAddressView.setText("作业地点：" + entity.getResAddress());//技师作业地址

                    // Uses the live address when the listener has one, otherwise the address
                    // stored under sp_photo_address.
                    if (TextUtils.isEmpty(address)) {
                        tv_address_view.setText((String) SPUtils.get("sp_photo_address", ""));//地址
                    } else {
                        tv_address_view.setText(address);//地址
                    }

                    // Both coordinates must be nonzero. For example, lng 116.4 with lat 0 falls
                    // back to the stored sp_photo_longitude and sp_photo_latitude.
                    if (latitude != 0 && longitude != 0) {
                        tv_lat_view.setText("lng : " + longitude + ", lat : " + latitude);//经纬度
                    } else {
                        tv_lat_view.setText("lng : " + SPUtils.get("sp_photo_longitude", "") + ", lat : " + SPUtils.get("sp_photo_latitude", ""));//经纬度
                    }

                    tv_desAddress.setText("卸车地点：" + entity.getDesAddress());//卸车地点
                    tv_desAddressView.setText("卸车地点：" + entity.getDesAddress());//卸车地点
                    tv_woorkOrderNumber_view.setText("电子工单编号：" + entity.getWoorkOrderNumber());//电子工单编号

                    if (!TextUtils.isEmpty(entity.getRemark())) {
                        tv_remark.setText("备注：" + entity.getRemark());//备注
                        tv_remarkView.setText("备注：" + entity.getRemark());//备注
                        tv_remark.setVisibility(View.VISIBLE);
                    } else {
                        tv_remark.setVisibility(View.GONE);
                    }


                    if (!TextUtils.isEmpty(entity.getAcceptDateStr())) {
                        tv_acceptDate_view.setText("接单日期：" + entity.getAcceptDateStr());//接单日期
                    } else {
                        tv_acceptDate_view.setText("接单日期：" + "");//接单日期
                    }
                    // The outset-date view shows the accept date, like the line above, and the
                    // arrival view below shows getOutsetDateStr.
                    if (!TextUtils.isEmpty(entity.getAcceptDateStr())) {
                        tv_outsetDate_view.setText("接单时间：" + entity.getAcceptDateStr());//接单时间
                    } else {
                        tv_outsetDate_view.setText("接单时间：" + "");//接单时间
                    }
                    if (!TextUtils.isEmpty(entity.getOutsetDateStr())) {
                        tv_arrivalDate_view.setText("抵达时间：" + entity.getOutsetDateStr());//到达时间
                    } else {
                        tv_arrivalDate_view.setText("抵达时间：" + "");//到达时间
                    }
                    if (!TextUtils.isEmpty(entity.getFinishDateStr())) {
                        tv_finishDate_view.setText("完成时间：" + entity.getFinishDateStr());//完成时间
                    } else {
                        tv_finishDate_view.setText("完成时间：" + "");//完成时间
                    }
                    if (!TextUtils.isEmpty(entity.getCancelDateStr())) {
                        tv_cancelDateStr_view.setText("取消时间：" + entity.getCancelDateStr());//取消时间
                    } else {
                        tv_cancelDateStr_view.setText("取消时间：" + "");//取消时间
                    }

                    // Kilometre values are concatenated as returned, so a missing value appears as
                    // the text the getter yields.
                    tv_outsetKm_view.setText("抵达公里数：" + entity.getOutsetKm());//抵达公里数
                    tv_finishKm_view.setText("完成公里数：" + entity.getFinishKm());//完成公里数
                    tv_gobackKm_view.setText("返回公里数：" + entity.getGobackKm());//返回公里数
                    // The battery line is hidden when empty; only the main view's visibility is
                    // toggled, and the _view copy keeps its layout default.
                    if (!TextUtils.isEmpty(entity.getRemainingBattery())) {
                        tv_remainingBattery.setText("剩余油量/电量 约：" + entity.getRemainingBattery());//剩余油量/电量 约：
                        tv_remainingBatteryView.setText("剩余油量/电量 约：" + entity.getRemainingBattery());//剩余油量/电量 约：
                        tv_remainingBattery.setVisibility(View.VISIBLE);
                    } else {
                        tv_remainingBattery.setVisibility(View.GONE);

                    }
                    if (!TextUtils.isEmpty(entity.getVehicleConditionCheck())) {
                        // The comma-separated check list becomes one item per line, e.g.
                        // "tyres,lights" shows as two lines.
                        String vccCaseList = entity.getVehicleConditionCheck().replace(",", "\n");
                        tv_vehicleConditionCheck.setText(vccCaseList);//车况检查
                        tv_vehicleConditionCheckView.setText(vccCaseList);//车况检查
                    }


                    if (!TextUtils.isEmpty(entity.getEmptyKm())) {
                        tv_emptyKm_view.setVisibility(View.VISIBLE);
                        tv_emptyKm_view.setText("空驶里程：" + entity.getEmptyKm());//空驶里程
                    } else {
                        tv_emptyKm_view.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(entity.getEmptyReason())) {
                        tv_emptyReason_view.setVisibility(View.VISIBLE);
                        tv_emptyReason_view.setText("空驶原因：" + entity.getEmptyReason());//空驶原因
                    } else {
                        tv_emptyReason_view.setVisibility(View.GONE);
                    }


                    // A signature already on the server is shown in both image views and counts as
                    // given, so the user need not sign again.
                    if (!TextUtils.isEmpty(entity.getCustomerSignatureUrl())) {//车主
                        Glide.with(ElectronicWorkOrderSignatureActivity.this).load(entity.getCustomerSignatureUrl()).into(iv_sign_cz);
                        Glide.with(ElectronicWorkOrderSignatureActivity.this).load(entity.getCustomerSignatureUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                iv_sign_gk_view.setImageBitmap(resource);
                            }
                        });
                        isCZ = true;
                    }

                    if (!TextUtils.isEmpty(entity.getDriverSignatureUrl())) {//技师
                        Glide.with(ElectronicWorkOrderSignatureActivity.this).load(entity.getDriverSignatureUrl()).into(iv_sign_js);
                        Glide.with(ElectronicWorkOrderSignatureActivity.this).load(entity.getDriverSignatureUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                iv_sign_js_view.setImageBitmap(resource);
                            }
                        });
                        isJS = true;
                    }

                    if (!TextUtils.isEmpty(entity.getPickUpSignatureUrl())) {//接车方
                        Glide.with(ElectronicWorkOrderSignatureActivity.this).load(entity.getPickUpSignatureUrl()).into(iv_sign_jcf);
                        Glide.with(ElectronicWorkOrderSignatureActivity.this).load(entity.getPickUpSignatureUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                iv_sign_jcf_view.setImageBitmap(resource);
                            }
                        });
                        isJCF = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // The failure callbacks only call super, so a failed fetch shows no message and leaves
            // the form empty.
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
     * 服务须知
     */
    public void showRequestUserService(TextView policy) {

        // 设置TextView文本 然后在代码中对不同位置文字设置不同颜色
        String mText = "本人对以上服务前的车辆状况描述无异议，并且我已阅读并同意《服务须知》";
        // The notice text 服务须知 occupies characters 29 to 33 (exclusive end) of this string, which
        // the fixed span offsets below rely on.
        SpannableString mStyledText = new SpannableString(mText);

        // This colour is replaced by the colorAccent span set on the same range inside the loop.
        mStyledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C6)), 29, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Pattern mPattern = Pattern.compile("服务须知");
        Matcher mMatcher = mPattern.matcher(mText);
        // The pattern occurs once in mText, so this loop and the inner one each run once; if it
        // never matched, policy would keep its layout text.
        while (mMatcher.find()) {// 设置部分文字点击事件
            ClickableSpan what = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(ElectronicWorkOrderSignatureActivity.this, RegisterAgreementActivity.class);
                    intent.putExtra("type", getResources().getString(R.string.fwxz));
                    intent.putExtra("name", "服务须知");
                    startActivity(intent);
                }
            };
            // Same range as the C6 span; applied later, so this colour is the one shown.
            mStyledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)), 29, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Pattern mPatterns = Pattern.compile("服务须知");
            Matcher mMatchers = mPatterns.matcher(mText);
            while (mMatchers.find()) {// 设置部分文字点击事件
                ClickableSpan whats = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(ElectronicWorkOrderSignatureActivity.this, RegisterAgreementActivity.class);
                        intent.putExtra("name", "服务须知");
                        intent.putExtra("type", getResources().getString(R.string.fwxz));
                        startActivity(intent);
                    }
                };
                // Both clickable spans cover the same range and open the same agreement screen
                // with the same extras.
                mStyledText.setSpan(what, mMatcher.start(), mMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mStyledText.setSpan(whats, mMatchers.start(), mMatchers.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                policy.setText(mStyledText);
                // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it
                // the text would only be coloured.
                policy.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * 返回 签名
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled results are ignored, so the matching flag stays as it was. On RESULT_OK the
        // signature arrives as encoded image bytes under "bitmap"; a missing extra would throw on
        // byteArray.length.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SIGN_REQUEST:// 返回 车主签名
                    byte[] byteArray = data.getByteArrayExtra("bitmap");
                    // Decodes the returned bytes, saves them as a JPEG into photo, and uploads
                    // that file with type 2.
                    Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    // 转换为jpg
                    if (addJpgSignatureToGallery(bmp)) {
                        compressionImage(2, bmp);
                    } else {
                        Toast.makeText(ElectronicWorkOrderSignatureActivity.this, "发送失败!在转换过程中发生异常!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2000:// 返回 接车方签名
                    // Same decode, save and upload sequence; the pick-up party's file is uploaded
                    // with type 3.
                    byteArray = data.getByteArrayExtra("bitmap");
                    bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    // 转换为jpg
                    if (addJpgSignatureToGallery(bmp)) {
                        compressionImage(3, bmp);
                    } else {
                        Toast.makeText(ElectronicWorkOrderSignatureActivity.this, "发送失败!在转换过程中发生异常!", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 3000:// 技师
                    // Same decode, save and upload sequence; the technician's file is uploaded
                    // with type 1.
                    byteArray = data.getByteArrayExtra("bitmap");
                    bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    // 转换为jpg
                    if (addJpgSignatureToGallery(bmp)) {
                        compressionImage(1, bmp);
                    } else {
                        Toast.makeText(ElectronicWorkOrderSignatureActivity.this, "发送失败!在转换过程中发生异常!", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

    }


    /**
     * Names the file after the current millisecond time inside the temp directory and stores it in
     * photo before writing. It returns false only on IOException, and photo then still points at
     * the unwritten file.
     */
    public boolean addJpgSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            photo = new File(getAlbumStorageDir(CommonConstant.saveDirTemp), System.currentTimeMillis() + ".jpg");
            saveBitmapToJPG(signature, photo);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Resolves albumName under the external storage root. A failed mkdirs is only logged, so a
     * later write into this directory throws IOException to the caller.
     */
    public File getAlbumStorageDir(String albumName) {
        // 获取 SD 卡根目录
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), albumName);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.e("Main1", "创建文件夹失败");
            }
        }
        return file;
    }


    /**
     * Draws the bitmap over a white ARGB_8888 canvas before compressing. JPEG has no alpha
     * channel, so transparent areas around the strokes come out white, then are written at quality
     * 80.
     */
    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }


    /**
     * type selects what the server stores and which URL key the reply carries: 1 technician, 2
     * customer, 3 pick-up party, and any other value (4 from the next button) the whole order,
     * which closes the screen on success.
     */
    private void compressionImage(int type, Bitmap bitmap) {

        try {

            RequestParams map = new RequestParams();
            map.put("facid", SPUtils.get("sp_my_facid", ""));
            map.put("tokenCode", SPUtils.get("sp_my_tokenCode", ""));
            // Falls back to the stored case number when getWork has not produced an entity.
            map.put("caseNumber", entity == null ? SPUtils.get("sp_my_caseNumber", "") : entity.getCaseNumber());
            // Putting a File into RequestParams can throw FileNotFoundException, which is why the
            // whole body sits in a try.
            map.put("scratchesFile", photo);
            map.put("caseId", caseid);

            map.put("type", type + "");

            // The parameters are built first, so a missing file is caught above even when the
            // network is down.
            if (!isConnectNet()) {//网络不可用
                MyToast.toast(this, "网络不好");
            } else {
                Logger.i("Main1", "https://saasapp.example/workorder/scratchesFile");
                HttpUtils.uploadPost("https://saasapp.example/workorder/scratchesFile", map, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog("上传中,请稍等...");
                    }

                    // Message shared by the parse-error path and the first two failure callbacks.
                    String error = "上传失败,请重新上传";

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Logger.i("Main1", ":" + response.toString());
                        try {

                            // Deletes the whole temp directory on any successful HTTP reply,
                            // before result is checked, so the saved JPEG is gone even when the
                            // server rejects it.
                            File savePath = new File(CommonConstant.saveDirTemp);
                            if (savePath.exists()) {
                                FileUtils.deleteDir(savePath);
                            }


                            String result = response.getString("result");

                            // Only result "1" counts as success; "data" then carries the stored
                            // signature URL under the key that matches type.
                            if (result.equals("1")) {// 提交成功

                                JSONObject jsonObject = response.getJSONObject("data");
                                MyToast.toast(ElectronicWorkOrderSignatureActivity.this, "上传成功");
                                if (type == 1) {
                                    Glide.with(ElectronicWorkOrderSignatureActivity.this).load(jsonObject.getString("driverSignatureUrl")).into(iv_sign_js);
                                    Glide.with(ElectronicWorkOrderSignatureActivity.this).load(jsonObject.getString("driverSignatureUrl")).asBitmap().into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            iv_sign_js_view.setImageBitmap(resource);
                                        }
                                    });
                                    // Marks the technician signature as given and keeps the
                                    // entity's URL in step, when the entity exists.
                                    isJS = true;
                                    if (entity != null) {
                                        entity.setDriverSignatureUrl(jsonObject.getString("driverSignatureUrl"));
                                    }
                                } else if (type == 2) {
                                    Glide.with(ElectronicWorkOrderSignatureActivity.this).load(jsonObject.getString("customerSignatureUrl")).into(iv_sign_cz);
                                    isCZ = true;
                                    Glide.with(ElectronicWorkOrderSignatureActivity.this).load(jsonObject.getString("customerSignatureUrl")).asBitmap().into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            iv_sign_gk_view.setImageBitmap(resource);
                                        }
                                    });
                                    if (entity != null) {
                                        entity.setCustomerSignatureUrl(jsonObject.getString("customerSignatureUrl"));
                                    }
                                } else if (type == 3) {
                                    Glide.with(ElectronicWorkOrderSignatureActivity.this).load(jsonObject.getString("pickUpSignatureUrl")).into(iv_sign_jcf);
                                    isJCF = true;
                                    Glide.with(ElectronicWorkOrderSignatureActivity.this).load(jsonObject.getString("pickUpSignatureUrl")).asBitmap().into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            iv_sign_jcf_view.setImageBitmap(resource);
                                        }
                                    });
                                    if (entity != null) {
                                        entity.setPickUpSignatureUrl(jsonObject.getString("pickUpSignatureUrl"));
                                    }
                                } else {
                                    // Any type outside 1 to 3 means the full work order was
                                    // accepted, so the inspection screen and this one both close.
                                    MyToast.toast(ElectronicWorkOrderSignatureActivity.this, "电子工单上传成功");

                                    finishActivity(com.sytatec.driver.view.task.VehicleConditionInspectionActivity.class);
                                    finish();
                                }

                            } else {
                                // For a non-"1" result the server's msg is shown as is and no flag
                                // changes.
                                String msg = response.getString("msg");
                                MyToast.toast(ElectronicWorkOrderSignatureActivity.this, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyToast.toast(ElectronicWorkOrderSignatureActivity.this, error);
                        }
                        // Runs after both the success path and a caught exception, so the dialog
                        // opened in onStart always closes on this callback.
                        dismissProgressDialog();
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        dismissProgressDialog();
                        MyToast.toast(ElectronicWorkOrderSignatureActivity.this, error);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        dismissProgressDialog();
                        MyToast.toast(ElectronicWorkOrderSignatureActivity.this, error);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        dismissProgressDialog();
                        MyToast.toast(ElectronicWorkOrderSignatureActivity.this, "上传失败");
                    }
                });
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 这个是上传照片的方法
     */
    private void compressionImageLat() {
        try {
            // 拍摄时间
            long timeStamp = System.currentTimeMillis();

            DecimalFormat df = new DecimalFormat(".000000"); //取6位小数
            RequestParams map = new RequestParams();
            map.put("userId", SPUtils.get("sp_my_user_id", ""));
            map.put("facId", SPUtils.get("sp_my_facid", ""));
            map.put("tokenCode", SPUtils.get("sp_my_tokenCode", ""));
            map.put("pictureType", "card");
            map.put("pictureDate", timeStamp);
            map.put("caseNumber", entity == null ? SPUtils.get("sp_my_caseNumber", "") : entity.getCaseNumber());
            map.put("photoSubType", "17");
            map.put("file", photo);
            map.put("imageSource", "0");
            // address is null until a location fix arrives, and it is then sent as null.
            map.put("address", address);
            map.put("longitude", df.format(longitude));//经度
            map.put("latitude", df.format(latitude));//纬度


            if (!isConnectNet()) {//网络不可用
                MyToast.toast(this, "网络不好，请本地进行拍照网络正常情况下进行提交");
            } else {
                Logger.i("Main1", "https://saasapp.example/driverapp/uploadCasePhoto");
                HttpUtils.uploadPost("https://saasapp.example/driverapp/uploadCasePhoto", map, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    String error = "上传失败,请重新上传";

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Logger.i("Main1", ":" + response.toString());
                        try {
                            // As in compressionImage, the temp directory is deleted before the
                            // result is checked.
                            File savePath = new File(CommonConstant.saveDirTemp);
                            if (savePath.exists()) {
                                FileUtils.deleteDir(savePath);
                            }

                            String result = response.getString("result");
                            if (result.equals("1")) {// 提交成功

                                // Raises the fragment's refresh flag only when the photo upload
                                // succeeds; failures and parse errors are silent.
                                HaveinhandFragment.isGetData = true;

                            }
                        } catch (Exception e) {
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

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存图片到下载目录并通知媒体库
     */
    public boolean saveImageToGallery(Context context, Bitmap bmp) {
        boolean saved = false;
        String storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            Uri uri = Uri.fromFile(file);
            //保存图片后发送广播通知更新数据库
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (isSuccess) {
                saved = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            MyToast.toast(ElectronicWorkOrderSignatureActivity.this, "保存失败");
        }
        return saved;
    }

    /**
     * Requests high-accuracy fixes every 20000 ms continuously. Any exception is only printed, so
     * mLocationClient can stay null, which onDestroy checks.
     */
    public void getPosition() {
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationOption = new AMapLocationClientOption();

            //设置定位为高精度  模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(20000);

            //该方法默认为false，true 是单次定位 false 是连续定位
            mLocationOption.setOnceLocation(false);
            //单次定位的时候尽可能的返回最新定位点，默认为false
            mLocationOption.setOnceLocationLatest(false);

            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.setLocationListener(mLocationListener);
            mLocationClient.startLocation();// 启动定位
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only fixes with error code 0 overwrite the stored coordinates and address; failed fixes
     * leave the last good values, or the initial 0 and null.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {

            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    longitude = amapLocation.getLongitude();// 获取经度
                    latitude = amapLocation.getLatitude();
                    address = amapLocation.getAddress();

                }
            }
        }
    };// 获取位置坐标
}
