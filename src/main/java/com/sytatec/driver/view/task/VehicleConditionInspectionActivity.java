/*
 * Runs the vehicle-condition step of an electronic work order: a fixed list of body-part rows, a
 * battery-level picker, a free-text remark and a list of server-supplied remark options are shown,
 * prefilled from the server, then posted back before moving on to the signature screen. initViews
 * builds the part rows from the type array, wires the widgets, then starts two independent
 * requests: getWork fills the remark, battery text and part notes for caseid, and getCarDictInfo
 * appends the remark options into remarkList. Tapping a part row opens shopDialog, which writes
 * the typed note into that row of mList. The next button flattens the selected rows and options
 * into two strings and hands them to postVehicle, whose success opens
 * ElectronicWorkOrderSignatureActivity with the same caseid and activityid.
 */
package com.sytatec.driver.view.task;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.sytatec.driver.R;
import com.sytatec.driver.adapters.VehicleConditionInspectionAdapter;
import com.sytatec.driver.adapters.VehicleConditionInspectionRemarkAdapter;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.entitys.VehicleConditionCarTypeEntity;
import com.sytatec.driver.entitys.VehicleConditionInspectionEntity;
import com.sytatec.driver.entitys.VehicleConditionInspectionRemarkEntity;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.JsonUtil;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.view.ElectronicWorkOrderSignatureActivity;
import com.sytatec.driver.widget.Logger;
import com.sytatec.driver.widget.MyToast;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * mList and remarkList are the lists passed to the two adapters; after their entries change, the
 * matching adapter is notified so the rows show the new state.
 */
public class VehicleConditionInspectionActivity extends MyBaseActivity {
    private RelativeLayout    back;
    private TextView          title      , btn_next, number;
    private EditText          remark;
    private RecyclerView      recyclerView;
    private GridLayoutManager mLayoutManager;
    private ScrollView        scrollview;
    private RecyclerView      rview_remark;
    /**
     * Work order id read from the launching Intent and sent with getWork and postVehicle; null if
     * the extra is absent.
     */
    private String            caseid;
    /**
     * Read with a default of 0 and only forwarded to the signature screen.
     */
    private int               activityid;
    /**
     * Set from the data object of the getWork response and read only inside that callback.
     */
    private VehicleConditionInspectionEntity                             entity                                   = null;
    private VehicleConditionInspectionAdapter                            mAdapter;
    /**
     * One row per entry of type, in the same order (13 rows): content is the part label,
     * updatecontent the typed note, and isSelect 1 marks a row for submission.
     */
    private List<VehicleConditionCarTypeEntity>                          mList                                    = new ArrayList<VehicleConditionCarTypeEntity>();
    /**
     * Labels must match the text before the full-width colon in a saved check string exactly, or
     * getWork cannot map that saved entry back to its row.
     */
    private String[]                                                     type                                     = {"前机盖", "前保险杠", "右前翼子板", "左前翼子板", "左前门", "左后门", "右前门", "右后门", "右后翼子板", "左后翼子板", "后保险杠", "后备箱盖", "车顶"};
    /**
     * Filled by getCarDictInfo; an entry with isSelect 1 is included in the submitted remark.
     */
    private List<VehicleConditionInspectionRemarkEntity>                 remarkList                               = new ArrayList<VehicleConditionInspectionRemarkEntity>();
    private VehicleConditionInspectionRemarkAdapter                      vehicleConditionInspectionRemarkAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_vehicleconditioninspection);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        activityid = getIntent().getIntExtra("activityid", 0);
        caseid = getIntent().getStringExtra("caseid");
        scrollview = findViewById(R.id.scrollview);
        // Starts the page at the top.
        scrollview.scrollTo(0, 0);
        back = findViewById(R.id.rl_top_back);
        title = findViewById(R.id.tv_title);
        title.setText("车况检查");
        btn_next = findViewById(R.id.btn_next);
        number = findViewById(R.id.number);
        remark = findViewById(R.id.remark);
        recyclerView = findViewById(R.id.rview);
        // A span count of 1 makes the grid lay rows out as a single column.
        mLayoutManager = new GridLayoutManager(VehicleConditionInspectionActivity.this, 1);
        recyclerView.setLayoutManager(mLayoutManager);
        //type的名字
        for (int i = 0; i < type.length; i++) {
            // Every row starts with an empty note and unselected; getWork may later fill and
            // select some.
            VehicleConditionCarTypeEntity mlistBean = new VehicleConditionCarTypeEntity();
            mlistBean.setContent(type[i]);
            mlistBean.setUpdatecontent("");
            mlistBean.setIsSelect(0);
            mList.add(mlistBean);
        }
        mAdapter = new VehicleConditionInspectionAdapter(this, mList, null, null);
        recyclerView.setAdapter(mAdapter);

        // The tap passes the row index, and the dialog is prefilled with that row's current note.
        mAdapter.setmOnItemClickListener(new VehicleConditionInspectionAdapter.OnClickListener() {
            @Override
            public void onClick(int pos) {
                //点击gridview弹框
                shopDialog(mList.get(pos).getUpdatecontent(), pos);
            }
        });
        number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ten fixed battery choices, 10 to 100 in steps of 10; the picked string is copied
                // into number unchanged and later sent as remainingBattery.
                OptionPicker picker = new OptionPicker(VehicleConditionInspectionActivity.this, new String[]{
                        "10", "20", "30", "40", "50", "60", "70", "80", "90", "100"
                });
                picker.setOffset(1);
                picker.setSelectedIndex(0);
                picker.setTextSize(14);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(String option) {
                        //电量百分比
                        number.setText(option);
                    }
                });
                picker.show();
            }
        });
        rview_remark = findViewById(R.id.rview_remark);
        // Local variable that shadows the field of the same name, so the remark list gets its own
        // single-column manager.
        GridLayoutManager mLayoutManager = new GridLayoutManager(VehicleConditionInspectionActivity.this, 1);
        rview_remark.setLayoutManager(mLayoutManager);
        vehicleConditionInspectionRemarkAdapter = new VehicleConditionInspectionRemarkAdapter(this, remarkList, null, null);
        rview_remark.setAdapter(vehicleConditionInspectionRemarkAdapter);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicleConditionInspectionActivity.this.finish();
            }
        });
      
        // Both requests run asynchronously and in no fixed order; a submit made before they return
        // sends whatever is currently on screen.
        getWork();
        getCarDictInfo();

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set on every tap, before the connectivity check and the post, so it is set even
                // if the submission never succeeds.
                HaveinhandTaskInfoActivity.isGetStateData = true;
                // Only rows with isSelect 1 are collected; a row that has a note but is not
                // selected is left out.
                List<VehicleConditionCarTypeEntity> selectList = new ArrayList<>();
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).getIsSelect() == 1) {
                        VehicleConditionCarTypeEntity entity = new VehicleConditionCarTypeEntity();
                        entity.setIsSelect(1);
                        entity.setUpdatecontent(mList.get(i).getUpdatecontent());
                        entity.setContent(mList.get(i).getContent());
                        selectList.add(entity);
                    }
                }
                // Example: selected rows A with note x and B with note y give "A：x,B：y"
                // (full-width colon, ASCII comma). With no row selected, content stays null.
                String content = null;
                for (int i = 0; i < selectList.size(); i++) {
                    if (i == 0) {
                        content = selectList.get(i).getContent() + "：" + selectList.get(i).getUpdatecontent();
                    } else {
                        content = content + "," + selectList.get(i).getContent() + "：" + selectList.get(i).getUpdatecontent();
                    }
                }

                //备注信息
                List<VehicleConditionInspectionRemarkEntity> remarkSelectList = new ArrayList<>();
                for (int i = 0; i < remarkList.size(); i++) {
                    if (remarkList.get(i).getIsSelect() == 1) {
                        VehicleConditionInspectionRemarkEntity entity = new VehicleConditionInspectionRemarkEntity();
                        entity.setIsSelect(1);
                        entity.setContent(remarkList.get(i).getContent());
                        remarkSelectList.add(entity);
                    }
                }
                // Selected option texts joined by commas, e.g. p and q give "p,q"; null when none
                // is selected.
                String remarkcontent = null;
                for (int i = 0; i < remarkSelectList.size(); i++) {
                    if (i == 0) {
                        remarkcontent = remarkSelectList.get(i).getContent();
                    } else {
                        remarkcontent = remarkcontent + "," + remarkSelectList.get(i).getContent();
                    }
                }


                // Typed remark goes first: typed t plus options "p,q" gives "t,p,q"; only one of
                // the two gives that one alone; neither leaves the empty string.
                String remarkStr = "";
                if (!TextUtils.isEmpty(remarkcontent) && !TextUtils.isEmpty(remark.getText().toString().trim())) {
                    remarkStr = remark.getText().toString().trim() + "," + remarkcontent;
                } else if (!TextUtils.isEmpty(remarkcontent) && TextUtils.isEmpty(remark.getText().toString().trim())) {
                    remarkStr = remarkcontent;
                } else if (TextUtils.isEmpty(remarkcontent) && !TextUtils.isEmpty(remark.getText().toString().trim())) {
                    remarkStr = remark.getText().toString().trim();
                }
                postVehicle(content, remarkStr);
            }
        });
    }

    @Override
    protected void initEvents() {
    }

    /**
     * Returns true for back-key events with repeat count 0, so the dialog does not close on a back
     * press; any other key, or a repeated back event, returns false and gets default handling.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }

        }
    };

    /**
     * Opens a one-field editor for the note of row pos, with content as its initial text; the note
     * is stored only through the submit button.
     */
    private void shopDialog(String content, final int pos) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_edittext_view, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogNoBg).setView(view).create();
        final EditText ed_con = view.findViewById(R.id.ed_con);
        if (!TextUtils.isEmpty(content)) {
            ed_con.setText(content);
            // Puts the cursor after the prefilled text.
            ed_con.setSelection(content.length());
        }
        TextView submit = view.findViewById(R.id.submit);
        // With a back press consumed by keylistener, the dialog closes on an outside touch or a
        // valid submit.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnKeyListener(keylistener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        // Requests a visible keyboard on the activity window and forces it open for the note
        // field; the save path below reverses both steps.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);//当系统显示输入法时，输入法所占的空间区域不一定总是覆盖在你的应用程序窗口上，
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(ed_con, InputMethodManager.SHOW_FORCED);//显示键盘
        //确认保存文本信息
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected and the dialog stays open; otherwise
                // the trimmed text replaces the row's note, while isSelect is left unchanged.
                if (TextUtils.isEmpty(ed_con.getText().toString().trim())) {
                    toastShort("请输入内容");
                } else {
                    mList.get(pos).setUpdatecontent(ed_con.getText().toString().trim());
                    mAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(ed_con.getWindowToken(), 0);
                }
            }
        });
        dialog.show();
        // Sized after show(), making the dialog window as wide as its parent, with a height that
        // fits the content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * peekDecorView returns null when the window has no decor view yet; in that case the keyboard
     * is left as is.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void getWork() {
        // Without a network only a toast is shown and nothing is prefilled.
        if (!isConnectNet()) {
            MyToast.toast(this, getResources().getString(R.string.error_net));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
            map.put("caseId", caseid);
            HttpUtils.httpPost("https://driver-api.example/workorder/getElectroicWorkOrder", map, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @SuppressLint("ResourceAsColor")
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Logger.i("Main1", response.toString());
                    try {
                        // A missing data object throws inside the try, is caught below, and leaves
                        // the screen as initViews built it.
                        JSONObject data = response.getJSONObject("data");
                        entity = JsonUtil.fromJson(data.toString(), VehicleConditionInspectionEntity.class);
                        // Each field is overwritten only when the server value is non-empty.
                        if (!TextUtils.isEmpty(entity.getRemark())) {
                            remark.setText(entity.getRemark());
                        }
                        if (!TextUtils.isEmpty(entity.getRemainingBattery())) {
                            number.setText(entity.getRemainingBattery());
                        }
                        if (!TextUtils.isEmpty(entity.getVehicleConditionCheck())) {
                            // Reverses the format built on submit: "A：x,B：y" splits on commas into
                            // segments, and each segment splits at its first full-width colon into
                            // label and note, e.g. A and x. A segment with no such colon yields
                            // one element and is skipped; a label matching no row is ignored.
                            String[] check = entity.getVehicleConditionCheck().split(",");
                            for (int i = 0; i < check.length; i++) {
                                String[] title = check[i].split("：", 2);
                                for (int j = 0; j < mList.size(); j++) {
                                    if (title.length == 2 && title[0].equals(mList.get(j).getContent())) {
                                        mList.get(j).setIsSelect(1);
                                        mList.get(j).setUpdatecontent(title[1]);
                                    }
                                }
                            }
                            // Matched rows become selected with the saved note, so resubmitting
                            // without changes sends them again.
                            mAdapter.notifyDataSetChanged();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Failure handlers only call super, so the screen keeps its default, unfilled
                // state.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }
            });
        }
    }

    /**
     * Posts the check string, battery text and combined remark for caseid; content may be null
     * when no row was selected.
     */
    private void postVehicle(String content, String remark) {
        if (!isConnectNet()) {
            MyToast.toast(this, getResources().getString(R.string.error_net));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("caseId", caseid);
            map.put("vehicleConditionCheck", content);
            // Takes whatever number currently shows: a value from getWork, a picked option, or the
            // text it started with.
            map.put("remainingBattery", number.getText().toString());
            map.put("remark", remark);
            Logger.i("Main1", "https://driver-api.example/workorder/updateElectroicWorkOrder:" + map.toString());
            // token is added after logging so it never reaches the log
            map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
            HttpUtils.httpPost("https://driver-api.example/workorder/updateElectroicWorkOrder", map, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Shown when the request starts; every success and failure path below
                    // dismisses it.
                    showProgressDialog("提交中，请稍等...");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Logger.i("Main1", response.toString());
                    try {
                        // A result of "1" counts as success; any other value shows the server's
                        // msg and keeps the user on this screen.
                        if (response.getString("result").equals("1")) {
                            Intent intentv = new Intent(VehicleConditionInspectionActivity.this, ElectronicWorkOrderSignatureActivity.class);
                            intentv.putExtra("caseid", caseid);
                            intentv.putExtra("activityid", activityid);
                            // This activity is not finished, so leaving the signature screen
                            // returns here.
                            startActivity(intentv);
                        } else {
                            String msg = response.getString("msg");
                            MyToast.toast(VehicleConditionInspectionActivity.this, msg);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Placed after the try so the progress dialog closes even when reading the
                    // response throws.
                    dismissProgressDialog();
                }


                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dismissProgressDialog();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Fetches remark options with a fixed content key; unlike the other two requests it does not
     * check connectivity first.
     */
    private void getCarDictInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        map.put("content", "工单备注");
        HttpUtils.httpPost("https://driver-api.example/workorder/getCarDictInfo", map, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Logger.i("Main1", response.toString());
                try {
                    // Only a result of "1" with a non-empty data string adds options; anything
                    // else leaves the remark list empty.
                    if (response.getString("result").equals("1")) {
                        String rows = response.getString("data");
                        if (!TextUtils.isEmpty(rows)) {
                            // Local list that shadows the mList field; these entries go into
                            // remarkList, not into the part rows.
                            List<VehicleConditionInspectionRemarkEntity> mList = new ArrayList<>();
                            JsonParser parser = new JsonParser();
                            // data must hold a JSON array in string form; anything else throws and
                            // is caught below.
                            JsonArray jsonArray = parser.parse(rows).getAsJsonArray();
                            Gson gson = new Gson();
                            for (JsonElement element : jsonArray) {
                                VehicleConditionInspectionRemarkEntity remarkEntity = gson.fromJson(element, VehicleConditionInspectionRemarkEntity.class);
                                mList.add(remarkEntity);
                            }
                            // Appended rather than replaced; this request is started once per
                            // initViews call, so the list holds a single copy.
                            remarkList.addAll(mList);
                            vehicleConditionInspectionRemarkAdapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }
}
