/*
 * Robolectric tests that drive the driver app's task screens through vehicle inspection, the
 * electronic work order with its signatures, and the service notice, checking both what the
 * screens show and what the shared server data holds afterwards. Helpers walk the view tree for
 * visible text and scroll every RecyclerView until a row appears. They move between activities by
 * reading the shadow's queue of started intents. They sign a pad with synthetic touches and hand
 * the result back by hand. Server data is read under a lock on `server.data()` and copied, and
 * served images are checked for dark pixels.
 */
package com.sytatec.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sytatec.driver.utils.ScreenUtils;
import com.sytatec.driver.view.ElectronicWorkOrderSignatureActivity;
import com.sytatec.driver.view.SignActivity;
import com.sytatec.driver.view.login.RegisterAgreementActivity;
import com.sytatec.driver.view.task.HaveinhandTaskInfoActivity;
import com.sytatec.driver.view.task.TaskInfoActivity;
import com.sytatec.driver.view.task.VehicleConditionInspectionActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Issue 6: vehicle condition inspection, the electronic work order with signatures, the service notice. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkOrderTest extends AppTest {

    /** The visible text view showing exactly this text, or null. */
    private static TextView find(View v, String text) {
        // A hidden view prunes its whole subtree, so text under a GONE or INVISIBLE parent is
        // never found. The search is depth-first, so the first match in child order wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * The decor view spans the whole window, so searches reach the toolbar and content alike.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Scrolls the visible lists down, as a finger would. */
    private static void scroll(View v) {
        // Invisible subtrees are skipped, and each visible RecyclerView, nested ones included,
        // moves 300 px down per call.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof RecyclerView) v.scrollBy(0, 300);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The list row (RecyclerView child) that shows the text, scrolling the lists until it is shown. */
    private static View row(Activity a, String text) {
        // Each failed poll scrolls every visible list once more and then retries, so a row far
        // down the list is reached after several polls.
        waitUntil(() -> {
            if (find(root(a), text) != null) return true;
            scroll(root(a));
            return false;
        });
        View v = find(root(a), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Logs in and opens the task with this case number from the list on the given tab. */
    private static <T extends Activity> T openTask(int tab, String caseNumber) {
        Activity main = logIn("13800000000", "123456");
        click(main, tab);
        // Rows are matched on the case number label, and the tap goes to the destination layout
        // inside the row, which starts the task screen that `next(main)` then opens.
        row(main, "案件编号:" + caseNumber).findViewById(R.id.rl_item_haveinhand_destination).performClick();
        T task = next(main);
        while (shadowOf(main).getNextStartedActivity() != null) ; // the main screen's permission request
        return task;
    }

    /** Waits until the screen has asked Android to open the given one, then opens it. */
    private static <T extends Activity> T opened(Activity from, Class<T> cls) {
        // Only the head of the queue is peeked, so this waits until the next queued intent targets
        // `cls`; `next` then takes it.
        waitUntil(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName());
        });
        return next(from);
    }

    private JsonObject order(String caseId) {
        // Copied under the data lock so the test reads a snapshot that later server writes cannot
        // change; an unknown case gives an empty object, and `str` then yields "".
        synchronized (server.data()) {
            JsonElement w = server.data().getAsJsonObject("workOrders").get(caseId);
            return w == null ? new JsonObject() : w.getAsJsonObject().deepCopy();
        }
    }

    private static String str(JsonObject o, String key) {
        // Missing keys read as "" so assertions compare strings instead of throwing.
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** Taps the signature field, signs on SignActivity's pad, confirms, and hands the result back. */
    private static void sign(Activity ewo, int field) {
        click(ewo, field);
        // The request intent is kept so the result can be returned against the same request.
        Intent asked = shadowOf(ewo).peekNextStartedActivity();
        SignActivity sign = next(ewo);
        // Child 1 of fl_sign is taken as the drawing pad.
        View pad = ((ViewGroup) sign.findViewById(R.id.fl_sign)).getChildAt(1);
        long t = SystemClock.uptimeMillis();
        // One stroke sharing down-time t: down at (40,60), move to (120,90) 50 ms later, up at
        // (200,70) at 100 ms.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 90, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 70, 0));
        click(sign, R.id.btn_sign_ok);
        assertTrue(sign.isFinishing());
        // Robolectric does not pass a finished activity's result back by itself; `receiveResult`
        // feeds the code and data into the signature screen's onActivityResult.
        shadowOf(ewo).receiveResult(asked, shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
    }

    /** The image the stand-in serves at this path. */
    private Bitmap served(String path) throws Exception {
        try (InputStream in = new URL(server.origin() + path).openStream()) {
            // Yields null when the bytes are not a decodable image.
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Whether the image has dark (written or drawn) pixels. */
    private static boolean inked(Bitmap b) {
        // Samples every second pixel in both directions, a quarter of the image; a red channel
        // below 100 counts as dark. For example black (red 0) counts, white (255) does not.
        for (int y = 0; y < b.getHeight(); y += 2) {
            for (int x = 0; x < b.getWidth(); x += 2) {
                if (Color.red(b.getPixel(x, y)) < 100) return true;
            }
        }
        return false;
    }

    private static ImageView image(View v) {
        // Depth-first, returns the first ImageView or null when none exists.
        if (v instanceof ImageView) return (ImageView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView found = image(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void inspectionOfACompletedTaskIsPrefilledEditedAndSaved() {
        TaskInfoActivity info = openTask(R.id.tv_main_complete, "AJ20240010");
        waitUntil(() -> find(root(info), "粤B10370") != null);
        click(info, R.id.rl_task_update_dzgd);
        VehicleConditionInspectionActivity vci = next(info);
        // Both the prefilled key row and the value 60 must be on screen before the prefilled
        // fields are checked.
        waitUntil(() -> find(root(vci), "钥匙已交接") != null && find(root(vci), "60") != null);
        assertEquals("车辆有划痕", ((EditText) vci.findViewById(R.id.remark)).getText().toString());
        assertNotNull(find(row(vci, "前保险杠"), "轻微划痕"));
        assertNotNull(find(row(vci, "左前门"), "凹陷"));

        View door = row(vci, "右前门");
        door.findViewById(R.id.cb).performClick();
        door.findViewById(R.id.tv_update).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // An empty submit only raises a toast and leaves the dialog open; once text is entered,
        // submit closes it.
        edit.findViewById(R.id.submit).performClick();
        assertEquals("请输入内容", toast());
        ((EditText) edit.findViewById(R.id.ed_con)).setText("后视镜刮擦");
        edit.findViewById(R.id.submit).performClick();
        assertFalse(edit.isShowing());

        click(vci, R.id.number);
        // Picks item 7 of the number list dialog; the saved value checked below is "80".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
        // Ticking this row appends its text to the remark, seen below as the existing remark, a
        // comma, then this text.
        row(vci, "钥匙已交接").findViewById(R.id.cb).performClick();
        click(vci, R.id.btn_next);
        ElectronicWorkOrderSignatureActivity ewo = opened(vci, ElectronicWorkOrderSignatureActivity.class);
        JsonObject w = order("5010");
        // Checked parts are saved as "part：text" joined by commas; the next screen shows the same
        // entries joined by newlines.
        assertEquals("前保险杠：轻微划痕,左前门：凹陷,右前门：后视镜刮擦", str(w, "vehicleConditionCheck"));
        assertEquals("80", str(w, "remainingBattery"));
        assertEquals("车辆有划痕,钥匙已交接", str(w, "remark"));
        waitUntil(() -> find(root(ewo), "剩余油量/电量 约：80") != null);
        assertNotNull(find(root(ewo), "前保险杠：轻微划痕\n左前门：凹陷\n右前门：后视镜刮擦"));
        assertNotNull(find(root(ewo), "备注：车辆有划痕,钥匙已交接"));
    }

    @Test
    public void workOrderIsSignedRenderedUploadedAndThenOpensFromTheTask() throws Exception {
        HaveinhandTaskInfoActivity task = openTask(R.id.tv_main_haveinhand, "AJ20240005");
        waitUntil(() -> find(root(task), "粤B10185") != null);
        click(task, R.id.tv_task_dzgd);
        VehicleConditionInspectionActivity vci = opened(task, VehicleConditionInspectionActivity.class);
        click(vci, R.id.btn_next);
        ElectronicWorkOrderSignatureActivity ewo = opened(vci, ElectronicWorkOrderSignatureActivity.class);
        waitUntil(() -> find(root(ewo), "被救车牌号：粤B10185") != null);

        // The checks run in order: no owner signature yet gives a toast, and tapping the owner
        // field before ticking cb is refused without starting SignActivity.
        click(ewo, R.id.btn_next);
        assertEquals("请上传车主签名！", toast());
        click(ewo, R.id.rl_sign_cz);
        assertEquals("请先勾选服务须知!", toast());
        assertNull(shadowOf(ewo).peekNextStartedActivity());
        click(ewo, R.id.cb);
        sign(ewo, R.id.rl_sign_cz);
        // An owner signature fills both iv_sign_cz and iv_sign_gk_view.
        waitUntil(() -> ((ImageView) ewo.findViewById(R.id.iv_sign_cz)).getDrawable() != null
                && ((ImageView) ewo.findViewById(R.id.iv_sign_gk_view)).getDrawable() != null);
        assertTrue(inked(served(str(order("5005"), "customerSignatureUrl"))));
        click(ewo, R.id.btn_next);
        assertEquals("请上传接车方签名！", toast());
        sign(ewo, R.id.iv_sign_jcf);
        waitUntil(() -> ((ImageView) ewo.findViewById(R.id.iv_sign_jcf_view)).getDrawable() != null);
        click(ewo, R.id.btn_next);
        assertEquals("请上传技师签名！", toast());
        sign(ewo, R.id.iv_sign_js);
        waitUntil(() -> ((ImageView) ewo.findViewById(R.id.iv_sign_js_view)).getDrawable() != null);

        click(ewo, R.id.btn_next);
        // Upload counts as done only when the screen finishes and a case photo of subtype "17"
        // exists for case 5005.
        waitUntil(() -> ewo.isFinishing() && hasCasePhoto("5005", "17"));
        assertEquals("电子工单上传成功", toast());
        assertTrue(vci.isFinishing());
        Bitmap shot = served(str(order("5005"), "electronicWorkOrderUrl"));
        // The uploaded work order image is 720 × 1120 dp converted to pixels on this device.
        assertEquals(ScreenUtils.dp2px(ewo, 720), shot.getWidth());
        assertEquals(ScreenUtils.dp2px(ewo, 1120), shot.getHeight());
        assertTrue(inked(shot));

        // Once uploaded, the task's work order tap shows the image in a dialog instead of starting
        // an activity, which the null peek confirms.
        click(task, R.id.tv_task_dzgd);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && image(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getDrawable() != null);
        assertNull(shadowOf(task).peekNextStartedActivity());
    }

    private boolean hasCasePhoto(String caseId, String subType) {
        // Same lock as `order`, so the photo list is not read mid-write.
        synchronized (server.data()) {
            for (JsonElement e : server.data().getAsJsonArray("casePhotos")) {
                JsonObject p = e.getAsJsonObject();
                if (str(p, "caseId").equals(caseId) && str(p, "photoSubType").equals(subType)) return true;
            }
        }
        return false;
    }

    @Test
    public void arrivalAsksOnlyTheCustomerAndEmptyRunOnlyTheTechnician() {
        // With activityid 3, btn_next is hidden, only the customer may sign, and btn_tj submits.
        Intent fromPhotos = new Intent().putExtra("caseid", "5004").putExtra("activityid", 3);
        VehicleConditionInspectionActivity vci = start(VehicleConditionInspectionActivity.class, fromPhotos);
        click(vci, R.id.btn_next);
        ElectronicWorkOrderSignatureActivity ewo = opened(vci, ElectronicWorkOrderSignatureActivity.class);
        assertEquals(View.GONE, ewo.findViewById(R.id.btn_next).getVisibility());
        click(ewo, R.id.iv_sign_jcf);
        assertEquals("抵达只能客户签名！", toast());
        click(ewo, R.id.btn_tj);
        assertEquals("请上传车主签名！", toast());
        click(ewo, R.id.cb);
        sign(ewo, R.id.rl_sign_cz);
        waitUntil(() -> "上传成功".equals(toast()));
        assertTrue(str(order("5004"), "customerSignatureUrl").startsWith("/files/"));
        click(ewo, R.id.btn_tj);
        // One submit after the upload finishes both the signature screen and the inspection
        // screen.
        assertTrue(ewo.isFinishing() && vci.isFinishing());

        // With activityid 4, the first missing signature reported is the technician's.
        Intent emptyRun = new Intent().putExtra("caseid", "5004").putExtra("activityid", 4);
        ElectronicWorkOrderSignatureActivity ewo4 = start(ElectronicWorkOrderSignatureActivity.class, emptyRun);
        waitUntil(() -> find(root(ewo4), "被救车牌号：粤B10148") != null);
        click(ewo4, R.id.btn_next);
        assertEquals("请上传技师签名！", toast());
    }

    @Test
    public void signatureIsUploadedEvenWhenTheWorkOrderDidNotLoad() {
        // The failing origin applies only while the screen starts and loads the order; restoring
        // it right after sends the signature upload to the working origin.
        System.setProperty("driver.server", server.origin() + "/down"); // the work order's answer is a server error
        Intent intent = new Intent().putExtra("caseid", "5004").putExtra("activityid", 3);
        ElectronicWorkOrderSignatureActivity ewo = start(ElectronicWorkOrderSignatureActivity.class, intent);
        System.setProperty("driver.server", server.origin());
        click(ewo, R.id.cb);
        sign(ewo, R.id.rl_sign_cz);
        waitUntil(() -> "上传成功".equals(toast()));
        assertTrue(str(order("5004"), "customerSignatureUrl").startsWith("/files/"));
    }

    @Test
    public void serviceNoticeLinkOpensTheNotice() {
        Intent intent = new Intent().putExtra("caseid", "5010").putExtra("activityid", 0);
        ElectronicWorkOrderSignatureActivity ewo = start(ElectronicWorkOrderSignatureActivity.class, intent);
        TextView policy = ewo.findViewById(R.id.policy);
        Spanned text = (Spanned) policy.getText();
        // Triggers the first clickable span in the policy text, which starts the notice screen.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(policy);
        RegisterAgreementActivity notice = next(ewo);
        assertEquals("服务须知", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        // The notice body is the app's R.string.fwxz text.
        assertEquals(ewo.getString(R.string.fwxz), ((TextView) notice.findViewById(R.id.title)).getText().toString());
    }
}
