/*
 * Pumps the main looper until the grid has an adapter or a non-progress dialog shows, giving up
 * silently after 30 seconds so output is printed either way. It lays the window out at 480 by 800,
 * idles two more seconds and lays it out again. It then prints the screen text without the grid,
 * then each visible grid item, then any dialog, and draws the root into a bitmap for the PNG.
 */
package com.tv.indiantvchannels;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The app's start: serves the data folder named by -Ddata (the sample by default), starts the
 * launcher, waits until the channel list has loaded, prints what the screen shows and writes a
 * screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start(new File(System.getProperty("data")));
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher's own intent is handed on, so the screen gets the same "payload" extra the
        // app gives it.
        Activity screen = Robolectric.buildActivity(SerialsActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().visible().get();
        AdapterView<?> grid = screen.findViewById(R.id.maingridview);
        long deadline = System.currentTimeMillis() + 30000;
        while (grid.getAdapter() == null && !showing() && System.currentTimeMillis() < deadline) idle(50);
        View root = screen.getWindow().getDecorView();
        layout(root);
        // The extra two seconds let pool threads post their images; the second layout then places
        // what arrived.
        idle(2000);
        layout(root);

        System.out.print("Activity: " + screen.getClass().getName());
        print(root, grid, "\nText: ");
        System.out.println();
        if (grid.getAdapter() != null) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Children exist only for visible items, so child i matches adapter position first
                // visible plus i.
                System.out.print("Item " + (i + 1) + ": image " + grid.getAdapter().getItem(grid.getFirstVisiblePosition() + i));
                print(grid.getChildAt(i), null, ", text: ");
                System.out.println();
            }
        }
        if (showing()) {
            System.out.print("Dialog:");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null, " ");
            System.out.println();
        }
        // The size comes from layout, so the file is 480 by 800.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    private static boolean showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Progress dialogs are ignored, so a loading spinner neither ends the wait nor is printed
        // as the screen's dialog.
        return dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog);
    }

    /**
     * Runs pending main-looper tasks every 10 ms for the given time, letting posts from background
     * threads reach the views.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void layout(View root) {
        // EXACTLY forces the root to 480 by 800, whatever size its views ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Prints each shown text under view after the prefix, leaving out the subtree skip. */
    private static void print(View view, View skip, String prefix) {
        // Hidden or gone views and all below them are left out, and skip keeps the grid rows out
        // of the screen text because they are printed per item.
        if (view == skip || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.print(prefix + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), skip, prefix);
        }
    }
}
