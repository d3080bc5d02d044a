/*
 * Drives the registration, agreement and password-reset screens through Robolectric against the
 * test server inherited from AppTest, whose JSON data is read under a lock on server.data(). The
 * helpers chain the steps. open clicks a link and returns the activity it started, and askCode
 * asks for a code and waits for the success toast. sentCode reads the code the server recorded,
 * photo answers the camera or album request with a generated JPEG, and plate types on the custom
 * plate keyboard. The tests check toasts, which activities finish, and what the server stored,
 * including each uploaded image, which is identified by its width.
 */
package com.sytatec.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sytatec.driver.utils.ImageUtils;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.view.MainActivity;
import com.sytatec.driver.view.login.LoginActivity;
import com.sytatec.driver.view.login.RegisterCardActivity;
import com.sytatec.driver.widget.MyCarTypelDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 3: registration code, registration in three steps, agreement text, password reset. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest extends AppTest {
    /**
     * An 11-digit number that the server accepts for a new account, unlike 13800000000, which the
     * first test shows is refused as already registered.
     */
    private static final String PHONE = "13912345678";

    /**
     * Returns the activity that the click started, read through the base class's next, so login
     * must be the activity that starts it.
     */
    private static Activity open(Activity login, int link) {
        click(login, link);
        return next(login);
    }

    /**
     * The lock keeps this read from racing the server thread that writes sentCodes; if no code was
     * recorded for the phone, the chain fails on a missing object.
     */
    private String sentCode(String phone) {
        synchronized (server.data()) {
            return server.data().getAsJsonObject("sentCodes").getAsJsonObject(phone).get("code").getAsString();
        }
    }

    /**
     * The toast comes with the server's answer rather than right after the click, so it is polled
     * for with waitUntil instead of read once.
     */
    private void askCode(Activity screen, String phone) {
        type(screen, R.id.et_phone, phone);
        click(screen, R.id.send_code);
        waitUntil(() -> "验证码获取成功".equals(toast()));
    }

    /** A JPEG of the given width, as a camera or the gallery would leave it. */
    private static File jpeg(String path, int width) throws Exception {
        // Creates the parent folders first, then writes a solid width×24 bitmap; the width is the
        // only mark that tells the images apart later, so callers give each photo its own width
        // (101 to 107 in the full registration).
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(width, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Taps the photo box, picks camera or album in the sheet, and answers as the system would. */
    private static void photo(Activity screen, int box, boolean camera, int width) throws Exception {
        // Clicking the box opens a popup sheet, and its camera or album item starts an activity
        // for result; the request code then tells which item was chosen (11 for camera, 10 for
        // album).
        click(screen, box);
        View sheet = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
        sheet.findViewById(camera ? R.id.item_popupwindows_camera : R.id.item_popupwindows_Photo).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(camera ? 11 : 10, asked.requestCode);
        Intent data = null;
        // For the camera the JPEG is written to the fixed ImageUtils.imagePathFromCamera file and
        // the result carries no Intent; for the album the result's data is a file URI in the cache
        // folder, e.g. pick102.jpg for width 102.
        if (camera) {
            jpeg(ImageUtils.imagePathFromCamera, width);
        } else {
            data = new Intent().setData(Uri.fromFile(jpeg(screen.getCacheDir() + "/pick" + width + ".jpg", width)));
        }
        // Playing the result back by hand stands in for the system, and the drawable check proves
        // the screen loaded the file into the box.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, data);
        assertNotNull(((ImageView) screen.findViewById(box)).getDrawable());
    }

    /** Types on the plate keyboard by touching its keys. */
    private static void plate(Activity screen, String text) {
        // The current text is kept so that the final check looks only at what this call appended.
        TextView field = screen.findViewById(R.id.card_id);
        String before = field.getText().toString();
        long now = SystemClock.uptimeMillis();
        // A tap 2 px inside the field's right edge, centred vertically, opens the keyboard view,
        // and the 100 ms idle lets it appear before its keys are read.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            field.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, action, field.getWidth() - 2, field.getHeight() / 2f, 0));
        }
        KeyboardView kv = screen.findViewById(R.id.keyboard_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (char c : text.toCharArray()) {
            // For each character, the key whose first code equals it is tapped at its centre,
            // shifted by the view's padding because key coordinates exclude it; a character with
            // no key is skipped, and the final assertEquals then fails.
            for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
                if (k.codes[0] == c) {
                    float x = k.x + k.width / 2f + kv.getPaddingLeft();
                    float y = k.y + k.height / 2f + kv.getPaddingTop();
                    long t = SystemClock.uptimeMillis();
                    kv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    kv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
                    // The keys are re-read from kv.getKeyboard() for every character, so this idle
                    // lets the work posted by a press run before the next lookup.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                    break;
                }
            }
        }
        assertEquals(before + text, field.getText().toString());
    }

    @Test
    public void registrationCodeIsSentAndCountedDown() {
        // The checks run in this order: empty phone, then a 10-digit number, then a registered
        // number, which only the server can refuse and so is waited for, then a valid number whose
        // recorded code has six characters.
        Activity reg = open(start(LoginActivity.class, null), R.id.tv_login_register);
        click(reg, R.id.send_code);
        assertEquals("手机号不能为空", toast());
        type(reg, R.id.et_phone, "1391234567");
        click(reg, R.id.send_code);
        assertEquals("手机号格式不正确", toast());
        type(reg, R.id.et_phone, "13800000000");
        click(reg, R.id.send_code);
        waitUntil(() -> "该手机号已注册".equals(toast()));
        askCode(reg, PHONE);
        assertEquals(6, sentCode(PHONE).length());
        TextView send = reg.findViewById(R.id.send_code);
        // Right after a successful send, the button counts down from 60 s and is not clickable; 59
        // s is accepted in case a tick has already passed. Sixty seconds of main-looper time
        // restores its label and clickability.
        assertTrue(send.getText().toString().matches("(59|60)s"));
        assertFalse(send.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());
    }

    @Test
    public void registerInThreeStepsUploadsAndReturnsToLogin() throws Exception {
        // Runs all three steps: the account form, four ID and licence photos, then the plate, car
        // type and three vehicle photos. Widths 101 to 107 follow the upload order so that the
        // server's files can be matched back.
        Activity login = start(LoginActivity.class, null);
        Activity reg = open(login, R.id.tv_login_register);
        askCode(reg, PHONE);
        type(reg, R.id.et_code, sentCode(PHONE));
        type(reg, R.id.et_password, "abc123");
        type(reg, R.id.et_ok_password, "abc123");
        click(reg, R.id.cb);
        Activity card = open(reg, R.id.btn_register);
        type(card, R.id.et_name, "张三");
        // Camera and album alternate on each step so that both result paths feed the uploads.
        photo(card, R.id.iv_card, true, 101);
        photo(card, R.id.iv_card_back, false, 102);
        photo(card, R.id.iv_license, false, 103);
        photo(card, R.id.iv_license_back, true, 104);
        Activity car = open(card, R.id.btn_register);
        plate(car, "粤A12345");
        click(car, R.id.car_type);
        // The type list appears as a MyCarTypelDialog only after a wait, so the test polls for it
        // before reading its rows.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyCarTypelDialog);
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView rows = types.findViewById(R.id.rlv_dialog_swichcar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Confirming with no row chosen must toast and leave the dialog open; the 100 ms idle
        // before it lets the list lay out its rows.
        types.findViewById(R.id.btn_ok).performClick();//issue 19: nothing tapped yet
        assertEquals("请选择车辆类型", toast());
        assertTrue(types.isShowing());
        // Row 2 carries this type name; after submission the server stores it with carType 3.
        assertEquals("吊装车", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_item_sc_carNumber)).getText().toString());
        rows.getChildAt(2).performClick();
        types.findViewById(R.id.btn_ok).performClick();
        assertEquals("吊装车", ((TextView) car.findViewById(R.id.car_type)).getText().toString());
        photo(car, R.id.iv_license, false, 105);
        photo(car, R.id.iv_license_back, true, 106);
        photo(car, R.id.iv_Policyfile, false, 107);
        click(car, R.id.btn_register);
        // Success is reported through an alert, and confirming it must finish all three
        // registration screens while the login screen stays open underneath.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "提交成功，请等待审核".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reg.isFinishing() && card.isFinishing() && car.isFinishing());
        assertFalse(login.isFinishing());
        JsonObject stored;
        synchronized (server.data()) {
            stored = server.data().getAsJsonArray("registrations").get(0).getAsJsonObject();
        }
        // The plate typed as one string is stored in two fields: the first character in
        // carPlateName and the rest in carPlateNumber, e.g. 粤A12345 becomes 粤 and A12345.
        assertEquals(PHONE + " abc123 张三 粤 A12345 3 吊装车", String.join(" ", stored.get("signup_phone").getAsString(),
                stored.get("password").getAsString(), stored.get("name").getAsString(), stored.get("carPlateName").getAsString(),
                stored.get("carPlateNumber").getAsString(), stored.get("carType").getAsString(), stored.get("carTypeName").getAsString()));
        // The names are in photo order, so entry i must hold the image of width 101 + i; each
        // stored value is a path that is fetched from server.origin() and decoded to compare
        // widths.
        String[] files = {"userIdCardFrontfile", "userIdCardBackfile", "userDriverLicenseFrontfile",
                "userDriverLicenseBackfile", "drivingLicenseFrontfile", "drivingLicenseBackfile", "Policyfile"};
        for (int i = 0; i < files.length; i++) {
            try (InputStream in = new URL(server.origin() + stored.get(files[i]).getAsString()).openStream()) {
                assertEquals(files[i], 101 + i, BitmapFactory.decodeStream(in).getWidth());
            }
        }
    }

    @Test
    public void agreementLinksOpenTheirText() {
        // The policy text must hold exactly two clickable spans, each opening an agreement screen
        // whose title and body are compared with the expected name and string resource.
        Activity reg = open(start(LoginActivity.class, null), R.id.tv_login_register);
        TextView policy = reg.findViewById(R.id.policy);
        ClickableSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class);
        String[] names = {"示例救援平台用户服务协议", "示例救援个人信息保护政策"};
        int[] bodies = {R.string.yhxy, R.string.ysxy};
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            // Calling onClick directly skips touch hit-testing; next(reg) takes the newly started
            // activity each round, so the two links are checked separately.
            links[i].onClick(policy);
            Activity agreement = next(reg);
            assertEquals(names[i], ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(reg.getString(bodies[i]), ((TextView) agreement.findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() {
        // The forgot-password link opens the same form used for registration, with its own title
        // and the agreement checkbox hidden.
        Activity reset = open(start(LoginActivity.class, null), R.id.tv_login_forget);
        assertEquals("重置密码", ((TextView) reset.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, reset.findViewById(R.id.cb).getVisibility());
        // Uses the number that registration refuses as already taken.
        askCode(reset, "13800000000");
        // The prefix x spoils an otherwise correct code, so only the server's check can refuse it.
        // The plain code then succeeds, finishes the screen, and the new password logs in to
        // MainActivity.
        type(reset, R.id.et_code, "x" + sentCode("13800000000"));
        type(reset, R.id.et_password, "654321");
        type(reset, R.id.et_ok_password, "654321");
        click(reset, R.id.btn_register);
        waitUntil(() -> "验证码错误".equals(toast()));
        type(reset, R.id.et_code, sentCode("13800000000"));
        click(reset, R.id.btn_register);
        waitUntil(() -> "重置成功".equals(toast()));
        assertTrue(reset.isFinishing());
        // Clears the recorded toasts so the reset message is not taken later as the latest toast.
        ShadowToast.reset();
        assertTrue(logIn("13800000000", "654321") instanceof MainActivity);
    }

    /** Each input check of the account form, in the code's order, on both screens that use it. */
    @Test
    public void accountFormsCheckTheirInputsInOrder() {
        // Each click must fail at the next check. After message i, field i gets a value that
        // passes that check. The first phone, 139, passes the empty check but fails the format
        // check. Then abc12 passes the empty confirm check and finally fails the match against
        // abc123. The sixth message has no field, hence the i < fields.length guard.
        Activity login = start(LoginActivity.class, null);
        Activity reg = open(login, R.id.tv_login_register);
        click(reg, R.id.btn_register);
        assertEquals("请勾选隐私政策和用户协议", toast());
        // Only the registration screen needs the box ticked; on the reset screen it is hidden, and
        // the loop starts straight at the phone check.
        click(reg, R.id.cb);
        String[] msgs = {"手机号不能为空", "手机号格式不正确", "验证码不能为空", "密码不能为空", "再次确认密码不能为空", "两次密码不一致"};
        int[] fields = {R.id.et_phone, R.id.et_phone, R.id.et_code, R.id.et_password, R.id.et_ok_password};
        String[] inputs = {"139", PHONE, "123456", "abc123", "abc12"};
        for (Activity form : new Activity[]{reg, open(login, R.id.tv_login_forget)}) {
            for (int i = 0; i < msgs.length; i++) {
                click(form, R.id.btn_register);
                assertEquals(msgs[i], toast());
                if (i < fields.length) {
                    type(form, fields[i], inputs[i]);
                }
            }
        }
        // No screen was started from registration, so none of these clicks got past its checks.
        assertTrue(shadowOf(reg).getNextStartedActivity() == null);
    }

    /** The photo and vehicle steps check their inputs in the code's order; a refused upload says so. */
    @Test
    public void photoAndVehicleStepsCheckTheirInputs() throws Exception {
        // The card step is started alone, without the account step; each missing photo is reported
        // in box order and then filled from the album with widths 50 to 53.
        Activity card = start(RegisterCardActivity.class, null);
        String[] cardMsgs = {"请上传身份证正面照片", "请上传身份证反面照片", "请上传驾驶证正面照片", "请上传驾驶证反面照片"};
        int[] cardBoxes = {R.id.iv_card, R.id.iv_card_back, R.id.iv_license, R.id.iv_license_back};
        for (int i = 0; i < 4; i++) {
            click(card, R.id.btn_register);
            assertEquals(cardMsgs[i], toast());
            photo(card, cardBoxes[i], false, 50 + i);
        }
        // The vehicle step refuses a missing plate, then 粤A1234 (one character short); appending 5
        // makes it valid, and the type check follows. The type is set on the text view directly,
        // which skips the dialog.
        Activity car = open(card, R.id.btn_register);
        click(car, R.id.btn_register);
        assertEquals("请输入车牌号", toast());
        plate(car, "粤A1234");
        click(car, R.id.btn_register);
        assertEquals("请输入正确车牌号", toast());
        plate(car, "5");
        click(car, R.id.btn_register);
        assertEquals("请选择车型", toast());
        ((TextView) car.findViewById(R.id.car_type)).setText("平板拖车");
        String[] carMsgs = {"请上传行驶证正面照片", "请上传行驶证反面照片", "请上传保单照片"};
        int[] carBoxes = {R.id.iv_license, R.id.iv_license_back, R.id.iv_Policyfile};
        for (int i = 0; i < 3; i++) {
            click(car, R.id.btn_register);
            assertEquals(carMsgs[i], toast());
            photo(car, carBoxes[i], false, 60 + i);
        }
        // With every input filled, this setup waits for the upload-failure toast.
        click(car, R.id.btn_register);
        waitUntil(() -> "上传失败".equals(toast()));
        // a photo whose file is gone since it was picked stops the upload, which says so
        new File((String) SPUtils.get("sp_card", "")).delete();
        ShadowToast.reset();
        click(car, R.id.btn_register);
        assertEquals("上传失败", toast());
        synchronized (server.data()) {
            assertFalse(server.data().has("registrations") && server.data().getAsJsonArray("registrations").size() > 0);
        }
    }
}
