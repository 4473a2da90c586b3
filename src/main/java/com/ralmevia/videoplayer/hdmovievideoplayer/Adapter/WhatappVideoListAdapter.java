/*
 * Binds VideoData entries for the WhatsappStatusVideo fragment into rows with title, size,
 * duration and a thumbnail taken from the video file. Its row layout and binding match the regular
 * video list, but callbacks go to the fragment, not an activity. Tapping a row calls playVideo
 * with its position. Tapping the option icon calls showVideoOption with the position and the icon.
 * The list is held by reference, so the fragment must call notify after changing it.
 */
package com.ralmevia.videoplayer.hdmovievideoplayer.Adapter;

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
import com.ralmevia.videoplayer.hdmovievideoplayer.R;

import java.util.List;

public class WhatappVideoListAdapter extends RecyclerView.Adapter<WhatappVideoListAdapter.MyViewHolder> {
    /**
     * Data list, not copied; the name differs only in case from the fragment field below.
     */
    private List<VideoData> VideoList;
    /**
     * Host fragment that handles the play and option callbacks and scopes Glide requests.
     */
    WhatsappStatusVideo videoList;

    public WhatappVideoListAdapter(List<VideoData> videoList, WhatsappStatusVideo statusVideoFragment) {
        this.VideoList = videoList;
        this.videoList = statusVideoFragment;
    }

    @Override
    public WhatappVideoListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_listing, parent, false);
        return new WhatappVideoListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WhatappVideoListAdapter.MyViewHolder holder, final int position) {
        final VideoData lvd = VideoList.get(position);
        holder.tvVideoListingName.setText(lvd.getTitle());
        // Size and duration text come preformatted from VideoData.
        holder.tvVideoListingSize.setText(lvd.getSize());
        holder.tvVideoListingDuration.setText(lvd.getDuration());
        holder.idIvVideoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the fragment both the bound position and the icon view that was tapped.
                videoList.showVideoOption(position, holder.idIvVideoOption);
            }
        });
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.video_placeholder);
        requestOptions.centerCrop();
        // Passing the fragment to Glide ties the request to its lifecycle. The source is the
        // video's file path, from which Glide can take a frame. The image is center-cropped over
        // the placeholder.
        Glide.with(videoList).load(lvd.getPath()).apply(requestOptions).into(holder.tvVideoListingThumbnail);
        holder.llVideoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whole-row tap starts playback of the item at the bound position in the
                // fragment's list.
                videoList.playVideo(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the shared list, so clearing it in the fragment and notifying removes every row.
        return VideoList.size();
    }

    /**
     * Holds references to the six row views so that binding a recycled row needs no fresh lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvVideoListingName;
        public ImageView idIvVideoOption;
        public LinearLayout llVideoList;
        public ImageView tvVideoListingThumbnail;
        public TextView tvVideoListingSize;
        public TextView tvVideoListingDuration;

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
