package com.sytatec.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.view.MainActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Issue 2: the two task lists, the count badge and the vehicle switch on the main screen. */
public class TaskListTest extends AppTest {

    private static View page(Activity main, int index) {
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static RecyclerView list(Activity main, int index) {
        return (RecyclerView) page(main, index).findViewById(R.id.recyclerview);
    }

    /** Rows of a list, without its footer. */
    private static int rows(Activity main, int index) {
        return list(main, index).getAdapter().getItemCount() - 1;
    }

    @Test
    public void inProgressListShowsTheCarsOpenTasksAndTheCount() {
        Activity main = logIn("13800000000", "123456");
        waitUntil(() -> rows(main, 0) == 5 && MainActivity.tv_main_count.getVisibility() == View.VISIBLE);
        assertEquals("5", MainActivity.tv_main_count.getText().toString());
        assertTrue(texts(page(main, 0)).contains("案件编号:AJ20240004"));
    }

    @Test
    public void inProgressListLoadsTheNextPageNotTheFirstAgain() {
        synchronized (server.data()) {
            JsonArray tasks = server.data().getAsJsonArray("tasks");
            for (int i = 0; i < 8; i++) {
                JsonObject copy = tasks.get(0).getAsJsonObject().deepCopy();
                copy.addProperty("id", "39" + i);
                copy.addProperty("serial_number", "AJ-EXTRA-" + i);
                tasks.add(copy);
            }
        }
        Activity main = logIn("13800000000", "123456");
        waitUntil(() -> rows(main, 0) == 10);
        list(main, 0).scrollBy(0, 100000);
        waitUntil(() -> rows(main, 0) == 13);
    }

    @Test
    public void completedListPagesToTheEnd() {
        Activity main = logIn("13800000000", "123456");
        waitUntil(() -> rows(main, 1) == 10);
        click(main, R.id.tv_main_complete);
        long reloaded = System.currentTimeMillis() + 1000;//showing the tab reloads its first page
        waitUntil(() -> System.currentTimeMillis() > reloaded && rows(main, 1) == 10);
        list(main, 1).scrollBy(0, 100000);
        waitUntil(() -> rows(main, 1) == 12);
        list(main, 1).scrollBy(0, 100000);
        waitUntil(() -> page(main, 1).findViewById(R.id.ll_progress_no) != null);
        assertEquals(View.VISIBLE, page(main, 1).findViewById(R.id.ll_progress_no).getVisibility());
    }

    @Test
    public void offlineShowsTheNoNetworkView() {
        Activity main = logIn("13800000000", "123456");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        click(main, R.id.tv_main_complete);
        assertEquals(View.VISIBLE, page(main, 1).findViewById(R.id.not_data_wifi).getVisibility());
    }

    @Test
    public void switchingTheCarBindsItAndReloadsTheLists() {
        Activity main = logIn("13800000000", "123456");
        waitUntil(() -> rows(main, 0) == 5);
        click(main, R.id.tv_main_car);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView cars = (RecyclerView) dialog.findViewById(R.id.rlv_dialog_swichcar);
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择车辆", toast());
        cars.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> "绑定成功".equals(toast()));
        synchronized (server.data()) {
            assertEquals("202", server.data().getAsJsonArray("drivers").get(0).getAsJsonObject().get("carId").getAsString());
        }
        assertEquals("当前车辆:粤B67890 ▼", ((TextView) main.findViewById(R.id.tv_main_car)).getText().toString());
        assertEquals("202", SPUtils.get("sp_my_car_id", ""));
        assertEquals("user_1001_202", JPushInterface.getAlias());
        waitUntil(() -> rows(main, 0) == 1);
    }
}
