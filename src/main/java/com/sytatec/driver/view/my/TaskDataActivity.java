/*
 * Task statistics screen with two tabs that switch between a month fragment and a day fragment in
 * the fragment_td container. The fragments are created lazily and toggled with hide and show
 * rather than replaced, so each keeps its state while hidden. After recreation, fragments the
 * system has restored are picked up from the fragment manager instead of being added again. Each
 * tab switch also restyles the two tab labels and their underline views.
 */
package com.sytatec.driver.view.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.base.MyBaseActivity;

/**
 * 月统计日统计
 */
public class TaskDataActivity extends MyBaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView title;
    /**
     * The tab arrays share indexes: 0 is month and 1 is day.
     */
    private RelativeLayout [] relativeLayouts;
    private View[] views;
    private TextView[] textViews;
    /**
     * Used only for the first setup in initViews.
     */
    private FragmentTransaction transaction=null;

    private MonthDataFragment monthDataFragment;
    private DayDataFragment dayDataFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskdata);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        back = findViewById(R.id.rl_top_back);
        title = findViewById(R.id.tv_title);
        title.setText("任务统计");

        transaction=getSupportFragmentManager().beginTransaction();
        // 旋转等重建后系统已恢复原有的Fragment，接回它们，只显示月统计
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MonthDataFragment) {
                monthDataFragment = (MonthDataFragment) fragment;
            } else if (fragment instanceof DayDataFragment) {
                dayDataFragment = (DayDataFragment) fragment;
            }
        }
        // Hides any restored fragment, including the day one, so only the month fragment ends up
        // visible.
        hideFragments(transaction);
        // Added only when not restored, otherwise a second month fragment would stack in the
        // container.
        if(monthDataFragment==null){
            monthDataFragment=new MonthDataFragment();
            transaction.add(R.id.fragment_td,monthDataFragment);
        }
        transaction.show(monthDataFragment);
        // A committed transaction cannot be reused, so onClick begins its own.
        transaction.commit();

        relativeLayouts = new RelativeLayout[2];
        relativeLayouts[0] = findViewById(R.id.rl_td_month);
        relativeLayouts[1] = findViewById(R.id.ll_td_day);

        views = new View[2];
        views[0] = findViewById(R.id.view_td_month);
        views[1] = findViewById(R.id.view_td_day);
        // The starting highlight sets only the month underline and its 16sp size.
        views[0].setVisibility(View.VISIBLE);

        textViews = new TextView[2];
        textViews[0] = findViewById(R.id.tv_td_month);
        textViews[1] = findViewById(R.id.tv_td_day);
        textViews[0].setTextSize(16.0f);
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        relativeLayouts[0].setOnClickListener(this);
        relativeLayouts[1].setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding both first leaves only the fragment shown below visible.
        hideFragments(transaction);
        switch (v.getId()) {
            case R.id.rl_td_month:
                // The day fragment is not created until its tab is first tapped.
                if(monthDataFragment==null){
                    monthDataFragment=new MonthDataFragment();
                    transaction.add(R.id.fragment_td,monthDataFragment);
                }
                transaction.show(monthDataFragment);
                transaction.commit();

                // Selected tab: underline visible, 16sp, color C1, fake bold; the other tab:
                // underline invisible, 13sp, color C2, normal weight.
                views[0].setVisibility(View.VISIBLE);
                textViews[0].setTextSize(16);
                textViews[0].setTextColor(getResources().getColor(R.color.C1));
                views[1].setVisibility(View.INVISIBLE);
                textViews[0].getPaint().setFakeBoldText(true);
                textViews[1].setTextSize(13);
                textViews[1].setTextColor(getResources().getColor(R.color.C2));
                textViews[1].getPaint().setFakeBoldText(false);
                break;
            case R.id.ll_td_day:
                if(dayDataFragment==null){
                    dayDataFragment=new DayDataFragment();
                    transaction.add(R.id.fragment_td,dayDataFragment);
                }
                transaction.show(dayDataFragment);
                transaction.commit();

                views[1].setVisibility(View.VISIBLE);
                textViews[1].setTextSize(16);
                textViews[1].setTextColor(getResources().getColor(R.color.C1));
                textViews[1].getPaint().setFakeBoldText(true);
                views[0].setVisibility(View.INVISIBLE);
                textViews[0].setTextSize(13);
                textViews[0].setTextColor(getResources().getColor(R.color.C2));
                textViews[0].getPaint().setFakeBoldText(false);
                break;
            case R.id.rl_top_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction
     * 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Null checks are needed because either fragment may not exist yet.
        if (monthDataFragment != null) {
            transaction.hide(monthDataFragment);
        }
        if (dayDataFragment != null) {
            transaction.hide(dayDataFragment);
        }
    }
}
