/*
 * Starts each screen directly while offline and checks the offline alert, the screen each back
 * press opens, and the Home button. One shared set of extras serves every screen.
 */
package com.tv.indiantvchannels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.tv.indiantvchannels.dailymotion.ListEpisodeActivity;
import com.tv.indiantvchannels.dailymotion.ListEpisodelinksActivity;
import com.tv.indiantvchannels.dailymotion.ListSeasonActivity;
import com.tv.indiantvchannels.dailymotion.ListSerialsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Offline, so that no screen loads anything. */
public class NavigationTest extends AppHarness {

    /**
     * Name, value pairs handed to start.
     */
    private static final String[] EXTRAS = {"payload", "", "channel_link", "c", "channel_link2", "c2", "channel_link3", "c3", "ser_id", "7",
            "season_id", "1", "link", "http://video.example/p", "title", "t", "Play_list", "p", "Ser_name", "s", "video_link", "no"};

    @Before
    public void noNetwork() {
        // JUnit runs AppHarness.serve first, which sets the app online, so this turns it offline
        // again.
        offline();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void offlineEveryScreenShowsTheAlertWhoseButtonClosesIt() throws Exception {
        for (Class<? extends Activity> screen : new Class[] {SerialsActivity.class, MainScreen.class, getData.class, ListSerialsActivity.class,
                ListSeasonActivity.class, ListEpisodeActivity.class, ListEpisodelinksActivity.class}) {
            // Screens start one at a time, so the latest alert dialog is the one this screen just
            // showed.
            Activity activity = start(screen, EXTRAS);
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(screen.getName(), alert.isShowing());
            assertEquals("Alert", text(alert, R.id.tv_title));
            assertEquals("Please check your internet connection.", text(alert, R.id.tv_data));
            assertEquals("Close", text(alert, R.id.enable));
            // The one button both dismisses the alert and finishes the screen.
            alert.findViewById(R.id.enable).performClick();
            assertTrue(screen.getName(), activity.isFinishing());
        }
    }

    private static void assertBack(Class<? extends Activity> screen, Class<? extends Activity> before) {
        Activity activity = start(screen, EXTRAS);
        activity.onBackPressed();
        // next fails unless the last started activity is exactly before, so back must open that
        // screen and no other.
        next(activity, before);
    }

    @Test
    public void backOpensTheScreenBefore() {
        assertBack(MainScreen.class, SerialsActivity.class);
        assertBack(getData.class, MainScreen.class);
        assertBack(ListSerialsActivity.class, SerialsActivity.class);
        assertBack(ListSeasonActivity.class, ListSerialsActivity.class);
        assertBack(ListEpisodeActivity.class, ListSeasonActivity.class);
        assertBack(ListEpisodelinksActivity.class, ListEpisodeActivity.class);
    }

    @Test
    public void homeOpensTheChannelList() {
        for (Class<? extends Activity> screen : new Class[] {getData.class, ListSeasonActivity.class, ListEpisodeActivity.class, ListEpisodelinksActivity.class}) {
            Activity activity = start(screen, EXTRAS);
            // click returns true only if a view showing "Home" ran a click listener.
            assertTrue(click(activity.getWindow().getDecorView(), "Home"));
            next(activity, SerialsActivity.class);
        }
    }
}
