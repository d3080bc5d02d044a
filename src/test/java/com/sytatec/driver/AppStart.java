package com.sytatec.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.sytatec.driver.view.login.SplashActivity;

/**
 * The start (README): the stand-in server on a free loopback port, then the app from its launcher screen,
 * followed to the screen it settles on, which is printed and drawn to target/app-start.png.
 * The normal test run skips it; run it with `mvn -B -q test -Dtest=AppStart`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {
    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + server.origin());
        Activity screen = start(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        while (opensAppScreen(screen)) {
            screen = next(screen);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        long settle = System.currentTimeMillis() + 2000;
        waitUntil(() -> System.currentTimeMillis() > settle);
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getName());
        for (String text : texts(root)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/app-start.png");
    }

    /** Whether the screen asked to open another of the app's screens (not a system one, such as a permission request). */
    private static boolean opensAppScreen(Activity screen) {
        android.content.Intent intent = shadowOf(screen).peekNextStartedActivity();
        return intent != null && intent.getComponent() != null
                && intent.getComponent().getPackageName().equals(screen.getPackageName());
    }
}
