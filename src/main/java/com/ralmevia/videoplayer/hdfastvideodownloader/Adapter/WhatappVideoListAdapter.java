/*
 * Shows rows for a WhatsappStatusVideo fragment in the same layout as the general video list,
 * giving each VideoData row its title, size, duration and a Glide thumbnail taken from its path.
 * Taps go back to the fragment by position: the option icon calls showVideoOption with the icon
 * view, and the rest of the row calls playVideo. The fragment owns the list passed in, so the
 * list's contents and the positions the callbacks report must stay in step.
 */
package com.ralmevia.videoplayer.hdfastvideodownloader.Adapter;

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
import com.ralmevia.videoplayer.hdfastvideodownloader.R;

import java.util.List;

public class WhatappVideoListAdapter extends RecyclerView.Adapter<WhatappVideoListAdapter.MyViewHolder> {

    /**
     * Kept by reference; the field named videoList is the fragment, not this list.
     */
    private List<VideoData> VideoList;
    WhatsappStatusVideo videoList;

    public WhatappVideoListAdapter(List<VideoData> VideoList, WhatsappStatusVideo videoList) {
        this.VideoList = VideoList;
        this.videoList = videoList;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvVideoListingName;
        public TextView tvVideoListingSize;
        public TextView tvVideoListingDuration;
        public LinearLayout llVideoList;
        public ImageView idIvVideoOption, tvVideoListingThumbnail;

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


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same list_item_video_listing layout as VideoListAdapter, so every id looked
        // up in MyViewHolder must exist there; attachToRoot is false because the RecyclerView adds
        // the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_video_listing, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        VideoData vd = VideoList.get(position);
        holder.tvVideoListingName.setText(vd.getTitle());
        holder.tvVideoListingSize.setText(vd.getSize());
        holder.tvVideoListingDuration.setText(vd.getDuration());

        holder.idIvVideoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoList.showVideoOption(position, holder.idIvVideoOption);
            }
        });


        RequestOptions ropt = new RequestOptions();
        ropt.placeholder(R.drawable.video_placeholder);
        ropt.centerCrop();

        // Glide is bound to the fragment rather than an activity, so loads follow the fragment's
        // lifecycle; the video path is the image source.
        Glide.with(videoList).load(vd.getPath()).apply(ropt).into(holder.tvVideoListingThumbnail);

        holder.llVideoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is fixed when the row is bound; rebinding after a notify call replaces
                // both listeners with ones carrying the new index.
                videoList.playVideo(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return VideoList.size();
    }
}
