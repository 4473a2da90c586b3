/*
 * Second launcher page: lists the video files directly in WhatsApp/Media/.Statuses under external
 * storage and lets the user play or save one. The adapter is built once in onCreateView over
 * videoDataList. onResume refills that same list in place and notifies the adapter, so each return
 * to the page shows the folder's current contents. The Save option copies the chosen file byte for
 * byte into the Download folder and reports the outcome in a toast.
 */
package com.ralmevia.videoplayer.hdfastvideodownloader.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.VideoPlayer;
import com.ralmevia.videoplayer.hdfastvideodownloader.Adapter.WhatappVideoListAdapter;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.VideoData;
import com.ralmevia.videoplayer.hdfastvideodownloader.R;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.Constant;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lists the videos in WhatsApp's status folder, read again each time the page resumes; Save
 * copies one into the Download folder.
 */
public class WhatsappStatusVideo extends Fragment {

    /**
     * Created once and never reassigned. onResume clears and refills this same list, which is the
     * one handed to the adapter.
     */
    ArrayList<VideoData> videoDataList = new ArrayList<>();
    WhatappVideoListAdapter mAdapter;
    RecyclerView status_recyclerview;
    TextView tvNoStatus;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whatsapp_status_video, container, false);
        tvNoStatus = view.findViewById(R.id.tvNoStatus);
        status_recyclerview = view.findViewById(R.id.status_recyclerview);
        status_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new WhatappVideoListAdapter(videoDataList, this);
        status_recyclerview.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps files from being listed twice across resumes. A missing or
        // unreadable folder leaves the list empty, because getVideoList then returns no rows.
        videoDataList.clear();
        videoDataList.addAll(Utility.getVideoList(getActivity(),
                new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses")));
        mAdapter.notifyDataSetChanged();
        // With no videos the list is hidden and tvNoStatus is shown instead, and with videos it is
        // the reverse. The two visibilities are always opposite.
        status_recyclerview.setVisibility(videoDataList.isEmpty() ? View.GONE : View.VISIBLE);
        tvNoStatus.setVisibility(videoDataList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void playVideo(int position) {
        Intent intent = new Intent(getActivity(), VideoPlayer.class);
        intent.putExtra(Constant.VIDEO_PATH, videoDataList.get(position).getPath());
        startActivity(intent);
    }

    public void showVideoOption(final int position, View anchor) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), anchor);
        popupMenu.getMenu().add(R.string.save);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                saveVideo(new File(videoDataList.get(position).getPath()));
                return true;
            }
        });
        popupMenu.show();
    }

    private void saveVideo(File video) {
        File downloadFolder = new File(Environment.getExternalStorageDirectory(), "Download");
        // mkdirs creates the Download folder when it is missing. If the folder still can't be
        // made, opening the output stream throws and the failure toast is shown.
        downloadFolder.mkdirs();
        // The copy keeps the source's file name, so FileOutputStream overwrites any existing file
        // of that name in Download.
        File copy = new File(downloadFolder, video.getName());
        byte[] buffer = new byte[8192];
        // try-with-resources closes both streams even when a read or write throws. Each pass
        // writes only the count just read, because the last chunk of the 8192-byte buffer may be
        // shorter.
        try (InputStream in = new FileInputStream(video); OutputStream out = new FileOutputStream(copy)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            Toast.makeText(getActivity(), getString(R.string.saved_to, copy.getAbsolutePath()), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(getActivity(), R.string.save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
