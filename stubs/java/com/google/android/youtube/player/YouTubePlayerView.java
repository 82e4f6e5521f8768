// Stand-in for the YouTube player library's player view (not served by a reachable registry):
// initialization always succeeds, and the player shows the cued video id as text.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Succeeds at once for any key; the library initializes asynchronously and may report
        // failure.
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            private OnFullscreenListener fullscreenListener;

            public void cueVideo(String videoId) {
                setText(videoId);
            }

            public void setFullscreen(boolean fullscreen) {
                if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
            }

            public void addFullscreenControlFlag(int flag) {
            }

            public void setOnFullscreenListener(OnFullscreenListener listener) {
                fullscreenListener = listener;
            }
        }, false);
    }
}
