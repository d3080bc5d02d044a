/*
 * Collects the settlement details for one task and hands them to the receivables screen. On start
 * it reads the task id from the intent and finds the views. It hides the work-order mileage row
 * when the stored "pointCount" preference equals "2". It then posts the stored token and case id
 * to fetch odometer readings, which prefill the three mileage fields. Taps open picker screens for
 * results: request code 2 is for reimbursement items, and request code 3 is for cash or monthly
 * charges, with the field state recording which one. onActivityResult turns the returned bean
 * lists into string maps held in fields. The submit button copies the form, rating, recording path
 * and those map lists into one TaskPriceEntity and starts ReceivablesActivity with it.
 */
package com.sytatec.driver.view.task;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatec.driver.R;
import com.sytatec.driver.adapters.ServerPriceXianJinNumberAdapter;
import com.sytatec.driver.adapters.ServerPriceXianJinPriceAdapter;
import com.sytatec.driver.adapters.ServerPriceYueJieNumberAdapter;
import com.sytatec.driver.adapters.ServerPriceYueJiePriceAdapter;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.entitys.CaseCashPriceModeList;
import com.sytatec.driver.entitys.CaseFeeReimburseBeanList;
import com.sytatec.driver.entitys.TaskPriceEntity;
import com.sytatec.driver.entitys.VehicleConditionInspectionEntity;
import com.sytatec.driver.entitys.caseCreditPriceModeList;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.JsonUtil;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.utils.voice.RecordVoiceTextView;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyToast;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All clicks go through the single onClick switch. Listeners are attached in initEvents, so it
 * must run after initViews has looked up the views.
 */
public class TaskSettlementActivity extends MyBaseActivity implements
        View.OnClickListener {
    private RelativeLayout rl_ts_reimbursement;// 维修保养产生的费用项目

    private RelativeLayout back;// 回退键

    private TextView title;// 标题

    private Button btn_buttom_sub;// 下一步提交

    private GridLayoutManager mLayoutManager;// 收费项
    private GridLayoutManager mLayoutManager1;// 费用项

    private RelativeLayout rl_t_bxpricexj, rl_t_bxpriceyj;
    private TextView tv_t_bxpricexj;// 显示的收费总价
    private TextView tv_t_bxpriceyj;// 显示的费用项总价格
    private EditText et_tt_gokm;// 出场公里
    private EditText et_tt_workkm;// 工单行驶公里数
    private LinearLayout ll_tt_workkm;// 工单行驶公里数
    private View view_tt_workkm;
    private EditText et_tt_backkm;// 返场公里
    private EditText et_tt_workNo;// 工单
    private EditText et_tt_bz;// 备注

    private RatingBar ratingBar;// 评分
    private RecordVoiceTextView tv_tt_sound;// 按住录音
    private EditText et_tt_evaluate;// 编辑

    private LinearLayout ll_tt_bxxm1, ll_tt_fyxm1, ll_tt_bxxm2, ll_tt_fyxm2;

    private String taskid;// 任务id
    /**
     * Tells the two pickers that share request code 3 apart: 1 means cash, 2 means monthly. It is
     * set just before each launch. In onActivityResult, any value other than 1 takes the monthly
     * branch.
     */
    private int state = 0;
    // 现金
    private RecyclerView recyclerview_tl_number, recyclerview_tl_price;
    private ServerPriceXianJinNumberAdapter xjnumberAdapter;
    private ServerPriceXianJinPriceAdapter xjAdapter;
    // 月结
    private RecyclerView recyclerview_tl_number2, recyclerview_tl_price2;
    private ServerPriceYueJieNumberAdapter mYJnumberAdapter;
    private ServerPriceYueJiePriceAdapter mYJPriceAdapter;

    private ArrayList<TaskPriceEntity> arrayList = new ArrayList<TaskPriceEntity>();
    /**
     * One entity reused for every submit. Each tap of the submit button overwrites its fields
     * before it is put into the intent under the "arrayList" key.
     */
    private TaskPriceEntity entity = new TaskPriceEntity();
    /**
     * Filled from the work-order response in getWork. Only its mileage values are read, to prefill
     * the edit texts.
     */
    private VehicleConditionInspectionEntity veentity = null;
    /**
     * Reimbursement rows, one map per returned bean. They are rebuilt only when request code 2
     * returns a non-zero total, and are sent as the mpriceList.
     */
    List<Map<String, String>> ml = new ArrayList<Map<String, String>>();// 报销项
    /**
     * Cash rows from the "listprice" extra, rebuilt together with xjnumberList whenever the cash
     * picker returns a non-zero total. The two monthly lists below follow the same rule for the
     * monthly picker.
     */
    List<Map<String, String>> xjpricelist = new ArrayList<Map<String, String>>();// 现金
    List<Map<String, String>> xjnumberList = new ArrayList<Map<String, String>>();
    List<Map<String, String>> yjnumberList = new ArrayList<Map<String, String>>();
    List<Map<String, String>> yjpriceList = new ArrayList<Map<String, String>>();
    /**
     * Star rating cast to int, so a rating of 3.5 is stored as 3. Zero means not rated. Any
     * non-zero score requires a recording before submit is allowed.
     */
    private int strscore = 0;
    /**
     * File path of the last finished recording. An empty string means nothing has been recorded,
     * which blocks submit when a score is set.
     */
    private String strSound = "";

    /**
     * Preference value read in initViews. Only the value "2" hides the work-order mileage row.
     */
    private String pointCount;

    /**
     * setContentView must come before initViews, because every findViewById there depends on the
     * inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasksettlement);
        addActivity(this);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        // getStringExtra yields null when the caller supplied no "taskid". The value is forwarded
        // unchanged to every picker and to the receivables screen.
        taskid = getIntent().getStringExtra("taskid");

        back = findViewById(R.id.rl_top_back);

        title = findViewById(R.id.tv_title);

        title.setText("任务结算提醒");

        btn_buttom_sub = findViewById(R.id.btn_buttom_sub);

        rl_ts_reimbursement = findViewById(R.id.rl_ts_reimbursement);

        tv_t_bxprice = findViewById(R.id.tv_t_bxprice);
        rl_t_bxpricexj = findViewById(R.id.rl_t_bxpricexj);
        tv_t_bxpricexj = findViewById(R.id.tv_t_bxpricexj);
        rl_t_bxpriceyj = findViewById(R.id.rl_t_bxpriceyj);
        tv_t_bxpriceyj = findViewById(R.id.tv_t_bxpriceyj);

        et_tt_gokm = findViewById(R.id.et_tt_gokm);
        et_tt_workkm = findViewById(R.id.et_tt_workkm);
        ll_tt_workkm = findViewById(R.id.ll_tt_workkm);
        view_tt_workkm = findViewById(R.id.view_tt_workkm);
        et_tt_backkm = findViewById(R.id.et_tt_backkm);

        et_tt_workNo = findViewById(R.id.et_tt_workNo);
        et_tt_bz = findViewById(R.id.et_tt_bz);

        ll_tt_bxxm1 = findViewById(R.id.ll_tt_bxxm1);
        ll_tt_fyxm1 = findViewById(R.id.ll_tt_fyxm1);
        ll_tt_bxxm2 = findViewById(R.id.ll_tt_bxxm2);
        ll_tt_fyxm2 = findViewById(R.id.ll_tt_fyxm2);
        recyclerview_tl_number = findViewById(R.id.recyclerview_tl_number);
        // A RecyclerView needs its own LayoutManager instance. A new single-column grid is
        // therefore created for each list, even though the field is reused.
        mLayoutManager = new GridLayoutManager(this, 1);
        recyclerview_tl_number.setLayoutManager(mLayoutManager);

        recyclerview_tl_number2 = findViewById(R.id.recyclerview_tl_number2);
        mLayoutManager = new GridLayoutManager(this, 1);
        recyclerview_tl_number2.setLayoutManager(mLayoutManager);
        recyclerview_tl_price = findViewById(R.id.recyclerview_tl_price);
        mLayoutManager1 = new GridLayoutManager(this, 1);
        recyclerview_tl_price.setLayoutManager(mLayoutManager1);

        recyclerview_tl_price2 = findViewById(R.id.recyclerview_tl_price2);
        mLayoutManager1 = new GridLayoutManager(this, 1);
        recyclerview_tl_price2.setLayoutManager(mLayoutManager1);

        ratingBar = findViewById(R.id.ratingBar_tt_score);
        tv_tt_sound = findViewById(R.id.tv_tt_sound);
        et_tt_evaluate = findViewById(R.id.et_tt_evaluate);

        // Stored preference. With the default "", the equals call below compares without throwing,
        // and the row stays visible.
        pointCount = (String) SPUtils.get("pointCount", "");
        if (pointCount.equals("2")) {
            ll_tt_workkm.setVisibility(View.GONE);
            view_tt_workkm.setVisibility(View.GONE);
        } else {
            ll_tt_workkm.setVisibility(View.VISIBLE);
            view_tt_workkm.setVisibility(View.VISIBLE);
        }

        // Called last so that the mileage edit texts are already found when the response writes
        // into them.
        getWork();
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        btn_buttom_sub.setOnClickListener(this);
        rl_ts_reimbursement.setOnClickListener(this);
        rl_t_bxpricexj.setOnClickListener(this);// 选择收费项--更多
        rl_t_bxpriceyj.setOnClickListener(this);// 选择费用项--更多
        tv_t_bxpricexj.setOnClickListener(this);// 选择收费项--详细
        tv_t_bxpriceyj.setOnClickListener(this);// 选择费用项--详细

        // Fractional ratings are truncated, for example 4.5 becomes 4. A rating of 0 skips the
        // recording check on submit.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float value,
                                        boolean fromUser) {
                strscore = (int) value;
            }
        });
        // When a recording finishes, the file path is kept for submit and also shown as the
        // button's text.
        tv_tt_sound.setEnrecordVoiceListener(new RecordVoiceTextView.EnRecordVoiceListener() {

            @Override
            public void onFinishRecord(long length, String strLength, String filePath, String time, String context) {
                strSound = filePath;
                tv_tt_sound.setText(strSound);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_ts_reimbursement:// 设置维修保养收费项
                Intent reimbursementIntent = new Intent(this, ReimbursementActivity.class);
                reimbursementIntent.putExtra("taskid", taskid);
                // Its result comes back in onActivityResult under code 2, carrying a "price" total
                // and an "mpriceList".
                startActivityForResult(reimbursementIntent, 2);
                break;
            case R.id.rl_t_bxpricexj:// 选择现金收费项
            case R.id.tv_t_bxpricexj:
                // Set before launching because the cash and monthly pickers both use request code
                // 3. This value routes the result to the cash branch.
                state = 1;
                Intent intent = new Intent(this, ServerPriceXianjinActivity.class);
                intent.putExtra("taskid", taskid);
                intent.putExtra("title", "收费项(现金)");
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_t_bxpriceyj:// 选择月结费用项
            case R.id.tv_t_bxpriceyj:
                // Routes the shared request code 3 result to the monthly branch.
                state = 2;
                Intent intentt = new Intent(this,
                        ServerPriceYueJieActivity.class);
                intentt.putExtra("taskid", taskid);
                intentt.putExtra("title", "收费项(月结)");
                startActivityForResult(intentt, 3);
                break;
            // Blank fields are replaced before storing. Back km, go km, work number and work km
            // become "0", and the remark becomes "". For example, an empty back-km field is stored
            // as "0".
            case R.id.btn_buttom_sub:// 下一步

                Intent receivablesIntent = new Intent(this, ReceivablesActivity.class);

                entity.setTaskid(taskid);// 设置任务id
                String gor = et_tt_backkm.getText().toString().trim();
                if (TextUtils.isEmpty(gor)) {
                    entity.setBackkm("0");
                } else {
                    entity.setBackkm(gor);
                }
                String gok = et_tt_gokm.getText().toString().trim();
                if (TextUtils.isEmpty(gok)) {
                    entity.setGokm("0");
                } else {
                    entity.setGokm(gok);
                }
                // 备注
                String bz = et_tt_bz.getText().toString().trim();
                if (TextUtils.isEmpty(bz)) {
                    entity.setRemark("");
                } else {
                    entity.setRemark(bz);
                }
                // 工单
                String workNo = et_tt_workNo.getText().toString().trim();
                if (TextUtils.isEmpty(workNo)) {
                    entity.setWorkNo("0");
                } else {
                    entity.setWorkNo(workNo);
                }
                // 工单行驶公里数
                String workkm = et_tt_workkm.getText().toString().trim();
                if (TextUtils.isEmpty(workkm)) {
                    entity.setWorkkm("0");
                } else {
                    entity.setWorkkm(workkm);
                }

                // The score is always stored as a string, such as "4". A non-zero score without a
                // recording shows a toast and returns without navigating. Fields set above stay on
                // the reused entity.
                entity.setStrscore("" + strscore);
                if (strscore != 0) {// 不为零时
                    if (TextUtils.isEmpty(strSound)) {
                        MyToast.toastOk(this, "请录音");
                        return;
                    } else {
                        entity.setStrSound(strSound);
                    }
                }

                entity.setEvaluate(et_tt_evaluate.getText().toString().trim());

                // These lists hold whatever the last picker results produced. A picker that was
                // never used, or that returned a zero total, leaves its lists empty or as they
                // were before.
                entity.setMpriceList(ml);

                entity.setXjlistprice(xjpricelist);
                entity.setXjlistnumber(xjnumberList);
                entity.setYjlistnumber(yjnumberList);
                entity.setYjlistprice(yjpriceList);

                // The totals are taken from the displayed text, not recomputed. Before a picker
                // returns, they hold the layout's initial text.
                receivablesIntent.putExtra("serverxj", tv_t_bxpricexj.getText().toString().trim());
                receivablesIntent.putExtra("serveryj", tv_t_bxpriceyj.getText().toString().trim());
                receivablesIntent.putExtra("taskid", taskid);
                receivablesIntent.putExtra("arrayList", entity);

                startActivity(receivablesIntent);
                break;
            case R.id.rl_top_back:
                finishActivity(this);
                break;
            default:
                break;
        }
    }

    private TextView tv_t_bxprice;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes need the extras, so returning early keeps the current lists and
        // totals as they were.
        if (data == null) return; // hardware back in a picker returns no data
        switch (requestCode) {
            case 2:
                // The total defaults to 0 when the extra is absent. A zero total leaves the
                // previous rows and display unchanged. For example, a total of 120.5 clears ml,
                // rebuilds one map per returned bean, and shows "120.5".
                double price = data.getDoubleExtra("price", 0);
                if (price != 0.0) {
                    ml.clear();
                    ArrayList<CaseFeeReimburseBeanList> mpriceList = (ArrayList<CaseFeeReimburseBeanList>) data.getSerializableExtra("mpriceList");
                    for (CaseFeeReimburseBeanList caseFeeReimburseBeanList : mpriceList) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("reimburseCaseFeeId", caseFeeReimburseBeanList.getReimburseCaseFeeId());
                        map.put("reimburseName", caseFeeReimburseBeanList.getReimburseName());
                        map.put("reimbursePriceType", caseFeeReimburseBeanList.getReimbursePriceType());
                        map.put("reimbursePrice", caseFeeReimburseBeanList.getReimbursePrice());
                        map.put("reimburseCount", caseFeeReimburseBeanList.getReimburseCount());
                        map.put("reimburseFeeType", caseFeeReimburseBeanList.getReimburseFeeType());
                        map.put("reimburseFee", caseFeeReimburseBeanList.getReimburseFee());
                        // The bean's id is stored under "priceListid", unlike the cash and monthly
                        // maps, which use "id".
                        map.put("priceListid", caseFeeReimburseBeanList.getId());
                        ml.add(map);
                    }
                    tv_t_bxprice.setText("" + price);
                }
                break;
            // A single request code serves two pickers, so the branch is chosen by the state set
            // in onClick.
            case 3:
                double xjprice = data.getDoubleExtra("price", 0);
                if (xjprice != 0.0) {
                    if (state == 1) {
                        // Both cash lists are cleared before rebuilding. A new result therefore
                        // replaces the earlier selection instead of adding to it.
                        xjnumberList.clear();
                        xjpricelist.clear();
                        ArrayList<CaseCashPriceModeList> xjlistprice = (ArrayList<CaseCashPriceModeList>) data.getSerializableExtra("listprice");
                        ArrayList<CaseCashPriceModeList> xjlistnumber = (ArrayList<CaseCashPriceModeList>) data.getSerializableExtra("listnumber");
                        tv_t_bxpricexj.setText("" + xjprice);

                        // Each section is visible only when its list has rows. An empty list hides
                        // it.
                        if (xjlistprice.size() != 0) {
                            ll_tt_bxxm1.setVisibility(View.VISIBLE);
                        } else {
                            ll_tt_bxxm1.setVisibility(View.GONE);
                        }
                        if (xjlistnumber.size() != 0) {
                            ll_tt_fyxm1.setVisibility(View.VISIBLE);
                        } else {
                            ll_tt_fyxm1.setVisibility(View.GONE);
                        }

                        // Adapters are recreated around the newly returned lists, replacing
                        // whatever the grids showed before.
                        xjnumberAdapter = new ServerPriceXianJinNumberAdapter(this, xjlistnumber, null, null, 0);
                        recyclerview_tl_number.setAdapter(xjnumberAdapter);
                        xjAdapter = new ServerPriceXianJinPriceAdapter(this, xjlistprice, null, null, 0);
                        recyclerview_tl_price.setAdapter(xjAdapter);
                        // The "listnumber" rows go to xjnumberList. The price getter's value is
                        // turned into a string by concatenation, because the maps hold only
                        // strings.
                        for (CaseCashPriceModeList caseCashPriceModeList : xjlistnumber) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("cashCaseFeeId", caseCashPriceModeList.getCashCaseFeeId());
                            map.put("cashName", caseCashPriceModeList.getCashName());
                            map.put("cashPriceType", caseCashPriceModeList.getCashPriceType());
                            map.put("cashPrice", caseCashPriceModeList.getCashPrice() + "");
                            map.put("cashCount", caseCashPriceModeList.getCashCount());
                            map.put("cashFeeType", caseCashPriceModeList.getCashFeeType());
                            map.put("cashFee", caseCashPriceModeList.getCashFee());
                            map.put("id", caseCashPriceModeList.getId());
                            map.put("cashChecked", caseCashPriceModeList.getCashChecked());
                            xjnumberList.add(map);
                        }
                        for (CaseCashPriceModeList caseCashPriceModeList : xjlistprice) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("cashCaseFeeId", caseCashPriceModeList.getCashCaseFeeId());
                            map.put("cashName", caseCashPriceModeList.getCashName());
                            map.put("cashPriceType", caseCashPriceModeList.getCashPriceType());
                            map.put("cashPrice", caseCashPriceModeList.getCashPrice() + "");
                            map.put("cashCount", caseCashPriceModeList.getCashCount());
                            map.put("cashFeeType", caseCashPriceModeList.getCashFeeType());
                            map.put("cashFee", caseCashPriceModeList.getCashFee());
                            map.put("id", caseCashPriceModeList.getId());
                            map.put("cashChecked", caseCashPriceModeList.getCashChecked());
                            xjpricelist.add(map);
                        }
                    } else {
                        yjnumberList.clear();
                        yjpriceList.clear();
                        ArrayList<caseCreditPriceModeList> listnumber = (ArrayList<caseCreditPriceModeList>) data.getSerializableExtra("listnumber");
                        ArrayList<caseCreditPriceModeList> listprice = (ArrayList<caseCreditPriceModeList>) data.getSerializableExtra("listprice");
                        // The same returned total is shown in the monthly text view. It is read
                        // back on submit as the "serveryj" extra.
                        tv_t_bxpriceyj.setText("" + xjprice);

                        if (listprice.size() != 0) {
                            ll_tt_bxxm2.setVisibility(View.VISIBLE);
                        } else {
                            ll_tt_bxxm2.setVisibility(View.GONE);
                        }
                        if (listnumber.size() != 0) {
                            ll_tt_fyxm2.setVisibility(View.VISIBLE);
                        } else {
                            ll_tt_fyxm2.setVisibility(View.GONE);
                        }

                        mYJnumberAdapter = new ServerPriceYueJieNumberAdapter(this, listnumber, null, null, 0);
                        recyclerview_tl_number2.setAdapter(mYJnumberAdapter);
                        mYJPriceAdapter = new ServerPriceYueJiePriceAdapter(this, listprice, null, null, 0);
                        recyclerview_tl_price2.setAdapter(mYJPriceAdapter);
                        // Same keys as the price rows below, with the credit prefix. The order of
                        // entries does not matter in a HashMap.
                        for (caseCreditPriceModeList caseCreditPriceModeList : listnumber) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("creditCaseFeeId", caseCreditPriceModeList.getCreditCaseFeeId());
                            map.put("creditName", caseCreditPriceModeList.getCreditName());
                            map.put("creditPriceType", caseCreditPriceModeList.getCreditPriceType());
                            map.put("creditPrice", caseCreditPriceModeList.getCreditPrice() + "");
                            map.put("creditCount", caseCreditPriceModeList.getCreditCount());
                            map.put("creditFeeType", caseCreditPriceModeList.getCreditFeeType());
                            map.put("creditFee", caseCreditPriceModeList.getCreditFee());
                            map.put("creditChecked", caseCreditPriceModeList.getCreditChecked());
                            map.put("id", caseCreditPriceModeList.getId());
                            yjnumberList.add(map);
                        }
                        for (caseCreditPriceModeList caseCreditPriceModeList : listprice) {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("creditCaseFeeId", caseCreditPriceModeList.getCreditCaseFeeId());
                            map.put("creditName", caseCreditPriceModeList.getCreditName());
                            map.put("creditPriceType", caseCreditPriceModeList.getCreditPriceType());
                            map.put("creditPrice", caseCreditPriceModeList.getCreditPrice() + "");
                            map.put("creditCount", caseCreditPriceModeList.getCreditCount());
                            map.put("creditFeeType", caseCreditPriceModeList.getCreditFeeType());
                            map.put("creditFee", caseCreditPriceModeList.getCreditFee());
                            map.put("creditChecked", caseCreditPriceModeList.getCreditChecked());
                            map.put("id", caseCreditPriceModeList.getId());
                            yjpriceList.add(map);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    // 获取工单与里程表数据
    private void getWork() {
        // 是否连接网络
        if (!isConnectNet()) {
            // Without a network the request is skipped. The mileage fields stay empty for manual
            // entry, and submit will treat them as "0".
            MyToast.toast(TaskSettlementActivity.this, this.getResources()
                    .getString(R.string.error_net));
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // Both the token and the case id come from preferences. The case id is read from "caseid",
        // not from the task id in the intent.
        map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        map.put("caseId", (String) SPUtils.get("caseid", ""));
        // The response arrives asynchronously. Text typed into the mileage fields before it lands
        // is overwritten by onSuccess.
        HttpUtils.httpPost("https://api.example/workorder/getElectroicWorkOrder", map, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Logs the whole response body under the "Main1" tag.
                Logger.i("Main1", response.toString());

                // A missing "data" object or a failed conversion lands in the catch block. Only
                // the stack trace is printed, and the fields keep their current text.
                try {
                    // 获取data数据
                    JSONObject data = response.getJSONObject("data");

                    veentity = JsonUtil
                            .fromJson(data.toString(),
                                    VehicleConditionInspectionEntity.class);

                    // A zero reading is shown as blank instead of "0.0". A reading of 12345.0 is
                    // shown as "12345.0". A blank field is sent as "0" on submit.
                    if (veentity.getOutsetKm() == 0.0) {// 出场公里
                        et_tt_gokm.setText("");
                    } else {
                        et_tt_gokm.setText("" + veentity.getOutsetKm());
                    }
                    if (veentity.getFinishKm() == 0.0) {// 工单行驶公里
                        et_tt_workkm.setText("");
                    } else {
                        et_tt_workkm.setText("" + veentity.getFinishKm());// 工单行驶公里
                    }
                    // Same zero-to-blank rule for the return mileage. The value prefills the
                    // back-km field that submit reads.
                    if (veentity.getGobackKm() == 0.0) {// 返厂公里
                        et_tt_backkm.setText("");
                    } else {
                        et_tt_backkm.setText("" + veentity.getGobackKm());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Each failure overload only calls super, so no message is shown and the mileage
            // fields keep their current text.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }

}
