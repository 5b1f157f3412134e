/*
 * Resolves the manifest's MAIN/LAUNCHER activity for the app's own package, builds it with
 * Robolectric and drains the main looper. It then reads the resulting decor view twice: once in a
 * depth-first walk that prints the texts, and once drawn into an ARGB bitmap written as PNG.
 */
package com.obvirix.app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test; its name keeps surefire from running it by default):
 * mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the launcher activity named in the manifest, prints the texts on screen and saves
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        // Only the first match is used; if the manifest declares no launcher activity, get(0)
        // throws IndexOutOfBoundsException.
        String name = launchers.get(0).activityInfo.name;
        System.out.println("Launcher: " + name);

        Class<? extends Activity> launcher = Class.forName(name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible. The
        // intent is given the explicit class name, so the activity receives the launch intent.
        Activity activity = Robolectric.buildActivity(launcher, main.setClassName(context, name)).setup().get();
        // Runs work posted to the main looper during setup, so the views reflect it before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        printTexts(decor);

        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown() is false when this view or any ancestor is not VISIBLE. The children of a
        // hidden group are still walked below, but their texts are skipped for the same reason.
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
