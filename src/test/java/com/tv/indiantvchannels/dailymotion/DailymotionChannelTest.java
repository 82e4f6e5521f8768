/*
 * Robolectric tests that walk the Dailymotion side of the app: the channel grid, then
 * ListSerialsActivity, ListSeasonActivity and ListEpisodeActivity, then ListEpisodelinksActivity
 * with one table row per part link, and finally VideoActivity. Each part row holds a WebView.
 * Robolectric loads no pages, so loadPage fetches the page itself and calls the row's
 * WebViewClient and the HTMLOUT JavaScript interface by hand. The stream URL pulled from that page
 * lands in the static URLauth list at the part's index, and clicking the row plays it.
 */
package com.tv.indiantvchannels.dailymotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.tv.indiantvchannels.AppHarness;
import com.tv.indiantvchannels.ExceptionHandler;
import com.tv.indiantvchannels.R;
import com.tv.indiantvchannels.SerialsActivity;

import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class DailymotionChannelTest extends AppHarness {

    private static final String PAGE = "<html><body><script>var info = {\"auth\":\"a1\",\"stream_h264_url\":\"http:\\/\\/video.example\\/media\\/%s.mp4\","
            + "\"stream_h264_ld_url\":\"http:\\/\\/video.example\\/media\\/ld.mp4\"}, fields = [];</script></body></html>";

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.textView1)).getText().toString();
    }

    private static AdapterView<?> loaded(AdapterView<?> list) throws Exception {
        await(() -> list.getAdapter() != null);
        return list;
    }

    /** Plays the web view's part for a part row: loads its page and hands it to the JavaScript interface. */
    private static void loadPage(View part) throws Exception {
        WebView web = part.findViewById(R.id.webview);
        // Robolectric's WebView only records the URL it was asked to load, so the page is fetched
        // here over HTTP.
        String url = shadowOf(web).getLastLoadedUrl();
        String html = new String(new URL(url).openStream().readAllBytes());
        // onPageFinished runs first, as after a real load; then the markup, wrapped in a head
        // element, goes to the object the app registered as HTMLOUT.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("HTMLOUT")).processHTML("<head>" + html + "</head>");
    }

    /** The parts screen of a one-part episode whose page is the given one. */
    private ListEpisodelinksActivity onePart(String page) throws Exception {
        // Only this single link is given, so the table has one row, at index 0.
        put("video.example/embed/video/p1", page);
        return start(ListEpisodelinksActivity.class, "season_id", "1", "title", "Ep", "link", "http://video.example/embed/video/p1",
                "ser_id", "7", "channel_link", "c", "channel_link2", "c2", "channel_link3", "c3");
    }

    @Test
    public void serialSeasonEpisodeAndPartLeadToItsStream() throws Exception {
        backend(channel("dailymotion", "http://tvapp.example/dm.php"));
        // Serial 7's title is JSON and shows as Drama, while serial 8's plain title shows as an
        // empty label.
        put("tvapp.example/dm.php", "<serials><serial><s_id>7</s_id><s_thumbnail>http://img.youtube.com/s.png</s_thumbnail><s_title>{\"en\":\"Drama\"}</s_title></serial>"
                + "<serial><s_id>8</s_id><s_thumbnail>http://img.youtube.com/s.png</s_thumbnail><s_title>Untitled</s_title></serial></serials>");
        // These keys follow StubServer's POST rule, which appends the form values joined by "_" to
        // the path: a seasons post carrying 7 reads seasons.php/7, and an episodes post carrying 1
        // then 7 reads episodes.php/1_7.
        put("tvapp.example/seasons.php/7", "<seasons><s><season>1</season><thumbnail>http://img.youtube.com/t.png</thumbnail></s></seasons>");
        // The links split at "@,@" into parts 1 and 2, and the part of the title after its first
        // comma, " The Start", names the parts.
        put("tvapp.example/episodes.php/1_7", "<eps><ep><epid>3</epid><ep_season>1</ep_season><episode>1</episode><title>Ep 1, The Start</title>"
                + "<episodelinks>http://video.example/embed/video/p1@,@http://video.example/embed/video/p2</episodelinks></ep></eps>");
        // Only part 2's page is supplied, since only row 1 is loaded below.
        put("video.example/embed/video/p2", String.format(PAGE, "p2"));

        SerialsActivity channels = start(SerialsActivity.class, "payload", "");
        row(loaded(channels.findViewById(R.id.maingridview)), 0).performClick();
        ListSerialsActivity serials = next(channels, ListSerialsActivity.class);
        AdapterView<?> serialGrid = loaded(serials.findViewById(R.id.maingridview));
        assertEquals("", text(row(serialGrid, 1)));
        View serial = row(serialGrid, 0);
        assertEquals("Drama", text(serial));
        serial.performClick();
        ListSeasonActivity seasons = next(serials, ListSeasonActivity.class);
        View season = row(loaded(seasons.findViewById(R.id.maingridview)), 0);
        assertEquals("Season : 1", text(season));
        season.performClick();
        ListEpisodeActivity episodes = next(seasons, ListEpisodeActivity.class);
        View episode = row(loaded(episodes.findViewById(R.id.maingridview)), 0);
        assertEquals("Ep 1, The Start", text(episode));
        episode.performClick();
        ListEpisodelinksActivity parts = next(episodes, ListEpisodelinksActivity.class);
        TableLayout table = parts.findViewById(R.id.list);
        assertEquals(2, table.getChildCount());
        View part = table.getChildAt(1);
        // The row's WebView loads the embed link with ?syndication=SYNDICATION_ID appended.
        assertEquals("http://video.example/embed/video/p2?syndication=SYNDICATION_ID", shadowOf((WebView) part.findViewById(R.id.webview)).getLastLoadedUrl());
        loadPage(part);
        assertEquals(" The Start Part 2", text(part));
        // URLauth may be filled after processHTML returns, hence the wait; index 1 matches the
        // second part.
        await(() -> ListEpisodelinksActivity.URLauth.get(1).equals("http://video.example/media/p2.mp4"));
        part.performClick();
        VideoActivity video = next(parts, VideoActivity.class);
        assertEquals("http://video.example/media/p2.mp4", shadowOf(video.videoView).getVideoURIString());
        video.onBackPressed();
        // Back restarts the parts screen with the shortened title, leading space kept, and with
        // the serial id.
        Intent back = next(video, ListEpisodelinksActivity.class).getIntent();
        assertEquals(" The Start", back.getStringExtra("title"));
        assertEquals("7", back.getStringExtra("ser_id"));
    }

    @Test
    public void aSinglePartIsFullAndAPageWithoutAuthKeepsItsLink() throws Exception {
        // With the auth key renamed, the part keeps its plain embed link, and one link under a
        // title without a comma is labelled "Ep Full".
        ListEpisodelinksActivity parts = onePart(String.format(PAGE, "p1").replace("auth", "user"));
        View part = ((TableLayout) parts.findViewById(R.id.list)).getChildAt(0);
        loadPage(part);
        assertEquals("Ep Full", text(part));
        // There is no change to await here, so a fixed pause lets any background extraction finish
        // before URLauth is read.
        Thread.sleep(300);
        assertEquals("http://video.example/embed/video/p1", ListEpisodelinksActivity.URLauth.get(0));
    }

    @Test
    public void aPageWithoutTheEndOfItsStreamKeepsItsLinkAndTheAppRuns() throws Exception {
        ListEpisodelinksActivity parts = onePart(String.format(PAGE, "p1").replace("stream_h264_ld_url", "stream_ld"));
        // ExceptionHandler becomes the default uncaught handler, and the test expects no logs
        // under its tag, so a page missing that key must not crash any thread.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(parts));
        loadPage(((TableLayout) parts.findViewById(R.id.list)).getChildAt(0));
        Thread.sleep(300);
        assertEquals(0, ShadowLog.getLogsForTag("ExceptionHandler").size());
        assertEquals("http://video.example/embed/video/p1", ListEpisodelinksActivity.URLauth.get(0));
    }
}
