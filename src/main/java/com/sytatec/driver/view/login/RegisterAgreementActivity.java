/*
 * Shows an agreement page whose content comes wholly from the launching intent: the name extra
 * becomes the top-bar title and the type extra fills the body title view, as RegisterActivity's
 * consent links supply them. The back area finishes the activity.
 */
package com.sytatec.driver.view.login;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;

public class RegisterAgreementActivity extends MyBaseActivity implements View.OnClickListener {

    private RelativeLayout back;

    private TextView tvTitle;
    private TextView title;
    private String type;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registeragreement);
        addActivity(this);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        // The extras are read before the views are bound; a missing extra gives null, which
        // setText shows as empty text.
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        back = findViewById(R.id.rl_top_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(name);

        title = findViewById(R.id.title);
        title.setText(type);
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
