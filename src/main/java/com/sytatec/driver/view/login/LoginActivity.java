/*
 * Logs a driver in. The account box is prefilled with the last stored account, and the login
 * button checks the trimmed inputs and the network before posting account and password to the
 * login endpoint. On a reply whose result is "1", saveDriver writes the driver's values, the
 * reason and car lists and the push alias through SPUtils, and the screen hands over to
 * MainActivity. Any other reply shows its msg. Every callback closes the progress dialog opened
 * before the request.
 */
package com.sytatec.driver.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.broadcast.TagAliasOperatorHelper;
import com.sytatec.driver.entitys.Objection;
import com.sytatec.driver.entitys.SwitchCarEntity;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.view.MainActivity;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyToast;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends MyBaseActivity implements View.OnClickListener {
    private EditText et_login_account, et_login_password;
    private Button btn_login;
    private TextView tv_login_register, tv_login_forget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        et_login_account = findViewById(R.id.et_login_account);
        et_login_password = findViewById(R.id.et_login_password);
        btn_login = findViewById(R.id.btn_login);
        tv_login_register = findViewById(R.id.tv_login_register);
        tv_login_forget = findViewById(R.id.tv_login_forget);
        // The value comes from sp_my_account, which saveDriver overwrites after each successful
        // login. Before any login the default is an empty string.
        et_login_account.setText((String) SPUtils.get("sp_my_account", ""));
    }

    @Override
    protected void initEvents() {
        btn_login.setOnClickListener(this);
        tv_login_register.setOnClickListener(this);
        tv_login_forget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The checks run in order: empty account, empty password, then no network. Only
                // the first failing check is shown, and the request is sent only when all of them
                // pass. Because of the trim, input made only of spaces counts as empty.
                String account = et_login_account.getText().toString().trim();
                String password = et_login_password.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    MyToast.toast(this, "账号不能为空");
                } else if (TextUtils.isEmpty(password)) {
                    MyToast.toast(this, "密码不能为空");
                } else if (!isConnectNet()) {
                    MyToast.toast(this, getResources().getString(R.string.error_net));
                } else {
                    login(account, password);
                }
                break;
            case R.id.tv_login_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_login_forget:
                startActivity(UpdatePassWordActivity.class);
                break;
        }
    }

    private void login(String account, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        showProgressDialog("登录中，请稍等...");
        HttpUtils.httpPost("https://api.example/driverapp/applogin", map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                dismissProgressDialog();
                Logger.i("Main1", response.toString());
                try {
                    // result is compared as a string. getString throws JSONException when result
                    // or msg is absent, which lands in the catch and shows 登录失败.
                    if (response.getString("result").equals("1")) {
                        saveDriver(response.getJSONObject("data"));
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // finish() removes the login screen, so Back from MainActivity does not
                        // return here.
                        finish();
                    } else {
                        MyToast.toast(LoginActivity.this, response.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyToast.toast(LoginActivity.this, "登录失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // The three overloads differ only in how the error body was read (text, JSON
                // object or JSON array), and all end in the same toast.
                failed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                failed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                failed();
            }
        });
    }

    private void failed() {
        dismissProgressDialog();
        MyToast.toast(this, "登录失败");
    }

    /** 保存登录司机的信息、原因字典、可切换车辆和推送别名 */
    private void saveDriver(JSONObject data) throws Exception {
        // Each getString throws if its key is missing, and the writes happen one by one, so keys
        // stored before a missing one stay stored. sp_is_login is written last, so it is set only
        // when every earlier step succeeded.
        SPUtils.put("sp_my_tokenCode", data.getString("tokenCode"));
        SPUtils.put("sp_my_user_id", data.getString("userId"));
        SPUtils.put("sp_my_facid", data.getString("facid"));
        SPUtils.put("sp_my_nickname", data.getString("nickname"));
        SPUtils.put("sp_my_jobnumber", data.getString("jobnumber"));
        SPUtils.put("sp_my_account", data.getString("account"));
        SPUtils.put("sp_my_driverPhone", data.getString("driverPhone"));
        SPUtils.put("sp_my_wechat_payUrl", data.getString("wechatPayUrl"));
        SPUtils.put("sp_my_car_id", data.getString("carId"));
        SPUtils.put("sp_my_plate_number", data.getString("plateNumber"));
        // The two lists go to a separate SPUtils store named login, not to the static store used
        // for the single values.
        SPUtils login = new SPUtils(this, "login");
        login.setDataList("refuseList", parse(data.getString("refuseList"), Objection.class));
        login.setDataList("carList", parse(data.getString("carList"), SwitchCarEntity.class));
        // The alias is built from the values just stored; for example, userId 12 and carId 7 give
        // user_12_7. It is passed as a set-alias action with sequence 0 and also kept in sp_alias.
        String alias = "user_" + SPUtils.get("sp_my_user_id", "") + "_" + SPUtils.get("sp_my_car_id", "");
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 0, tagAliasBean);
        SPUtils.put("sp_alias", alias);
        SPUtils.put("sp_is_login", true);
    }

    /**
     * Converts JSON text that must be an array into a list of cls, with one Gson conversion per
     * element. "[]" gives an empty list. Text that is not an array makes getAsJsonArray throw,
     * which onSuccess catches as 登录失败.
     */
    private static <T> List<T> parse(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        Gson gson = new Gson();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }
}
