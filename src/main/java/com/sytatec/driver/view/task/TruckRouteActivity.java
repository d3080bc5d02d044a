/*
 * Shows a target point and the device's live position on a map. initViews parses the target from
 * the lan and lng extras, centres the camera on it at zoom 13, and shows its address or
 * coordinates. The location client then reports a fix every two seconds, and each fix redraws both
 * markers through drawMarkers. target and myLatLng are the state drawMarkers reads, and either may
 * be null.
 */
package com.sytatec.driver.view.task;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyToast;

/**
 * 路线：地图上显示当前位置和目标点（作业点或卸车点），下方显示目标地址。
 * extras: lan 纬度, lng 经度, address 地址（可能没有）
 */
public class TruckRouteActivity extends MyBaseActivity implements View.OnClickListener, AMapLocationListener {

    private RelativeLayout back;
    private TextView title, tv_route_address;
    private MapView mapView;
    private AMap aMap;
    private LatLng target;//目标点，经纬度错误时为 null
    private LatLng myLatLng;//当前位置
    private AMapLocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truckroute);
        addActivity(this);
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        initViews();
        initEvents();
        initLoc();
    }

    @Override
    protected void initViews() {
        back = findViewById(R.id.rl_top_back);
        title = findViewById(R.id.tv_title);
        title.setText("路线");
        tv_route_address = findViewById(R.id.tv_route_address);
        String lan = getIntent().getStringExtra("lan");
        String lng = getIntent().getStringExtra("lng");
        String address = getIntent().getStringExtra("address");
        try {
            // Double.valueOf throws NullPointerException for a missing extra and
            // NumberFormatException for non-numeric text. Both land in the catch, so target is
            // null whenever either coordinate is unusable.
            target = new LatLng(Double.valueOf(lan), Double.valueOf(lng));
        } catch (Exception e) {
            target = null;
        }
        aMap = mapView.getMap();
        if (target == null) {
            tv_route_address.setText("地址经纬度错误");
            MyToast.toast(TruckRouteActivity.this, "地址经纬度错误");
        } else {
            // With no address extra the raw pair is shown; for example, lan 31.2 and lng 121.5
            // give 31.2,121.5.
            tv_route_address.setText(TextUtils.isEmpty(address) ? lan + "," + lng : address);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(target));
        }
        // Only the target marker can appear now, since myLatLng stays null until the first fix.
        drawMarkers();
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_top_back:
                finishActivity(this);
                break;
            default:
                break;
        }
    }

    private void drawMarkers() {
        // The map is cleared and both markers redrawn each time, so each point has a single
        // marker. Anchor 0.5,0.5 centres each icon on its point.
        aMap.clear();
        if (target != null) {
            aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(target)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_des)));
        }
        if (myLatLng != null) {
            aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(myLatLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_my)));
        }
    }

    //初始化定位
    private void initLoc() {
        // Requests continuous high-accuracy fixes every 2000 ms. If construction throws,
        // mLocationClient stays null, which onDestroy checks.
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            option.setOnceLocation(false);
            option.setInterval(2000);
            mLocationClient.setLocationOption(option);
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation == null) {
            return;
        }
        if (amapLocation.getErrorCode() == 0) {
            // first is true only for the first successful fix. The camera follows the device only
            // then, and only when there is no target.
            boolean first = myLatLng == null;
            myLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            drawMarkers();
            if (first && target == null) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(myLatLng));
            }
        } else {
            // A failed fix is logged and leaves the last position and markers as they were.
            Logger.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode()
                    + ", errInfo:" + amapLocation.getErrorInfo());
        }
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            // Location is stopped before the client is destroyed, and both happen before
            // super.onDestroy.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
