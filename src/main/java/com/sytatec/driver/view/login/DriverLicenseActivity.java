/*
 * Collects a vehicle registration: a plate number typed on a custom plate keyboard, a vehicle type
 * picked from a server list, and three photos (both sides of the vehicle licence and a policy
 * document). Each photo tap records which slot is pending in photoType, opens MyPopupWindow, and
 * onActivityResult later fills that slot's ImageView and saves the chosen file path in SPUtils. On
 * submit, upload() checks the inputs and reads these paths plus identity and login values from
 * SPUtils. It re-encodes all seven images through compressionImage and posts them as one multipart
 * request. A success result shows a confirmation dialog whose confirm action calls
 * finishAllActivity.
 */
package com.sytatec.driver.view.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.constants.CommonConstant;
import com.sytatec.driver.entitys.PTrailerTypeList;
import com.sytatec.driver.utils.CarKeyboardUtil;
import com.sytatec.driver.utils.CommonUtils;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.ImageUtils;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.widget.DialogWithYesOrNoUtils;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyCarTypelDialog;
import com.sytatec.driver.widget.MyPopupWindow;
import com.sytatec.driver.widget.MyToast;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yanzhenjie.album.Album;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车牌 上传界面
 */
public class DriverLicenseActivity extends MyBaseActivity implements View.OnClickListener, View.OnTouchListener {

    private RelativeLayout back;// 返回键
    /**
     * Shows the chosen vehicle type label; upload() only checks that it is non-empty, while the
     * value it sends comes from the SPUtils key sp_cartype_pvalue.
     */
    private TextView car_type;
    private TextView tvTitle;
    private EditText etPlateNumber; // 车牌号
    private ImageView iv_license;//行驶证正面
    private ImageView iv_license_back;//行驶证反面
    private ImageView iv_Policyfile;//保单
    private Button btn_register;//上传
    /**
     * Custom plate keyboard bound to etPlateNumber; onTouch, onTouchEvent and hideKeyboard toggle
     * it instead of the system keyboard.
     */
    private CarKeyboardUtil keyboardUtil;
    /**
     * Which photo slot the next picker or camera result fills: 1 licence front, 2 licence back, 3
     * policy; 0 until an image is tapped.
     */
    private int photoType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driverlicense);
        addActivity(this);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        back = findViewById(R.id.rl_top_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("注 册");

        etPlateNumber = findViewById(R.id.card_id);
        // Must be built before the touch listener below can fire, because onTouch dereferences
        // keyboardUtil.
        keyboardUtil = new CarKeyboardUtil(this, etPlateNumber);
        car_type = findViewById(R.id.car_type);
        btn_register = findViewById(R.id.btn_register);
        iv_license = findViewById(R.id.iv_license);
        iv_license_back = findViewById(R.id.iv_license_back);
        iv_Policyfile = findViewById(R.id.iv_Policyfile);

        etPlateNumber.setOnTouchListener(this);
        etPlateNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The new filter only limits later edits, so text already longer than the new
                // limit is not cut.
                String plateNumber = s.toString();
                // The limit is 7 characters when any of these three characters is present and 8
                // otherwise; upload() separately rejects fewer than 7 characters.
                if (plateNumber.contains("港") || plateNumber.contains("澳") || plateNumber.contains("学")) {
                    etPlateNumber
                            .setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                                    7)});
                } else {
                    etPlateNumber
                            .setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                                    8)});
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initEvents() {
        btn_register.setOnClickListener(this);
        iv_license.setOnClickListener(this);
        iv_license_back.setOnClickListener(this);
        iv_Policyfile.setOnClickListener(this);
        back.setOnClickListener(this);
        car_type.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Fetches the type list from the server; the picker dialog appears only once that
            // request succeeds.
            case R.id.car_type:

                hideKeyboard();
                getCarTypes();
                break;
            case R.id.rl_top_back:
                hideKeyboard();
                finish();
                break;
            case R.id.btn_register:
                hideKeyboard();
                // Only FileNotFoundException is caught here; validation problems inside upload()
                // show their own toast and return.
                try {
                    upload();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    MyToast.toast(this, "上传失败");
                }
                break;
            case R.id.iv_license:
                hideKeyboard();
                // Set before the popup opens so onActivityResult knows which ImageView and SPUtils
                // key to update when the result returns.
                photoType = 1;
                if (v != null) {
                    InputMethodManager inputmanger = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                // Request code 10 is the same value handled in onActivityResult for album picks.
                new MyPopupWindow(this, 2, 1,
                        10, "", "").showPopupWindow(v);
                break;
            case R.id.iv_license_back:
                hideKeyboard();
                photoType = 2;
                if (v != null) {
                    InputMethodManager inputmanger = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                new MyPopupWindow(this, 2, 1,
                        10, "", "").showPopupWindow(v);
                break;
            case R.id.iv_Policyfile:
                hideKeyboard();
                photoType = 3;
                if (v != null) {
                    InputMethodManager inputmanger = (InputMethodManager)
                            getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                new MyPopupWindow(this, 2, 1,
                        10, "", "").showPopupWindow(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Album result: each returned path is written to the same slot in turn, so when
            // several paths come back the last one stays shown and stored.
            case 10:
                if (resultCode == RESULT_OK) {
                    List<String> pathList = Album.parseResult(data);
                    for (int j = 0; j < pathList.size(); j++) {
                        // photoType 1 matches only this branch, because the else-if below is
                        // chained to the photoType == 2 test; 2 and 3 each match one branch.
                        if (photoType == 1) {
                            iv_license.setImageBitmap(getBitmap(pathList.get(j)));
                            SPUtils.put("sp_license1", pathList.get(j));
                        }
                        if (photoType == 2) {
                            iv_license_back.setImageBitmap(getBitmap(pathList.get(j)));
                            SPUtils.put("sp_license_back1", pathList.get(j));
                        } else if (photoType == 3) {
                            iv_Policyfile.setImageBitmap(getBitmap(pathList.get(j)));
                            SPUtils.put("sp_policyfile", pathList.get(j));
                        }

                    }

                }
                break;
            // Camera result: the photo path is read from the static ImageUtils.imagePathFromCamera
            // field, not from the Intent, and is ignored if it is empty or the result was not OK.
            case MyPopupWindow.REQUEST_CAMERA:
                try {
                    String filePathTmp = ImageUtils.imagePathFromCamera;
                    if (!TextUtils.isEmpty(filePathTmp) && resultCode == RESULT_OK) {
                        if (photoType == 1) {
                            iv_license.setImageBitmap(getBitmap(filePathTmp));
                            SPUtils.put("sp_license1", filePathTmp);
                        }
                        if (photoType == 2) {
                            iv_license_back.setImageBitmap(getBitmap(filePathTmp));
                            SPUtils.put("sp_license_back1", filePathTmp);
                        } else if (photoType == 3) {
                            iv_Policyfile.setImageBitmap(getBitmap(filePathTmp));
                            SPUtils.put("sp_policyfile", filePathTmp);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            default:
                break;
        }
    }


    /**
     * 上传注册信息
     */
    private void upload() throws FileNotFoundException {
        // Checks run in order (plate present, at least 7 characters, vehicle type chosen), and the
        // first failure shows a toast and stops before any image work.
        String carid = etPlateNumber.getText().toString().trim();// 车牌号
        if (TextUtils.isEmpty(carid)) {
            MyToast.toast(this, "请输入车牌号");
            return;
        }
        if (carid.length() < 7) {
            MyToast.toast(this, "请输入正确车牌号");
            return;
        }
        String carType = car_type.getText().toString().trim();// 车型
        if (TextUtils.isEmpty(carType)) {
            MyToast.toast(this, "请选择车型");
            return;
        }
        // Splits off the first character as the plate prefix: for a plate of one prefix character
        // followed by "A12345", carPlateName is that character and carPlateNumber is "A12345".
        String carPlateName = carid.substring(0, 1);
        String carPlateNumber = carid.substring(1, carid.length());

        // These identity and driver-licence image paths are read from SPUtils; this class never
        // writes these keys.
        String name = (String) SPUtils.get("sp_name", "");//真实姓名
        String cardImg = (String) SPUtils.get("sp_card", "");//身份证正面
        String cardBackImg = (String) SPUtils.get("sp_card_back", "");//身份证反面
        String licenseImg = (String) SPUtils.get("sp_license", "");//驾驶证正面
        String licenseBackImg = (String) SPUtils.get("sp_license_back", "");//驾驶证反面

        String licenseImg1 = (String) SPUtils.get("sp_license1", "");//行驶证正面
        String licenseBackImg1 = (String) SPUtils.get("sp_license_back1", "");//行驶证反面
        String Policyfile = (String) SPUtils.get("sp_policyfile", "");//保单
        // The three vehicle photos are checked in turn; only the first one missing is reported.
        if (TextUtils.isEmpty(licenseImg1)) {
            MyToast.toast(this, "请上传行驶证正面照片");
        } else if (TextUtils.isEmpty(licenseBackImg1)) {
            MyToast.toast(this, "请上传行驶证反面照片");
        } else if (TextUtils.isEmpty(Policyfile)) {
            MyToast.toast(this, "请上传保单照片");
        } else {
            RequestParams map = new RequestParams();
            map.put("carPlateName", carPlateName);
            map.put("carPlateNumber", carPlateNumber);
            // The vehicle type is sent as a stored code from SPUtils, not as the label text in
            // car_type.
            map.put("carType", (String) SPUtils.get("sp_cartype_pvalue", ""));
            map.put("name", name);
            // Each call writes a re-encoded JPEG to the temp directory and sends that file instead
            // of the original path.
            map.put("userIdCardFrontfile", compressionImage(cardImg));
            map.put("userIdCardBackfile", compressionImage(cardBackImg));
            map.put("userDriverLicenseFrontfile", compressionImage(licenseImg));
            map.put("userDriverLicenseBackfile", compressionImage(licenseBackImg));
            map.put("drivingLicenseFrontfile", compressionImage(licenseImg1));
            map.put("drivingLicenseBackfile", compressionImage(licenseBackImg1));
            map.put("Policyfile", compressionImage(Policyfile));
            map.put("signup_phone",(String)SPUtils.get("signup_phone",""));
            map.put("phone_code",(String)SPUtils.get("code",""));
            map.put("password",(String)SPUtils.get("password",""));
            Logger.i("Main1", "o:https://saasapp.example/appRegister/uploadregister");
            // The progress dialog opened in onStart is closed again on success and in each of the
            // three onFailure overloads.
            HttpUtils.uploadPost("https://saasapp.example/appRegister/uploadregister", map, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    CommonUtils.showProgressDialog(DriverLicenseActivity.this, "上传中，请稍等...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Logger.i("Main1", response.toString());
                    try {
                        // Only a "result" value of "1" counts as success; any other value shows
                        // the failure toast, and a missing key throws and is only logged.
                        if (response.getString("result").equals("1")) {
                            DialogWithYesOrNoUtils.getInstance().showDialog(DriverLicenseActivity.this, "提交成功，请等待审核", new DialogWithYesOrNoUtils.DialogCallBack() {
                                @Override
                                public void exectEvent() {
                                    // Runs when the confirmation dialog is accepted and closes the
                                    // whole activity stack registered through addActivity.
                                    finishAllActivity();
                                }

                                @Override
                                public void exectEditEvent(String editText) {

                                }

                                @Override
                                public void updatePassword(String oldPassword, String newPassword) {

                                }
                            });

                        } else {
                            MyToast.toastOk(DriverLicenseActivity.this, "上传失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after the try block, so the dialog closes even if parsing the response
                    // throws.
                    CommonUtils.dismissProgressDialog();

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    CommonUtils.dismissProgressDialog();
                    MyToast.toastOk(DriverLicenseActivity.this, "上传失败");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    CommonUtils.dismissProgressDialog();
                    MyToast.toastOk(DriverLicenseActivity.this, "上传失败");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    CommonUtils.dismissProgressDialog();
                    MyToast.toastOk(DriverLicenseActivity.this, "上传失败");
                }
            });
        }

    }

    /**
     * 传过来的bitmap压缩
     *
     * @param path 拍的照片地址
     */
    @SuppressWarnings("resource")
    private File compressionImage(String path) {
        // Scratch directory for re-encoded uploads; a failed mkdirs is only logged, and the later
        // FileOutputStream then reports it.
        File savePath = new File(CommonConstant.saveDirTemp);
        if (!savePath.exists()) {
            try {
                savePath.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The file name is the current time in milliseconds, so each call writes a new file rather
        // than overwriting the source image.
        String fileName = "" + System.currentTimeMillis();
        String imagePath = CommonConstant.saveDirTemp + fileName + ".jpg";// 照片全路径
        File newFile = new File(CommonConstant.saveDirTemp, fileName + ".jpg");// 新建一个文件
        if (!newFile.exists()) {
            try {
                newFile.createNewFile();// 在原先路径地址下创建一个文件
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BitmapFactory.Options opt = new BitmapFactory.Options(); // 设置规则，管理像素信息
        //inJustDecodeBounds = true ；可以通过它，在不为图片申请内存空间的情况下，获取bitmap的宽高
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);//拿到图片的宽高等参数
        int bitWidth = opt.outWidth;//bitmap宽
        int bitHeight = opt.outHeight;//bitmap高
        int be = 1;//be=1表示不缩放
        // The scale factor comes from the longer side divided by 800 with integer division:
        // 4000x3000 gives 4000/800 = 5, while 1000x600 gives 1000/800 = 1, which means no
        // reduction.
        if (bitWidth > 800 || bitHeight > 800) {//如果宽或高大于设定值
            if (bitWidth < bitHeight) {
                be = bitHeight / 800;
            } else {
                be = bitWidth / 800;
            }
        }//设置好缩放比例后，加载图片进内容
        // Turns bounds-only mode back off so the next decode loads real pixels at the chosen
        // inSampleSize.
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = be;// 设置缩放比例
        // Holds the JPEG bytes that are written to newFile at the end.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bitmap = null;
        try {
            //这里可能会出现OOM，捕获输出
            bitmap = BitmapFactory.decodeFile(path, opt);
            if (bitmap == null) {//照片已不存在或无法解码，上传时报 FileNotFoundException
                return null;
            }
            // This first full-quality encode is used only to measure the size in kilobytes that
            // picks the final quality below.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// JPEG格式，100代表百分之100
            int newBit = baos.toByteArray().length / 1024;
            // The EXIF rotation is applied after measuring, so the size test reflects the
            // unrotated bitmap.
            int degree = ImageUtils.readPictureDegree(path);
            if (degree != 0) {
                bitmap = ImageUtils.rotaingImageView(degree, bitmap);
            }
            //压缩的越多，也就是说baos的长度越短
            if (newBit < 400) {   //压缩品质
                // Final quality by measured size: under 1024 KB stays at 100, 1024 to 2047 KB uses
                // 85, and 2048 KB or more uses 80; for example, 1500 KB re-encodes at 85.
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// JPEG格式，100代表百分之100
            } else if (newBit < 1024) {//压缩品质
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            } else if (newBit < 2048) {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            } else {
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            }
            // Decoding the result back only checks the bytes; the returned bitmap is discarded.
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            BitmapFactory.decodeStream(isBm, null, null);
        } catch (OutOfMemoryError e) {//防止OOM
            // On out-of-memory, the decode is retried with a sample size 2 larger and saved at
            // quality 100, without rotation or the size-based quality steps.
            opt.inSampleSize = be + 2;//如果出现了 OOM 则继续放大比例缩小
            bitmap = BitmapFactory.decodeFile(path, opt);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }
        //将处理好的位图写进对应的文件夹
        try {
            // Whatever baos holds is written to imagePath, which is the same location as newFile.
            FileOutputStream newimage = new FileOutputStream(imagePath);
            newimage.write(baos.toByteArray());
            newimage.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The returned File points at the new JPEG even if the write above failed and was only
        // logged.
        return newFile;
    }

    /**
     * Decodes a small preview for an ImageView only; the full-size path is what gets stored and
     * later uploaded.
     */
    private Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            FileInputStream is = new FileInputStream(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTempStorage = new byte[100 * 1024];
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            // Keeps one pixel in four per side, and RGB_565 uses 2 bytes per pixel: a 4000x3000
            // photo becomes 1000x750, about 1.5 MB.
            options.inSampleSize = 4;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Only etPlateNumber registers this listener, so the default branch runs only if another view
     * is later attached.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.card_id:
                // Suppresses the system keyboard before showing the custom plate keyboard, so the
                // two are not shown together.
                keyboardUtil.hideSystemKeyBroad();// 隐藏系统键盘
                keyboardUtil.hideSoftInputMethod(); //隐藏系统自带软键盘
                if (!keyboardUtil.isShow()) {
                    keyboardUtil.showKeyboard();
                }
                break;
            default:
                if (keyboardUtil.isShow()) {
                    keyboardUtil.hideKeyboard();
                }
                break;
        }// end switch

        // Returning false lets the EditText handle the touch as usual, so it still gains focus and
        // places the cursor.
        return false;
    }// end onTouch

    /**
     * Receives touches that no view consumed, such as taps on empty areas, and uses them to hide
     * the plate keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (keyboardUtil.isShow()) {
            keyboardUtil.hideKeyboard();
        }

        return super.onTouchEvent(event);
    }

    /**
     * 收起键盘
     */
    private void hideKeyboard() {
        if (keyboardUtil.isShow()) {
            keyboardUtil.hideKeyboard();
        }
    }


    /**
     * Requests the vehicle type list with no parameters and, on success, opens MyCarTypelDialog
     * over car_type with the parsed entries.
     */
    private void getCarTypes() {
        Map<String, String> map = new HashMap<String, String>();
        HttpUtils.httpGet("https://saasapp.example/appRegister/getAllSysTrailerType", map, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Logger.i("Main1", response.toString());
                try {
                    // Each entry needs a string "content" and an integer "pvalue"; a missing key
                    // throws and is swallowed below, so no dialog appears.
                    JSONArray carList = response.getJSONArray("pTrailerTypeList");
                    List<PTrailerTypeList> mList = new ArrayList<PTrailerTypeList>();
                    for (int i = 0; i < carList.length(); i++) {
                        JSONObject carjson = carList.getJSONObject(i);
                        PTrailerTypeList entity = new PTrailerTypeList();
                        entity.setContent(carjson.getString("content"));
                        entity.setPvalue(carjson.getInt("pvalue"));
                        mList.add(entity);
                    }
                    // The dialog receives the car_type TextView, so a selection can update the
                    // label directly.
                    new MyCarTypelDialog(DriverLicenseActivity.this, mList, car_type).show();
                } catch (Exception e) {

                }
            }

            // Failures only call the superclass handler, so the user sees no message and the type
            // label stays unchanged.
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
