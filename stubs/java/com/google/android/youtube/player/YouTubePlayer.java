// Stand-in for the YouTube player library's player interface (not served by a reachable registry).
package com.google.android.youtube.player;

/**
 * Declares only four player methods; the library's interface also has play, pause and loadVideo.
 */
public interface YouTubePlayer {
    int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 1;

    void cueVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    void addFullscreenControlFlag(int flag);

    void setOnFullscreenListener(OnFullscreenListener listener);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }
}
