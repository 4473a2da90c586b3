/*
 * Same row binding as the folder video listing, but for the WhatsappStatusVideo fragment, which
 * receives the taps. Each VideoData row shows title, size and duration, plus a Glide thumbnail
 * taken from the file path. The option icon calls showVideoOption(position, icon) on the fragment,
 * and a tap anywhere else on the row calls playVideo(position). Both use the index the row was
 * bound with.
 */
package com.ralmevia.videoplayer.videostatussong.Adapter;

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
import com.ralmevia.videoplayer.videostatussong.R;

import java.util.List;

public class WhatappVideoListAdapter extends RecyclerView.Adapter<WhatappVideoListAdapter.MyViewHolder> {
    /**
     * The host fragment. Passing it to Glide.with ties thumbnail loads to the fragment's lifecycle
     * rather than the activity's.
     */
    WhatsappStatusVideo videoList;
    /**
     * Named like the field above apart from the capital letter. Every VideoList reference in this
     * class reads this list.
     */
    private List<VideoData> VideoList;

    @Override
    public WhatappVideoListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_listing, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvVideoListingName, tvVideoListingSize, tvVideoListingDuration;
        public ImageView tvVideoListingThumbnail;
        public ImageView idIvVideoOption;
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


    public WhatappVideoListAdapter(List<VideoData> videoDataList, WhatsappStatusVideo videoList) {
        this.VideoList = videoDataList;
        this.videoList = videoList;
    }

    @Override
    public void onBindViewHolder(final WhatappVideoListAdapter.MyViewHolder holder, final int position) {
        // Indexes the list given to the constructor, so the host fragment must keep that same list
        // in step with getItemCount.
        final VideoData details = VideoList.get(position);
        holder.tvVideoListingName.setText(details.getTitle());

        holder.tvVideoListingSize.setText(details.getSize());
        holder.tvVideoListingDuration.setText(details.getDuration());
        holder.idIvVideoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the fragment both the row index and the icon, so anything it pops up can
                // be positioned at the icon.
                videoList.showVideoOption(position, holder.idIvVideoOption);
            }
        });

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_placeholder);
        options.centerCrop();
        // Glide reads a frame from the local video file for the thumbnail. The placeholder covers
        // the wait and any load that fails.
        Glide
                .with(videoList)
                .load(details.getPath())
                .apply(options)
                .into(holder.tvVideoListingThumbnail);
        holder.llVideoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row taps other than on the option icon go here, using the position the row had
                // when it was last bound.
                videoList.playVideo(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return VideoList.size();
    }
}
