/*
 * Before each test this creates an empty temporary folder, points StubServer at it, and resets
 * Global's registered and networkInfo flags. Tests fill the folder with put, backend, channel and
 * playlist, and paths passed to put begin with a host name, as BACKEND does. They drive screens
 * with start, next, row and click. They wait for background work with await, which pumps the main
 * looper.
 */
package com.tv.indiantvchannels;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Runs the app against the stand-in server on each test's own data folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected static final String BACKEND = "tvapp.example/applicationfile/";
    /**
     * A new folder per test, so files written by one test never reach another.
     */
    protected File data;

    @Before
    public void serve() throws Exception {
        data = Files.createTempDirectory("data").toFile();
        StubServer.start(data);
        // Global's fields are static and would otherwise carry over from an earlier test.
        Global.registered = false;
        Global.networkInfo = true;
    }

    /** No active network, as SerialsActivity then finds it. */
    protected static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Screens started directly, without SerialsActivity running first, also see the flag as
        // offline.
        Global.networkInfo = false;
    }

    protected void put(String path, String content) throws Exception {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        // Overwrites an existing file, which is how a test replaces the version reply that backend
        // wrote.
        Files.writeString(file.toPath(), content);
    }

    /** The version reply (same version as installed) and a channel list with the given channels. */
    protected void backend(String... channels) throws Exception {
        // The fields are version, update link, banner unit and fullscreen unit; ChannelListTest
        // finds the last two in Global.ad_banner and Global.ad_fullscreen.
        put(BACKEND + "getversioncode.php/com.tv.indiantvchannels", "1,http://update.example/app,banner-unit,full-unit");
        put(BACKEND + "channels.php", "<channels>" + String.join("", channels) + "</channels>");
    }

    /**
     * All channels share one name, image, season link and episode link; only video_type and
     * channel_link differ.
     */
    protected static String channel(String type, String link) {
        return "<channel><channel_name>A_B</channel_name><channel_image>http://img.youtube.com/ch.png</channel_image><channel_link>" + link
                + "</channel_link><channel_link2>http://tvapp.example/seasons.php</channel_link2><channel_link3>http://tvapp.example/episodes.php</channel_link3><video_type>"
                + type + "</video_type></channel>";
    }

    /**
     * The condition is checked right after idling, so work posted just before is seen; the check
     * fails with "timed out" after 10 seconds.
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(expected.getName()));
        return (T) Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent();
        // Extras come as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A playlist feed of the given number of entries, "v1 E1" to "vN EN". */
    protected void playlist(String id, int entries) throws Exception {
        StringBuilder lines = new StringBuilder();
        for (int i = 1; i <= entries; i++) lines.append("v").append(i).append(" E").append(i).append("\n");
        put("gdata.youtube.com/feeds/api/playlists/" + id, lines.toString());
    }

    /** The row view that the list's adapter makes for a position. */
    protected static View row(AdapterView<?> list, int position) {
        // A null convertView makes the adapter inflate a fresh row that is detached from the list.
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks the view under root that shows the given text. */
    protected static boolean click(View root, String text) {
        // The search goes depth first. A matching view whose performClick runs no listener returns
        // false, so the search goes on to later views.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
