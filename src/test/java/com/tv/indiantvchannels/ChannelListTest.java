/*
 * Checks the channel list as reached from LauncherActivity: channels with images and ads, the
 * version check, device registration, the rating prompt on back, and the crash handler. Each test
 * first writes the backend replies, then launches. It then waits with await for a grid adapter, a
 * dialog, a flag or the screen finishing.
 */
package com.tv.indiantvchannels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class ChannelListTest extends AppHarness {

    /**
     * Going through LauncherActivity gives the screen the launcher's own intent.
     */
    private SerialsActivity launch() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return next(launcher, SerialsActivity.class);
    }

    private GridView loadedGrid(SerialsActivity channels) throws Exception {
        GridView grid = channels.findViewById(R.id.maingridview);
        await(() -> grid.getAdapter() != null);
        return grid;
    }

    @Test
    public void launcherShowsTheChannelsWithTheirImagesAndBanner() throws Exception {
        // Two channels with different video types, so the count shows that each one is listed
        // whatever its type.
        backend(channel("youtube", "http://tvapp.example/serials.php"), channel("dm", "http://tvapp.example/dm.php"));
        new File(data, "img.youtube.com").mkdir();
        // The width of 12 tells this file's bitmap apart from the placeholder drawable.
        ImageIO.write(new BufferedImage(12, 9, BufferedImage.TYPE_INT_RGB), "png", new File(data, "img.youtube.com/ch.png"));
        SerialsActivity channels = launch();
        GridView grid = loadedGrid(channels);
        assertEquals(2, grid.getAdapter().getCount());
        ImageView image = row(grid, 0).findViewById(R.id.iv_thumb);
        // The image is fetched on a pool thread and posted later, hence await.
        await(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 12);
        assertEquals("Watch", ((TextView) row(grid, 0).findViewById(R.id.bt_watch)).getText().toString());
        LinearLayout ads = channels.findViewById(R.id.add_layer);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertEquals("banner-unit", Global.ad_banner);
        assertEquals("full-unit", Global.ad_fullscreen);
    }

    @Test
    public void anotherServerVersionAsksForTheUpdate() throws Exception {
        backend(channel("youtube", "http://tvapp.example/serials.php"));
        // Version 2 differs from the installed 1, which triggers the update dialog.
        put(BACKEND + "getversioncode.php/com.tv.indiantvchannels", "2,http://update.example/app,b,f");
        SerialsActivity channels = launch();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // The enable button should open the update link with ACTION_VIEW.
        dialog.findViewById(R.id.enable).performClick();
        Intent update = shadowOf(channels).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("http://update.example/app", update.getDataString());
        // No adapter is set, so the channels stay unloaded while the version differs.
        assertEquals(null, ((GridView) channels.findViewById(R.id.maingridview)).getAdapter());
    }

    @Test
    public void aVersionReplyWithoutFieldsKeepsTheInstalledVersion() throws Exception {
        backend(channel("youtube", "http://tvapp.example/serials.php"));
        // A reply with a single field brings no update dialog, and the one channel still loads.
        put(BACKEND + "getversioncode.php/com.tv.indiantvchannels", "2");
        assertEquals(1, loadedGrid(launch()).getAdapter().getCount());
    }

    @Test
    public void theDeviceRegistersWithTheBackend() throws Exception {
        backend();
        launch();
        await(() -> Global.registered);
        String registration = Files.readString(new File(data, "registrations.txt").toPath());
        // Exact match: a single registration with empty regId and email and password 1.
        assertEquals("{regId=, password=1, email=, packagename=com.tv.indiantvchannels}\n", registration);
    }

    @Test
    public void aFailedRegistrationToastsAndClosesTheScreen() throws Exception {
        backend();
        // A folder at the file's path keeps the registration from being stored, so it fails.
        new File(data, "registrations.txt").mkdir();
        SerialsActivity channels = launch();
        await(channels::isFinishing);
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(!Global.registered);
    }

    @Test
    public void backOnTheChannelListAsksForARatingOnTheThirdTime() throws Exception {
        // Offline, so the screen only shows the offline alert and loads nothing.
        offline();
        SerialsActivity channels = launch();
        AlertDialog offlineAlert = ShadowAlertDialog.getLatestAlertDialog();
        // Trace: the first back finishes the screen, the second shows no new dialog, and the third
        // brings up the rating prompt.
        channels.onBackPressed();
        assertTrue(channels.isFinishing());
        channels.onBackPressed();
        assertEquals(offlineAlert, ShadowAlertDialog.getLatestAlertDialog());
        channels.onBackPressed();
        assertEquals("Rate this app", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void anUncaughtExceptionIsLoggedAndEndsTheProcess() throws Exception {
        offline();
        launch();
        RuntimeException crash = new RuntimeException("boom");
        // Calling the installed default handler directly runs it without crashing the test thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(crash, ShadowLog.getLogsForTag("ExceptionHandler").get(0).throwable);
        // ShadowProcess records the kill instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
