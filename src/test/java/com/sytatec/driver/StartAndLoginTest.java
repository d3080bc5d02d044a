/*
 * Drives the splash and login screens through helpers inherited from AppTest, and checks both
 * which screen opens next and what a login leaves in SPUtils storage. afterSplash starts the
 * splash, lets its delayed work run and returns the screen it opened, so routing depends only on
 * the stored sp_is_login flag. The login tests then read back the stored ids, token and refusal
 * reasons, and check the toasts shown for bad input.
 */
package com.sytatec.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sytatec.driver.entitys.Objection;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.view.MainActivity;
import com.sytatec.driver.view.login.LoginActivity;
import com.sytatec.driver.view.login.SplashActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Issue 2: splash routing and log in. */
public class StartAndLoginTest extends AppTest {

    private static Activity afterSplash() {
        Activity splash = start(SplashActivity.class, null);
        // Advances the paused main looper's clock by two seconds so that delayed tasks posted by
        // the splash within that time run before the next screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(splash);
    }

    @Test
    public void splashOpensLoginUntilLoggedInThenMain() {
        assertTrue(afterSplash() instanceof LoginActivity);
        // Both splash runs are identical apart from this stored flag, so the change of target
        // screen can only come from it.
        SPUtils.put("sp_is_login", true);
        assertTrue(afterSplash() instanceof MainActivity);
    }

    @Test
    public void logInStoresTheDriverAndOpensMain() {
        Activity main = logIn("13800000000", "123456");
        assertTrue(main instanceof MainActivity);
        assertEquals(true, SPUtils.get("sp_is_login", false));
        assertEquals("1001", SPUtils.get("sp_my_user_id", ""));
        assertEquals("201", SPUtils.get("sp_my_car_id", ""));
        assertEquals("tk-1001-7f3a9c", SPUtils.get("sp_my_tokenCode", ""));
        // The refusal reasons are read through an SPUtils instance on the store named login;
        // eleven entries must come back as Objection objects, not as generic maps.
        List<Objection> reasons = new SPUtils(RuntimeEnvironment.getApplication(), "login").getDataList("refuseList");
        assertEquals(11, reasons.size());
        assertEquals(Objection.class, reasons.get(0).getClass());
        assertTrue(texts(main.getWindow().getDecorView()).contains("当前车辆:粤B12345 ▼"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Activity login = start(LoginActivity.class, null);
        // Empty fields are rejected before any request is sent: the account is checked first, then
        // the password, and each has its own toast.
        click(login, R.id.btn_login);
        assertEquals("账号不能为空", toast());
        type(login, R.id.et_login_account, "13800000000");
        click(login, R.id.btn_login);
        assertEquals("密码不能为空", toast());
        type(login, R.id.et_login_password, "wrong");
        click(login, R.id.btn_login);
        // Only the wrong password reaches the server, so its toast arrives asynchronously and is
        // polled for; the login flag must still be false afterwards.
        waitUntil(() -> "账号或密码错误".equals(toast()));
        assertEquals(false, SPUtils.get("sp_is_login", false));
    }
}
