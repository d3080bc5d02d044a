/*
 * Lets the user pick an address near their current position. A single location fix moves the map
 * and a marker there, a worker thread reverse-geocodes up to ten addresses, and the main thread
 * swaps them into the list. The adapter is built on the addresses field itself, so refreshing
 * means clearing and refilling that list and calling notifyDataSetChanged. Tapping a row finishes
 * with RESULT_OK and that row's text.
 */
package com.sytatec.driver.view.my;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.widget.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择加油地址: the map at the current position and the addresses near it; a tap returns the
 * address in the extra "snippet". Back returns no data, so the caller keeps its address.
 */
public class SelectLocationMapActivity extends MyBaseActivity implements View.OnClickListener, AMapLocationListener {
    private RelativeLayout rl_top_back;
    private MapView mapView;
    private AMap aMap;
    private TextView tv_sl_tips;
    private ListView lv_sl_address;
    /**
     * This is the adapter's backing list. It is changed only on the main thread, in the
     * runOnUiThread block of onLocationChanged.
     */
    private final List<String> addresses = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectlocationmap);
        mapView = findViewById(R.id.map_sl);
        // MapView needs its own onCreate with the saved state before initViews calls getMap.
        mapView.onCreate(savedInstanceState);
        initViews();
        initEvents();
        initLoc();
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择地址");
        rl_top_back = findViewById(R.id.rl_top_back);
        aMap = mapView.getMap();
        String city = getIntent().getStringExtra("city");
        TextView tv_sl_city = findViewById(R.id.tv_sl_city);
        // With no city extra the header reads 附近地址; with a city it reads the city, a space, then
        // 附近地址.
        tv_sl_city.setText(TextUtils.isEmpty(city) ? "附近地址" : city + " 附近地址");
        tv_sl_tips = findViewById(R.id.tv_sl_tips);
        lv_sl_address = findViewById(R.id.lv_sl_address);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, addresses);
        lv_sl_address.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        rl_top_back.setOnClickListener(this);
        lv_sl_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra holds the string shown at position, that is, the joined address lines
                // built in onLocationChanged.
                setResult(RESULT_OK, new Intent().putExtra("snippet", addresses.get(position)));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_top_back:
                finish();
                break;
        }
    }

    private void initLoc() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // A single fix is requested, so the nearby list is built once each time this screen opens.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // On a null or failed fix the tip shows the error and the list stays empty, leaving only
        // Back.
        if (location == null || location.getErrorCode() != 0) {
            tv_sl_tips.setText(location == null ? "定位失败" : "定位失败：" + location.getErrorInfo());
            return;
        }
        final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // clear() drops any previous marker before the new one is added.
        aMap.clear();
        aMap.addMarker(new MarkerOptions().position(latLng));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        tv_sl_tips.setText("正在获取附近地址...");
        // the Geocoder blocks, so it is asked off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Results are collected in a local list instead of addresses, because the
                // adapter's list is touched only on the main thread.
                final List<String> found = new ArrayList<>();
                try {
                    for (Address address : AMapLocationClient.getGeocoder(SelectLocationMapActivity.this)
                            .getFromLocation(latLng.latitude, latLng.longitude, 10)) {
                        StringBuilder line = new StringBuilder();
                        // All lines of one Address are joined with no separator. An address with
                        // no lines gives an empty string and is skipped, and identical strings
                        // from different results are kept once.
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            line.append(address.getAddressLine(i));
                        }
                        if (line.length() > 0 && !found.contains(line.toString())) {
                            found.add(line.toString());
                        }
                    }
                } catch (Exception e) {
                    // Any geocoder error is only logged. found keeps what was collected so far,
                    // possibly nothing, and the UI step still runs.
                    Logger.e("Main1", "geocoder: " + e);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addresses.clear();
                        addresses.addAll(found);
                        adapter.notifyDataSetChanged();
                        // For example, zero addresses shows 附近没有找到地址; otherwise the prompt to
                        // choose one is shown.
                        tv_sl_tips.setText(found.isEmpty() ? "附近没有找到地址" : "请选择加油地址");
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client created in initLoc.
        mLocationClient.onDestroy();
    }
}
