package com.tv.indiantvchannels;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChannelListTest extends AppHarness {

    @Test
    public void launcherShowsTheChannelList() throws Exception {
        backend(channel("youtube", "http://tvapp.example/serials.php"), channel("dm", "http://tvapp.example/dm.php"));
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        SerialsActivity channels = next(launcher, SerialsActivity.class);
        GridView grid = channels.findViewById(R.id.maingridview);
        await(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("http://img.youtube.com/ch.png", grid.getAdapter().getItem(0));
    }
}
