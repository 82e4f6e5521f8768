package com.tv.indiantvchannels;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Runs the app against the stand-in server on each test's own data folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    static final String BACKEND = "tvapp.example/applicationfile/";
    File data;

    @Before
    public void serve() throws Exception {
        data = Files.createTempDirectory("data").toFile();
        StubServer.start(data);
        Global.registered = false;
    }

    void put(String path, String content) throws Exception {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), content);
    }

    /** The version reply (same version as installed) and a channel list with the given channels. */
    void backend(String... channels) throws Exception {
        put(BACKEND + "getversioncode.php/com.tv.indiantvchannels", "1,http://update.example/app,banner-unit,full-unit");
        put(BACKEND + "channels.php", "<channels>" + String.join("", channels) + "</channels>");
    }

    static String channel(String type, String link) {
        return "<channel><channel_name>A_B</channel_name><channel_image>http://img.youtube.com/ch.png</channel_image><channel_link>" + link
                + "</channel_link><channel_link2>http://tvapp.example/seasons.php</channel_link2><channel_link3>http://tvapp.example/episodes.php</channel_link3><video_type>"
                + type + "</video_type></channel>";
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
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
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(expected.getName()));
        return (T) Robolectric.buildActivity(expected, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
