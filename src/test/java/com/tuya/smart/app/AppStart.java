/*
 * Starts the app under Robolectric and records what its first screen shows. First it checks that
 * the Application has already set up the SDK. It then builds the launcher Activity, or the class
 * named by the start.activity property, with extras from start.extras, and runs the main looper.
 * Every visible text is printed, and the decor view is rendered into a PNG. The looper must run
 * before drawing, and the view is drawn twice so that images arriving after the first draw are
 * included.
 */
package com.tuya.smart.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.sdk.TuyaSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.TaskDispatcher;

/**
 * The app's start in its host: the Application from the manifest, then the launcher Activity, or
 * the Activity named by -Dactivity with the extras -Dextras=key=value,key=value. Prints the
 * screen's visible texts and writes the screenshot to target/screen.png (or -Dscreenshot).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Application Robolectric created must be the one the SDK holds, and the dispatcher
        // must carry the app's key. Both checks fail if the SDK start-up did not run before the
        // test.
        assertSame(app, TuyaSdk.getApplication());
        assertEquals(SmartApplication.APP_KEY, TaskDispatcher.getInitConfig().getAppKey());

        // The host device's storage: 2 GB free.
        ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000);
        String name = System.getProperty("start.activity", "");
        // With an empty start.activity the package manager's launcher intent is used. Otherwise
        // the value is taken as a class name within the app's package.
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        assertNotNull("the manifest names no launcher Activity", intent);
        // Extras are comma-separated key=value pairs, each added as a String extra. A pair with no
        // '=' or starting with one is skipped, so the empty default adds nothing. Only the first
        // '=' splits, so "a=b=c" gives key a and value "b=c".
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        // The class to build comes from the intent's component. setup() takes the Activity through
        // create, start, resume and visible.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Fifty rounds of 100 ms of looper time, five seconds in all, plus a short real sleep each
        // round, let posted work and background threads settle before anything is read.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + type.getName());
        printTexts(decor);
        // Math.max(1, …) keeps the bitmap size valid if the decor view was never laid out and
        // reports a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // pictures (Fresco) fade in from the first draw on: draw again once they are in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The second draw onto the same bitmap replaces the first frame once the images have faded
        // in.
        decor.draw(new Canvas(bitmap));
        // Without the screenshot property the file goes to target/screen.png, relative to the
        // working directory.
        File png = new File(System.getProperty("screenshot", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth-first in child order. A view that is not VISIBLE is skipped
     * together with all its children, and empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
