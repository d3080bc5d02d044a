/*
 * Exercises the mine page through the real screens. Each test logs in with the seeded account
 * against the server from AppTest, opens a row of the mine tab, and checks what the screen shows
 * or what the server stored. Where expected values depend on seed data that changes, such as task
 * counts, the test reads server.data() while holding its lock, because the server updates it from
 * its own threads. The helpers supply the device side: place sets a GPS fix and the geocoder's
 * answers, photo answers the album picker with a generated JPEG, and post changes tasks as another
 * client would.
 */
package com.sytatec.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.view.my.MessageNoticeActivity;
import com.sytatec.driver.view.my.MonthDataFragment;
import com.sytatec.driver.view.my.TaskDataActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 8: the mine page's driver and vehicle details, task statistics, refuel report and messages. */
public class MineTest extends AppTest {

    /** Logs in, opens the main screen's mine page and taps one of its rows. */
    static <T extends Activity> T openMine(int row) {
        // The seeded account; its number reappears below as the expected account and phone.
        Activity main = logIn("13800000000", "123456");
        click(main, R.id.tv_main_mine);
        // The row is looked up in the main activity's own view tree, and next launches whatever
        // screen the tap started.
        click(main, row);
        return next(main);
    }

    /**
     * Throws ClassCastException if the id belongs to something other than a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void driverDetailsShowWhatLogInStored() {
        // No wait before reading, so these fields must already be filled when the screen is set
        // up.
        Activity details = openMine(R.id.tv_mine_driver);
        assertEquals("详情", text(details, R.id.tv_title));
        assertEquals(Arrays.asList("张建国", "JS0001", "101", "13800000000", "13800000000"),
                Arrays.asList(text(details, R.id.tv_dd_name), text(details, R.id.tv_dd_worknumber),
                        text(details, R.id.tv_dd_wd), text(details, R.id.tv_dd_account), text(details, R.id.tv_dd_phone)));
    }

    @Test
    public void vehicleDetailsShowTheCurrentCar() {
        Activity car = openMine(R.id.tv_mine_vehicle);
        // Vehicle data comes over HTTP, so the test waits for the first field before reading all
        // of them.
        waitUntil(() -> text(car, R.id.tv_vd_id).length() > 0);
        assertEquals(Arrays.asList("CL-0201", "粤B12345", "深圳南山救援网点", "平板拖车", "北斗车载终端", "14400123456", "柴油"),
                Arrays.asList(text(car, R.id.tv_vd_id), text(car, R.id.tv_dd_licenseplatenumber), text(car, R.id.tv_dd_dot),
                        text(car, R.id.tv_dd_type), text(car, R.id.tv_dd_GPStype), text(car, R.id.tv_dd_GPSid),
                        text(car, R.id.tv_dd_fueltype)));
    }

    @Test
    public void taskStatisticsFollowTheServersTasks() throws Exception {
        // A yyyy-MM prefix, matched against each task's requestTime string.
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        int assigned = 0;
        // Locks the data object so that a concurrent server update cannot change the array during
        // the loop.
        synchronized (server.data()) {
            for (JsonElement t : server.data().getAsJsonArray("tasks")) {
                // Counts tasks requested in the current month, which becomes the expected
                // tv_ss_pnumber.
                assigned += t.getAsJsonObject().get("requestTime").getAsString().startsWith(month) ? 1 : 0;
            }
        }
        Activity stats = openMine(R.id.tv_mine_taskdata);
        String pnumber = String.valueOf(assigned);
        waitUntil(() -> text(stats, R.id.tv_ss_pnumber).equals(pnumber));
        // The month total is taken from the screen without its 元 suffix and later serves as the
        // base for the expected total.
        double cost = Double.parseDouble(text(stats, R.id.tv_ss_js).replace("元", ""));

        // day tab: today's two completed seed tasks (cash 260 + 17 km, credit 320 + 20 km, commission 10%)
        click(stats, R.id.ll_td_day);
        waitUntil(() -> text(stats, R.id.tv_fd_wctasknumber).equals("2"));
        // 37 = 17 + 20 km, 580 = 260 + 320, 58 = 10% of 580, followed by the cash and credit
        // totals.
        assertEquals(Arrays.asList("37", "580", "58", "260", "320"), dayFigures(stats));
        // task 3005 (credit 320, 23 km) is completed through the server, then today is tapped
        post("/driverapp/appwork", "task_id=3005&action=5");
        // Plain day number, for example 7 and not 07, the same form MNCalendar puts in its cells.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // find returns the TextView whose text equals the day number. Weekday headers, the title
        // and blank cells hold other text, so only today's cell matches.
        find(stats.findViewById(R.id.mnCalendar), today).performClick();
        waitUntil(() -> text(stats, R.id.tv_fd_wctasknumber).equals("3"));
        // After task 3005: 60 = 37 + 23 km, 900 = 580 + 320, 90 = 10% of 900, credit 320 + 320 =
        // 640.
        assertEquals(Arrays.asList("60", "900", "90", "260", "640"), dayFigures(stats));

        // month tab: previous month, then back to this one, which now counts the completed task
        click(stats, R.id.rl_td_month);
        click(stats, R.id.last);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        // The expected title comes from Calendar.add(MONTH, -1), which rolls the year back in
        // January.
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(c.getTime()), text(stats, R.id.currenttime));
        click(stats, R.id.next);
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date()), text(stats, R.id.currenttime));
        // BigDecimal plus stripTrailingZeros matches the screen's number form; for example 1200.0
        // + 320 gives 1520.0, shown as 1520元.
        String more = new java.math.BigDecimal(cost + 320).stripTrailingZeros().toPlainString() + "元";
        waitUntil(() -> text(stats, R.id.tv_ss_js).equals(more));
        // Completing a task leaves the count of tasks requested this month unchanged.
        assertEquals(pnumber, text(stats, R.id.tv_ss_pnumber));
    }

    /**
     * The order matches the expected lists: kilometres, total, commission, cash, credit.
     */
    private static java.util.List<String> dayFigures(Activity a) {
        return Arrays.asList(text(a, R.id.tv_fd_xscount), text(a, R.id.tv_fd_monery), text(a, R.id.tv_fd_tc),
                text(a, R.id.tv_fd_xj_monery), text(a, R.id.tv_fd_gz_monery));
    }

    @Test
    public void refuelReportUploadsTheRecordAndItsPhotos() throws Exception {
        // Must run before the form opens so that its location lookup gets this address.
        place("深圳市南山区科技园加油站");
        Activity report = openMine(R.id.tv_mine_report);
        click(report, R.id.ll_dr_oiling);
        Activity oil = next(report);
        waitUntil(() -> text(oil, R.id.tv_o_address).equals("深圳市南山区科技园加油站"));
        assertEquals("粤B12345", text(oil, R.id.tv_o_licenseplate));
        click(oil, R.id.tv_o_type);
        // Picks item 1 in both dialogs; the stored record below shows 柴油 and -10 for those
        // choices.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(oil, R.id.tv_o_model);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        type(oil, R.id.ed_o_fuelvolume, "50");
        type(oil, R.id.ed_o_unitPrice, "7.6");
        type(oil, R.id.ed_o_amountofmoney, "380");
        type(oil, R.id.ed_o_addkm, "12345");
        type(oil, R.id.ed_o_remark, "满箱");
        photo(oil, R.id.iv_o_fillingmachine);
        photo(oil, R.id.iv_o_odometer);
        photo(oil, R.id.iv_o_invoice);
        click(oil, R.id.btn_o_button);
        // The constant comes first, so the null returned before any toast simply fails the
        // condition.
        waitUntil(() -> "上传成功".equals(toast()));
        assertTrue(oil.isFinishing());
        JsonObject r;
        synchronized (server.data()) {
            // deepCopy lets the assertions run outside the lock on a snapshot.
            r = server.data().getAsJsonArray("fuelRecords").get(0).getAsJsonObject().deepCopy();
        }
        // All fields are joined with spaces into one assertion. 50 appears twice because quantity
        // and refuelRise both carry the litres typed, and fuelTimeStr must equal the time the form
        // showed.
        assertEquals("1001 201 张建国 柴油 -10 50 50 7.6 380 12345 深圳市南山区科技园加油站 满箱 " + text(oil, R.id.tv_o_time),
                String.join(" ", s(r, "fuelUserId"), s(r, "carId"), s(r, "driverName"), s(r, "fuelType"), s(r, "fuelModel"),
                        s(r, "quantity"), s(r, "refuelRise"), s(r, "price"), s(r, "amount"), s(r, "addKm"),
                        s(r, "address"), s(r, "remark"), s(r, "fuelTimeStr")));
        for (String f : new String[]{"tankerFile", "odometerFile", "invoiceFile"}) {
            // Each file field holds a path on the server, and reading one byte shows the upload
            // can be fetched.
            try (InputStream in = new URL(server.origin() + s(r, f)).openStream()) {
                assertTrue(in.read() >= 0);
            }
        }
    }

    @Test
    public void refuelChecksEachEmptyFieldInTheCodesOrderAndTakesAPickedAddress() throws Exception {
        Activity report = openMine(R.id.tv_mine_report);
        click(report, R.id.ll_dr_oiling);
        Activity oil = next(report);
        // The form checks fields in this order and stops at the first empty one. Each pass fills
        // exactly the field just reported, so the next click reports the next field.
        String[] steps = {"请选择燃油类型", "请选择燃油型号", "请输入加油升数", "请输入加油金额", "请输入加油时公里数",
                "请选择加油地址", "请上传加油机照片", "请上传里程表照片", "请上传发票照片"};
        for (int i = 0; i < steps.length; i++) {
            click(oil, R.id.btn_o_button);
            assertEquals(steps[i], toast());
            switch (i) {
                case 0:
                    click(oil, R.id.tv_o_model);
                    // The model picker refuses to open until a type is chosen.
                    assertEquals("请先选择燃油类型", toast());
                    click(oil, R.id.tv_o_type);
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
                    break;
                case 1:
                    click(oil, R.id.tv_o_model);
                    // Fuel type 0 offers exactly the models 92, 95 and 97.
                    assertEquals("[92, 95, 97]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
                    break;
                case 2: type(oil, R.id.ed_o_fuelvolume, "30"); break;
                case 3: type(oil, R.id.ed_o_amountofmoney, "240"); break;
                case 4: type(oil, R.id.ed_o_addkm, "800"); break;
                case 5:
                    // no position when the screen opened; the picker lists the addresses near the one set now
                    place("深圳市南山区科技园加油站", "深圳市南山区南海大道1号");
                    click(oil, R.id.tv_o_address);
                    // Request code 1 is the one under which the picked address is delivered back.
                    assertEquals(1, shadowOf(oil).peekNextStartedActivityForResult().requestCode);
                    // Peeked, not taken, so next(oil) can still consume it, while receiveResult
                    // matches on this same Intent.
                    Intent asked = shadowOf(oil).peekNextStartedActivity();
                    Activity map = next(oil);
                    ListView list = map.findViewById(R.id.lv_sl_address);
                    waitUntil(() -> list.getAdapter().getCount() == 2);
                    // Position 1 is the second address given to place.
                    list.performItemClick(null, 1, 1);
                    assertTrue(map.isFinishing());
                    // Robolectric does not pass results between activities by itself, so the map's
                    // result is handed to the form here.
                    shadowOf(oil).receiveResult(asked, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
                    assertEquals("深圳市南山区南海大道1号", text(oil, R.id.tv_o_address));
                    break;
                case 6: photo(oil, R.id.iv_o_fillingmachine); break;
                case 7: photo(oil, R.id.iv_o_odometer); break;
                // Step 8 fills nothing, so the loop ends with the invoice photo still missing.
                default: break;
            }
        }
        // Every click was rejected, so no record may exist.
        synchronized (server.data()) {
            assertEquals(0, server.data().getAsJsonArray("fuelRecords").size());
        }
    }

    @Test
    public void messagesPageTenAtATimeAndRefresh() {
        MessageNoticeActivity notice = openMine(R.id.tv_mine_message);
        RecyclerView list = notice.findViewById(R.id.recyclerview);
        // 11 = ten messages plus a footer row; the second page gives 13, the twelve seeded
        // messages plus the footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // Forces a 480x800 pass so the RecyclerView binds rows before their texts are read.
        layout(notice);
        assertEquals("新任务派单通知", texts(list).get(1));
        // A 20000 px scroll reaches the end and triggers the next page.
        list.scrollBy(0, 20000);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(12);//the end shows without scrolling to it again
        layout(notice);
        assertTrue(texts(list).contains("没有更多了"));

        JsonObject m = new JsonObject();
        m.addProperty("userId", "1001");
        m.addProperty("msgTitle", "系统维护通知");
        m.addProperty("msgContent", "今晚系统维护");
        // Current time as createTime; after refresh the check below expects this message on top.
        m.addProperty("createTime", System.currentTimeMillis());
        synchronized (server.data()) {
            server.data().getAsJsonArray("messages").add(m);
        }
        SwipeRefreshLayout swipe = notice.findViewById(R.id.swiperefreshlayou);
        // Imitates a pull, since no gesture is performed: spinner on, then the callback a pull
        // would call.
        swipe.setRefreshing(true);
        notice.onRefresh();
        // loopj may hand over its finish (spinner off) before the page's answer
        waitUntil(() -> !swipe.isRefreshing() && list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(0);
        layout(notice);
        assertEquals("系统维护通知", texts(list).get(1));
        list.scrollBy(0, 20000);
        assertTrue(texts(list).contains("加载中..."));
        // 14 = the thirteen messages now stored plus the footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 14);
    }

    // ---- issue 17: messages offline, refuel photos, month statistics ----

    @Test
    public void offlinePullToRefreshStopsTheSpinner() {
        MessageNoticeActivity notice = openMine(R.id.tv_mine_message);
        waitUntil(() -> ((RecyclerView) notice.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 11);
        // No active network, and the checks that follow run without waiting, so the offline path
        // must act at once.
        shadowOf((ConnectivityManager) notice.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = notice.findViewById(R.id.swiperefreshlayou);
        swipe.setRefreshing(true);
        notice.onRefresh();
        assertEquals(View.VISIBLE, notice.findViewById(R.id.not_data_wifi).getVisibility());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void refuelTakesOnlyThisVisitsPhotosAndSaysSoWhenOneIsGone() throws Exception {
        place("深圳市南山区科技园加油站");
        Activity report = openMine(R.id.tv_mine_report);
        click(report, R.id.ll_dr_oiling);
        Activity first = next(report);
        photo(first, R.id.iv_o_fillingmachine);
        photo(first, R.id.iv_o_odometer);
        photo(first, R.id.iv_o_invoice);
        // Leaves the first form with three photos added. The second visit still reports the photo
        // as missing, so photos from the earlier visit do not carry over.
        first.onBackPressed();
        click(report, R.id.ll_dr_oiling);
        Activity oil = next(report);
        waitUntil(() -> text(oil, R.id.tv_o_address).length() > 0);
        for (int picker : new int[]{R.id.tv_o_type, R.id.tv_o_model}) {
            click(oil, picker);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        type(oil, R.id.ed_o_fuelvolume, "30");
        type(oil, R.id.ed_o_amountofmoney, "240");
        type(oil, R.id.ed_o_addkm, "800");
        click(oil, R.id.btn_o_button);
        assertEquals("请上传加油机照片", toast());
        photo(oil, R.id.iv_o_fillingmachine);
        photo(oil, R.id.iv_o_odometer);
        photo(oil, R.id.iv_o_invoice);
        // Deletes the odometer file whose path the screen stored under sp_odometerFile, so the
        // submit must fail and store nothing.
        new File((String) SPUtils.get("sp_odometerFile", "")).delete();
        click(oil, R.id.btn_o_button);
        assertEquals("上传失败", toast());
        synchronized (server.data()) {
            assertEquals(0, server.data().getAsJsonArray("fuelRecords").size());
        }
    }

    @Test
    public void monthCountsCompletedTasksAndKeepsOneMonthPageOnRotation() throws Exception {
        logIn("13800000000", "123456");
        // Built directly rather than through openMine so that the controller can recreate it.
        ActivityController<TaskDataActivity> screen = Robolectric.buildActivity(TaskDataActivity.class).setup();
        waitUntil(() -> text(screen.get(), R.id.tv_ss_js).endsWith("元"));
        int done = Integer.parseInt(text(screen.get(), R.id.tv_ss_wcnumber));
        post("/driverapp/appwork", "task_id=3005&action=5");
        // recreate destroys and rebuilds the activity as a configuration change does, passing its
        // saved state on.
        TaskDataActivity stats = screen.recreate().get();
        waitUntil(() -> text(stats, R.id.tv_ss_wcnumber).equals(String.valueOf(done + 1)));
        click(stats, R.id.ll_td_day);
        // After switching to the day tab, every MonthDataFragment in the manager, including any
        // restored copy, must be hidden.
        for (Fragment f : stats.getSupportFragmentManager().getFragments()) {
            assertTrue(!(f instanceof MonthDataFragment) || f.isHidden());
        }
    }

    // ---- helpers ----

    private static void layout(Activity a) {
        // Forces measure and layout at a fixed 480x800 px so the list creates and binds views for
        // its visible rows.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static String s(JsonObject o, String key) {
        // Throws NullPointerException when the key is missing, since get returns null for it.
        return o.get(key).getAsString();
    }

    /**
     * Depth-first, returning the first match in tree order, or null.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Puts the device at one position, for which Android's Geocoder gives these addresses. */
    static void place(String... lines) {
        // Grants both location permissions and sets a last-known GPS fix. The address list becomes
        // the Geocoder's answer for any position it is asked about.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location("gps");
        here.setLatitude(22.54);
        here.setLongitude(113.95);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", here);
        java.util.List<Address> found = new java.util.ArrayList<>();
        for (String line : lines) {
            // Each line becomes one Address with locality 深圳市, kept in the given order.
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, line);
            a.setLocality("深圳市");
            found.add(a);
        }
        shadowOf(AMapLocationClient.getGeocoder(app)).setFromLocation(found);
    }

    /** Adds one photo through MyPopupWindow's album button: Android's image picker returns a JPEG. */
    private static void photo(Activity a, int image) throws Exception {
        click(a, image);
        // Clicks the album button (item_popupwindows_Photo) of the latest popup Robolectric
        // recorded for the app.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        // The form screens open MyPopupWindow with album request code 10.
        assertEquals(10, sent.requestCode);
        File jpg = File.createTempFile("pick", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // A solid-colour 64x48 bitmap gives a small but valid JPEG.
        bitmap.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(jpg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The file Uri is delivered in getData, the single-pick form of an ACTION_GET_CONTENT
        // result.
        shadowOf(a).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
    }

    /** A form post straight to the stand-in server, as another client would send it. */
    void post(String path, String form) throws Exception {
        // Goes around the app and changes server state directly, for example completing task 3005.
        HttpURLConnection c = (HttpURLConnection) new URL(server.origin() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // getResponseCode sends the request and reads the status, which must be 200.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
