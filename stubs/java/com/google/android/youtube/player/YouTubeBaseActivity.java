// Stand-in for the YouTube player library's base activity (not served by a reachable registry).
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
