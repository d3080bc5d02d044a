/*
 * Robolectric tests drive the task photo flow from the task list to the photo screen, answer its
 * camera and gallery requests with generated JPEGs, and check what the test server stores for each
 * case's photos. Helpers find a case's row in the list, open the photo screen, tap grid cells and
 * popup buttons, and read the server's JSON under the lock of server.data(). DaemonService's
 * static position fields are cleared before and after every test. A test that needs a known
 * address therefore calls setPosition first, and in one test also starts DaemonService. Uploads
 * the server is told to refuse are followed through the failed-photo table that DBHelper opens.
 */
package com.sytatec.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sytatec.driver.adapters.AllImageAdapter;
import com.sytatec.driver.db.DBHelper;
import com.sytatec.driver.entitys.CasePhotoList;
import com.sytatec.driver.entitys.ImageItem;
import com.sytatec.driver.service.DaemonService;
import com.sytatec.driver.utils.ImageUtils;
import com.sytatec.driver.view.task.PhotoActivity;
import com.sytatec.driver.view.task.TaskSettlementActivity;
import com.sytatec.driver.view.task.VehicleConditionInspectionActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Issue 5: task photos, all photos of a case, resending failed uploads. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskPhotoTest extends AppTest {
    /**
     * The application whose shadow grants permissions and whose location manager and geocoder
     * shadows receive the test position.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        // The camera permission is granted for every test, because each photo flow here reaches
        // the camera or gallery popup.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The GPS provider is enabled so that the last known location set in setPosition is one
        // the provider can report.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The same reset also runs from @Before, so the first test starts without a position even
        // if static fields were set before this class ran.
        noPositionYet();
    }

    /** DaemonService keeps the last fix in static fields, which outlive a test. */
    @After
    public void noPositionYet() {
        // An empty address with zero coordinates is the "no position" state. Uploading in that
        // state gives the "位置获取失败，请重新上传照片！" toast in forcedSlotsMustBeFilledAndAPositionKnown.
        DaemonService.address = "";
        DaemonService.latitude = 0;
        DaemonService.longitude = 0;
    }

    /** The position the device holds and the address Android's geocoder gives for it. */
    private void setPosition() {
        // The stored photo carries these coordinates with six decimals: 113.9538 becomes
        // "113.953800" and 22.5405 becomes "22.540500", as
        // takePhotoUploadsItWithWatermarkAndPosition asserts.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5405);
        fix.setLongitude(113.9538);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The geocoder shadow answers any reverse lookup with this single address line, and that
        // line is the address the tests expect on every uploaded photo.
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "深圳市南山区高新南一道");
        shadowOf(AMapLocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(a));
    }

    /** The row of the task list (in-progress or completed page) showing the case number, tapped. */
    private static <T extends Activity> T openTask(Activity main, int page, String caseNumber) {
        // The page index picks a child of fl_main. The tests pass 0 for the in-progress list and 1
        // after tapping tv_main_complete for the completed list.
        ViewGroup list = ((ViewGroup) main.findViewById(R.id.fl_main)).getChildAt(page).findViewById(R.id.recyclerview);
        // A list binds only the rows it has laid out, so it scrolls 200 px per check until the row
        // appears, then scrolls by 0 so the found row stays in place.
        waitUntil(() -> {
            list.scrollBy(0, row(list, caseNumber) == null ? 200 : 0);
            return row(list, caseNumber) != null;
        });
        // The tap lands on the row's destination area, which opens the task's details screen.
        row(list, caseNumber).findViewById(R.id.rl_item_haveinhand_destination).performClick();
        T task = next(main);
        // Details load after the screen opens, so the method returns only once the case number
        // appears among the screen's texts.
        waitUntil(() -> texts(task.getWindow().getDecorView()).contains(caseNumber));
        return task;
    }

    /**
     * Only children the list currently holds are searched, and it returns null when none shows the
     * label. The label uses an ASCII colon, "案件编号:", unlike the full-width colon in the
     * failed-photo rows.
     */
    private static View row(ViewGroup list, String caseNumber) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("案件编号:" + caseNumber)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A task's "拍照", "现场照", and the photo screen with its grids loaded. */
    private static PhotoActivity photoScreen(Activity main, String caseNumber) {
        // Page 0 is the in-progress list, the only one whose tasks offer the "拍照" button.
        Activity task = openTask(main, 0, caseNumber);
        click(task, R.id.btn_taskinfo_photo);
        popup(R.id.item_popupwindows_xc);
        // The next screen is taken as a PhotoActivity, and loaded waits until its check-car grid
        // has an adapter.
        return loaded(next(task));
    }

    private static PhotoActivity loaded(PhotoActivity photos) {
        waitUntil(() -> grid(photos, R.id.gv_od_checkcar_photo).getAdapter() != null);
        return photos;
    }

    private static AdapterView<?> grid(Activity activity, int id) {
        return activity.findViewById(id);
    }
    /** The photo shown in a cell of a grid ("" for the add cell). */
    private static String shown(Activity activity, int id, int position) {
        try {
            // The add cell at the end of a grid has no ImageItem behind it. getItem then throws
            // IndexOutOfBoundsException, which is returned as "" so tests can compare positions
            // without bounds checks.
            return ((ImageItem) grid(activity, id).getAdapter().getItem(position)).getImagePath();
        } catch (IndexOutOfBoundsException e) {
            return "";
        }
    }

    /** Taps a button of the popup window shown last. */
    private static void popup(int id) {
        // Each of the popup item ids used in these tests is looked up in the most recent popup
        // window the application shadow recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        waitUntil(() -> true);
    }

    /** Taps the picture of a cell of a photo grid. */
    private static void cell(Activity activity, int id, int position) {
        AdapterView<?> g = grid(activity, id);
        // getChildAt counts from the first visible child, so position matches the adapter position
        // only while the grid shows its top rows, as it does in these tests.
        waitUntil(() -> g.getChildCount() > position);
        g.getChildAt(position).findViewById(R.id.item_grida_image).performClick();
        waitUntil(() -> true);
    }

    /** A small one-colour JPEG as a camera or the gallery would give it. */
    private static File jpeg(String path) throws Exception {
        // The 320x240 bitmap is filled with rgb(20, 40, 120), a dark blue whose channels all lack
        // their top two bits. The watermark check later counts only pixels that have those bits
        // set in every channel.
        Bitmap b = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(20, 40, 120));
        File f = new File(path);
        // The camera path or the gallery cache folder may not exist yet, so the parent folders are
        // created before writing.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** "拍照" in the open popup, answered by the camera as the system would. */
    private static void shoot(Activity screen) throws Exception {
        popup(R.id.item_popupwindows_camera);
        // The intent the screen started for a result is needed so that receiveResult answers that
        // same request.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The screen reads the camera's picture from ImageUtils.imagePathFromCamera, so the file
        // is written there before a RESULT_OK with no data intent is delivered.
        jpeg(ImageUtils.imagePathFromCamera);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** "从相册中选择" in the open popup, answered by the gallery with new pictures. */
    private static List<File> album(Activity screen, int count) throws Exception {
        popup(R.id.item_popupwindows_Photo);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        List<File> files = new ArrayList<>();
        // The first URI creates the ClipData and later ones are added as items, so count 2 gives a
        // clip of two items. With count 0 the clip stays null.
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            // nanoTime keeps each generated file name distinct within and across calls.
            files.add(jpeg(screen.getCacheDir() + "/gallery/" + System.nanoTime() + ".jpg"));
            Uri uri = Uri.fromFile(files.get(i));
            if (clip == null) clip = ClipData.newRawUri(null, uri); else clip.addItem(new ClipData.Item(uri));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, result);
        return files;
    }

    /** Sends the result a finished screen set to the screen that opened it, as the system would. */
    private static void returnResult(Activity from, Activity to) {
        // Only a finishing screen has set the result it hands back.
        assertTrue(from.isFinishing());
        // from.getIntent() is the intent the opener started, which lets the shadow match the
        // pending request before delivering the result code and data.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private List<JsonObject> casePhotos(String caseId) {
        List<JsonObject> out = new ArrayList<>();
        // Reads happen under the monitor of server.data(), and each match is deep-copied so later
        // server writes cannot change what the asserts see.
        synchronized (server.data()) {
            for (JsonElement e : server.data().getAsJsonArray("casePhotos")) {
                if (e.getAsJsonObject().get("caseId").getAsString().equals(caseId)) {
                    out.add(e.getAsJsonObject().deepCopy());
                }
            }
        }
        return out;
    }

    /** A task of the server's live state (use under its lock). */
    private JsonObject task(String id) {
        for (JsonElement e : server.data().getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private String state(String id) {
        synchronized (server.data()) {
            return task(id).get("current_state").getAsString();
        }
    }

    private void refuseUploads(boolean on) {
        synchronized (server.data()) {
            // While the "refuseUploads" property is present the server refuses uploads; the tests
            // then see "上传失败" and rows in the failed-photo table.
            if (on) server.data().addProperty("refuseUploads", true); else server.data().remove("refuseUploads");
        }
    }

    /** The picture of the full-screen viewer, once loaded. */
    private static void viewerShowsAPicture() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The viewer's ViewPager is the first child of the dialog's content view.
        ViewPager pager = (ViewPager) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        // A page counts as shown only once its ImageView has a drawable, because the picture loads
        // after the page is created.
        waitUntil(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void takePhotoUploadsItWithWatermarkAndPosition() throws Exception {
        // The position must be set before the photo screen opens so the upload carries a known
        // address and coordinates.
        setPosition();
        PhotoActivity photos = photoScreen(logIn("13800000000", "123456"), "AJ20240004");
        assertEquals("现场照", texts(photos.findViewById(R.id.tv_title)).get(0));
        // The title grid of the "现场照" screen has three cells.
        assertEquals(3, grid(photos, R.id.gv_od_title_photo).getAdapter().getCount());

        cell(photos, R.id.gv_od_checkcar_photo, 0);
        shoot(photos);
        waitUntil(() -> "上传成功".equals(toast()));
        // The cell first shows the local file and switches to an http URL once the upload has
        // succeeded.
        waitUntil(() -> shown(photos, R.id.gv_od_checkcar_photo, 0).startsWith("http"));
        assertEquals(1, casePhotos("5004").size());
        JsonObject p = casePhotos("5004").get(0);
        assertEquals("car", p.get("photoType").getAsString());
        assertEquals("深圳市南山区高新南一道", p.get("address").getAsString());
        assertEquals("113.953800", p.get("longitude").getAsString());
        assertEquals("22.540500", p.get("latitude").getAsString());
        // Camera pictures are stored with imageSource "0" and gallery pictures with "1", as the
        // next test checks.
        assertEquals("0", p.get("imageSource").getAsString());
        String url = shown(photos, R.id.gv_od_checkcar_photo, 0);
        // The shown URL is the server origin joined with the stored imagePath, so the picture is
        // fetched back from the server itself.
        assertEquals(server.origin() + p.get("imagePath").getAsString(), url);
        BufferedImage img = ImageIO.read(new URL(url)); // dark blue, with white text at the lower left
        int light = 0;
        // Only the lower-left quarter is scanned: rows from half the height down, columns left of
        // half the width. Masking with 0xc0c0c0 keeps the top two bits of each channel, so the
        // blue (20, 40, 120) of the source never counts and more than 50 light pixels show drawn
        // text.
        for (int y = img.getHeight() / 2; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth() / 2; x++) light += (img.getRGB(x, y) & 0xc0c0c0) == 0xc0c0c0 ? 1 : 0;
        }
        assertTrue("watermark drawn", light > 50);
    }

    @Test
    public void forcedSlotsMustBeFilledAndAPositionKnown() throws Exception {
        Activity task = openTask(logIn("13800000000", "123456"), 0, "AJ20240004");
        // For task 3004 the accept button opens the photo screen directly instead of changing the
        // task's state.
        click(task, R.id.btn_taskinfo_accept_buttom);
        PhotoActivity photos = loaded(next(task));
        click(photos, R.id.btn_buttom);
        // Submitting with the required slots empty only shows a toast.
        assertEquals("照片不能为空", toast());
        cell(photos, R.id.gv_od_title_photo, 0);
        album(photos, 1);
        // Without a position the picture is rejected before upload, so nothing reaches the server.
        assertEquals("位置获取失败，请重新上传照片！", toast());
        assertEquals(0, casePhotos("5004").size());

        setPosition();
        // Creating DaemonService fills its static address from the shadowed location and geocoder;
        // the test waits for that before picking again.
        Robolectric.buildService(DaemonService.class).create();
        waitUntil(() -> !DaemonService.address.isEmpty());
        cell(photos, R.id.gv_od_title_photo, 0);
        album(photos, 1);
        waitUntil(() -> "上传成功".equals(toast()) && casePhotos("5004").size() == 1);
        JsonObject p = casePhotos("5004").get(0);
        // The first title-grid slot is stored with photoSubType "1".
        assertEquals("1", p.get("photoSubType").getAsString());
        assertEquals("深圳市南山区高新南一道", p.get("address").getAsString());
        assertEquals("1", p.get("imageSource").getAsString());
        waitUntil(() -> shown(photos, R.id.gv_od_title_photo, 0).startsWith("http"));
    }

    @Test
    public void forcedWorkPhotosReturnToTheTaskThenFinishPhotosOpenSettlement() throws Exception {
        setPosition();
        // State "3" is written under the server lock so the details screen shows "作业" and the
        // photo screens follow from there.
        synchronized (server.data()) {
            // arrived and inspected (the arrive photos go on to the inspection screen, as the code has it)
            task("3004").addProperty("current_state", "3");
        }
        Activity task = openTask(logIn("13800000000", "123456"), 0, "AJ20240004");
        TextView step = task.findViewById(R.id.btn_taskinfo_accept_buttom);
        assertEquals("作业", step.getText().toString());
        step.performClick();
        PhotoActivity work = loaded(next(task));
        assertEquals("作业照", texts(work.findViewById(R.id.tv_title)).get(0));
        cell(work, R.id.gv_od_title_photo, 0);
        shoot(work);
        waitUntil(() -> shown(work, R.id.gv_od_title_photo, 0).startsWith("http"));
        click(work, R.id.btn_buttom);
        // The finished work-photo screen's result is delivered to the details screen, which then
        // shows "完成" while the server moves the task to state "4".
        returnResult(work, task);
        waitUntil(() -> "完成".equals(step.getText().toString()));
        assertEquals("4", state("3004"));

        step.performClick();
        PhotoActivity finish = loaded(next(task));
        assertEquals("完成照", texts(finish.findViewById(R.id.tv_title)).get(0));
        cell(finish, R.id.gv_od_title_photo, 0);
        album(finish, 1);
        waitUntil(() -> shown(finish, R.id.gv_od_title_photo, 0).startsWith("http"));
        click(finish, R.id.btn_buttom);
        // Finishing the "完成照" screen starts settlement for task 3004 instead of returning to the
        // details screen.
        Intent settle = shadowOf(finish).getNextStartedActivity();
        assertEquals(TaskSettlementActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals("3004", settle.getStringExtra("taskid"));
        List<JsonObject> stored = casePhotos("5004");
        // The server keeps photos in upload order, so the work photo ("res") comes before the
        // finish photo ("card").
        assertEquals("res", stored.get(0).get("photoType").getAsString());
        assertEquals("card", stored.get(1).get("photoType").getAsString());
    }

    @Test
    public void emptyRunPhotosFollowTheEmptyRunReason() throws Exception {
        setPosition();
        Activity task = openTask(logIn("13800000000", "123456"), 0, "AJ20240003");
        click(task, R.id.btn_taskinfo_ofvehicle);
        // The empty-run button's popup reuses the camera item id for the choice that opens the
        // reason screen.
        popup(R.id.item_popupwindows_camera);
        Activity reason = next(task);
        RecyclerView reasons = reason.findViewById(R.id.rv_tf);
        waitUntil(() -> reasons.getChildCount() > 0);
        reasons.getChildAt(0).performClick();
        type(reason, R.id.ed_tf_ks, "12");
        click(reason, R.id.btn_tf_ok);
        // The reason screen submits to the server first and starts the photo screen only after an
        // answer, by which time the task is at state "9".
        waitUntil(() -> shadowOf(reason).peekNextStartedActivity() != null);
        assertEquals("9", state("3003"));
        PhotoActivity photos = loaded(next(reason));
        assertEquals("空驶原因", texts(photos.findViewById(R.id.tv_title)).get(0));
        cell(photos, R.id.gv_od_checkcar_photo, 0);
        shoot(photos);
        waitUntil(() -> shown(photos, R.id.gv_od_checkcar_photo, 0).startsWith("http"));
        assertEquals("empty", casePhotos("5003").get(0).get("photoType").getAsString());
        click(photos, R.id.btn_buttom);
        Intent inspect = shadowOf(photos).getNextStartedActivity();
        assertEquals(VehicleConditionInspectionActivity.class.getName(), inspect.getComponent().getClassName());
        // Submitting empty-run photos opens vehicle inspection with activityid 4 and the case id,
        // and closes the photo screen.
        assertEquals(4, inspect.getIntExtra("activityid", 0));
        assertEquals("5003", inspect.getStringExtra("caseid"));
        assertTrue(photos.isFinishing());
    }

    @Test
    public void pickedPhotoCanBeViewedOrDeletedBeforeUpload() throws Exception {
        setPosition();
        // Refusing uploads keeps the picked pictures local, so each is shown by its file path and
        // recorded as a failed row.
        refuseUploads(true);
        PhotoActivity photos = photoScreen(logIn("13800000000", "123456"), "AJ20240004");
        cell(photos, R.id.gv_od_checkcar_photo, 0);
        List<File> picked = album(photos, 2);
        waitUntil(() -> failRows(photos) == 2);
        assertEquals(picked.get(0).getPath(), shown(photos, R.id.gv_od_checkcar_photo, 0));
        cell(photos, R.id.gv_od_checkcar_photo, 0);
        // On a filled cell the popup's camera item opens the full-screen viewer rather than the
        // camera.
        popup(R.id.item_popupwindows_camera);
        viewerShowsAPicture();
        ShadowDialog.getLatestDialog().dismiss();
        cell(photos, R.id.gv_od_checkcar_photo, 0);
        // The popup's gallery item on a filled cell deletes that picture. The second picture moves
        // into cell 0, the grid keeps one photo plus the add cell, and one failed row is left.
        popup(R.id.item_popupwindows_Photo);
        assertEquals(picked.get(1).getPath(), shown(photos, R.id.gv_od_checkcar_photo, 0));
        assertEquals(2, grid(photos, R.id.gv_od_checkcar_photo).getAdapter().getCount());
        assertEquals(1, failRows(photos));

        refuseUploads(false);//the failed picture goes again with the next one, and leaves the failed list
        // Cell 1 is the add cell after the deletion. The new pick uploads together with the
        // remaining failed picture, which clears the failed table.
        cell(photos, R.id.gv_od_checkcar_photo, 1);
        album(photos, 1);
        waitUntil(() -> casePhotos("5004").size() == 2 && failRows(photos) == 0);
    }

    @Test
    public void allPhotosOfACaseAndTheViewer() {
        Activity main = logIn("13800000000", "123456");
        // The completed tab must be shown before openTask can find the row on page 1.
        click(main, R.id.tv_main_complete);
        Activity info = openTask(main, 1, "AJ20240010");
        click(info, R.id.rl_task_photo);
        Activity all = next(info);
        waitUntil(() -> grid(all, R.id.gv_od_checkcar_photo).getAdapter() != null);
        assertEquals("全部照片", texts(all.findViewById(R.id.tv_title)).get(0));
        // Case AJ20240010 has two stored photos, so its read-only grid has two cells.
        assertEquals(2, grid(all, R.id.gv_od_checkcar_photo).getAdapter().getCount());
        cell(all, R.id.gv_od_checkcar_photo, 1);
        viewerShowsAPicture();
    }

    /** Issue 19: below its limit the read-only grid of a case's photos has a cell per photo and no more. */
    @Test
    public void allPhotosGridHasNoCellPastItsPhotos() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // One photo parsed from JSON is enough to check the count.
        List<CasePhotoList> one = new Gson().fromJson("[{imagePath:'/files/p.png'}]", new TypeToken<List<CasePhotoList>>() {}.getType());
        AllImageAdapter grid = new AllImageAdapter(a, one, null, 100, 3, "", "", "1");
        // Every cell is built once before counting, so a count changed by getView would show in
        // the assert.
        for (int i = 0; i < grid.getCount(); i++) {
            grid.getView(i, null, new GridView(a));
        }
        assertEquals(1, grid.getCount());
    }

    @Test
    public void failedUploadsAreResentOrDeletedByCase() throws Exception {
        setPosition();
        refuseUploads(true);
        Activity main = logIn("13800000000", "123456");
        PhotoActivity first = photoScreen(main, "AJ20240004");
        cell(first, R.id.gv_od_checkcar_photo, 0);
        album(first, 2);
        waitUntil(() -> "上传失败".equals(toast()));
        // Leaving the first photo screen lets the second case's photo screen open from the same
        // main screen.
        click(first, R.id.rl_top_back);
        PhotoActivity second = photoScreen(main, "AJ20240003");
        cell(second, R.id.gv_od_checkcar_photo, 0);
        shoot(second);
        waitUntil(() -> "上传失败".equals(toast()));

        click(main, R.id.tv_main_mine);
        click(main, R.id.tv_mine_failphoto);
        Activity failed = next(main);
        ListView list = failed.findViewById(R.id.lv_failphoto);
        // Failed pictures are listed one row per case: AJ20240004 with two pictures and AJ20240003
        // with one.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("失败照片", texts(failed.findViewById(R.id.tv_title)).get(0));
        // The failed-photo rows label the case with a full-width colon, "案件编号：".
        assertTrue(texts(list.getChildAt(0)).contains("案件编号：AJ20240004"));
        assertEquals(2, ((AdapterView<?>) list.getChildAt(0).findViewById(R.id.gv_fail_photo)).getAdapter().getCount());

        refuseUploads(false);
        // Resending the first row's pictures stores both of them and removes the row.
        list.getChildAt(0).findViewById(R.id.btn_item_sub).performClick();
        waitUntil(() -> casePhotos("5004").size() == 2);
        // The test waits half a second after the server has both photos so the toast read is the
        // one shown after the resend's answer.
        long answered = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > answered);
        assertEquals("上传成功", toast());
        assertEquals(1, list.getChildCount());
        assertTrue(texts(list.getChildAt(0)).contains("案件编号：AJ20240003"));
        // Deleting the remaining row drops its picture without uploading, so case 5003 stays with
        // no stored photos.
        list.getChildAt(0).findViewById(R.id.btn_item_delete).performClick();
        waitUntil(() -> list.getChildCount() == 0);
        assertEquals(0, casePhotos("5003").size());
        assertEquals(0, failRows(failed));
    }

    /** Rows of fail_photo, the pictures 失败照片 lists. */
    private static long failRows(Context context) {
        // A new DBHelper is opened on each call and closed after the count, so nothing is held
        // between calls.
        SQLiteDatabase db = new DBHelper(context).getReadableDatabase();
        long rows = DatabaseUtils.queryNumEntries(db, DBHelper.TABLE_NAME);
        db.close();
        return rows;
    }
}
