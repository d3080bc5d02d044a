/*
 * Covers the settings screen opened through MineTest.openMine and logging out. The version check
 * compares against appVersion in the server data, shows an optional or forced update dialog, and
 * hands the downloaded package to the installer. The permission row picks a vendor's permission
 * page when one resolves and otherwise the app details. The agreement rows open their texts, and
 * the on-board checkbox is persisted in SPUtils. Logging out is refused offline; once online it
 * clears the stored login, push alias, daemon service and back stack.
 */
package com.sytatec.driver;

import static com.sytatec.driver.MineTest.openMine;
import static com.sytatec.driver.MineTest.place;
import static com.sytatec.driver.MineTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.sytatec.driver.service.DaemonService;
import com.sytatec.driver.utils.SPUtils;
import com.sytatec.driver.view.login.LoginActivity;
import com.sytatec.driver.view.login.RegisterAgreementActivity;
import com.sytatec.driver.view.login.SplashActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

/** Issue 9: settings (version check and update, permission page, agreements, on-board switch) and log out. */
public class SettingTest extends AppTest {

    /**
     * Changes what the server reports on the next check; the lock matters because the server
     * thread reads the same appVersion object.
     */
    private void serverVersion(String version, String status) {
        synchronized (server.data()) {
            JsonObject v = server.data().getAsJsonObject("appVersion");
            v.addProperty("appVersion", version);
            v.addProperty("updateStatus", status);
        }
    }

    @Test
    public void versionCheckDownloadsTheNewerAppAndHandsItToTheInstaller() throws Exception {
        Activity set = openMine(R.id.tv_mine_setting);
        // The installed version shows as V1.0.0. The latest dialog is remembered before the click
        // so that the wait can tell when the update dialog replaces it.
        assertEquals("V1.0.0", text(set, R.id.tv_my_app_version));
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        click(set, R.id.rl_set_change_version);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != login);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_update_cancel).getVisibility());
        // Accepting starts the download and then a VIEW intent typed as an Android package, whose
        // data is the downloaded file; by then the dialog is dismissed.
        dialog.findViewById(R.id.btn_update_ok).performClick();
        waitUntil(() -> Intent.ACTION_VIEW.equals(shadowOf(set).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(set).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8)
                .startsWith("Stand-in file for the app update download"));
        assertFalse(dialog.isShowing());

        // updateStatus Y gives a forced update: no cancel button and not cancelable. Reporting the
        // installed version with N then only toasts that the app is up to date.
        serverVersion("1.0.2", "Y");
        click(set, R.id.rl_set_change_version);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.btn_update_cancel).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());

        serverVersion("1.0.0", "N");
        click(set, R.id.rl_set_change_version);
        waitUntil(() -> "当前已为最新版本，无需更新".equals(toast()));
    }

    @Test
    public void permissionRowOpensTheVendorsPageOrTheAppDetails() {
        Activity set = openMine(R.id.tv_mine_setting);
        // With no vendor page registered, the row opens the app details for
        // package:com.sytatec.driver.
        click(set, R.id.ac_set_phone_permission);
        Intent details = shadowOf(set).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.parse("package:com.sytatec.driver"), details.getData());

        // The vendor's permission editor is added to the package manager so that it resolves; with
        // the matching brand set, the row starts that component with the package name in
        // extra_pkgname.
        ComponentName miui = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        shadowOf(set.getPackageManager()).addActivityIfNotPresent(miui);
        ShadowBuild.setBrand("Xiaomi");
        click(set, R.id.ac_set_phone_permission);
        Intent vendor = shadowOf(set).getNextStartedActivity();
        assertEquals(miui, vendor.getComponent());
        assertEquals("com.sytatec.driver", vendor.getStringExtra("extra_pkgname"));

        // a Meizu phone without its security app gets the app details
        ShadowBuild.setBrand("meizu");
        // This brand's page is not registered, so the row falls back to the app details.
        click(set, R.id.ac_set_phone_permission);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(set).getNextStartedActivity().getAction());
    }

    @Test
    public void agreementsOpenAndTheOnBoardBoxIsKept() {
        // Both rows open RegisterAgreementActivity with the matching title and string resource as
        // body.
        Activity set = openMine(R.id.tv_mine_setting);
        String ysxy = set.getString(R.string.ysxy);
        click(set, R.id.ac_set_ysxy);
        Activity privacy = next(set);
        assertTrue(privacy instanceof RegisterAgreementActivity);
        assertEquals("安行个人信息保护政策", text(privacy, R.id.tv_title));
        assertEquals(ysxy, text(privacy, R.id.title));
        click(set, R.id.ac_set_yhxy);
        Activity terms = next(set);
        assertEquals("安行平台用户服务协议", text(terms, R.id.tv_title));
        assertEquals(set.getString(R.string.yhxy), text(terms, R.id.title));

        // The box starts unchecked. A click stores sp_is_chezai as true, and a fresh settings
        // activity reads it back as checked; clicking again stores false.
        CheckBox box = set.findViewById(R.id.iv_app_gps);
        assertFalse(box.isChecked());
        box.performClick();
        assertEquals(true, SPUtils.get("sp_is_chezai", false));
        Activity again = start(set.getClass(), null);
        assertTrue(((CheckBox) again.findViewById(R.id.iv_app_gps)).isChecked());
        ((CheckBox) again.findViewById(R.id.iv_app_gps)).performClick();
        assertEquals(false, SPUtils.get("sp_is_chezai", false));
    }

    @Test
    public void logOutClearsTheDriverAndLeavesOnlyTheLoginScreen() {
        place("深圳市南山区科技园");
        Activity main = logIn("13800000000", "123456");
        // MainActivity asked Android to start DaemonService; Robolectric leaves that to the test
        Robolectric.buildService(DaemonService.class).create();
        // After login, the push alias is set from the driver's data.
        assertEquals("user_1001_201", JPushInterface.getAlias());
        click(main, R.id.tv_main_mine);
        click(main, R.id.tv_mine_setting);
        Activity set = next(main);

        // With no active network, log out only toasts the network error and sp_is_login stays
        // true, so nothing is cleared offline.
        ConnectivityManager cm = (ConnectivityManager) set.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(set, R.id.btn_appLogOut);
        assertEquals(set.getString(R.string.error_net), toast());
        assertEquals(true, SPUtils.get("sp_is_login", false));

        // Once online, the server marks the driver loggedIn 0, and the token and user id are
        // stored as empty strings. The push alias is cleared, push is stopped and DaemonService is
        // stopped.
        shadowOf(cm).setActiveNetworkInfo(online);
        click(set, R.id.btn_appLogOut);
        waitUntil(() -> "注销成功".equals(toast()));
        synchronized (server.data()) {
            assertEquals("0", server.data().getAsJsonArray("drivers").get(0).getAsJsonObject().get("loggedIn").getAsString());
        }
        assertEquals(false, SPUtils.get("sp_is_login", true));
        assertEquals("", SPUtils.get("sp_my_tokenCode", "x"));
        assertEquals("", SPUtils.get("sp_my_user_id", "x"));
        assertNull(JPushInterface.getAlias());
        assertTrue(JPushInterface.isPushStopped(set));
        assertEquals(DaemonService.class.getName(), shadowOf(set).getNextStoppedService().getComponent().getClassName());
        // the location client reports no more
        double lat = DaemonService.latitude;
        DaemonService.latitude = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(0, DaemonService.latitude, 0);
        assertTrue(lat != 0);

        assertTrue(set.isFinishing());
        Intent login = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Both flags must be set, so that the login screen replaces the whole back stack.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(task, login.getFlags() & task);

        // With sp_is_login false, the splash screen goes to login after 2 s.
        Activity splash = start(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(next(splash) instanceof LoginActivity);
    }
}
