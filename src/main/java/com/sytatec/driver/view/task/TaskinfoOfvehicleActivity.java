/*
 * Lets the driver pick one reason from a cached reason list and submit it for a task, together
 * with a remark and, in one case, an empty-run distance. initViews reads the task data from the
 * launching Intent, filters the cached reasons into rtypeList according to activityid and title,
 * and binds that list to a one-column RecyclerView. Tapping a row stores the reason id, and the OK
 * button sends it through setState when activityid is "4" or through setjjState otherwise. On a
 * result of "1", either path sets HaveinhandFragment.isGetData and calls
 * MyBaseActivity.finishAllActivity.
 */
package com.sytatec.driver.view.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytatec.driver.R;
import com.sytatec.driver.adapters.TaskinfoOfvehicleAdapter;
import com.sytatec.driver.base.MyBaseActivity;
import com.sytatec.driver.entitys.Objection;
import com.sytatec.driver.fragment.HaveinhandFragment;
import com.sytatec.driver.utils.HttpUtils;
import com.sytatec.driver.utils.SPUtils;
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
 * 拒绝原因、中止原因界面
 */
public class TaskinfoOfvehicleActivity extends MyBaseActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    private TaskinfoOfvehicleAdapter mAdapter;
    private List<Objection> mList=new ArrayList<>();  //所有的拒绝原因
    /**
     * Row positions in the adapter index straight into this list, which is how the click handler
     * turns a tapped position into a reason id.
     */
    private List<Objection> rtypeList=new ArrayList<>(); //当前界面的拒绝原因
    private String title;
    private String taskId;
    /**
     * Not read locally; it is forwarded unchanged as the "action" form field by both submit
     * methods.
     */
    private String action;//操作状态
    private TextView tv_tf_title;  //title
    private Button btn_tf_cel;
    private Button btn_tf_ok;
    private EditText ed_tf_bz;  //备注
    private EditText ed_tf_ks;  //空驶
    /**
     * Stays null until a row is tapped, and a later tap overwrites it; both submit methods stop
     * with a toast while it is empty.
     */
    private String id;  //原因的id
    private String caseNumber;
    private String customerId;
    private String caseid;
    /**
     * Chooses the reason filter, whether the distance row shows, and which submit method runs:
     * "2", "3" or "4".
     */
    private String activityid;
    private String serviceItems;
    private String sourceCustomeId;
    private String isWatermark;
    private String watermarkType;
    /**
     * Holds the distance input and is visible only when activityid is "4" and the title is 空驶原因.
     */
    private LinearLayout ll_tf_ks;
    private TextView tv_title_zh;//中止手动输入原因
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_taskinfoofvehicle);

        addActivity(this);

        // initViews must run first because initEvents registers a listener on mAdapter, which is
        // only created at the end of initViews.
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        // Every extra is read as a String; any extra the caller did not put comes back null.
        title=getIntent().getStringExtra("title");
        taskId=getIntent().getStringExtra("taskid");
        action=getIntent().getStringExtra("action");
        caseNumber=getIntent().getStringExtra("caseNumber");
        customerId=getIntent().getStringExtra("customerId");
        caseid=getIntent().getStringExtra("caseid");
        activityid=getIntent().getStringExtra("activityid");
        serviceItems=getIntent().getStringExtra("serviceItems");
        sourceCustomeId=getIntent().getStringExtra("sourceCustomeId");
        isWatermark=getIntent().getStringExtra("isWatermark");
        watermarkType=getIntent().getStringExtra("watermarkType");

        tv_tf_title= findViewById(R.id.tv_tf_title);
        tv_tf_title.setText(title);
        tv_title_zh= findViewById(R.id.tv_title_zh);
        ll_tf_ks= findViewById(R.id.ll_tf_ks);
        btn_tf_cel= findViewById(R.id.btn_tf_cel);
        btn_tf_ok= findViewById(R.id.btn_tf_ok);
        recyclerView= findViewById(R.id.rv_tf);
        ed_tf_bz= findViewById(R.id.ed_tf_bz);
        ed_tf_ks= findViewById(R.id.ed_tf_ks);

        // Only the 中止原因 title turns this label on; for other titles it keeps the visibility set in
        // the layout.
        if(title.equals("中止原因")){
            tv_title_zh.setVisibility(View.VISIBLE);
        }

        // A span count of 1 lays the reasons out as a single vertical column.
        mLayoutManager = new GridLayoutManager(TaskinfoOfvehicleActivity.this, 1);
        recyclerView.setLayoutManager(mLayoutManager);

        //从缓存中取值
        SPUtils spUtils=new SPUtils(this,"login");
        // Reads the cached reason list stored under "refuseList" in the "login" preferences; the
        // cast to List<Objection> is unchecked.
        List<Objection> list= (List<Objection>) spUtils.getDataList("refuseList");

        //判断是否显示空驶
        if(activityid.equals("4")){
            if(title.equals("空驶原因")){
                ll_tf_ks.setVisibility(View.VISIBLE);
            }else {
                ll_tf_ks.setVisibility(View.GONE);
            }
        }else {
            ll_tf_ks.setVisibility(View.GONE);
        }

        //判断拒绝原因属于哪种类型的
        for(int i=0;i<list.size();i++){
            if(activityid.equals("2")){  //拒绝原因
                if(list.get(i).getRperson().equals("3")&&list.get(i).getRtype().equals("1")){  //拒绝
                    // The entry is copied field by field rather than added as is, so each shown
                    // reason is a new Objection with only rperson, rcontent, rtype and id set.
                    Objection objection=new Objection();
                    objection.setRperson(list.get(i).getRperson());
                    objection.setRcontent(list.get(i).getRcontent());
                    objection.setRtype(list.get(i).getRtype());
                    objection.setId(list.get(i).getId());
                    rtypeList.add(objection);
                }
            }else if(activityid.equals("3")){  //中止原因
                if(list.get(i).getRperson().equals("3")&&list.get(i).getRtype().equals("2")){  //中止
                    Objection objection=new Objection();
                    objection.setRperson(list.get(i).getRperson());
                    objection.setRcontent(list.get(i).getRcontent());
                    objection.setRtype(list.get(i).getRtype());
                    objection.setId(list.get(i).getId());
                    rtypeList.add(objection);
                }
            }else if(activityid.equals("4")){  //空驶原因  空驶和取消原因区分开
                // Example: a cached entry with rperson "1" and rtype "2" appears under activityid
                // "4" for the 取消原因 title, but not for any other title.
                if(title.equals("空驶原因")||title.equals("取消原因")){
                    if(list.get(i).getRperson().equals("1")&&list.get(i).getRtype().equals("2")){
                        Objection objection=new Objection();
                        objection.setRperson(list.get(i).getRperson());
                        objection.setRcontent(list.get(i).getRcontent());
                        objection.setRtype(list.get(i).getRtype());
                        objection.setId(list.get(i).getId());
                        rtypeList.add(objection);
                    }
                }else {
                    if(list.get(i).getRperson().equals("3")&&list.get(i).getRtype().equals("3")){
                        Objection objection=new Objection();
                        objection.setRperson(list.get(i).getRperson());
                        objection.setRcontent(list.get(i).getRcontent());
                        objection.setRtype(list.get(i).getRtype());
                        objection.setId(list.get(i).getId());
                        rtypeList.add(objection);
                    }
                }


            }

        }

        // The adapter gets rtypeList itself, so its positions line up with the list the click
        // handler reads.
        mAdapter = new TaskinfoOfvehicleAdapter(TaskinfoOfvehicleActivity.this,rtypeList,null,null);
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void initEvents() {
        btn_tf_cel.setOnClickListener(this);
        btn_tf_ok.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new TaskinfoOfvehicleAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The row is marked as selected before its id is stored; no request is sent until
                // OK is pressed.
                mAdapter.setSelection(position);

                id=rtypeList.get(position).getId();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_tf_cel:  //取消
                finishActivity(this);
                break;
            case R.id.btn_tf_ok:  //确定
                // Mode "4" takes setState, which posts to a different path, uses camelCase keys
                // and adds a km field; modes "2" and "3" share setjjState.
                if(activityid.equals("4")){
                    setState();
                }else {
                    setjjState();
                }
                break;
        }
    }

    /**
     * 拒绝/中止
     */
    private void setjjState() {

        // The network check comes before the reason check; if either fails the method returns and
        // no request is made.
        if(!isConnectNet()){
            MyToast.toast(TaskinfoOfvehicleActivity.this,getResources().getString(R.string.error_net));
            return;
        }

        if(TextUtils.isEmpty(id)){
            MyToast.toast(TaskinfoOfvehicleActivity.this,"请选择原因");
            return;
        }

        // The remark is trimmed and sent even when empty.
        String remark=ed_tf_bz.getText().toString().trim();  //备注

        String url="https://saasapp.example/driverapp/appwork";
        Map<String,String> map=new HashMap<>();
        // Car, token and user values come from SPUtils with "" as the default, so a missing value
        // is sent as an empty field.
        map.put("car_id", (String) SPUtils.get("sp_my_car_id", ""));
        map.put("task_id", taskId);
        map.put("action", action);
        map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        map.put("user_id", (String) SPUtils.get("sp_my_user_id", ""));
        // This is the id of the row tapped last in the list.
        map.put("reason", id);  //拒绝原因的id
        map.put("remark", remark);

        // onStart shows the progress dialog, and onSuccess plus each of the three onFailure
        // overloads dismisses it.
        HttpUtils.httpPost(url, map, new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("提交中,请稍等...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Logger.i("Main1",response.toString());
                try{
                    // The result is compared as the string "1". Any other value gives the failure
                    // toast, and so does a missing key, because getString then throws
                    // JSONException and the catch below handles it.
                    if(response.getString("result").equals("1")){

                        // Any activityid other than "3" gets the 拒绝成功 toast, which in practice
                        // means mode "2", since this method only runs for modes other than "4".
                        if(activityid.equals("3")){
                            Toast.makeText(TaskinfoOfvehicleActivity.this, "中止成功", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(TaskinfoOfvehicleActivity.this, "拒绝成功", Toast.LENGTH_SHORT).show();
                        }

                        // The flag is set before every tracked activity is closed, so the fragment
                        // sees it when it is shown again.
                        HaveinhandFragment.isGetData=true;
                        MyBaseActivity.finishAllActivity();
                    }else {
                        MyToast.toast(TaskinfoOfvehicleActivity.this,"提交失败");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    MyToast.toast(TaskinfoOfvehicleActivity.this,"提交失败");
                }
                // Runs after the try/catch, so the dialog closes on every success-path branch,
                // including exceptions.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // None of the failure handlers shows a message; they only close the dialog.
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

    /**
     * 取消/空驶
     */
    private void setState() {

        if(!isConnectNet()){
            MyToast.toast(TaskinfoOfvehicleActivity.this,getResources().getString(R.string.error_net));
            return;
        }

        if(TextUtils.isEmpty(id)){
            MyToast.toast(TaskinfoOfvehicleActivity.this,"请选择原因");
            return;
        }

        String remark=ed_tf_bz.getText().toString().trim();  //备注
        // The distance text is trimmed and sent as the km field, and it is only required for one
        // title.
        String km=ed_tf_ks.getText().toString().trim();  //空驶公里数

        String url="https://saasapp.example/driverapp/cancelCase";
        Map<String,String> map=new HashMap<>();
        map.put("carId", (String) SPUtils.get("sp_my_car_id", ""));
        map.put("tokenCode", (String) SPUtils.get("sp_my_tokenCode", ""));
        map.put("userId", (String) SPUtils.get("sp_my_user_id", ""));
        map.put("taskId", taskId);
        map.put("action", action);
        map.put("reason", id);  //拒绝原因的id
        map.put("remark", remark);

        // The map is already built here, but returning still sends nothing because the post comes
        // later; only the 空驶原因 title requires a distance.
        if(title.equals("空驶原因")){
            if(TextUtils.isEmpty(km)){
                MyToast.toast(TaskinfoOfvehicleActivity.this,"请输入空驶公里数");
                return;
            }
        }

        // A blank distance is sent as "0". For example, the 取消原因 title with an empty field posts
        // km=0.
        if(TextUtils.isEmpty(km)){
            map.put("km", "0");
        }else {
            map.put("km", km);
        }

        HttpUtils.httpPost(url, map, new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog("提交中,请稍等...");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Logger.i("Main1",response.toString());
                try{
                    if(response.getString("result").equals("1")){

                        // For 空驶原因, the next screen is started before finishAllActivity runs, and
                        // it gets the task data along with fixed values: activityid "4", photoType
                        // "finishPhoto" and photoTypelin "empty".
                        if(title.equals("空驶原因")){ //照片界面
                            Intent intentp = new Intent(TaskinfoOfvehicleActivity.this,PhotoActivity.class);
                            intentp.putExtra("title","空驶原因");
                            intentp.putExtra("taskid",taskId);
                            intentp.putExtra("activityid","4");
                            intentp.putExtra("photoType","finishPhoto"); //上传宫位拍照
                            intentp.putExtra("photoTypelin","empty");
                            intentp.putExtra("isWatermark",isWatermark);
                            intentp.putExtra("watermarkType",watermarkType);
                            intentp.putExtra("customerId",customerId);
                            intentp.putExtra("caseNumber",caseNumber);
                            intentp.putExtra("caseid",caseid);
                            // state is always sent empty and type is always "0" from this screen.
                            intentp.putExtra("state","");
                            intentp.putExtra("type","0");

                            intentp.putExtra("serviceItems",serviceItems);
                            intentp.putExtra("sourceCustomeId",sourceCustomeId);

                            startActivity(intentp);
                        }

                        // The success toast is shown before the activities are closed, and the
                        // flag tells HaveinhandFragment to reload its data.
                        HaveinhandFragment.isGetData=true;
                        MyToast.toast(TaskinfoOfvehicleActivity.this,"提交成功");
                        MyBaseActivity.finishAllActivity();
                    }else {
                        MyToast.toast(TaskinfoOfvehicleActivity.this,"提交失败");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    MyToast.toast(TaskinfoOfvehicleActivity.this,"提交失败");
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // As in setjjState, the failure overloads only close the progress dialog; the user
                // sees no failure toast from them.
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
