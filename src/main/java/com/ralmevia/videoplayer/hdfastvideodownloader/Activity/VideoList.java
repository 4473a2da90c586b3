/*
 * Shows the videos that sit directly inside the folder passed as the DIRECTORY_PATH extra, with
 * the rows built by Utility.getVideoList. playVideo and showVideoOption both take a position into
 * videoDataList. The first opens VideoPlayer on that row's path. The second offers a Delete item
 * that removes the file, then the row, and then records the activity's result.
 */
package com.ralmevia.videoplayer.hdfastvideodownloader.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.ralmevia.videoplayer.hdfastvideodownloader.Adapter.VideoListAdapter;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.VideoData;
import com.ralmevia.videoplayer.hdfastvideodownloader.R;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.Constant;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.Utility;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the videos of the folder in Constant.DIRECTORY_PATH. After a deletion the result is
 * RESULT_OK with IS_DELETED, so that RegularVideo rescans.
 */
public class VideoList extends FragmentActivity {

    ArrayList<VideoData> videoDataList;
    VideoListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        // getStringExtra returns null when the extra is absent, and the File constructor throws on
        // a null path, so any caller must pass DIRECTORY_PATH.
        videoDataList = Utility.getVideoList(this, new File(getIntent().getStringExtra(Constant.DIRECTORY_PATH)));
        mAdapter = new VideoListAdapter(videoDataList, this);

        RecyclerView recyclerView = findViewById(R.id.video_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    public void playVideo(int position) {
        Intent intent = new Intent(this, VideoPlayer.class);
        intent.putExtra(Constant.VIDEO_PATH, videoDataList.get(position).getPath());
        startActivity(intent);
    }

    public void showVideoOption(final int position, View anchor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.getMenu().add(R.string.delete);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The row is dropped only when File.delete reports success. On failure the list,
                // the adapter and the result stay as they were.
                if (new File(videoDataList.get(position).getPath()).delete()) {
                    videoDataList.remove(position);
                    mAdapter.notifyDataSetChanged();
                    // setResult only records the reply, which reaches the caller when this
                    // activity finishes. A later failed delete leaves the recorded result in
                    // place.
                    setResult(RESULT_OK, new Intent().putExtra("IS_DELETED", true));
                }
                return true;
            }
        });
        popupMenu.show();
    }
}
