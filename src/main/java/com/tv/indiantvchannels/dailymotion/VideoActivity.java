/*
 * Plays the "authurl" extra in a full-screen VideoView with media controls. Back reopens
 * ListEpisodelinksActivity with every extra this screen got.
 */
package com.tv.indiantvchannels.dailymotion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the stream URL of one episode part.
 */
public class VideoActivity extends Activity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        // With no extras, or no "authurl", this throws before playback starts.
        videoView.setVideoURI(Uri.parse(getIntent().getExtras().getString("authurl")));
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        Intent it = new Intent(VideoActivity.this, ListEpisodelinksActivity.class);
        it.putExtras(getIntent().getExtras());
        startActivity(it);
        // Finishing drops this screen from the back stack.
        finish();
    }
}
