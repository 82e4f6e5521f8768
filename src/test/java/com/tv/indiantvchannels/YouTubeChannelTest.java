/*
 * Robolectric tests that walk the YouTube side of the app screen by screen: the channel grid, the
 * serial grid of MainScreen, the getData episode list and PlayerViewActivity. Each test supplies
 * backend answers through the AppHarness helpers and starts an activity with intent extras. It
 * then waits with await until an asynchronous load sets an adapter or shows a dialog, clicks a row
 * and picks up the started activity with next. Other cases cover a failed fetch, an empty
 * playlist, paging, a direct feed link and player failures.
 */
package com.tv.indiantvchannels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class YouTubeChannelTest extends AppHarness {

    /**
     * Reads the textView1 label of the row at the given position, which is where the episode rows
     * show their titles.
     */
    private static String title(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.textView1)).getText().toString();
    }

    /**
     * The episode list gets its adapter only once its load completes, so row counts and clicks
     * must go through this wait first.
     */
    private static ListView loaded(getData episodes) throws Exception {
        ListView list = episodes.findViewById(R.id.episodegridview);
        await(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Opens the episode screen with the extras a serial click sends: a playlist id, and video_link
     * "no", which picks the paged playlist path rather than a direct feed link.
     */
    private static getData playlist(String id) {
        return start(getData.class, "Play_list", id, "Ser_name", "Show One", "channel_link", "http://tvapp.example/serials.php", "video_link", "no");
    }

    @Test
    public void aYoutubeChannelListsItsSerialsAndOpensOne() throws Exception {
        backend(channel("youtube", "http://tvapp.example/serials.php"));
        // The serial's name is sent as Show_One but shown below as Show One, both on the grid and
        // on the episode screen, so underscores become spaces.
        put("tvapp.example/serials.php", "<serials><serial><serial_name>Show_One</serial_name><serial_image>http://img.youtube.com/s1.png</serial_image>"
                + "<Play_list>PL1</Play_list><video_link>no</video_link></serial></serials>");
        // This two-argument playlist belongs to AppHarness; the episode screen later holds exactly
        // 3 rows for PL1.
        playlist("PL1", 3);
        SerialsActivity channels = start(SerialsActivity.class, "payload", "");
        GridView grid = channels.findViewById(R.id.maingridview);
        await(() -> grid.getAdapter() != null);
        row(grid, 0).performClick();
        MainScreen serials = next(channels, MainScreen.class);
        GridView serialGrid = serials.findViewById(R.id.maingridview);
        await(() -> serialGrid.getAdapter() != null);
        View serial = row(serialGrid, 0);
        assertEquals("Show One", ((TextView) serial.findViewById(R.id.textView1)).getText().toString());
        // The grid adapter's items are image URLs, not names: item 0 is the serial_image value.
        assertEquals("http://img.youtube.com/s1.png", serialGrid.getAdapter().getItem(0));
        serial.performClick();
        getData episodes = next(serials, getData.class);
        assertEquals("Show One", ((TextView) episodes.findViewById(R.id.tv_ser_name)).getText().toString());
        assertEquals(3, loaded(episodes).getAdapter().getCount());
    }

    @Test
    public void aSerialListThatCannotBeFetchedShowsTheAlert() throws Exception {
        // Nothing is supplied for this host, so the serial fetch fails.
        MainScreen serials = start(MainScreen.class, "channel_link", "http://unreachable.example/serials.php");
        // The alert uses a custom layout, so the test waits for R.id.tv_data as well as for the
        // dialog before it reads the text.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_data) != null);
        assertEquals("Please check your internet connection.",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_data)).getText().toString());
        // A failed fetch leaves the grid with no adapter, not with an empty one.
        assertEquals(null, ((GridView) serials.findViewById(R.id.maingridview)).getAdapter());
    }

    @Test
    public void aSerialWithoutPlaylistOrVideoLinkOpensWithEmptyOnes() throws Exception {
        // Serial B has neither Play_list nor video_link; the intent below shows that these default
        // to an empty playlist and "no".
        put("tvapp.example/serials.php", "<serials><serial><serial_name>A</serial_name><serial_image>i</serial_image><Play_list>PL1</Play_list>"
                + "<video_link>no</video_link></serial><serial><serial_name>B</serial_name><serial_image>i</serial_image></serial></serials>");
        MainScreen serials = start(MainScreen.class, "channel_link", "http://tvapp.example/serials.php");
        GridView grid = serials.findViewById(R.id.maingridview);
        await(() -> grid.getAdapter() != null);
        row(grid, 1).performClick();
        // Reads the intent the click started without running that activity, so its extras can be
        // checked directly.
        Intent open = shadowOf(serials).getNextStartedActivity();
        assertEquals("B", open.getStringExtra("Ser_name"));
        assertEquals("", open.getStringExtra("Play_list"));
        assertEquals("no", open.getStringExtra("video_link"));
    }

    @Test
    public void aPlaylistListsItsEpisodesAndPagesThroughThem() throws Exception {
        // 26 episodes at 25 a page: the first page shows E1 to E25, and the second shows only E26.
        playlist("PL26", 26);
        getData episodes = playlist("PL26");
        ListView list = loaded(episodes);
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("E1", title(list, 0));
        // Each page gets a new adapter, so keeping this reference lets await notice when the next
        // page has arrived.
        ListAdapter firstPage = list.getAdapter();
        episodes.findViewById(R.id.bt_next).performClick();
        await(() -> list.getAdapter() != firstPage);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("E26", title(list, 0));
        ListAdapter lastPage = list.getAdapter();
        episodes.findViewById(R.id.bt_next).performClick();
        // Next on the last page: the sleep and the no-op await give any load the click started
        // time to finish, then the same adapter must still be set, so paging stops at E26.
        Thread.sleep(200);
        await(() -> true);
        assertEquals(lastPage, list.getAdapter());
        episodes.findViewById(R.id.bt_prev).performClick();
        await(() -> list.getAdapter() != lastPage);
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("E1", title(list, 0));
    }

    @Test
    public void anEmptyPlaylistSaysSo() throws Exception {
        // A playlist with no entries shows an alert; its positive button finishes the activity,
        // which the last await checks.
        playlist("PL0", 0);
        getData episodes = playlist("PL0");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("There are no episodes available.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(episodes::isFinishing);
    }

    @Test
    public void aDirectFeedLoadsWithoutPaging() throws Exception {
        playlist("nonstop", 30);
        // The nonstop feed holds 30 entries; here it is reached through a full feed URL in
        // video_link, with an empty Play_list.
        getData episodes = start(getData.class, "Play_list", "", "Ser_name", "Direct", "channel_link", "http://tvapp.example/serials.php",
                "video_link", "http://gdata.youtube.com/feeds/api/playlists/nonstop?v=2//and//alt=json");
        // The feed has 30 entries but only 25 rows show, and both paging buttons are hidden, so a
        // direct feed is one page and the other 5 can't be reached.
        assertEquals(25, loaded(episodes).getAdapter().getCount());
        assertEquals(View.INVISIBLE, episodes.findViewById(R.id.bt_next).getVisibility());
        assertEquals(View.INVISIBLE, episodes.findViewById(R.id.bt_prev).getVisibility());
    }

    @Test
    public void anEpisodePlaysAndBackReturnsToItsPlaylist() throws Exception {
        playlist("PL1", 3);
        getData episodes = playlist("PL1");
        row(loaded(episodes), 1).performClick();
        PlayerViewActivity player = next(episodes, PlayerViewActivity.class);
        // The player view shows the cued id as its text, and v2 is the video of the second row
        // clicked above.
        assertEquals("v2", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getText().toString());
        // The player creates its interstitial ad, but the ad stub never loads one.
        assertTrue(player.interstitial != null && !player.interstitial.isLoaded());
        // Back starts a new episode screen with the playlist extras the player was given, so the
        // same playlist reloads.
        player.onBackPressed();
        Intent back = next(player, getData.class).getIntent();
        assertEquals("PL1", back.getStringExtra("Play_list"));
        assertEquals("no", back.getStringExtra("video_link"));
    }

    @Test
    public void aPlayerFailureIsShownAndARecoverableOneInitializesAgain() throws Exception {
        PlayerViewActivity player = start(PlayerViewActivity.class, "videoid", "v7", "Play_list", "p", "Ser_name", "s", "channel_link", "c", "video_link", "no");
        YouTubePlayerView view = player.findViewById(R.id.youtube_view);
        // INTERNAL_ERROR is not user-recoverable, so the player only shows a toast naming the
        // error.
        player.onInitializationFailure(view, YouTubeInitializationResult.INTERNAL_ERROR);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("INTERNAL_ERROR"));
        // Clears the cued text so that only a fresh initialization can put v7 back.
        view.setText("");
        // A recoverable error shows the error dialog, and its Update button starts an activity for
        // a result.
        player.onInitializationFailure(view, YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(player).peekNextStartedActivityForResult() != null);
        // Handing RESULT_OK back for that request makes the player initialize again; the view
        // succeeds at once and cues v7.
        shadowOf(player).receiveResult(shadowOf(player).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("v7", view.getText().toString());
    }
}
