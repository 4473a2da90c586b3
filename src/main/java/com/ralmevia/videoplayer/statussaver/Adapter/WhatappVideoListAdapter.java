/*
 * Binds status videos into the same row layout as the folder video list, for the
 * WhatsappStatusVideo host. Each row shows the title, size and duration, plus a Glide thumbnail.
 * The list passed in is kept as is, so the host must follow each change it makes with a notify
 * call before the RecyclerView reads it again. Each row sends its bound position back to the host,
 * through showVideoOption with the option icon or through playVideo from the row container.
 */
package com.ralmevia.videoplayer.statussaver.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralmevia.videoplayer.hdfastvideodownloader.Fragments.WhatsappStatusVideo;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.VideoData;
import com.ralmevia.videoplayer.statussaver.R;

import java.util.List;

public class WhatappVideoListAdapter extends RecyclerView.Adapter<WhatappVideoListAdapter.MyViewHolder> {

    /**
     * Rows come from this list by index, and its size is the item count.
     */
    private List<VideoData> VideoList;
    /**
     * Host that handles both taps and scopes the Glide load.
     */
    WhatsappStatusVideo videoList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvVideoListingName,tvVideoListingSize,tvVideoListingDuration;
        public LinearLayout llVideoList;
        public ImageView tvVideoListingThumbnail,idIvVideoOption;

        public MyViewHolder(View view) {
            super(view);

            tvVideoListingName = view.findViewById(R.id.tvVideoListingName);
            idIvVideoOption = view.findViewById(R.id.idIvVideoOption);
            llVideoList = view.findViewById(R.id.llVideoList);
            tvVideoListingThumbnail = view.findViewById(R.id.tvVideoListingThumbnail);
            tvVideoListingSize = view.findViewById(R.id.tvVideoListingSize);
            tvVideoListingDuration = view.findViewById(R.id.tvVideoListingDuration);
        }
    }


    public WhatappVideoListAdapter(List<VideoData> videoDataList, WhatsappStatusVideo videoList) {
        this.VideoList = videoDataList;
        this.videoList = videoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_video_listing, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Runs each time a row scrolls into view, so each rebind of a recycled holder replaces the
        // listeners set below.
        final VideoData videoData = VideoList.get(position);

        holder.tvVideoListingName.setText(videoData.getTitle());
        holder.tvVideoListingSize.setText(videoData.getSize());
        holder.tvVideoListingDuration.setText(videoData.getDuration());

        holder.idIvVideoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoList.showVideoOption(position,holder.idIvVideoOption);
            }
        });

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_placeholder);
        options.centerCrop();

        // Loads from the video's file path; the placeholder fills the slot until the image
        // arrives, and centerCrop scales it to cover the view.
        Glide.with(videoList)
                .load(videoData.getPath())
                .apply(options)
                .into(holder.tvVideoListingThumbnail);

        holder.llVideoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host resolves the position against its own list, so both lists must keep the
                // same order.
                videoList.playVideo(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return VideoList.size();
    }


}
