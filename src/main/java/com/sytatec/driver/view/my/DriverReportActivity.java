/*
 * A menu screen for technician reports: the back bar closes it, and the oiling row opens
 * OilingActivity. initViews looks up both views before initEvents attaches this activity as their
 * click listener.
 */
package com.sytatec.driver.view.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;

public class DriverReportActivity extends MyBaseActivity implements View.OnClickListener {
    private RelativeLayout rl_top_back;
    private LinearLayout ll_dr_oiling;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driverreport);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        title = findViewById(R.id.tv_title);
        title.setText("技师报备");
        rl_top_back = findViewById(R.id.rl_top_back);
        ll_dr_oiling = findViewById(R.id.ll_dr_oiling);
    }

    @Override
    protected void initEvents() {
        rl_top_back.setOnClickListener(this);
        ll_dr_oiling.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view fall through the switch with no effect.
        switch (view.getId()) {
            case R.id.rl_top_back:
                finish();
                break;
            case R.id.ll_dr_oiling:
                startActivity(OilingActivity.class);
                break;
        }
    }
}
