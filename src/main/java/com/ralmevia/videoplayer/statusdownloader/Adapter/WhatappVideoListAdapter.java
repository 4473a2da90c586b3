package com.ralmevia.videoplayer.statusdownloader.Adapter;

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
import com.ralmevia.videoplayer.statusdownloader.R;

import java.util.List;

public class WhatappVideoListAdapter extends RecyclerView.Adapter<WhatappVideoListAdapter.MyViewHolder> {

    private List<VideoData> VideoList;
    /**
     * Target of both row callbacks and the object Glide ties each thumbnail request to.
     */
    WhatsappStatusVideo videoList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvVideoListingName,tvVideoListingSize,tvVideoListingDuration;
        public ImageView tvVideoListingThumbnail,idIvVideoOption;
        public LinearLayout llVideoList;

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


    public WhatappVideoListAdapter(List<VideoData> moviesList, WhatsappStatusVideo videoList) {
        this.VideoList = moviesList;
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
        final VideoData vo =  VideoList.get(position);
        holder.tvVideoListingName.setText(vo.getTitle());
        holder.tvVideoListingSize.setText(vo.getSize());
        // Size and duration are set exactly as VideoData returns them; nothing is computed here.
        holder.tvVideoListingDuration.setText(vo.getDuration());
        holder.idIvVideoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the bound position together with the icon view, so the owner can act on
                // that exact row's icon.
                videoList.showVideoOption(position,holder.idIvVideoOption);
            }
        });

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_placeholder);
        options.centerCrop();

        // Loads a frame of the video at the stored path into the thumbnail, centre-cropped, with
        // the placeholder shown until it arrives. The request follows the lifecycle of videoList.
        Glide.with(videoList).load(vo.getPath())
                .apply(options).into(holder.tvVideoListingThumbnail);

        holder.llVideoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row-body taps start playback of the item at the bound position in the owner's
                // list.
                videoList.playVideo(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return VideoList.size();
    }

}
