/*
 * Plays one YouTube video chosen by the "videoid" extra and, on back, returns to getData with the
 * other four extras it received. onCreate reads the extras, starts loading an interstitial ad that
 * shows itself once loaded, and initializes the YouTubePlayerView with this activity as listener.
 * onInitializationSuccess then cues the video, and getYouTubePlayerProvider hands the parent class
 * that same view.
 */
package com.tv.indiantvchannels;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class PlayerViewActivity extends FailureRecoveryActivity implements YouTubePlayer.OnFullscreenListener {

    private String videoid = "";
    /**
     * These four are kept only to hand back to getData on back press.
     */
    private String play_list = "";
    private String serial_name = "";
    private String channel_link = "";
    private String video_link = "";

    YouTubePlayer yplayer;

    InterstitialAd interstitial;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.playerview_demo);

        // getExtras() must be non-null, since it is dereferenced for each key.
        videoid = getIntent().getExtras().getString("videoid");

        play_list = getIntent().getExtras().getString("Play_list");
        serial_name = getIntent().getExtras().getString("Ser_name");
        channel_link = getIntent().getExtras().getString("channel_link");
        video_link = getIntent().getExtras().getString("video_link");

        interstitial = new InterstitialAd(PlayerViewActivity.this);
        interstitial.setAdUnitId(Global.ad_fullscreen);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // The ad shows as soon as it finishes loading; a failed load does nothing beyond the
        // superclass call.
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });

        YouTubePlayerView playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        final YouTubePlayer player, boolean wasRestored) {
        // Setup runs only for a fresh player; a restored one keeps its earlier state, and yplayer
        // is then left unset.
        if (!wasRestored) {
            player.setOnFullscreenListener(this);
            player.setFullscreen(false);
            yplayer = player;

            // With FULLSCREEN_FLAG_CUSTOM_LAYOUT the player leaves layout changes on fullscreen to
            // the app, and onFullscreen here only logs the new state.
            player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
            // cueVideo loads the video without starting playback, so the user starts it.
            player.cueVideo(videoid);
        }
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        Log.i("isFullscreen", "" + isFullscreen);

    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }

    public void onBackPressed() {
        // A fresh interstitial is requested each time back is pressed, using the same show-on-load
        // listener as onCreate.
        interstitial = new InterstitialAd(PlayerViewActivity.this);
        interstitial.setAdUnitId(Global.ad_fullscreen);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });

        Intent i = new Intent(PlayerViewActivity.this, getData.class);
        // The keys match those MainScreen uses to open getData, so getData receives the values
        // this screen was given.
        i.putExtra("channel_link", channel_link);
        i.putExtra("Play_list", play_list);
        i.putExtra("Ser_name", serial_name);
        i.putExtra("video_link", video_link);
        startActivity(i);
        finish();
    }
}
