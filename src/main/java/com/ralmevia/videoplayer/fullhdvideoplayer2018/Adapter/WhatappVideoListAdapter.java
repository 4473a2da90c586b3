/*
 * Binds VideoData rows the same way as VideoListAdapter, but its callbacks go to the
 * WhatsappStatusVideo fragment: a row tap calls playVideo, and the option icon calls
 * showVideoOption with the icon as anchor, each with the row position. Title, size and duration
 * are set as text, and Glide loads a thumbnail from the file path with a placeholder and center
 * cropping. The list is kept by reference, so the fragment changes that list and then notifies the
 * adapter.
 */
package com.ralmevia.videoplayer.fullhdvideoplayer2018.Adapter;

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
import com.ralmevia.videoplayer.fullhdvideoplayer2018.R;

import java.util.List;

public class WhatappVideoListAdapter extends RecyclerView.Adapter<WhatappVideoListAdapter.MyViewHolder> {

    /**
     * As a bare expression VideoList means this field; the fragment that receives taps is held in
     * videoList below.
     */
    private List<VideoData> VideoList;
    WhatsappStatusVideo videoList;

    public WhatappVideoListAdapter(List<VideoData> videoList, WhatsappStatusVideo videoListing) {
        VideoList = videoList;
        this.videoList = videoListing;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_video_listing, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        VideoData video = VideoList.get(position);

        holder.tvVideoListingName.setText(video.getTitle());
        holder.tvVideoListingSize.setText(video.getSize());
        holder.tvVideoListingDuration.setText(video.getDuration());
        holder.idIvVideoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The icon view is passed so the fragment can anchor its options to it; position
                // is the bind-time value and stays right only if the fragment notifies after
                // changing the list.
                videoList.showVideoOption(position,holder.idIvVideoOption);
            }
        });


        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_placeholder);
        options.centerCrop();


        // Glide.with on a fragment ties the load to that fragment's lifecycle, so requests are
        // paused and cleared along with it.
        Glide.with(videoList)
                .load(video.getPath())
                .apply(options)
                .into(holder.tvVideoListingThumbnail);


        holder.llVideoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoList.playVideo(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return VideoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvVideoListingName,tvVideoListingSize,tvVideoListingDuration;
        public ImageView tvVideoListingThumbnail,idIvVideoOption;
        public LinearLayout llVideoList;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvVideoListingName = itemView.findViewById(R.id.tvVideoListingName);
            idIvVideoOption =  itemView.findViewById(R.id.idIvVideoOption);
            llVideoList =  itemView.findViewById(R.id.llVideoList);
            tvVideoListingThumbnail =  itemView.findViewById(R.id.tvVideoListingThumbnail);
            tvVideoListingSize =  itemView.findViewById(R.id.tvVideoListingSize);
            tvVideoListingDuration =  itemView.findViewById(R.id.tvVideoListingDuration);
        }
    }
}
