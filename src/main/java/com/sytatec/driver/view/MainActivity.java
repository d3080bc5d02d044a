/*
 * Home screen with three bottom tabs. Two fragments, for in-progress and completed tasks, are
 * added once to the same container, and the "mine" tab is a panel of menu rows in the activity
 * layout. Tab clicks hide and show these instead of replacing fragments. onCreate also starts
 * DaemonService and asks for location and storage permissions. The top title shows the current
 * plate number from preferences and, when tapped, opens a picker over the car list saved in the
 * "login" file.
 */
package com.sytatec.driver.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.entitys.SwitchCarEntity;
import com.sytatec.driver.fragment.CompleteFragment;
import com.sytatec.driver.fragment.HaveinhandFragment;
import com.sytatec.driver.service.DaemonService;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.view.my.DriverDetailsActivity;
import com.sytatec.driver.view.my.DriverReportActivity;
import com.sytatec.driver.view.my.MessageNoticeActivity;
import com.sytatec.driver.view.my.SettingActivity;
import com.sytatec.driver.view.my.TaskDataActivity;
import com.sytatec.driver.view.my.TaskFailPhotoActivity;
import com.sytatec.driver.view.my.VehicleDetailsActivity;
import com.sytatec.driver.widget.MySingleSelDialog;

import java.util.List;

/**
 * 主页：进行中、已完成两个任务列表和“我的”
 */
public class MainActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Public static and reassigned in each initViews, so it refers to the view of the most
     * recently created MainActivity.
     */
    public static TextView tv_main_count;//进行中任务数
    private TextView tv_main_car, tv_main_haveinhand, tv_main_complete, tv_main_mine;
    private LinearLayout ll_main_mine;
    private Fragment haveinhandFragment, completeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        initEvents();
        startService(new Intent(this, DaemonService.class));
        // Asked on every create. The system prompts only for permissions not yet granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    protected void initViews() {
        tv_main_count = findViewById(R.id.tv_main_count);
        tv_main_car = findViewById(R.id.tv_main_car);
        tv_main_haveinhand = findViewById(R.id.tv_main_haveinhand);
        tv_main_complete = findViewById(R.id.tv_main_complete);
        tv_main_mine = findViewById(R.id.tv_main_mine);
        ll_main_mine = findViewById(R.id.ll_main_mine);
        tv_main_haveinhand.setSelected(true);
        // Reads the plate through SPUtils' static context, so SPUtils.init must already have run.
        // The string default means the value is read as a string.
        tv_main_car.setText("当前车辆:" + SPUtils.get("sp_my_plate_number", "") + " ▼");
        haveinhandFragment = new HaveinhandFragment();
        completeFragment = new CompleteFragment();
        // Both fragments are added up front with the completed one hidden, so switching tabs only
        // changes visibility.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_main, haveinhandFragment)
                .add(R.id.fl_main, completeFragment)
                .hide(completeFragment)
                .commit();
    }

    @Override
    protected void initEvents() {
        // One listener serves the tabs and the "mine" rows. Each id must exist in activity_main,
        // or setOnClickListener fails on null, and each needs a case in onClick to do anything.
        int[] ids = {R.id.tv_main_car, R.id.tv_main_haveinhand, R.id.tv_main_complete, R.id.tv_main_mine,
                R.id.tv_mine_driver, R.id.tv_mine_vehicle, R.id.tv_mine_taskdata, R.id.tv_mine_report,
                R.id.tv_mine_message, R.id.tv_mine_failphoto, R.id.tv_mine_setting};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_main_car:
                // Reads the list stored under carList in the preferences file named login.
                // Elements come back as the class saved with them, or as an empty list if nothing
                // was saved.
                List<SwitchCarEntity> cars = new SPUtils(this, "login").getDataList("carList");
                new MySingleSelDialog(this, cars, tv_main_car).show();
                break;
            case R.id.tv_main_haveinhand:
                showPage(haveinhandFragment, completeFragment, tv_main_haveinhand);
                break;
            case R.id.tv_main_complete:
                showPage(completeFragment, haveinhandFragment, tv_main_complete);
                break;
            case R.id.tv_main_mine:
                // null stands for the "mine" tab: both fragments are hidden and the panel is
                // shown.
                showPage(null, null, tv_main_mine);
                break;
            case R.id.tv_mine_driver:
                startActivity(DriverDetailsActivity.class);
                break;
            case R.id.tv_mine_vehicle:
                startActivity(VehicleDetailsActivity.class);
                break;
            case R.id.tv_mine_taskdata:
                startActivity(TaskDataActivity.class);
                break;
            case R.id.tv_mine_report:
                startActivity(DriverReportActivity.class);
                break;
            case R.id.tv_mine_message:
                startActivity(MessageNoticeActivity.class);
                break;
            case R.id.tv_mine_failphoto:
                startActivity(TaskFailPhotoActivity.class);
                break;
            case R.id.tv_mine_setting:
                startActivity(SettingActivity.class);
                break;
        }
    }

    /** 显示一页（null 为“我的”），其余隐藏；列表在显示时重新加载 */
    private void showPage(Fragment show, Fragment hide, TextView tab) {
        if (show == null) {
            getSupportFragmentManager().beginTransaction().hide(haveinhandFragment).hide(completeFragment).commit();
        } else {
            // Only the other list fragment is hidden here. The mine panel is hidden by the
            // visibility line below.
            getSupportFragmentManager().beginTransaction().hide(hide).show(show).commit();
        }
        ll_main_mine.setVisibility(show == null ? View.VISIBLE : View.GONE);
        // Only the tab passed in stays selected; the other two are cleared.
        for (TextView t : new TextView[]{tv_main_haveinhand, tv_main_complete, tv_main_mine}) {
            t.setSelected(t == tab);
        }
    }
}
