/*
 * Plays one local video file in a VideoView, with the platform MediaController for play, pause and
 * seeking.
 */
package com.ralmevia.videoplayer.hdfastvideodownloader.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralmevia.videoplayer.hdfastvideodownloader.R;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.Constant;

/**
 * Plays Constant.VIDEO_PATH full screen from Constant.SEEK_TO milliseconds.
 */
public class VideoPlayer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        VideoView videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(getIntent().getStringExtra(Constant.VIDEO_PATH));
        // The start offset is read as an int of milliseconds and defaults to 0, the beginning,
        // when the intent carries no SEEK_TO. The seek is requested before start so that playback
        // begins at that point.
        videoView.seekTo(getIntent().getIntExtra(Constant.SEEK_TO, 0));
        videoView.start();
    }
}
