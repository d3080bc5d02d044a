/*
 * Collects one refuelling record from a driver (fuel type and grade, litres, unit price, total,
 * odometer reading, address, remark and three photos) and posts it as a multipart request.
 * onCreate clears the three stored photo paths on a fresh start, builds the views, routes every
 * click to onClick and starts a one-shot location fix whose address fills the address field and
 * whose city is passed to the map picker. Album and camera results come back through
 * onActivityResult, where photoType, set by the tapped image, picks which thumbnail and which
 * SPUtils key get the path. upload checks the fields in a fixed order, re-encodes each photo with
 * compressionImage and sends them; a result of "1" clears the stored paths and closes the screen.
 */
package com.sytatec.driver.view.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.constants.CommonConstant;
import com.sytatec.driver.entitys.ImageItem;
import com.sytatec.driver.utils.CommonUtils;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.ImageUtils;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.utils.TimeUtils;
import com.sytatec.driver.widget.Logger;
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
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加油
 */
public class OilingActivity extends MyBaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener {
    private RelativeLayout rl_top_back;
    private EditText ed_o_fuelvolume;//加油升数
    private EditText ed_o_unitPrice;//加油单价
    private EditText ed_o_amountofmoney;//加油金额
    private EditText ed_o_addkm;//加油时公里数
    private EditText ed_o_remark;//备注信息
    /**
     * Static, so it points at the view of the most recently created instance; onLocationChanged
     * and the map-picker result both write the address text here.
     */
    public static TextView tv_o_address;//加油地址
    private TextView tv_o_type;//燃油类型
    private TextView tv_o_model;//燃油型号
    private TextView tv_o_time;//加油时间
    private TextView tv_o_licenseplate;//车牌号
    private TextView tv_o_name;//司机名称
    private TextView title;
    private Button btn_o_button;//提交加油记录
    private ImageView iv_o_fillingmachine;//加油机照片
    private ImageView iv_o_odometer;//里程表照片
    private ImageView iv_o_invoice;//发票照片
    /**
     * Created in initLoc; onActivityResult stops it once a map pick arrives, so a late fix cannot
     * overwrite the picked address.
     */
    private AMapLocationClient mLocationClient = null;//声明mLocationClient对象 定位
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Stored by activate and cleared by deactivate as the LocationSource contract requires.
     */
    private OnLocationChangedListener mListener = null;
    /**
     * Fuel type chosen in showListDialog: 0 means none yet, 1 means 汽油, 2 means 柴油; onClick uses
     * it to refuse the grade picker or to choose its list.
     */
    private int model = 0;
    /**
     * City from the last successful fix, sent as the "city" extra to SelectLocationMapActivity;
     * null until a fix arrives.
     */
    private String city;
    private String address;
    /**
     * These three are assigned only by the list overload of compressionImage; upload reads the
     * photo paths from SPUtils instead.
     */
    private File tankerFile = null;//加油机
    private File invoiceFile = null;//发票
    private File odometerFile = null;//里程
    /**
     * Which photo slot the next album or camera result fills: 1 filling machine, 2 odometer, 3
     * invoice; onActivityResult treats any value other than 1 or 2 as the invoice.
     */
    private int photoType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oiling);
        // When the activity is recreated from saved state the stored paths are kept, so photos
        // chosen before recreation still pass the checks in upload.
        if (savedInstanceState == null) {// 每次加油重新选照片，不沿用上次离开时留下的
            SPUtils.put("sp_tankerFile", "");
            SPUtils.put("sp_odometerFile", "");
            SPUtils.put("sp_invoiceFile", "");
        }
        initViews();
        initEvents();
        // Must run after initViews, because onLocationChanged writes into tv_o_address.
        initLoc();
    }

    @Override
    protected void initViews() {
        // 头部
        title = findViewById(R.id.tv_title);
        title.setText("加油");
        rl_top_back = findViewById(R.id.rl_top_back);
        tv_o_time = findViewById(R.id.tv_o_time);
        // Captured once when the screen is built and later sent unchanged as fuelTimeStr.
        tv_o_time.setText(TimeUtils.getSystemTime());
        tv_o_licenseplate = findViewById(R.id.tv_o_licenseplate);
        // Plate and driver name come from the stored profile keys and are shown as empty text when
        // those keys are absent.
        tv_o_licenseplate.setText((String) SPUtils.get("sp_my_plate_number", ""));
        tv_o_name = findViewById(R.id.tv_o_name);
        tv_o_name.setText((String) SPUtils.get("sp_my_nickname", ""));
        ed_o_fuelvolume = findViewById(R.id.ed_o_fuelvolume);
        ed_o_unitPrice = findViewById(R.id.ed_o_unitPrice);
        ed_o_amountofmoney = findViewById(R.id.ed_o_amountofmoney);
        tv_o_address = findViewById(R.id.tv_o_address);
        tv_o_type = findViewById(R.id.tv_o_type);
        tv_o_model = findViewById(R.id.tv_o_model);
        iv_o_fillingmachine = findViewById(R.id.iv_o_fillingmachine);
        iv_o_odometer = findViewById(R.id.iv_o_odometer);
        iv_o_invoice = findViewById(R.id.iv_o_invoice);
        ed_o_addkm = findViewById(R.id.ed_o_addkm);
        ed_o_remark = findViewById(R.id.ed_o_remark);
        btn_o_button = findViewById(R.id.btn_o_button);
    }

    @Override
    protected void initEvents() {
        // All these views share this activity's onClick, which branches on the view id.
        rl_top_back.setOnClickListener(this);
        tv_o_address.setOnClickListener(this);
        tv_o_type.setOnClickListener(this);
        tv_o_model.setOnClickListener(this);
        iv_o_fillingmachine.setOnClickListener(this);
        iv_o_odometer.setOnClickListener(this);
        iv_o_invoice.setOnClickListener(this);
        btn_o_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_top_back://返回上一页面
                // Leaving through the top back button clears the stored photo paths so the next
                // visit starts with no photos.
                SPUtils.put("sp_tankerFile", "");
                SPUtils.put("sp_odometerFile", "");
                SPUtils.put("sp_invoiceFile", "");
                finish();
                break;
            case R.id.tv_o_type:
                // Picking from this list (dialog type 1) sets model and clears any grade already
                // shown.
                String _typeList[] = new String[]{"汽油", "柴油"};
                showListDialog("燃油类型", _typeList, 1);
                break;
            case R.id.tv_o_model:
                String _modelList[];
                // The grade list depends on the fuel type, so a type must be chosen first.
                if (model == 0) {
                    MyToast.toast(this, "请先选择燃油类型");
                } else {
                    // model 1 offers "92", "95", "97"; model 2 offers "0", "-10", "-20", "-30";
                    // the chosen text is shown and later sent as fuelModel.
                    if (model == 1)
                        _modelList = new String[]{"92", "95", "97"};
                    else
                        _modelList = new String[]{"0", "-10", "-20", "-30"};
                    showListDialog("燃油型号", _modelList, 2);
                }
                break;
            case R.id.tv_o_address:
                // Request code 1; the picker's "snippet" extra becomes the address text in
                // onActivityResult.
                startActivityForResult(new Intent(this, SelectLocationMapActivity.class).putExtra("city", city), 1);
                break;
            case R.id.iv_o_fillingmachine:
                // photoType is set before the popup opens because the later album or camera result
                // carries no hint of which slot it is for.
                photoType = 1;
                // Hides the soft keyboard left open by an edit field before the photo popup
                // appears over the screen.
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                new MyPopupWindow(this, 2, 1, 10, "", "").showPopupWindow(view);
                break;
            case R.id.iv_o_odometer:
                photoType = 2;
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                new MyPopupWindow(this, 2, 1, 10, "", "").showPopupWindow(view);
                break;
            case R.id.iv_o_invoice:
                photoType = 3;
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                new MyPopupWindow(this, 2, 1, 10, "", "").showPopupWindow(view);
                break;
            case R.id.btn_o_button:
                //加油机照片上传
                try {
                    // A FileNotFoundException reaches here when RequestParams.put is given a
                    // missing or null file, which happens when compressionImage cannot decode a
                    // stored photo; the user sees 上传失败 and nothing is sent.
                    upload();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    MyToast.toast(this, "上传失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is the map picker, 10 the album, MyPopupWindow.REQUEST_CAMERA the
        // camera.
        switch (requestCode) {
            case 1:
                // Only the presence of data is checked here, not resultCode.
                if (data != null) {
                    mLocationClient.stopLocation();
                    tv_o_address.setText(data.getStringExtra("snippet"));
                }
                break;

            case 10://相册选取图片
                if (resultCode == RESULT_OK) {
                    // Return the successfully selected picture collection.
                    List<String> pathList = Album.parseResult(data);
                    // Every returned path is written to the same slot, so the last one wins:
                    // picking two photos for photoType 2 leaves the second on the odometer
                    // thumbnail and in sp_odometerFile.
                    for (int j = 0; j < pathList.size(); j++) {
                        if (photoType == 1) {
                            iv_o_fillingmachine.setImageBitmap(getBitmap(pathList.get(j)));
                            // The thumbnail is a quarter-size decode from getBitmap, while the
                            // stored path keeps the full image for upload to re-encode.
                            SPUtils.put("sp_tankerFile", pathList.get(j));
                        } else if (photoType == 2) {
                            iv_o_odometer.setImageBitmap(getBitmap(pathList.get(j)));
                            SPUtils.put("sp_odometerFile", pathList.get(j));
                        } else {
                            iv_o_invoice.setImageBitmap(getBitmap(pathList.get(j)));
                            SPUtils.put("sp_invoiceFile", pathList.get(j));
                        }
                    }
                }
                break;
            case MyPopupWindow.REQUEST_CAMERA://拍摄照片
                try {
                    // The camera result carries no path in data; the path is read from
                    // ImageUtils.imagePathFromCamera, and an empty path or a non-OK result leaves
                    // every slot as it was.
                    if (!TextUtils.isEmpty(ImageUtils.imagePathFromCamera) && resultCode == RESULT_OK) {
                        if (photoType == 1) {
                            iv_o_fillingmachine.setImageBitmap(getBitmap(ImageUtils.imagePathFromCamera));
                            SPUtils.put("sp_tankerFile", ImageUtils.imagePathFromCamera);
                        } else if (photoType == 2) {
                            iv_o_odometer.setImageBitmap(getBitmap(ImageUtils.imagePathFromCamera));
                            SPUtils.put("sp_odometerFile", ImageUtils.imagePathFromCamera);
                        } else {
                            iv_o_invoice.setImageBitmap(getBitmap(ImageUtils.imagePathFromCamera));
                            SPUtils.put("sp_invoiceFile", ImageUtils.imagePathFromCamera);
                        }
                    }
                } catch (Exception e) {
                    // Decoding or storing errors are only logged, so the slot can keep its
                    // previous photo.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加油机照片上传
     *
     * @throws FileNotFoundException
     */
    private void upload() throws FileNotFoundException {
        /*----------------燃油类型不得为空--------------------*/
        String type = tv_o_type.getText().toString().trim();
        // Checks run in this order: type, grade, litres, total, mileage, address, then the
        // filling-machine, odometer and invoice photos; the first missing one shows its toast and
        // stops. Unit price and remark are optional and may be sent empty.
        if (TextUtils.isEmpty(type)) {
            MyToast.toast(this, "请选择燃油类型");
            return;
        } else {
            /*----------------燃油型号不得为空--------------------*/
            String model = tv_o_model.getText().toString().trim();
            if (TextUtils.isEmpty(model)) {
                MyToast.toast(this, "请选择燃油型号");
                return;
            } else {
                /*----------------加油升数不得为空--------------------*/
                String amount = ed_o_fuelvolume.getText().toString().trim();
                if (TextUtils.isEmpty(amount)) {
                    MyToast.toast(this, "请输入加油升数");
                    return;
                } else {
                    /*----------------加油单价--------------------*/
                    String unitPrice = ed_o_unitPrice.getText().toString().trim();
                    /*----------------加油金额--------------------*/
                    String balancePrice = ed_o_amountofmoney.getText().toString().trim();
                    if (TextUtils.isEmpty(balancePrice)) {
                        MyToast.toast(this, "请输入加油金额");
                        return;
                    } else {
                        /*----------------加油时公里数不得为空--------------------*/
                        String mileage = ed_o_addkm.getText().toString().trim();
                        if (TextUtils.isEmpty(mileage)) {
                            MyToast.toast(this, "请输入加油时公里数");
                            return;
                        } else {
                            /*----------------加油时间--------------------*/
                            String payTime = tv_o_time.getText().toString().trim();
                            /*----------------加油地址不得为空--------------------*/
                            String add = tv_o_address.getText().toString().trim();
                            if (TextUtils.isEmpty(add)) {
                                MyToast.toast(this, "请选择加油地址");
                                return;
                            } else {
                                // Photos are checked only by their stored path string; a path
                                // whose file is gone passes here and fails later in
                                // compressionImage.
                                String tankerFileStr = (String) SPUtils.get("sp_tankerFile", "");
                                if (TextUtils.isEmpty(tankerFileStr)) {
                                    MyToast.toast(this, "请上传加油机照片");
                                    return;
                                } else {
                                    String odometerFileStr = (String) SPUtils.get("sp_odometerFile", "");
                                    if (TextUtils.isEmpty(odometerFileStr)) {
                                        MyToast.toast(this, "请上传里程表照片");
                                        return;
                                    } else {
                                        String invoiceFileStr = (String) SPUtils.get("sp_invoiceFile", "");
                                        if (TextUtils.isEmpty(invoiceFileStr)) {
                                            MyToast.toast(this, "请上传发票照片");
                                            return;
                                        } else {
                                            /*----------------备注信息--------------------*/
                                            String remark = ed_o_remark.getText().toString().trim();
                                            // User id, driver name, car id and token come from the
                                            // stored session keys, empty when absent.
                                            RequestParams map = new RequestParams();
                                            map.put("fuelUserId", (String) SPUtils.get("sp_my_user_id", ""));

                                            map.put("driverName", (String) SPUtils.get("sp_my_nickname", ""));
                                            map.put("carId", (String) SPUtils.get("sp_my_car_id", ""));
                                            map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
                                            map.put("addKm", mileage);
                                            map.put("fuelType", type);
                                            map.put("fuelModel", model);
                                            map.put("quantity", amount);
                                            // The litres value is sent under both quantity and
                                            // refuelRise.
                                            map.put("refuelRise", amount);
                                            map.put("price", unitPrice);
                                            map.put("amount", balancePrice);
                                            map.put("fuelTimeStr", payTime);
                                            map.put("address", add);
                                            map.put("remark", remark);

                                            // Each photo is re-encoded to a new JPEG in
                                            // CommonConstant.saveDirTemp and that file, not the
                                            // original, is attached.
                                            map.put("odometerFile", compressionImage(odometerFileStr));

                                            map.put("invoiceFile", compressionImage(invoiceFileStr));

                                            map.put("tankerFile", compressionImage(tankerFileStr));

                                            Logger.i("Main1", "o:https://api.example/driverapp/addCarFuel");
                                            // The request runs asynchronously; the progress dialog
                                            // appears in onStart and each success or failure
                                            // callback dismisses it.
                                            HttpUtils.uploadPost("https://api.example/driverapp/addCarFuel", map, new JsonHttpResponseHandler() {
                                                @Override
                                                public void onStart() {
                                                    super.onStart();
                                                    CommonUtils.showProgressDialog(OilingActivity.this, "图片上传中，请稍等...");
                                                }

                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                                    super.onSuccess(statusCode, headers, response);
                                                    Logger.i("Main1", response.toString());
                                                    try {
                                                        // Success only when "result" is the string "1"; any
                                                        // other value toasts failure and keeps the stored
                                                        // paths so the form can be sent again. If "result"
                                                        // is absent, getString throws, the catch logs it and
                                                        // no toast is shown.
                                                        if (response.getString("result").equals("1")) {
                                                            MyToast.toastOk(OilingActivity.this, "上传成功");
                                                            SPUtils.put("sp_tankerFile", "");
                                                            SPUtils.put("sp_odometerFile", "");
                                                            SPUtils.put("sp_invoiceFile", "");
                                                            finish();
                                                        } else
                                                            MyToast.toastOk(OilingActivity.this, "上传失败");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Outside the try, so the dialog is dismissed even
                                                    // when parsing the response fails.
                                                    CommonUtils.dismissProgressDialog();
                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                    // The three onFailure overloads cover plain-text,
                                                    // JSON-object and JSON-array error bodies; each does
                                                    // the same dismiss and toast.
                                                    super.onFailure(statusCode, headers, responseString, throwable);
                                                    CommonUtils.dismissProgressDialog();
                                                    MyToast.toastOk(OilingActivity.this, "上传失败");
                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                                    CommonUtils.dismissProgressDialog();
                                                    MyToast.toastOk(OilingActivity.this, "上传失败");
                                                }

                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                                                    super.onFailure(statusCode, headers, throwable, errorResponse);
                                                    CommonUtils.dismissProgressDialog();
                                                    MyToast.toastOk(OilingActivity.this, "上传失败");
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * 图片压缩
     */
    private File compressionImage(String picpath) {
        // Decodes the photo at a reduced sample size, rotates it by its stored degree, picks a
        // JPEG quality from the first-pass size, writes the bytes to a new file named by the
        // current millisecond and returns that file; it returns null when the photo cannot be
        // decoded.
        File savePath = new File(CommonConstant.saveDirTemp);
        if (!savePath.exists()) {
            try {
                savePath.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File newFile;
        String fileName = System.currentTimeMillis() + "";
        String imagePath = CommonConstant.saveDirTemp + fileName + ".jpg";
        newFile = new File(CommonConstant.saveDirTemp, fileName + ".jpg");
        if (!newFile.exists()) {
            try {
                newFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels; for an
        // unreadable file they stay negative, so be stays 1.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picpath, opt);
        // 获取这个图片的宽和高，注意此处的bitmap为null
        int bitWidth = opt.outWidth;
        int bitHeight = opt.outHeight;
        // 定义预定义大小
        int be = 1;
        // Integer division on the longer edge: 3000 x 4000 gives be = 4000 / 800 = 5, which the
        // decoder rounds down to a power of two, 4, giving 750 x 1000; 1000 x 900 gives be = 1, no
        // reduction.
        if (bitWidth > 800 || bitHeight > 800) {
            // 按较长的一边计算缩放比例
            if (bitWidth < bitHeight)
                be = bitHeight / 800;
            else
                be = bitWidth / 800;
        }
        opt.inJustDecodeBounds = false;// 设为true时只读取图片大小
        opt.inSampleSize = be;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            Bitmap newBitmap = BitmapFactory.decodeFile(picpath, opt);
            if (newBitmap == null)// 照片已不存在或无法解码，上传时报 FileNotFoundException
                return null;
            // This first quality-100 encode only measures size: newBit is its length in KB.
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int newBit = baos.toByteArray().length / 1024;
            // Rotation comes after the measurement, so newBit reflects the unrotated image.
            int degree = ImageUtils.readPictureDegree(picpath);
            if (degree != 0)
                newBitmap = ImageUtils.rotaingImageView(degree, newBitmap);
            // Quality by first-pass size: under 400 KB or under 1024 KB stays 100, under 2048 KB
            // uses 85, larger uses 80; a 1500 KB first pass is re-encoded at 85.
            if (newBit < 400) {
                baos.reset();
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            } else if (newBit < 1024) {
                baos.reset();
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            } else if (newBit < 2048) {
                baos.reset();
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            } else {
                baos.reset();
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            }
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            newBitmap = BitmapFactory.decodeStream(isBm, null, null);
        } catch (OutOfMemoryError err) {
            // 如果还不能处理，那么就把图片的预定义大小再稍微调大一些
            opt.inSampleSize = be + 2;
            // Out-of-memory fallback: decodes again with the sample size raised by 2 and encodes
            // at quality 100, without rotation or the size-based quality.
            Bitmap newBitmap = BitmapFactory.decodeFile(picpath, opt);
            newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }
        // 以当前时间戳为文件名保存压缩后的图片
        try {
            // Writes whatever baos holds to imagePath; newFile was created above so the method
            // returns the same location.
            FileOutputStream newimage = new FileOutputStream(imagePath);
            newimage.write(baos.toByteArray());
            newimage.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newFile;
    }

    /**
     * 加载图片
     *
     * @param filePath
     */
    private Bitmap getBitmap(String filePath) {
        // Decodes a display thumbnail: inSampleSize 4 cuts each side to a quarter and RGB_565 uses
        // 2 bytes per pixel, so 4000 x 3000 becomes 1000 x 750, about 1.5 MB. A missing file makes
        // it return null, which clears the ImageView it is given to.
        Bitmap bitmap = null;
        FileInputStream is;
        try {
            is = new FileInputStream(filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTempStorage = new byte[100 * 1024];
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inSampleSize = 4;// 图片的大小设置
            options.inInputShareable = true;// 设置图片可以被软件清除，防止内存溢出
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 显示选择对话框
     */
    public void showListDialog(String nameT, final String items[], final int type) {
        // type 1 is the fuel-type list; any other type is the grade list. setCancelable(false)
        // means only an item or the 取消 button closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(OilingActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(nameT);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                String name = items[which];
                if (type == 1) {
                    // Choosing 柴油 sets model to 2 and blanks the grade text, so a grade picked for
                    // the other fuel cannot be submitted with it.
                    if (name.equals("汽油")) {
                        model = 1;
                    } else if (name.equals("柴油")) {
                        model = 2;
                    }
                    tv_o_type.setText(name);
                    tv_o_model.setHint("请选择");
                    tv_o_model.setText("");
                } else
                    tv_o_model.setText(name);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // AMap reports success with error code 0; any other code is logged and leaves address,
            // city and the text untouched.
            if (amapLocation.getErrorCode() == 0) {
                // setNeedAddress(true) in initLoc is what makes getAddress return a readable
                // address here.
                address = amapLocation.getAddress();
                city = amapLocation.getCity();
                tv_o_address.setText(address);

            } else {
                Logger.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Keeps the map's listener for the LocationSource contract; the fix itself arrives through
        // onLocationChanged.
        mListener = onLocationChangedListener;
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
    }

    /**
     * 初始化定位
     */
    private void initLoc() {
        // Requests a single high-accuracy fix with reverse geocoding; any failure is only logged,
        // so no fix arrives and the address must be picked on the map.
        try {
            //初始化定位
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //反地理编码，获取地址
            mLocationOption.setNeedAddress(true);
            //获取一次定位结果
            mLocationOption.setOnceLocation(true);
            //设置是否开启WiFi扫描
            mLocationOption.setWifiActiveScan(true);
            // Refuses fixes from mock location providers.
            mLocationOption.setMockEnable(false);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //开始定位
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same decode, rotate and quality pipeline as the single-path overload for each item,
     * stores the result in the field chosen by type and leaves the last item's file there, since
     * every item overwrites it.
     */
    private void compressionImage(List<ImageItem> resultList, int type) {
        File savePath = new File(CommonConstant.saveDirTemp);
        if (!savePath.exists()) {
            try {
                savePath.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < resultList.size(); i++) {
            Bitmap newBitmap;
            File newFile;
            // Numeric addition runs before the string concatenation, so a millisecond value of
            // 1000 and i of 2 give the name "1002".
            String fileName = System.currentTimeMillis() + i + "";
            String imagePath = CommonConstant.saveDirTemp + fileName + ".jpg";
            newFile = new File(CommonConstant.saveDirTemp, fileName + ".jpg");
            if (!newFile.exists()) {
                try {
                    newFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(resultList.get(i).getImagePath(), opt);
            // 获取这个图片的宽和高，注意此处的bitmap为null
            int bitWidth = opt.outWidth;
            int bitHeight = opt.outHeight;
            // 定义预定义大小
            int be = 1;
            if (bitWidth > 800 || bitHeight > 800) {
                // 按较长的一边计算缩放比例
                if (bitWidth < bitHeight)
                    be = bitHeight / 800;
                else
                    be = bitWidth / 800;
            }
            opt.inJustDecodeBounds = false;// 设为true时只读取图片大小
            opt.inSampleSize = be;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                newBitmap = BitmapFactory.decodeFile(resultList.get(i).getImagePath(), opt);
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int newBit = baos.toByteArray().length / 1024;
                int degree = ImageUtils.readPictureDegree(resultList.get(i).getImagePath());
                if (degree != 0)
                    newBitmap = ImageUtils.rotaingImageView(degree, newBitmap);
                if (newBit < 400) {
                    baos.reset();
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                } else if (newBit < 1024) {
                    baos.reset();
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                } else if (newBit < 2048) {
                    baos.reset();
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                } else {
                    baos.reset();
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                }
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                newBitmap = BitmapFactory.decodeStream(isBm, null, null);
            } catch (OutOfMemoryError err) {
                // 如果还不能处理，那么就把图片的预定义大小再稍微调大一些
                opt.inSampleSize = be + 2;
                newBitmap = BitmapFactory.decodeFile(resultList.get(i).getImagePath(), opt);
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            }
            // 以当前时间戳为文件名保存压缩后的图片
            try {
                FileOutputStream newimage = new FileOutputStream(imagePath);
                newimage.write(baos.toByteArray());
                newimage.close();
                // This type numbering is its own: 1 selects tankerFile, 2 invoiceFile and any
                // other value odometerFile.
                if (type == 1)
                    tankerFile = newFile;
                else if (type == 2)
                    invoiceFile = newFile;
                else
                    odometerFile = newFile;

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
