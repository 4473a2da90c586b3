/*
 * Binds rows the same way as the VideoList adapter and uses the same row layout, but taps go to
 * the WhatsappStatusVideo fragment. The option icon calls showVideoOption with the position and
 * the icon as anchor, and a row tap calls playVideo with the position. Each VideoData supplies
 * title, size, duration and the path from which Glide loads the thumbnail. The list is held by
 * reference and only read here.
 */
package com.ralmevia.videoplayer.merivideos.Adapter;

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
import com.ralmevia.videoplayer.merivideos.R;

import java.util.List;

public class WhatappVideoListAdapter extends RecyclerView.Adapter<WhatappVideoListAdapter.MyViewHolder> {

    private List<VideoData> VideoList;
    /**
     * Fragment that handles option and play taps and serves as Glide's lifecycle owner, so loads
     * started here end with the fragment.
     */
    WhatsappStatusVideo videoList;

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
        VideoData movie = VideoList.get(position);
        holder.tvVideoListingName.setText(movie.getTitle());
        holder.tvVideoListingSize.setText(movie.getSize());
        holder.tvVideoListingDuration.setText(movie.getDuration());
        // Listeners are set on every bind because holders are recycled; each new listener replaces
        // the one bound to the row's previous position.
        holder.idIvVideoOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                videoList.showVideoOption(position, holder.idIvVideoOption);
            }
        });
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.video_placeholder);
        requestOptions.centerCrop();
        // Center-cropped thumbnail from the video's path, with the placeholder shown while it
        // loads.
        Glide.with(videoList).load(movie.getPath()).apply(requestOptions).into(holder.tvVideoListingThumbnail);
        holder.llVideoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at this bind, indexing the list given to the
                // constructor.
                videoList.playVideo(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list as it stands; the fragment must notify after changing it.
        return VideoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView idIvVideoOption, tvVideoListingThumbnail;
        public LinearLayout llVideoList;
        public TextView tvVideoListingName, tvVideoListingSize, tvVideoListingDuration;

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
}
