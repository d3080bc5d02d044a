/*
 * Exercises the main screen's two task-list fragments against a test server whose JSON data the
 * tests edit while holding a lock on server.data(). Helpers reach the fragments by their index in
 * the support fragment manager, 0 for the in-progress list and 1 for the completed list, and count
 * adapter rows without the footer. Most tests log in first and then poll with waitUntil, because
 * pages load asynchronously. They cover paging, the offline view, the car switch dialog, adapters
 * with a header view, refresh spinners that must stop, and receiver registration across the
 * screen's lifecycle.
 */
package com.sytatec.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sytatec.driver.adapters.CarTypeAdapter;
import com.sytatec.driver.adapters.HaveinhandFragmentAdapter;
import com.sytatec.driver.adapters.MessageNoticeAdapter;
import com.sytatec.driver.adapters.SwitchCarAdapter;
import com.sytatec.driver.adapters.TaskinfoOfvehicleAdapter;
import com.sytatec.driver.adapters.VehicleConditionInspectionAdapter;
import com.sytatec.driver.adapters.VehicleConditionInspectionRemarkAdapter;
import com.sytatec.driver.entitys.AppTask;
import com.sytatec.driver.entitys.MessageNoticeEntity;
import com.sytatec.driver.entitys.Objection;
import com.sytatec.driver.entitys.PTrailerTypeList;
import com.sytatec.driver.entitys.SwitchCarEntity;
import com.sytatec.driver.entitys.VehicleConditionCarTypeEntity;
import com.sytatec.driver.entitys.VehicleConditionInspectionRemarkEntity;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.view.MainActivity;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 2: the two task lists, the count badge and the vehicle switch on the main screen. */
public class TaskListTest extends AppTest {

    private static View page(Activity main, int index) {
        // Fragments are taken by position in the manager's list, so this relies on the order in
        // which they were added; getView is null until a fragment's view has been created.
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static RecyclerView list(Activity main, int index) {
        return (RecyclerView) page(main, index).findViewById(R.id.recyclerview);
    }

    /** Rows of a list, without its footer. */
    private static int rows(Activity main, int index) {
        // For example, five tasks plus the footer give an item count of 6, so this returns 5.
        return list(main, index).getAdapter().getItemCount() - 1;
    }

    @Test
    public void inProgressListShowsTheCarsOpenTasksAndTheCount() {
        Activity main = logIn("13800000000", "123456");
        // The count badge is a static view on MainActivity; waiting for both the rows and its
        // visibility keeps the text from being read before the first page arrives.
        waitUntil(() -> rows(main, 0) == 5 && MainActivity.tv_main_count.getVisibility() == View.VISIBLE);
        assertEquals("5", MainActivity.tv_main_count.getText().toString());
        assertTrue(texts(page(main, 0)).contains("案件编号:AJ20240004"));
    }

    @Test
    public void inProgressListLoadsTheNextPageNotTheFirstAgain() {
        // Changes to the shared server data are made under its monitor so that requests served at
        // the same time never see the array half changed.
        synchronized (server.data()) {
            JsonArray tasks = server.data().getAsJsonArray("tasks");
            // Eight copies of the first task, with fresh ids and serial numbers, turn five open
            // tasks into thirteen: a first page of ten and a second page of three.
            for (int i = 0; i < 8; i++) {
                JsonObject copy = tasks.get(0).getAsJsonObject().deepCopy();
                copy.addProperty("id", "39" + i);
                copy.addProperty("serial_number", "AJ-EXTRA-" + i);
                tasks.add(copy);
            }
        }
        Activity main = logIn("13800000000", "123456");
        waitUntil(() -> rows(main, 0) == 10);
        // Scrolling far past the end triggers loading more; a total of 13 rather than 20 shows
        // that page two was fetched, not page one a second time.
        list(main, 0).scrollBy(0, 100000);
        waitUntil(() -> rows(main, 0) == 13);
    }

    @Test
    public void completedListPagesToTheEnd() {
        Activity main = logIn("13800000000", "123456");
        // The completed list fills in the background before its tab is ever shown.
        waitUntil(() -> rows(main, 1) == 10);
        click(main, R.id.tv_main_complete);
        long reloaded = System.currentTimeMillis() + 1000;//showing the tab reloads its first page
        // Waiting a full second first keeps the check from passing on the page that was loaded
        // before the tab was shown.
        waitUntil(() -> System.currentTimeMillis() > reloaded && rows(main, 1) == 10);
        list(main, 1).scrollBy(0, 100000);
        waitUntil(() -> rows(main, 1) == 12);
        list(main, 1).scrollBy(0, 100000);
        // The second scroll asks past the last of the twelve completed tasks; the test waits for
        // the ll_progress_no view to exist before it checks that it is visible.
        waitUntil(() -> page(main, 1).findViewById(R.id.ll_progress_no) != null);
        assertEquals(View.VISIBLE, page(main, 1).findViewById(R.id.ll_progress_no).getVisibility());
    }

    @Test
    public void offlineShowsTheNoNetworkView() {
        Activity main = logIn("13800000000", "123456");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection; the check right after the click
        // does not wait, so the no-network view must be shown at once.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(main, R.id.tv_main_complete);
        assertEquals(View.VISIBLE, page(main, 1).findViewById(R.id.not_data_wifi).getVisibility());
    }

    @Test
    public void switchingTheCarBindsItAndReloadsTheLists() {
        synchronized (server.data()) {
            for (JsonElement t : server.data().getAsJsonArray("tasks")) {
                // Task 3030 loses its remark so that the list shown after the switch can be
                // checked for the missing remark label.
                if ("3030".equals(t.getAsJsonObject().get("id").getAsString())) t.getAsJsonObject().remove("remark");
            }
        }
        Activity main = logIn("13800000000", "123456");
        waitUntil(() -> rows(main, 0) == 5);
        click(main, R.id.tv_main_car);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView cars = (RecyclerView) dialog.findViewById(R.id.rlv_dialog_swichcar);
        // Confirming before a car is chosen is rejected with a toast, and the same dialog is then
        // used to pick the car at position 1.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择车辆", toast());
        cars.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> "绑定成功".equals(toast()));
        // The binding is checked on the server side too: the first driver record must now carry
        // car 202.
        synchronized (server.data()) {
            assertEquals("202", server.data().getAsJsonArray("drivers").get(0).getAsJsonObject().get("carId").getAsString());
        }
        assertEquals("当前车辆:粤B67890 ▼", ((TextView) main.findViewById(R.id.tv_main_car)).getText().toString());
        assertEquals("202", SPUtils.get("sp_my_car_id", ""));
        // The push alias is built from the user id and the new car id, so it has to follow the
        // switch.
        assertEquals("user_1001_202", JPushInterface.getAlias());
        // After the switch the in-progress list reloads for car 202 and shows a single task.
        waitUntil(() -> rows(main, 0) == 1);
        assertFalse(String.join(" ", texts(list(main, 0))).contains("备注:"));//its task has no remark
    }

    /** Issue 19: lists built with a header view show their first item after it and bind their last. */
    @Test
    public void listsWithAHeaderViewShowEveryItemAfterIt() {
        // A bare activity serves only as the context; no fragment and no server request is
        // involved.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Field names from several entity types share one JSON text; Gson skips the fields a type
        // lacks, so each adapter gets two items whose text is one and two.
        String two = "[{serial_number:'one',msgTitle:'one',createTime:1,plate_number:'one',content:'one',rcontent:'one'},"
                + "{serial_number:'two',msgTitle:'two',createTime:1,plate_number:'two',content:'two',rcontent:'two'}]";
        // Each adapter gets a plain View as its header, so position 0 is the header and the items
        // start at position 1.
        RecyclerView.Adapter<?>[] adapters = {
                new HaveinhandFragmentAdapter(a, items(AppTask.class, two), new View(a), null, "1"),
                new MessageNoticeAdapter(a, items(MessageNoticeEntity.class, two), new View(a), null),
                new SwitchCarAdapter(a, items(SwitchCarEntity.class, two), new View(a), null),
                new CarTypeAdapter(a, items(PTrailerTypeList.class, two), new View(a), null),
                new TaskinfoOfvehicleAdapter(a, items(Objection.class, two), new View(a), null),
                new VehicleConditionInspectionAdapter(a, items(VehicleConditionCarTypeEntity.class, two), new View(a), null),
                new VehicleConditionInspectionRemarkAdapter(a, items(VehicleConditionInspectionRemarkEntity.class, two), new View(a), null)};
        for (RecyclerView.Adapter adapter : adapters) {
            // Starting at 1 skips the header; position p must show item p-1, so position 1 shows
            // one and position 2 shows two, and a shift by one position fails the check.
            for (int p = 1; p < adapter.getItemCount(); p++) {
                // Each row is created for the view type the adapter reports at that position, with
                // a fresh RecyclerView as its parent.
                RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new RecyclerView(a), adapter.getItemViewType(p));
                adapter.onBindViewHolder(row, p);
                assertTrue(adapter.getClass().getSimpleName() + " " + p,
                        String.join(" ", texts(row.itemView)).contains(p == 1 ? "one" : "two"));
            }
        }
    }

    private static <T> List<T> items(Class<T> type, String json) {
        // TypeToken.getParameterized builds List of the given type at run time, so Gson creates
        // instances of that class instead of maps.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    /** Issue 19: a pull to refresh that sends nothing, offline or without a car, stops spinning. */
    @Test
    public void refreshThatSendsNothingStopsSpinning() {
        Activity main = logIn("13800000000", "123456");
        waitUntil(() -> rows(main, 0) == 5);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // First pass: no network at all. Second pass: the network is back but there is no stored
        // car id, so neither refresh has anything to request.
        refreshStops(main);
        shadowOf(cm).setActiveNetworkInfo(net);
        SPUtils.put("sp_my_car_id", "");
        refreshStops(main);
    }

    private static void refreshStops(Activity main) {
        for (int i = 0; i < 2; i++) {
            SwipeRefreshLayout swipe = page(main, i).findViewById(R.id.swiperefreshlayou);
            // Setting the spinner by hand plays the user's pull; onRefresh is then called
            // directly, and the spinner must already be off when it returns, with no waiting.
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(i)).onRefresh();
            assertFalse(swipe.isRefreshing());
        }
    }

    /**
     * Issue 19: the lists listen for a car switch only while started; a refused page, and a failed one
     * that answers once the screen is gone, leave the app running.
     */
    @Test
    public void listsListenWhileStartedAndOutliveFailedAnswers() {
        Activity main = logIn("13800000000", "123456");
        // A second MainActivity, driven by its own controller, lets the test pause, stop and
        // restart one screen while the logged-in one stays started.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> rows(main, 0) == 5 && rows(main, 1) == 10 && rows(screen.get(), 0) == 5 && rows(screen.get(), 1) == 10);
        int started = switchReceivers();
        screen.pause().stop();
        // Stopping one screen must remove exactly the two receivers of its list fragments, and
        // starting it again must bring both back.
        assertEquals(started - 2, switchReceivers());
        screen.restart().start().resume();
        assertEquals(started, switchReceivers());
        synchronized (server.data()) {
            // With refuseLists set the server refuses both lists, so each fragment shows a toast
            // and the latest one carries the server's message.
            server.data().addProperty("refuseLists", true);
        }
        ShadowToast.reset();
        refreshBoth(screen.get());
        waitUntil(() -> ShadowToast.shownToastCount() >= 2);
        assertEquals("用户未登录", toast());
        // Pointing the server property at a failing path makes the next refresh fail; the screen
        // is destroyed before the answer arrives, and the wait lets those late callbacks run
        // without stopping the test run.
        System.setProperty("driver.server", server.origin() + "/gone");
        refreshBoth(screen.get());
        screen.pause().stop().destroy();
        long answered = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > answered);
    }

    private static void refreshBoth(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
        }
    }

    private static int switchReceivers() {
        // Counts the registered receivers whose filter includes TIME_CHANGED_ACTION, the action
        // this test treats as the car-switch broadcast.
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            n += w.getIntentFilter().hasAction("TIME_CHANGED_ACTION") ? 1 : 0;
        }
        return n;
    }
}
