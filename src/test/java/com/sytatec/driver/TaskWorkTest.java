/*
 * Robolectric tests work the task details screens against the test server, covering completed task
 * details, stepping an in-progress task from accept to finish, the map and route screens, refusal,
 * abort and empty-run reasons, and editing the plate and VIN. Views are found by their exact shown
 * text through a recursive search that skips views that aren't visible. Taps climb to the nearest
 * clickable ancestor and then run the main looper. Task JSON on the server is read as deep copies
 * and written in place under the lock of server.data(). The main screen's controller is kept in a
 * field so tests can pause and resume it and make its list reload.
 */
package com.sytatec.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sytatec.driver.view.ElectronicWorkOrderSignatureActivity;
import com.sytatec.driver.view.MainActivity;
import com.sytatec.driver.view.login.LoginActivity;
import com.sytatec.driver.view.task.HaveinhandTaskInfoActivity;
import com.sytatec.driver.view.task.PhotoActivity;
import com.sytatec.driver.view.task.TaskInfoActivity;
import com.sytatec.driver.view.task.TaskinfoOfvehicleActivity;
import com.sytatec.driver.view.task.TruckRouteActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: task details, working an in-progress task, map and route, reasons, plate and VIN. */
@Config(qualifiers = "w360dp-h4000dp") // tall enough for every row of the lists
public class TaskWorkTest extends AppTest {
    /**
     * This field is set by logInMain and stays null in tests that never log in; tests pause and
     * resume it to reload the main list.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void grant() {
        // Calling, camera and fine location are granted up front for the call, photo and map paths
        // these tests take.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Logs in on the real screen and keeps the main screen's controller, so it can be resumed. */
    private MainActivity logInMain() {
        Activity login = start(LoginActivity.class, null);
        type(login, R.id.et_login_account, "13800000000");
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.btn_login);
        // Login answers asynchronously, so the test waits until the login screen has started its
        // next activity.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // MainActivity is built from the very intent login started, so it gets the same extras,
        // and setup runs it through to resumed.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        return main.get();
    }

    /** The shown view with that text, once it is there (rows need the list laid out: time moves on). */
    private static View await(View root, String text) {
        waitUntil(() -> {
            // Each check moves the main looper on by 20 ms, so list layout and delayed posts can
            // run before the view tree is searched again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return find(root, text) != null;
        });
        return find(root, text);
    }

    /** Taps the shown row or button with that text (or the clickable view holding it). */
    private static void tap(View root, String text) {
        View v = await(root, text);
        // The matched view is often a TextView inside a row, so the walk climbs to the first
        // clickable ancestor that handles the tap.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Idling runs whatever the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        // A view that isn't visible is skipped together with its whole subtree, so text inside
        // hidden panels never matches.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only the whole text counts: "空驶" doesn't match "空驶原因".
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The search is depth first in child order and returns the first match.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static boolean shows(Activity a, String text) {
        return find(root(a), text) != null;
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike TaskPhotoTest's live lookup this returns a deep copy, and it throws an AssertionError
     * naming the id when no task has it.
     */
    private JsonObject task(String id) {
        synchronized (server.data()) {
            for (JsonElement e : server.data().getAsJsonArray("tasks")) {
                if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                    return e.getAsJsonObject().deepCopy();
                }
            }
        }
        throw new AssertionError(id);
    }

    private void setOnServer(String id, String key, String value) {
        synchronized (server.data()) {
            for (JsonElement e : server.data().getAsJsonArray("tasks")) {
                if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                    // addProperty replaces any existing value, and every task with that id is
                    // changed.
                    e.getAsJsonObject().addProperty(key, value);
                }
            }
        }
    }

    private static String state(JsonObject t) {
        return t.get("current_state").getAsString();
    }

    /** The details screen of an in-progress task, opened from its row in the list. */
    private ActivityController<HaveinhandTaskInfoActivity> openInProgress(MainActivity m, String caseNumber) {
        tap(root(m), "案件编号:" + caseNumber);
        // The details screen is built from the intent the main screen started, and its controller
        // is returned so tests can pause and resume it.
        ActivityController<HaveinhandTaskInfoActivity> c = Robolectric.buildActivity(HaveinhandTaskInfoActivity.class,
                shadowOf(m).getNextStartedActivity()).setup();
        waitUntil(() -> shows(c.get(), caseNumber));
        return c;
    }

    /** The screen opened with the exact Intent that HaveinhandFragmentAdapter builds for an in-progress row. */
    private ActivityController<HaveinhandTaskInfoActivity> openInProgress(String id) {
        // The extras are derived from the task id: for "3004", substring(1) is "004", giving
        // taskNumber "T20240004", and the screen is awaited until it shows "AJ20240004".
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HaveinhandTaskInfoActivity.class)
                .putExtra("taskNumber", "T20240" + id.substring(1)).putExtra("taskid", id);
        ActivityController<HaveinhandTaskInfoActivity> c = Robolectric.buildActivity(HaveinhandTaskInfoActivity.class, i).setup();
        waitUntil(() -> shows(c.get(), "AJ20240" + id.substring(1)));
        return c;
    }

    private static void button(Activity a, String expected) {
        // The step button's text changes after the server answers, so its expected label is waited
        // for.
        waitUntil(() -> expected.equals(((TextView) a.findViewById(R.id.btn_taskinfo_accept_buttom)).getText().toString()));
    }

    @Test
    public void completedTaskDetailsCopyCarInfoCallAndWorkOrder() {
        MainActivity m = logInMain();
        click(m, R.id.tv_main_complete);
        tap(root(m), "案件编号:AJ20240010");
        TaskInfoActivity info = next(m);
        waitUntil(() -> shows(info, "AJ20240010"));
        assertTrue(shows(info, "粤B10370"));
        assertTrue(shows(info, "换胎"));

        click(info, R.id.tv_task_id_copy);
        // Tapping the copy icon puts the case number on the clipboard and shows "复制成功".
        assertEquals("复制成功", toast());
        ClipboardManager clip = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AJ20240010", clip.getPrimaryClip().getItemAt(0).getText().toString());

        click(info, R.id.ll_item_car);
        // The main looper is run for one second of posted work before the car info panel's
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_task_carinfo).getVisibility());
        assertTrue(shows(info, "本田"));
        assertTrue(shows(info, "收起"));

        click(info, R.id.ll_task_user_phone);
        // The call goes out only after the confirm dialog's positive button, and the server
        // receives one call record for task 3010.
        confirm();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13922220010", call.getDataString());
        waitUntil(() -> {
            synchronized (server.data()) {
                return server.data().getAsJsonArray("callRecords").size() == 1;
            }
        });
        synchronized (server.data()) {
            assertEquals("3010", server.data().getAsJsonArray("callRecords").get(0).getAsJsonObject().get("taskId").getAsString());
        }

        click(info, R.id.rl_task_Sound_dzgd);
        // The work order opens in a dialog that is not an AlertDialog, which tells it apart from
        // the call confirmation.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof AlertDialog));
    }

    @Test
    public void completedTaskWithoutWorkOrderOrPhonesSaysSo() {
        // With both phone fields blanked, each phone row gives its own toast instead of a call
        // dialog.
        setOnServer("3011", "customLinkmanPhone", "");
        setOnServer("3011", "des_phone", "");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TaskInfoActivity.class)
                .putExtra("taskNumber", "T20240011").putExtra("taskid", "3011").putExtra("current_state", "5");
        TaskInfoActivity info = start(TaskInfoActivity.class, i);
        waitUntil(() -> shows(info, "AJ20240011"));
        click(info, R.id.ll_task_user_phone);
        assertEquals("电话号码错误", toast());
        click(info, R.id.ll_task_xc_phone);
        assertEquals("无电话号码", toast());
        click(info, R.id.rl_task_Sound_dzgd);
        waitUntil(() -> "暂无电子工单".equals(toast()));
    }

    @Test
    public void workAnInProgressTaskStepByStep() {
        MainActivity m = logInMain();
        // The count label shows five in-progress tasks once the list has loaded.
        waitUntil(() -> "5".equals(MainActivity.tv_main_count.getText().toString()));
        ActivityController<HaveinhandTaskInfoActivity> c = openInProgress(m, "AJ20240001");
        HaveinhandTaskInfoActivity h = c.get();
        button(h, "接受");
        assertEquals(View.VISIBLE, h.findViewById(R.id.btn_taskinfo_jujue).getVisibility());
        click(h, R.id.btn_taskinfo_accept_buttom);
        // Accepting needs confirmation; after it the server holds state "1" and the button reads
        // "开始".
        confirm();
        button(h, "开始");
        assertEquals("1", state(task("3001")));
        assertTrue(shows(h, "预计11km/30分钟后抵达"));
        // The step indicators are checked by the drawable resource each background was created
        // from.
        assertEquals(R.drawable.round_write_c6, shadowOf(h.findViewById(R.id.btn_taskinfo_accept).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.round_write_c5, shadowOf(h.findViewById(R.id.btn_taskinfo_setout).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, h.findViewById(R.id.btn_taskinfo_jujue).getVisibility());
        click(h, R.id.btn_taskinfo_accept_buttom);
        button(h, "抵达");
        click(h, R.id.btn_taskinfo_accept_buttom);
        confirm();
        button(h, "作业");
        // Arriving starts the "现场照" photo screen, and the next step starts the "作业照" screen once
        // the task reaches state "4".
        Intent photo = shadowOf(h).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("现场照", photo.getStringExtra("title"));
        click(h, R.id.btn_taskinfo_accept_buttom);
        confirm();
        button(h, "完成");
        assertEquals("4", state(task("3001")));
        assertEquals("作业照", shadowOf(h).getNextStartedActivity().getStringExtra("title"));

        // After the vehicle inspection HTIA sends "arrive" again on resume; the stand-in refuses it.
        HaveinhandTaskInfoActivity.isGetStateData = true;
        // Pausing and resuming with isGetStateData set runs the resume path again; the server
        // answers with "任务当前状态不能进行此操作" and the state stays "4".
        c.pause().resume();
        waitUntil(() -> "任务当前状态不能进行此操作".equals(toast()));
        assertEquals("4", state(task("3001")));

        click(h, R.id.rl_top_back);
        // Resuming the kept main controller reloads the list, which now shows the task as "作业中"
        // with the count still five.
        main.pause().resume();
        waitUntil(() -> shows(m, "作业中"));
        assertEquals("5", MainActivity.tv_main_count.getText().toString());
    }

    @Test
    public void forcedPhotoTaskOpensThePhotoScreenBeforeArriving() {
        HaveinhandTaskInfoActivity h = openInProgress("3004").get();
        button(h, "抵达");
        click(h, R.id.btn_taskinfo_accept_buttom);
        Intent photo = shadowOf(h).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        // For task 3004 arriving opens the photo screen with type "1" and state "2", and the
        // server state stays "2" until those photos are sent.
        assertEquals("1", photo.getStringExtra("type"));
        assertEquals("2", photo.getStringExtra("state"));
        assertEquals("AJ20240004", photo.getStringExtra("caseNumber"));
        assertEquals("2", state(task("3004")));
    }

    @Test
    public void mapMarkersAndRoute() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location("gps");
        here.setLatitude(22.54);
        here.setLongitude(114.05);
        here.setTime(System.currentTimeMillis());
        // The last known GPS fix is set before login so the map screens can read it at 22.54,
        // 114.05.
        shadowOf(lm).setLastKnownLocation("gps", here);

        MainActivity m = logInMain();
        // The row is three parents above the case number's text view, and its operation-point area
        // opens the route screen.
        View row = (View) await(root(m), "案件编号:AJ20240001").getParent().getParent().getParent();
        row.findViewById(R.id.rl_item_haveinhand_operationpoint).performClick();
        TruckRouteActivity route = next(m);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(route, "深圳市福田区深南大道6008号"));
        AMap routeMap = ((MapView) route.findViewById(R.id.map)).getMap();
        // The route map holds two markers and centres on latitude 22.543096.
        assertEquals(2, routeMap.getMapScreenMarkers().size());
        assertEquals(22.543096, routeMap.getCameraPosition().target.latitude, 1e-6);

        HaveinhandTaskInfoActivity h = openInProgress(m, "AJ20240001").get();
        // On the details screen tv_main_complete switches from the details scroll view to the map.
        click(h, R.id.tv_main_complete);
        assertEquals(View.VISIBLE, h.findViewById(R.id.rl_map).getVisibility());
        assertEquals(View.GONE, h.findViewById(R.id.sc_ht).getVisibility());
        assertTrue(shows(h, "详细"));
        AMap map = ((MapView) h.findViewById(R.id.map)).getMap();
        // The map starts centred on the device's fix at latitude 22.54.
        assertEquals(22.54, map.getCameraPosition().target.latitude, 1e-6);
        assertTrue(map.getMyLocation() != null);
        click(h, R.id.ll_task_xieche);
        LatLng dest = map.getMapScreenMarkers().get(0).getPosition();
        assertEquals(114.025163, dest.longitude, 1e-6);
        // The work-point button leaves one marker and centres the camera on latitude 22.543096.
        click(h, R.id.ll_task_zuoye);
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(22.543096, map.getCameraPosition().target.latitude, 1e-6);
        click(h, R.id.zoom_in);
        // One zoom_in step leaves the camera at zoom 14.
        assertEquals(14f, map.getCameraPosition().zoom, 0.01);

        click(h, R.id.ll_task_guihua);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.item_daohan_dest).performClick();
        Intent toDest = shadowOf(h).getNextStartedActivity();
        assertEquals(TruckRouteActivity.class.getName(), toDest.getComponent().getClassName());
        // Route planning to the destination passes the coordinates as strings under "lan" and
        // "lng".
        assertEquals("22.533431", toDest.getStringExtra("lan"));
        assertEquals("114.025163", toDest.getStringExtra("lng"));
    }

    @Test
    public void taskWithoutCoordinatesSaysSo() {
        // Blanking fault_lat makes the job address unusable, so no navigation screen starts.
        setOnServer("3002", "fault_lat", "");
        HaveinhandTaskInfoActivity h = openInProgress("3002").get();
        click(h, R.id.ll_task_jobaddress);
        assertEquals("地址经纬度错误", toast());
        assertEquals(null, shadowOf(h).getNextStartedActivity());
        click(h, R.id.tv_main_complete);
        // Clearing shown toasts makes sure the second assertion reads a new toast and not the
        // earlier one.
        ShadowToast.reset();
        click(h, R.id.ll_task_zuoye);
        assertEquals("地址经纬度错误", toast());
    }

    @Test
    public void detailsThatFailedToLoadWaitForARetry() {
        // Pointing the driver.server property at the "/down" path makes both screens' first loads
        // fail.
        System.setProperty("driver.server", server.origin() + "/down"); // every answer is a server error
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TaskInfoActivity.class)
                .putExtra("taskNumber", "T20240010").putExtra("taskid", "3010").putExtra("current_state", "5");
        TaskInfoActivity info = start(TaskInfoActivity.class, i);
        HaveinhandTaskInfoActivity h = start(HaveinhandTaskInfoActivity.class, new Intent()
                .putExtra("taskNumber", "T20240001").putExtra("taskid", "3001"));
        View failed = info.findViewById(R.id.not_data_wifi), progress = info.findViewById(R.id.ProgressBar);
        waitUntil(() -> failed.getVisibility() == View.VISIBLE);
        // Every action on the failed screens is tapped; none of them may start another screen.
        for (int id : new int[]{R.id.rl_task_photo, R.id.rl_task_update_dzgd, R.id.rl_task_Sound_dzgd, R.id.ll_task_jobaddress}) {
            click(info, id);
        }
        for (int id : new int[]{R.id.tv_task_dzgd, R.id.btn_taskinfo_photo, R.id.btn_taskinfo_jujue, R.id.rl_task_vin, R.id.tv_main_complete}) {
            click(h, id);
        }
        click(h, R.id.ll_task_guihua);
        assertEquals(null, shadowOf(info).getNextStartedActivity());
        assertEquals(null, shadowOf(h).getNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) info.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, retrying keeps the failure view and hides the progress bar
        // without loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(info, R.id.btn_wifi);
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network and server address restored, retrying loads the details and hides both
        // views.
        System.setProperty("driver.server", server.origin());
        click(info, R.id.btn_wifi);
        waitUntil(() -> shows(info, "AJ20240010"));
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.GONE, failed.getVisibility());

        // A task number the server doesn't know leaves the screen showing the failure view.
        TaskInfoActivity unknown = start(TaskInfoActivity.class, new Intent(i).putExtra("taskNumber", "T20249999"));
        waitUntil(() -> unknown.findViewById(R.id.not_data_wifi).getVisibility() == View.VISIBLE);
    }

    @Test
    public void positionReportsStopWhenTheScreensClose() {
        ActivityController<HaveinhandTaskInfoActivity> c = openInProgress("3001");
        click(c.get(), R.id.tv_main_complete); // the map, its position not known yet
        // The location button is tapped twice while no position is known.
        click(c.get(), R.id.location);
        click(c.get(), R.id.location);
        ActivityController<ElectronicWorkOrderSignatureActivity> ewo = Robolectric.buildActivity(
                ElectronicWorkOrderSignatureActivity.class, new Intent().putExtra("caseid", "5001")).setup();
        ActivityController<PhotoActivity> photos = Robolectric.buildActivity(PhotoActivity.class, new Intent()
                .putExtra("activityid", "1").putExtra("taskid", "3001").putExtra("caseid", "5001")).setup();
        // All three screens are destroyed before a fix exists, so none of them should receive the
        // position that follows.
        c.pause().stop().destroy();
        ewo.pause().stop().destroy();
        photos.pause().stop().destroy();

        Location here = new Location("gps");
        here.setLatitude(22.54);
        here.setLongitude(114.05);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation("gps", here);
        // Twenty-five seconds of main looper time give any still-running location request its
        // chance to report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        AMap map = ((MapView) c.get().findViewById(R.id.map)).getMap();
        // The map camera keeps latitude 39.90923 rather than the new 22.54, and the other screens
        // keep zero latitudes.
        assertEquals(39.90923, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(0, ewo.get().latitude, 0);
        assertEquals(0, photos.get().latitude, 0);
    }

    @Test
    public void refuseAbortAndEmptyRun() {
        MainActivity m = logInMain();
        HaveinhandTaskInfoActivity h = openInProgress(m, "AJ20240001").get();
        click(h, R.id.btn_taskinfo_jujue);
        TaskinfoOfvehicleActivity refuse = next(h);
        assertTrue(shows(refuse, "拒绝原因"));
        assertTrue(shows(refuse, "正在执行其他任务"));
        // The refusal list offers "正在执行其他任务" but not "客户取消救援", which belongs to the abort list.
        assertFalse(shows(refuse, "客户取消救援"));
        click(refuse, R.id.btn_tf_ok);
        // Submitting without choosing a reason only shows "请选择原因".
        assertEquals("请选择原因", toast());
        tap(root(refuse), "距离太远无法按时到达");
        click(refuse, R.id.btn_tf_ok);
        waitUntil(() -> "拒绝成功".equals(toast()));
        assertEquals("6", state(task("3001")));
        assertEquals("距离太远无法按时到达", task("3001").get("endReason").getAsString());
        // A successful refusal sets state "6", stores the reason as endReason, and closes both the
        // reason and the details screens.
        assertTrue(refuse.isFinishing() && h.isFinishing());
        main.pause().resume();
        // After resume the main list drops the refused task and the count falls from five to four.
        waitUntil(() -> "4".equals(MainActivity.tv_main_count.getText().toString()) && !shows(m, "案件编号:AJ20240001"));

        h = openInProgress(m, "AJ20240002").get();
        click(h, R.id.btn_taskinfo_ofvehicle);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        // The empty run is refused locally for task 3002 because it has not started.
        assertEquals("订单未开始，不能提交空驶原因", toast());
        click(h, R.id.btn_taskinfo_refuse);
        TaskinfoOfvehicleActivity abort = next(h);
        tap(root(abort), "客户取消救援");
        click(abort, R.id.btn_tf_ok);
        waitUntil(() -> "中止成功".equals(toast()));
        // Aborting with "客户取消救援" moves task 3002 to state "7".
        assertEquals("7", state(task("3002")));

        h = openInProgress("3003").get();
        click(h, R.id.btn_taskinfo_ofvehicle);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "空驶(产生结算费用)");
        TaskinfoOfvehicleActivity empty = next(h);
        assertTrue(shows(empty, "空驶原因"));
        tap(root(empty), "客户已自行解决");
        click(empty, R.id.btn_tf_ok);
        // An empty-run reason also needs a distance, so submitting without one shows "请输入空驶公里数".
        assertEquals("请输入空驶公里数", toast());
        type(empty, R.id.ed_tf_ks, "8");
        click(empty, R.id.btn_tf_ok);
        waitUntil(() -> "提交成功".equals(toast()));
        JsonObject t = task("3003");
        assertEquals("9", state(t));
        assertEquals("8", t.get("emptyKm").getAsString());
        Intent photo = shadowOf(empty).getNextStartedActivity();
        // After submitting, the reason screen opens the photo screen with photoTypelin "empty".
        assertEquals("empty", photo.getStringExtra("photoTypelin"));
        click(m, R.id.tv_main_complete);
        // On the completed page the empty-run label is drawn in Color.GRAY.
        assertEquals(Color.GRAY, ((TextView) await(root(m), "空驶")).getCurrentTextColor());
    }

    @Test
    public void editPlateNumberAndVin() {
        MainActivity m = logInMain();
        ActivityController<HaveinhandTaskInfoActivity> c = openInProgress(m, "AJ20240002");
        click(c.get(), R.id.rl_task_licenseplatenumber);
        Activity plate = next(c.get());
        assertTrue(shows(plate, "粤B10074"));
        type(plate, R.id.et_plate_number, "");
        click(plate, R.id.btn_plate_save);
        // Saving an empty plate only shows "请输入车牌号".
        assertEquals("请输入车牌号", toast());
        save(c, plate, "粤B99999", "plate_number");

        click(c.get(), R.id.rl_task_vin);
        Activity vin = next(c.get());
        // The VIN screen reuses the plate screen's input and save ids, so save works for both
        // fields.
        assertTrue(shows(vin, "LSVAM4187C2100002"));
        save(c, vin, "LSVAM4187C2199999", "frameNumber");
    }

    /** Saves the new value; the server stores it, the screen closes and the details reload with it. */
    private void save(ActivityController<HaveinhandTaskInfoActivity> c, Activity edit, String value, String key) {
        type(edit, R.id.et_plate_number, value);
        click(edit, R.id.btn_plate_save);
        // The edit screen finishes once the server has accepted the value, and the test waits for
        // that.
        waitUntil(edit::isFinishing);
        assertEquals(value, task("3002").get(key).getAsString());
        // Resuming the details controller reloads the task, and the test waits until the new value
        // is shown.
        c.pause().resume();
        waitUntil(() -> shows(c.get(), value));
    }
}
