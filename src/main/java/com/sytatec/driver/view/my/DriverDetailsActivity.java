/*
 * Displays the signed-in driver's profile from values stored in SPUtils, with no network call:
 * name, job number, facility id, account and phone. Each read falls back to an empty string, so a
 * missing entry shows as a blank field. The back bar closes the screen.
 */
package com.sytatec.driver.view.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.utils.SPUtils;

public class DriverDetailsActivity extends MyBaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private RelativeLayout back;
    private TextView tvName;
    private TextView tvWorkNumber;//工号
    private TextView tv_dd_wd;//网点
    private TextView tvAccount;//用户名
    private TextView tvTeam;//所属车队
    private TextView tvPhone;
    private TextView tvSkill;
    private TextView tvIdNumber;
    private TextView tvDriverLicenseId;
    private TextView tvDriverLicenseType;
    private TextView tvSocialsecurity;
    private ImageView ivDriverLicensejust;
    private ImageView ivDriverLicenseBack;
    private String driverLicensejustUrl;
    private String driverLicenseBackUrl;
    private TextView title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driverdetails);
        // initViews must run first, because initEvents attaches the back listener to a view that
        // initViews finds.
        initViews();
        initEvents();

    }


    @Override
    protected void initViews() {
        title = findViewById(R.id.tv_title);
        title.setText("详情");
        back = findViewById(R.id.rl_top_back);
        tvName = findViewById(R.id.tv_dd_name);
        tvName.setText((String) SPUtils.get("sp_my_nickname",""));
        tvWorkNumber = findViewById(R.id.tv_dd_worknumber);
        tvWorkNumber.setText((String) SPUtils.get("sp_my_jobnumber",""));
        tv_dd_wd = findViewById(R.id.tv_dd_wd);
        // The network-point label shows the stored facility id itself, not a name looked up from
        // it.
        tv_dd_wd.setText((String) SPUtils.get("sp_my_facid",""));
        tvAccount = findViewById(R.id.tv_dd_account);
        tvAccount.setText((String) SPUtils.get("sp_my_account",""));
        tvIdNumber = findViewById(R.id.tv_dd_idnumber);
        tvSkill = findViewById(R.id.tv_dd_skill);
        tvPhone = findViewById(R.id.tv_dd_phone);
        tvPhone.setText((String) SPUtils.get("sp_my_driverPhone",""));
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_top_back:
                finish();
                break;
        }
    }
}
