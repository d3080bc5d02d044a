/*
 * Settles task 3005 (case AJ20240005). settlement() logs in and opens the settlement screen. pick,
 * tick and submit drive the fee pickers and pass each picker's result back with receiveResult,
 * because the test must deliver it. hold records a three-second voice note, and row finds a list
 * row by its text, scrolling and waiting as needed. The tests check the totals shown, the
 * receivables screen, what the server stores on confirmation, the service fee lists and the voice
 * notes in VoiceDB; the last two bind the fee adapters directly.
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
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sytatec.driver.adapters.CaseCashPriceModeAdapter;
import com.sytatec.driver.adapters.CaseCreditPriceModeAdapter;
import com.sytatec.driver.adapters.ReimbursementAdapter;
import com.sytatec.driver.adapters.ServerPriceXianJinNumberAdapter;
import com.sytatec.driver.adapters.ServerPriceXianJinPriceAdapter;
import com.sytatec.driver.adapters.ServerPriceYueJieNumberAdapter;
import com.sytatec.driver.adapters.ServerPriceYueJiePriceAdapter;
import com.sytatec.driver.db.VoiceDB;
import com.sytatec.driver.entitys.CaseCashPriceModeList;
import com.sytatec.driver.entitys.CaseFeeReimburseBeanList;
import com.sytatec.driver.entitys.caseCreditPriceModeList;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.utils.voice.VoiceManager;
import com.sytatec.driver.view.ElectronicWorkOrderSignatureActivity;
import com.sytatec.driver.view.MainActivity;
import com.sytatec.driver.view.task.ReceivablesActivity;
import com.sytatec.driver.view.task.TaskSettlementActivity;
import com.sytatec.driver.view.task.VoiceActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 7: settlement, fee pickers, receivables and completing the task, service fee items, voice notes. */
public class SettlementTest extends AppTest {

    // ---- J1 ----

    @Test
    public void settlementPrefillsKmPicksFeesAsksForRecordingThenOpensReceivables() {
        // The go and work distances come prefilled from the server's task data.
        TaskSettlementActivity tsa = settlement();
        assertEquals("12.5", text(tsa, R.id.et_tt_gokm));
        assertEquals("36.0", text(tsa, R.id.et_tt_workkm));

        // Ticking the reimbursement item gives a total of 30.0.
        pick(tsa, R.id.rl_ts_reimbursement, R.id.recyclerview_ed, R.id.cb_item_rb_price, "路桥费", R.id.btn_ts_sub);
        assertEquals("30.0", text(tsa, R.id.tv_t_bxprice));

        // The cash picker has a per-count list and a flat price list. The base fee alone is 200.0
        // (see aClearedCountAddsNothing), so a count of 12 adds 72, i.e. 6 per unit, for 272.0.
        Activity spx = open(tsa, R.id.rl_t_bxpricexj);
        View perCount = tick(spx, R.id.recyclerview_sc_number, R.id.cb_item_sc, "超公里费");
        ((EditText) perCount.findViewById(R.id.tv_item_sc_num)).setText("12");
        tick(spx, R.id.recyclerview_price, R.id.cb_item_sc, "拖车基础费");
        submit(tsa, spx, R.id.btn_sc_sub);
        assertEquals("272.0", text(tsa, R.id.tv_t_bxpricexj));
        List<String> shown = texts(tsa.findViewById(R.id.ll_tt_fyxm1));
        assertTrue(shown.toString(), shown.contains("超公里费") && shown.contains("12"));

        // Monthly-credit fees are totalled separately: the one flat item gives 100.0.
        pick(tsa, R.id.rl_t_bxpriceyj, R.id.recyclerview_price, R.id.cb_item_sc, "地库作业费", R.id.btn_sc_sub);
        assertEquals("100.0", text(tsa, R.id.tv_t_bxpriceyj));
        assertTrue(texts(tsa.findViewById(R.id.ll_tt_bxxm2)).contains("地库作业费"));

        // With a work number and rating but no recording, submitting toasts and starts nothing,
        // because the next started intent is still the one peeked before.
        type(tsa, R.id.et_tt_workNo, "GD-3005");
        ((RatingBar) tsa.findViewById(R.id.ratingBar_tt_score)).setRating(4);
        Intent before = shadowOf(tsa).peekNextStartedActivity();
        click(tsa, R.id.btn_buttom_sub);
        assertEquals("请录音", toast());
        assertEquals(before, shadowOf(tsa).peekNextStartedActivity());

        // A three-second hold writes the file held in VoiceManager.fileTextView, and the sound
        // field shows its path; submitting then opens receivables with the cash and credit totals.
        hold(tsa.findViewById(R.id.tv_tt_sound));
        assertTrue(VoiceManager.fileTextView.isFile());
        assertEquals(VoiceManager.fileTextView.getAbsolutePath(), text(tsa, R.id.tv_tt_sound));
        click(tsa, R.id.btn_buttom_sub);
        Activity rcv = next(tsa);
        assertTrue(rcv instanceof ReceivablesActivity);
        List<String> receivables = texts(rcv.getWindow().getDecorView());
        assertTrue(receivables.toString(), receivables.contains("现金:272.0元") && receivables.contains("月结:100.0元"));
    }

    // ---- J2 ----

    @Test
    public void confirmingReceivablesUploadsAllCompletesTheTaskAndOpensTheWorkOrder() {
        // One flat cash fee of 150 goes through to confirmation. The QR image loads later, so its
        // drawable is waited for.
        TaskSettlementActivity tsa = settlement();
        pick(tsa, R.id.rl_t_bxpricexj, R.id.recyclerview_price, R.id.cb_item_sc, "吊装费", R.id.btn_sc_sub);
        type(tsa, R.id.et_tt_bz, "客户满意");
        type(tsa, R.id.et_tt_evaluate, "服务很好");
        ((RatingBar) tsa.findViewById(R.id.ratingBar_tt_score)).setRating(5);
        hold(tsa.findViewById(R.id.tv_tt_sound));
        click(tsa, R.id.btn_buttom_sub);
        Activity rcv = next(tsa);
        assertTrue(texts(rcv.getWindow().getDecorView()).contains("现金:150.0元"));
        ImageView qr = rcv.findViewById(R.id.iv_rb_ewm);
        waitUntil(() -> qr.getDrawable() != null);
        assertEquals(View.VISIBLE, qr.getVisibility());

        // Confirming finishes both screens and starts the work-order signature for case id 5005
        // with activity id 5; the evaluation reaches the server later, so its count is polled
        // first.
        click(rcv, R.id.btn_rb_ok);
        waitUntil(rcv::isFinishing);
        Intent ewo = shadowOf(rcv).getNextStartedActivity();
        assertEquals(ElectronicWorkOrderSignatureActivity.class.getName(), ewo.getComponent().getClassName());
        assertEquals("5005", ewo.getStringExtra("caseid"));
        assertEquals(5, ewo.getIntExtra("activityid", 0));
        assertTrue(rcv.isFinishing() && tsa.isFinishing());
        waitUntil(() -> {
            synchronized (server.data()) {
                return server.data().getAsJsonArray("evaluations").size() == 1;
            }
        });
        // The server must hold: the evaluation (rating 5, remark, .amr recording), the settlement
        // for 3005 (go km, cash 150, the F03 item at 150), and task index 4, which is 3005, now in
        // state 5 with the remark.
        synchronized (server.data()) {
            JsonObject ev = server.data().getAsJsonArray("evaluations").get(0).getAsJsonObject();
            assertEquals("AJ20240005", ev.get("caseNumber").getAsString());
            assertEquals("5", ev.get("degree").getAsString());
            assertEquals("服务很好", ev.get("remark").getAsString());
            assertTrue(ev.get("file").getAsString().endsWith(".amr"));
            JsonObject st = server.data().getAsJsonObject("settlements").getAsJsonObject("3005");
            assertEquals("12.5", st.get("gokm").getAsString());
            assertEquals("150", st.get("cash").getAsString());
            JsonObject oneOff = st.getAsJsonObject("casePriceListJson").getAsJsonArray("caseCashPriceModeList")
                    .get(0).getAsJsonObject();
            assertEquals("F03", oneOff.get("cashCaseFeeId").getAsString());
            assertEquals("150", oneOff.get("cashFee").getAsString());
            JsonObject task = server.data().getAsJsonArray("tasks").get(4).getAsJsonObject();
            assertEquals("3005", task.get("id").getAsString());
            assertEquals("5", task.get("current_state").getAsString());
            assertEquals("客户满意", task.get("workRemark").getAsString());
        }

        // AJ20240004 is waited for first so that the in-progress list has loaded before the
        // one-pass absence check for AJ20240005; the completed list then shows AJ20240005.
        FragmentActivity main = start(MainActivity.class, null);
        row(list(main, 0), "案件编号:AJ20240004", true);
        assertEquals(null, row(list(main, 0), "案件编号:AJ20240005", false));
        click(main, R.id.tv_main_complete);
        row(list(main, 1), "案件编号:AJ20240005", true);
    }

    @Test
    public void aClearedCountAddsNothing() {
        TaskSettlementActivity tsa = settlement();
        Activity spx = open(tsa, R.id.rl_t_bxpricexj);
        View perCount = tick(spx, R.id.recyclerview_sc_number, R.id.cb_item_sc, "超公里费");
        ((EditText) perCount.findViewById(R.id.tv_item_sc_num)).setText("");
        tick(spx, R.id.recyclerview_price, R.id.cb_item_sc, "拖车基础费");
        submit(tsa, spx, R.id.btn_sc_sub);
        assertEquals("200.0", text(tsa, R.id.tv_t_bxpricexj));
    }

    @Test
    public void receivablesNotSentSaySoAndFreeTheScreen() {
        // Offline, confirming toasts the network error and dismisses the progress dialog.
        TaskSettlementActivity tsa = settlement();
        click(tsa, R.id.btn_buttom_sub);
        Activity rcv = next(tsa);
        ConnectivityManager cm = (ConnectivityManager) rcv.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(rcv, R.id.btn_rb_ok);
        assertEquals(rcv.getString(R.string.error_net), toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(cm).setActiveNetworkInfo(online);
        System.setProperty("driver.server", server.origin() + "/down"); // every answer is a server error
        // With every server answer failing, the failure toast appears, the dialog is dismissed and
        // the screen stays open for another try.
        click(rcv, R.id.btn_rb_ok);
        waitUntil(() -> "提交失败".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(rcv.isFinishing());
    }

    @Test
    public void leavingAPickerKeepsTheEarlierSelection() {
        // Leaving the reimbursement picker by its back control keeps 15.0.
        TaskSettlementActivity tsa = settlement();
        pick(tsa, R.id.rl_ts_reimbursement, R.id.recyclerview_ed, R.id.cb_item_rb_price, "停车费", R.id.btn_ts_sub);
        submit(tsa, open(tsa, R.id.rl_ts_reimbursement), R.id.rl_top_back);
        assertEquals("15.0", text(tsa, R.id.tv_t_bxprice));

        // Pressing back in the cash picker passes back its result without changing anything: the
        // cash total still shows 0, and the reimbursement total is unchanged.
        Activity spx = open(tsa, R.id.rl_t_bxpricexj);
        spx.onBackPressed();
        shadowOf(tsa).receiveResult(spx.getIntent(), shadowOf(spx).getResultCode(), shadowOf(spx).getResultIntent());
        assertEquals("0", text(tsa, R.id.tv_t_bxpricexj));
        assertEquals("15.0", text(tsa, R.id.tv_t_bxprice));
    }

    // ---- J3 ----

    @Test
    public void serviceFeeRowsListTheTasksCreditAndCheckedCashItems() {
        // The credit fee screen for AJ20240005 shows two rows, one of them 超公里费 at price 6.0 with
        // count 10.
        FragmentActivity main = logIn("13800000000", "123456");
        Activity htia = openTask(main, "AJ20240005");
        click(htia, R.id.rl_task_settleaccountsservice_Pay);
        Activity credit = next(htia);
        assertEquals("服务项目(挂账)", text(credit, R.id.tv_title));
        View row = row(credit.findViewById(R.id.recyclerview_sc), "超公里费", true);
        assertEquals("6.0", ((TextView) row.findViewById(R.id.tv_item_sc_price)).getText().toString());
        assertEquals("10", ((TextView) row.findViewById(R.id.tv_item_sc_num)).getText().toString());
        ViewGroup rows = credit.findViewById(R.id.recyclerview_sc);
        assertEquals(2, rows.getChildCount());

        // The cash fee screen for completed case AJ20240010 lists 超公里费 but not 吊装费.
        click(main, R.id.tv_main_complete);
        row(list(main, 1), "案件编号:AJ20240010", true).findViewById(R.id.rl_item_haveinhand_destination).performClick();
        Activity tia = next(main);
        click(tia, R.id.rl_task_cashservice_charge);
        Activity cash = next(tia);
        assertEquals("服务项目(现金)", text(cash, R.id.tv_title));
        row(cash.findViewById(R.id.recyclerview_sc), "拖车基础费", true);
        List<String> items = texts(cash.findViewById(R.id.recyclerview_sc));
        assertTrue(items.toString(), items.contains("超公里费") && !items.contains("吊装费"));
    }

    // ---- J4 ----

    @Test
    public void voiceNotesAreRecordedOnAnInProgressTaskAndListedOnTheCompletedOne() {
        // Recording needs RECORD_AUDIO granted. A voice screen opened from an in-progress task has
        // activity id 1 and shows the record bar.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FragmentActivity main = logIn("13800000000", "123456");
        Activity htia = openTask(main, "AJ20240005");
        click(htia, R.id.btn_taskinfo_voice);
        VoiceActivity voice = next(htia);
        assertEquals(1, voice.getIntent().getIntExtra("activityid", 0));
        assertEquals(View.VISIBLE, voice.findViewById(R.id.rl_voice_buttom).getVisibility());
        // The three-second hold lists a 00:03 note; VoiceDB keeps a row under the case number
        // whose file exists.
        hold(voice.findViewById(R.id.btn_voice));
        row(voice.findViewById(R.id.lv), "00:03", true);
        VoiceDB db = new VoiceDB(voice);
        db.open();
        Cursor stored = db.voiceInfo("AJ20240005");
        assertTrue(stored.moveToFirst());
        assertTrue(new File(stored.getString(stored.getColumnIndex("filePath"))).isFile());
        stored.close();
        db.close();

        // Moving 3005 to state 5 puts it in the completed list, where the voice screen has no
        // record bar but still lists the note.
        synchronized (server.data()) { // task 3005 completed, as the receivables test does it
            server.data().getAsJsonArray("tasks").get(4).getAsJsonObject().addProperty("current_state", "5");
        }
        FragmentActivity again = start(MainActivity.class, null);
        click(again, R.id.tv_main_complete);
        row(list(again, 1), "案件编号:AJ20240005", true).findViewById(R.id.rl_item_haveinhand_destination).performClick();
        Activity tia = next(again);
        click(tia, R.id.rl_task_Sound);
        Activity listed = next(tia);
        assertEquals(View.GONE, listed.findViewById(R.id.rl_voice_buttom).getVisibility());
        row(listed.findViewById(R.id.lv), "00:03", true);

        row(list(again, 1), "案件编号:AJ20240010", true).findViewById(R.id.rl_item_haveinhand_destination).performClick();
        Activity other = next(again);
        // Waiting for the task id ensures the details belong to AJ20240010 before its voice list
        // opens. That list is empty, so notes are kept per case.
        waitUntil(() -> "AJ20240010".equals(text(other, R.id.tv_task_id)));
        click(other, R.id.rl_task_Sound);
        assertEquals(0, ((ListView) next(other).findViewById(R.id.lv)).getCount());
    }

    // ---- helpers ----

    /** Logs in, opens task 3005 from the in-progress list and starts settlement as the finish photos do. */
    private static TaskSettlementActivity settlement() {
        // The screen gets state 4 and task 3005 as extras, and a filled go distance shows that the
        // server's data has arrived.
        Activity htia = openTask(logIn("13800000000", "123456"), "AJ20240005");
        Intent intent = new Intent(htia, TaskSettlementActivity.class);
        intent.putExtra("state", "4");
        intent.putExtra("taskid", "3005");
        TaskSettlementActivity tsa = start(TaskSettlementActivity.class, intent);
        waitUntil(() -> !text(tsa, R.id.et_tt_gokm).isEmpty());
        return tsa;
    }

    /**
     * The detail screen stores the case number in sp_my_caseNumber, and that value is waited for
     * as the sign that it has loaded.
     */
    private static Activity openTask(FragmentActivity main, String caseNumber) {
        row(list(main, 0), "案件编号:" + caseNumber, true).findViewById(R.id.rl_item_haveinhand_destination).performClick();
        Activity htia = next(main);
        waitUntil(() -> caseNumber.equals(SPUtils.get("sp_my_caseNumber", "")));
        return htia;
    }

    /**
     * Fragment 0 holds the in-progress list and fragment 1 the completed one, in getFragments
     * order.
     */
    private static ViewGroup list(FragmentActivity main, int fragment) {
        return main.getSupportFragmentManager().getFragments().get(fragment).getView().findViewById(R.id.recyclerview);
    }

    /** The row of a list holding the text, scrolling down to it (waits for it when expected, else looks once). */
    private static View row(ViewGroup list, String text, boolean expected) {
        // Each poll idles 20 ms and scans the children, where the last match wins. If nothing
        // matched and a RecyclerView can still scroll, it moves down half its height and polls
        // again. An unexpected row yields null once the end is reached.
        View[] found = new View[1];
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
            }
            if (found[0] == null && list instanceof RecyclerView && list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight() / 2);
                return false;
            }
            return found[0] != null || !expected;
        });
        return found[0];
    }

    private static Activity open(Activity tsa, int id) {
        click(tsa, id);
        return next(tsa);
    }

    /**
     * Setting the box checked fires its listener just as a tap would.
     */
    private static View tick(Activity picker, int listId, int boxId, String name) {
        View row = row(picker.findViewById(listId), name, true);
        ((CheckBox) row.findViewById(boxId)).setChecked(true);
        return row;
    }

    /** Opens a picker, ticks the named row and submits it. */
    private static void pick(Activity tsa, int openId, int listId, int boxId, String name, int submitId) {
        Activity picker = open(tsa, openId);
        tick(picker, listId, boxId, name);
        submit(tsa, picker, submitId);
    }

    /** Submits a picker and hands its result to the settlement screen as Android would. */
    private static void submit(Activity tsa, Activity picker, int id) {
        // The idle lets the work posted by the result handler run before the totals are read.
        click(picker, id);
        shadowOf(tsa).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the record control for three seconds. */
    private static void hold(View v) {
        // The down and up events are three seconds of looper time apart, which is why notes list
        // as 00:03.
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a TextView's text as a string; it fails if the view is of another type.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---- issue 20: fee and price list adapters ----

    @Test
    public void feeListsWithAHeaderShowEveryItemBelowIt() {
        // The key names are built by replacing _ with each field prefix, e.g. _Name becomes
        // cashName; Gson accepts the unquoted keys and values.
        Context c = RuntimeEnvironment.getApplication();
        String two = "[{_Name:甲,_Price:10,_Count:1,_Checked:1},{_Name:乙,_Price:20,_Count:2,_Checked:1}]";
        List<CaseCashPriceModeList> cash = rows(CaseCashPriceModeList.class, two.replace("_", "cash"));
        for (RecyclerView.Adapter<?> adapter : Arrays.<RecyclerView.Adapter<?>>asList(
                new CaseCashPriceModeAdapter(c, cash, new TextView(c), null),
                new CaseCreditPriceModeAdapter(c, rows(caseCreditPriceModeList.class, two.replace("_", "credit")), new TextView(c), null),
                new ReimbursementAdapter(c, rows(CaseFeeReimburseBeanList.class, two.replace("_", "reimburse")), new TextView(c), null),
                new ServerPriceXianJinNumberAdapter(c, cash, new TextView(c), null, 1))) {
            // Exact 480×1600 measure and layout create the children without a window. Each list
            // must show three children, header first, then 甲 before 乙.
            RecyclerView list = new RecyclerView(c);
            list.setLayoutManager(new LinearLayoutManager(c));
            list.setAdapter(adapter);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 1600);
            List<String> shown = texts(list);
            assertEquals(shown.toString(), 3, list.getChildCount());
            assertTrue(shown.toString(), shown.indexOf("甲") == 0 && shown.indexOf("乙") > 0);
        }
    }

    @Test
    public void aRecycledFeeRowLeavesTheItemItShowedBeforeAndTakesAPartialPrice() {
        // Each row is bound to item 0 and then to item 1. Typing "." must set only item 1 to 0.0,
        // and item 0 must keep 50.0 3 1 through every adapter, giving "50.0 3 1 0.0" in both the
        // cash and credit lists.
        Context c = RuntimeEnvironment.getApplication();
        String two = "[{_Name:甲,_Price:50,_Count:3,_Checked:1},{_Name:乙,_Price:20,_Count:5,_Checked:0}]";
        List<CaseCashPriceModeList> cash = rows(CaseCashPriceModeList.class, two.replace("_", "cash"));
        List<caseCreditPriceModeList> credit = rows(caseCreditPriceModeList.class, two.replace("_", "credit"));
        View row = rebind(new ServerPriceXianJinPriceAdapter(c, cash, null, null, 1), 0, 1);
        ((EditText) row.findViewById(R.id.tv_item_price_price)).setText(".");
        row = rebind(new ServerPriceYueJiePriceAdapter(c, credit, null, null, 1), 0, 1);
        ((EditText) row.findViewById(R.id.tv_item_price_price)).setText(".");
        rebind(new ServerPriceXianJinNumberAdapter(c, cash, null, null, 1), 0, 1);
        rebind(new ServerPriceYueJieNumberAdapter(c, credit, null, null, 1), 0, 1);
        CaseCashPriceModeList a = cash.get(0);
        caseCreditPriceModeList b = credit.get(0);
        assertEquals("50.0 3 1 0.0 | 50.0 3 1 0.0", a.getCashPrice() + " " + a.getCashCount() + " " + a.getCashChecked() + " "
                + cash.get(1).getCashPrice() + " | " + b.getCreditPrice() + " " + b.getCreditCount() + " "
                + b.getCreditChecked() + " " + credit.get(1).getCreditPrice());

        // The row last bound to item 1 (reimburseChecked 1) is ticked, and item 2's empty price
        // shows as empty. Rebinding leaves items 0 and 1 as 30 2 12 1.
        List<CaseFeeReimburseBeanList> fees = rows(CaseFeeReimburseBeanList.class, "[{reimbursePrice:30,reimburseChecked:2},"
                + "{reimbursePrice:12,reimburseChecked:1},{reimbursePrice:'',reimburseChecked:2}]");
        ReimbursementAdapter adapter = new ReimbursementAdapter(c, fees, null, null);
        assertTrue(((CheckBox) rebind(adapter, 0, 1).findViewById(R.id.cb_item_rb_price)).isChecked());
        assertEquals("", ((EditText) rebind(adapter, 1, 2).findViewById(R.id.tv_item_rb_price)).getText().toString());
        assertEquals("30 2 12 1", fees.get(0).getReimbursePrice() + " " + fees.get(0).getReimburseChecked() + " "
                + fees.get(1).getReimbursePrice() + " " + fees.get(1).getReimburseChecked());
    }

    /** Binds the items one after another to one new row, as a list does when it recycles the row. */
    @SuppressWarnings("unchecked")
    private static View rebind(RecyclerView.Adapter adapter, int... items) {
        // A fresh RecyclerView serves as parent with view type 0; each bind overwrites the same
        // holder, so the last item bound is the one shown.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new RecyclerView(RuntimeEnvironment.getApplication()), 0);
        for (int i : items) {
            adapter.onBindViewHolder(holder, i);
        }
        return holder.itemView;
    }

    /**
     * The parameterized type makes Gson build T elements instead of maps.
     */
    private static <T> List<T> rows(Class<T> type, String json) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
