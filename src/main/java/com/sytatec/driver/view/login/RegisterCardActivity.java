/*
 * Second registration step: collects a name and four document photos, the identity card front and
 * back and the driving licence front and back. Tapping an image records its slot in photoType,
 * hides the keyboard and opens MyPopupWindow. The pick comes back in onActivityResult, either as
 * album paths or as the camera file path in ImageUtils.imagePathFromCamera, and photoType sends it
 * to the matching ImageView and SPUtils key. The register button saves the name, requires all four
 * keys to hold a path, then opens DriverLicenseActivity. getBitmap decodes each file at reduced
 * size for display.
 */
package com.sytatec.driver.view.login;

import android.content.Context;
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

import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.utils.ImageUtils;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.widget.MyPopupWindow;
import com.sytatec.driver.widget.MyToast;
import com.yanzhenjie.album.Album;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class RegisterCardActivity extends MyBaseActivity implements View.OnClickListener {

    private Button btn_register;

    private RelativeLayout back;

    private TextView tvTitle;
    private EditText edName;
    private ImageView iv_card;
    private ImageView iv_card_back;
    private ImageView iv_license;
    private ImageView iv_license_back;
    /**
     * The slot the next picker result belongs to: 1 card front, 2 card back, 3 licence front, 4
     * licence back, and 0 until an image is tapped. It is set before the popup opens because
     * onActivityResult reads it only when the result comes back.
     */
    private int photoType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registercard);
        addActivity(this);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        back = findViewById(R.id.rl_top_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("注 册");
        edName = findViewById(R.id.et_name);
        btn_register = findViewById(R.id.btn_register);
        iv_card = findViewById(R.id.iv_card);
        iv_card_back = findViewById(R.id.iv_card_back);
        iv_license = findViewById(R.id.iv_license);
        iv_license_back = findViewById(R.id.iv_license_back);

    }

    @Override
    protected void initEvents() {
        btn_register.setOnClickListener(this);
        iv_card.setOnClickListener(this);
        iv_card_back.setOnClickListener(this);
        iv_license.setOnClickListener(this);
        iv_license_back.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                String str_name = edName.getText().toString().trim();
                // The name is saved before the photo checks and whatever its value, even when
                // empty; only the four image paths are checked.
                SPUtils.put("sp_name",str_name);
                // Presence is judged from the stored paths written in onActivityResult, not from
                // the ImageViews, so a path already stored under a key passes without a new pick.
                String cardImg = (String)SPUtils.get("sp_card","");
                if (TextUtils.isEmpty(cardImg)) {
                    MyToast.toast(this, "请上传身份证正面照片");
                    return;
                }
                String cardBackImg = (String)SPUtils.get("sp_card_back","");
                if (TextUtils.isEmpty(cardBackImg)) {
                    MyToast.toast(this, "请上传身份证反面照片");
                    return;
                }
                String licenseImg = (String)SPUtils.get("sp_license","");
                if (TextUtils.isEmpty(licenseImg)) {
                    MyToast.toast(this, "请上传驾驶证正面照片");
                    return;
                }
                String licenseBackImg = (String)SPUtils.get("sp_license_back","");
                if (TextUtils.isEmpty(licenseBackImg)) {
                    MyToast.toast(this, "请上传驾驶证反面照片");
                    return;
                }
                startActivity(new Intent(this, DriverLicenseActivity.class));

                break;
            case R.id.iv_card:
                // The slot number is set first so the result handler knows which image and key to
                // fill.
                photoType = 1;
                if (v != null) {
                    //隐藏软键盘
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Uses the tapped view's window token to close the keyboard, which may still
                    // be open from the name field, before the popup appears.
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                new MyPopupWindow(RegisterCardActivity.this, 2, 1, 10, "", "").showPopupWindow(v);
                break;
            case R.id.iv_card_back:
                // Same sequence as the card-front case; only the slot number differs.
                photoType = 2;
                if (v != null) {
                    //隐藏软键盘
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                new MyPopupWindow(RegisterCardActivity.this, 2, 1, 10, "", "").showPopupWindow(v);
                break;
            case R.id.iv_license:
                // Same sequence again with slot 3.
                photoType = 3;
                if (v != null) {
                    //隐藏软键盘
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                new MyPopupWindow(RegisterCardActivity.this, 2, 1, 10, "", "").showPopupWindow(v);
                break;
            case R.id.iv_license_back:
                // Same sequence again with slot 4.
                photoType = 4;
                if (v != null) {
                    //隐藏软键盘
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                new MyPopupWindow(RegisterCardActivity.this, 2, 1, 10, "", "").showPopupWindow(v);
                break;
            case R.id.rl_top_back:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    // Album result: parseResult gives the chosen paths; each one writes to the
                    // same slot, so with several picks the last path is what stays shown and
                    // stored.
                    List<String> pathList = Album.parseResult(data);
                    for (int j = 0; j < pathList.size(); j++) {
                        if (photoType == 1) {
                            iv_card.setImageBitmap(getBitmap(pathList.get(j)));
                            SPUtils.put("sp_card",pathList.get(j));
                        } else if (photoType == 2) {
                            iv_card_back.setImageBitmap(getBitmap(pathList.get(j)));
                            SPUtils.put("sp_card_back",pathList.get(j));
                        } else if (photoType == 3) {
                            iv_license.setImageBitmap(getBitmap(pathList.get(j)));
                            SPUtils.put("sp_license",pathList.get(j));
                        } else {
                            iv_license_back.setImageBitmap(getBitmap(pathList.get(j)));
                            SPUtils.put("sp_license_back",pathList.get(j));
                        }
                    }
                }
                break;
            case MyPopupWindow.REQUEST_CAMERA:

                try {
                    // 拍照结果从相机写入的路径读取
                    if (!TextUtils.isEmpty(ImageUtils.imagePathFromCamera) && resultCode == RESULT_OK) {
                        if (photoType == 1) {
                            iv_card.setImageBitmap(getBitmap(ImageUtils.imagePathFromCamera));
                            SPUtils.put("sp_card",ImageUtils.imagePathFromCamera);
                        } else if (photoType == 2) {
                            iv_card_back.setImageBitmap(getBitmap(ImageUtils.imagePathFromCamera));
                            SPUtils.put("sp_card_back",ImageUtils.imagePathFromCamera);
                        } else if (photoType == 3) {
                            iv_license.setImageBitmap(getBitmap(ImageUtils.imagePathFromCamera));
                            SPUtils.put("sp_license",ImageUtils.imagePathFromCamera);
                        } else {
                            iv_license_back.setImageBitmap(getBitmap(ImageUtils.imagePathFromCamera));
                            SPUtils.put("sp_license_back",ImageUtils.imagePathFromCamera);
                        }

                    }
                } catch (Exception e) {
                    // Errors are only printed; the user sees no message.
                    e.printStackTrace();
                }
                break;
        }
    }
    //根据路径获得图片并压缩，返回bitmap用于显示
    private Bitmap getBitmap(String path) {
        // Returns null when the file cannot be opened or its data cannot be decoded, and
        // setImageBitmap(null) then leaves the slot blank.
        Bitmap bitmap = null;
        try {
            FileInputStream is = new FileInputStream(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A 100 KiB scratch buffer used while decoding.
            options.inTempStorage = new byte[100 * 1024];
            // RGB_565 stores 2 bytes per pixel instead of 4 and drops the alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            // Divides width and height by 4: a 4000×3000 photo decodes to 1000×750, about 1.5 MB
            // at 2 bytes per pixel instead of 48 MB at full size with 4 bytes.
            options.inSampleSize = 4;//图片长宽方向缩小倍数
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
