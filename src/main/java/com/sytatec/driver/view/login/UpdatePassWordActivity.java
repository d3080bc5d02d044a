/*
 * Lets a driver reset a forgotten password: one tap requests a verification code for a phone
 * number, and another tap sends the phone, code and new password to the server. The screen reuses
 * the registration layout, changes its title and button text, and hides the policy text and
 * checkbox. onClick validates the input and then calls getCode or resetPassword. Each of those
 * posts a form and shows a progress dialog while the response callbacks run. A successful code
 * request starts a countdown that blocks the send button while it runs; the countdown is kept in a
 * field so onDestroy can cancel it.
 */
package com.sytatec.driver.view.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.RegexUtils;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyToast;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdatePassWordActivity extends MyBaseActivity implements View.OnClickListener {
    private EditText edPhone;
    private EditText edCode;
    private EditText edPassword;
    private EditText edOkPassword;
    private Button btn_register;
    private TextView policy;
    private TextView send_code;
    private TextView tvTitle;
    private RelativeLayout back;
    /**
     * Holds the most recent countdown, since each successful code request replaces it. It stays
     * null until the first success, and onDestroy cancels whichever timer is current.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the registration layout; initViews below retitles it and hides the sign-up-only
        // parts.
        setContentView(R.layout.activity_register);
        addActivity(this);
        // initViews must run before initEvents, because initEvents attaches listeners to the views
        // that initViews looks up.
        initViews();
        initEvents();
    }


    @Override
    protected void initViews() {
        back = findViewById(R.id.rl_top_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("重置密码");
        btn_register = findViewById(R.id.btn_register);
        edPhone = findViewById(R.id.et_phone);
        edCode = findViewById(R.id.et_code);
        edPassword = findViewById(R.id.et_password);
        edOkPassword = findViewById(R.id.et_ok_password);
        send_code = findViewById(R.id.send_code);
        btn_register.setText("重置密码");
        policy = findViewById(R.id.policy);
        policy.setVisibility(View.GONE);
        // The checkbox is looked up only to hide it, so no field keeps it.
        findViewById(R.id.cb).setVisibility(View.GONE);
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
                // Values are trimmed, so a field holding only spaces counts as empty and fails the
                // checks below.
                String phone = edPhone.getText().toString().trim();
                String code = edCode.getText().toString().trim();
                String password = edPassword.getText().toString().trim();
                String okPassword = edOkPassword.getText().toString().trim();
                // The checks run in a fixed order: empty phone, phone format, empty code, empty
                // password, empty confirmation, then mismatch. The first failure shows one toast
                // and returns, so the user sees one problem at a time.
                if (TextUtils.isEmpty(phone)) {
                    MyToast.toast(this, "手机号不能为空");
                    return;
                }
                if (!RegexUtils.isMobileExact(phone)) {
                    MyToast.toast(this, "手机号格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    MyToast.toast(this, "验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    MyToast.toast(this, "密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(okPassword)) {
                    MyToast.toast(this, "再次确认密码不能为空");
                    return;
                }
                if (!password.equals(okPassword)) {
                    MyToast.toast(this, "两次密码不一致");
                    return;
                }
                // okPassword equals password at this point, so sending either one gives the same
                // request.
                resetPassword(phone, code, okPassword);
                break;
            case R.id.send_code:
                // A code request needs only the phone number, checked by the same two rules as the
                // reset path. The code and password fields are ignored here.
                String phone1 = edPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone1)) {
                    MyToast.toast(this, "手机号不能为空");
                    return;
                }

                if (!RegexUtils.isMobileExact(phone1)) {
                    MyToast.toast(this, "手机号格式不正确");
                    return;
                }
                getCode(phone1);
                break;
            case R.id.rl_top_back:
                finish();
                break;
        }
    }

    /**
     * Posts the reset as a form with the keys phone, phone_code and newPassword. The dialog opened
     * in onStart is closed on every outcome: after a parsed success, and in each of the three
     * failure overloads. All three are needed because the handler calls whichever overload matches
     * the error body (text, JSON object or JSON array).
     */
    private void resetPassword(String phone, String code, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("phone_code", code);
        map.put("newPassword", password);
        HttpUtils.httpPost("https://api.example/driverapp/retrieveAccountPassword", map, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("重置中，请稍等...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Logger.i("Main1",response.toString());
                try {
                    // The server signals success with result equal to the string "1"; any other
                    // value shows the server's msg instead. If result or msg is missing, getString
                    // throws, and the catch swallows it without a toast.
                    if (response.getString("result").equals("1")) {
                        MyToast.toast(UpdatePassWordActivity.this, "重置成功");
                        // The screen closes only after the server confirms the reset.
                        finish();
                    } else {
                        String msg = response.getString("msg");
                        MyToast.toast(UpdatePassWordActivity.this, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits after the try block so the dialog closes even when the body cannot be read.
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


    /**
     * Requests a code for the phone number. Unlike resetPassword, it reads success from a boolean
     * success key rather than from result.
     */
    private void getCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        Logger.i("Main1","https://api.example/driverapp/sendRetrieveMessage"+":phone="+phone);
        HttpUtils.httpPost("https://api.example/driverapp/sendRetrieveMessage", map, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("验证码获取中，请稍等...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Logger.i("Main1",response.toString());
                try {
                    boolean result = response.getBoolean("success");
                    if (result) {
                        // A fresh timer is created for each success: 60000 ms with 1000 ms ticks
                        // gives about sixty one-second updates of the send button label.
                        myCountDownTimer = new MyCountDownTimer(60000, 1000);
                        myCountDownTimer.start();
                        MyToast.toast(UpdatePassWordActivity.this, "验证码获取成功");
                    } else {
                        String msg = response.getString("msg");
                        MyToast.toast(UpdatePassWordActivity.this, msg);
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
        // The timer is null if no code was ever granted. Cancelling it stops ticks that would
        // otherwise keep writing to send_code after the activity is gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * An inner class, so it can reach send_code; it turns the send button into a seconds counter
     * and then back into a button.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is turned off on every tick, so no new code can be requested until
            // onFinish runs.
            send_code.setClickable(false);
            // Integer division truncates, so 42500 ms remaining shows as "42s".
            send_code.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the original label and lets the user request another code.
            send_code.setText("获取验证码");
            send_code.setClickable(true);
        }
    }


}
