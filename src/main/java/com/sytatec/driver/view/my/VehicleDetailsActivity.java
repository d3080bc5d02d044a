/*
 * Shows the details of the driver's current vehicle. onCreate binds the views, attaches the back
 * handler and then calls getData, which posts the stored token and car id to the car-info
 * endpoint. The request runs asynchronously: the success callback maps the "carInfo" object to a
 * VehicleDetailsEntity and writes its values into the text views. Failure callbacks only defer to
 * the base handler, so the screen gives no error feedback.
 */
package com.sytatec.driver.view.my;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.entitys.VehicleDetailsEntity;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.JsonUtil;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.widget.Logger;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/** 车辆详情 */
public class VehicleDetailsActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Clickable container in the shared title bar; onClick treats a tap on it as "go back".
     */
    private RelativeLayout ll_back;
    private TextView toptitle;

    /**
     * Text views for the vehicle's number, plate and dot; getData's success callback writes into
     * them.
     */
    private TextView tv_vd_id;
    private TextView tv_dd_licenseplatenumber;
    private TextView tv_dd_dot;

    private TextView tv_dd_brand;
    private TextView tv_dd_model;
    private TextView tv_dd_type;
    /**
     * GPS labels; the id label is filled from the response's SIM value rather than a separate GPS
     * id.
     */
    private TextView tv_dd_GPStype;
    private TextView tv_dd_GPSid;
    private TextView tv_dd_fueltype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicledetails);
        addActivity(this);
        // Views must be bound before initEvents attaches listeners, and getData runs last so the
        // asynchronous callback finds every view already assigned.
        initViews();
        initEvents();

        getData();
    }

    @Override
    protected void initViews() {
        ll_back = findViewById(R.id.rl_top_back);
        toptitle = findViewById(R.id.tv_title);
        // The title is fixed text here, unlike screens that take it from the intent.
        toptitle.setText("车辆详情");

        tv_vd_id = findViewById(R.id.tv_vd_id);
        tv_dd_licenseplatenumber = findViewById(R.id.tv_dd_licenseplatenumber);
        tv_dd_dot = findViewById(R.id.tv_dd_dot);
        tv_dd_brand = findViewById(R.id.tv_dd_brand);
        tv_dd_model = findViewById(R.id.tv_dd_model);
        tv_dd_type = findViewById(R.id.tv_dd_type);
        tv_dd_GPStype = findViewById(R.id.tv_dd_GPStype);
        tv_dd_GPSid = findViewById(R.id.tv_dd_GPSid);
        tv_dd_fueltype = findViewById(R.id.tv_dd_fueltype);
    }

    @Override
    protected void initEvents() {
        // The back container is the only view with a listener, so onClick only has to handle its
        // id.
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_top_back:
                finishActivity(this);
                break;
        }
    }

    /**
     * Builds the request from values saved in preferences and fills the screen when the response
     * arrives.
     */
    private void getData() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Both values fall back to an empty string when nothing is stored, and the request is
        // still sent with those empty parameters.
        paramsMap.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        paramsMap.put("carId", (String) SPUtils.get("sp_my_car_id", ""));

        // The post returns at once; the callbacks below run later, after onCreate has finished.
        HttpUtils.httpPost("https://api.driver-app.example/driverapp/getCarInfo", paramsMap, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Logger.i("Main1", response.toString());

                try {
                    // Only code "200" fills the screen; any other code leaves the views as laid
                    // out and shows no message.
                    if (response.getString("code").equals("200")) {
                        JSONObject data = response.getJSONObject("carInfo");
                        // The carInfo object is turned back into JSON text and mapped onto the
                        // entity class.
                        VehicleDetailsEntity vehicleDetailsEntity = JsonUtil.fromJson(
                                data.toString(), VehicleDetailsEntity.class);
                        tv_vd_id.setText(vehicleDetailsEntity.getCarNumberq());
                        // Plate text joins the prefix name and number with no separator, e.g. "A"
                        // and "12345" display as "A12345".
                        tv_dd_licenseplatenumber.setText(vehicleDetailsEntity.getCarPlateName() + vehicleDetailsEntity.getCarPlateNumber());
                        tv_dd_dot.setText(vehicleDetailsEntity.getWebDotId());
                        tv_dd_type.setText(vehicleDetailsEntity.getCarType1());
                        tv_dd_GPStype.setText(vehicleDetailsEntity.getGpsType1());
                        tv_dd_GPSid.setText(vehicleDetailsEntity.getSim());
                        tv_dd_fueltype.setText(vehicleDetailsEntity.getOilType1());
                    }

                } catch (Exception e) {
                    // A missing key or mapping error ends up here and is only printed, so the
                    // screen simply stays unfilled.
                    e.printStackTrace();
                }
            }

            // These three failure overloads only defer to the base handler, so network errors and
            // non-JSON replies give the user no feedback.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

        });

    }

}
