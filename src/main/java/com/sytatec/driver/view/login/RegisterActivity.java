/*
 * Collects the first registration step: a phone number, an SMS code and a password entered twice,
 * gated by a consent checkbox whose label holds two tappable links to agreement pages. The code
 * button checks the phone and posts it to the code endpoint. A successful reply starts a 60-second
 * countdown that keeps the button disabled. The register button checks every field, stores phone,
 * password and code through SPUtils, and opens RegisterCardActivity for the next step. Each
 * request opens a progress dialog in onStart, and the success callback and all three failure
 * callbacks close it.
 */
package com.sytatec.driver.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.RegexUtils;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyToast;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterActivity extends MyBaseActivity implements View.OnClickListener {


    private Button btn_register;

    private TextView send_code;
    /**
     * Consent checkbox; until it is ticked, the register button only shows a toast and nothing is
     * checked or stored.
     */
    private CheckBox cb;

    private TextView policy;
    private RelativeLayout back;

    private TextView tvTitle;

    private EditText edPhone;
    private EditText edCode;
    private EditText edPassword;
    private EditText edOkPassword;
    /**
     * Null until the first successful code request, replaced on each later success, and cancelled
     * in onDestroy.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        addActivity(this);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        back = findViewById(R.id.rl_top_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("注 册");
        btn_register = findViewById(R.id.btn_register);
        edPhone = findViewById(R.id.et_phone);
        edCode = findViewById(R.id.et_code);
        edPassword = findViewById(R.id.et_password);
        edOkPassword = findViewById(R.id.et_ok_password);
        send_code = findViewById(R.id.send_code);
        policy = findViewById(R.id.policy);
        cb = findViewById(R.id.cb);
        // Builds the consent label with its two clickable links, so it has to run after policy is
        // bound above.
        showRequestUserService(policy);

    }

    @Override
    protected void initEvents() {
        btn_register.setOnClickListener(this);
        send_code.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // The consent check comes before any field is read, so an unticked box hides every
                // field error.
                if (cb.isChecked()) {
                    String str_phone = edPhone.getText().toString().trim();
                    String str_code = edCode.getText().toString().trim();
                    String str_password = edPassword.getText().toString().trim();
                    String str_okPassword = edOkPassword.getText().toString().trim();
                    // Checks run in a fixed order and stop at the first failure, so only one toast
                    // shows at a time: empty phone, bad phone format, empty code, empty password,
                    // empty confirmation, then mismatch.
                    if (TextUtils.isEmpty(str_phone)) {
                        MyToast.toast(this, "手机号不能为空");
                        return;
                    }
                    if (!RegexUtils.isMobileExact(str_phone)) {
                        MyToast.toast(this, "手机号格式不正确");
                        return;
                    }
                    if (TextUtils.isEmpty(str_code)) {
                        MyToast.toast(this, "验证码不能为空");
                        return;
                    }

                    if (TextUtils.isEmpty(str_password)) {
                        MyToast.toast(this, "密码不能为空");
                        return;
                    }
                    if (TextUtils.isEmpty(str_okPassword)) {
                        MyToast.toast(this, "再次确认密码不能为空");
                        return;
                    }
                    // Both values were trimmed, so "abc " and "abc" count as equal here.
                    if (!str_password.equals(str_okPassword)){
                        MyToast.toast(this, "两次密码不一致");
                        return;
                    }
                    // No network request is made at this step; the values move on only through
                    // SPUtils, so a later step that needs them has to read these same keys.
                    SPUtils.put("signup_phone",str_phone);
                    SPUtils.put("password",str_okPassword);
                    SPUtils.put("code",str_code);
                    startActivity(new Intent(this, RegisterCardActivity.class));
                } else {
                    MyToast.toast(this, "请勾选隐私政策和用户协议");
                }

                break;
            // Only the two phone checks are repeated here, because sending a code needs nothing
            // else.
            case R.id.send_code:
                String str_phone = edPhone.getText().toString().trim();
                if (TextUtils.isEmpty(str_phone)) {
                    MyToast.toast(this, "手机号不能为空");
                    return;
                }
                if (!RegexUtils.isMobileExact(str_phone)) {
                    MyToast.toast(this, "手机号格式不正确");
                    return;
                }
                getCode(str_phone);

                break;
            case R.id.rl_top_back:
                finish();
                break;
        }
    }

    /**
     * Posts phone, code and password as form fields; the server's result field decides between a
     * success toast plus the next screen and a toast of the server's msg.
     */
    private void register(String phone, String code, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("signup_phone", phone);
        map.put("phone_code", code);
        map.put("password", password);
        // The dialog opened in onStart is closed by the success callback and by each of the three
        // failure overloads, whatever shape the reply takes.
        HttpUtils.httpPost("https://api.example/appRegister/register", map, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("注册中，请稍等...");


            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Logger.i("Main1", response.toString());
                try {
                    // getString turns a numeric 1 into "1", so both forms count as success; a
                    // missing key throws, is caught below, and leaves only the dialog dismissal.
                    if (response.getString("result").equals("1")) {
                        MyToast.toast(RegisterActivity.this, "注册成功");
                        startActivity(new Intent(RegisterActivity.this, RegisterCardActivity.class));
                    } else {
                        String msg = response.getString("msg");
                        MyToast.toast(RegisterActivity.this, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try block so the dialog closes even when reading the response
                // throws.
                dismissProgressDialog();
            }

            // The three failure overloads cover a plain-text, a JSON-object and a JSON-array error
            // body; each one only closes the dialog, so a failed request shows no message.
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

    /**
     * Asks the server to send a code to phone; the reply's boolean success decides between
     * starting the countdown and showing the server's msg.
     */
    private void getCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        HttpUtils.httpPost("https://api.example/appRegister/sendValidateCode", map, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("验证码获取中，请稍等...");


            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Logger.i("Main1", response.toString());
                try {
                    // A missing success key throws, is caught below, and so neither the countdown
                    // nor any toast appears.
                    boolean result = response.getBoolean("success");
                    if (result) {
                        // 60000 ms in total with a 1000 ms tick gives about sixty onTick calls
                        // before onFinish makes the button usable again.
                        myCountDownTimer = new MyCountDownTimer(60000, 1000);
                        myCountDownTimer.start();
                        MyToast.toast(RegisterActivity.this, "验证码获取成功");
                    } else {
                        String msg = response.getString("msg");
                        MyToast.toast(RegisterActivity.this, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs outside the try block so the dialog closes on both branches and on a parse
                // error.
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


    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to send_code after the activity is gone; the
        // null check covers the case where no code was ever requested.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Drives the resend countdown shown on send_code, switching it between a seconds label and its
     * normal label.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
//            若希望按钮变灰,并且显示倒计时
            send_code.setClickable(false);
            // Whole seconds come from integer division, so 42750 ms left shows "42s"; clickability
            // is turned off on every tick, so a tap cannot send a second request during the
            // countdown.
            send_code.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the original label and lets the user ask for a new code.
            send_code.setText("获取验证码");
            send_code.setClickable(true);
        }
    }


    /**
     * 用户使用协议
     *
     * @param tv
     */

    public void showRequestUserService(TextView tv) {
        final SpannableString mStyledText;
        // Character positions in this text: the first term spans 8–11 and the second 15–18, with a
        // bracket on each side of both.
        String mText = "登录即代表同意《用户协议》及《隐私政策》";
        mStyledText = new SpannableString(mText);
        // Colours characters 8 to 12, since end index 13 is exclusive; that is the first term plus
        // its closing bracket.
        mStyledText.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.C6)), 8, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Pattern mPattern = Pattern.compile("用户协议");
        ClickableSpan what;
        Pattern mPatterns = Pattern.compile("隐私政策");
        ClickableSpan whats;
        Matcher mMatcher = mPattern.matcher(mText);
        Matcher mMatchers = null;
        // Each term appears once in the text, so the outer and inner loops each run once and the
        // body below runs a single time.
        while (mMatcher.find()) {

            what = new ClickableSpan() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RegisterActivity.this, RegisterAgreementActivity.class);
                    // RegisterAgreementActivity shows the name extra in its top bar and the type
                    // extra in its body title.
                    intent.putExtra("type", getResources().getString(R.string.yhxy));
                    intent.putExtra("name", "示例救援平台用户服务协议");
                    startActivity(intent);
                }
            };
            mMatchers = mPatterns.matcher(mText);

            while (mMatchers.find()) {
                whats = new ClickableSpan() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RegisterActivity.this, RegisterAgreementActivity.class);
                        intent.putExtra("name", "示例救援个人信息保护政策");
                        intent.putExtra("type", getResources().getString(R.string.ysxy));
                        startActivity(intent);
                    }
                };
                // Each span uses its own matcher's bounds, so the first link covers 8–12 and the
                // second 15–19, with end positions exclusive.
                mStyledText.setSpan(what, mMatcher.start(),
                        mMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mStyledText.setSpan(whats, mMatchers.start(),
                        mMatchers.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(mStyledText);
                // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the
                // links would be drawn but could not be tapped.
                tv.setMovementMethod(LinkMovementMethod.getInstance());


            }
        }

    }
}
