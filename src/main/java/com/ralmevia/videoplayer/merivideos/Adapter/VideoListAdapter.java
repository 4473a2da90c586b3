/*
 * Binds VideoData entries to rows showing title, size, duration and a thumbnail, and sends two
 * kinds of tap back to the VideoList activity by position. The option icon asks for an options
 * view anchored on that icon, and the row itself asks for playback. The list is held by reference,
 * so callers change it and notify the adapter; the adapter only reads it.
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
import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.VideoList;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.VideoData;
import com.ralmevia.videoplayer.merivideos.R;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

    private List<VideoData> VideoList;
    /**
     * Activity that receives the showVideoOption and playVideo calls; it is also the Glide
     * lifecycle owner, so thumbnail loads stop with the activity.
     */
    VideoList videoList;

    public VideoListAdapter(List<VideoData> videoDataList, VideoList videoList) {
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
        holder.idIvVideoOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon view is passed along so the activity can position its options view
                // against it.
                videoList.showVideoOption(position, holder.idIvVideoOption);
            }
        });

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.video_placeholder);
        requestOptions.centerCrop();
        // Glide loads the thumbnail from the video's path, center-cropped, with the placeholder
        // shown until it is ready.
        Glide.with(videoList).load(movie.getPath()).apply(requestOptions).into(holder.tvVideoListingThumbnail);
        holder.llVideoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the index into the list this adapter was given, captured when
                // the row was bound.
                videoList.playVideo(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list's current size, so callers must notify after changing
        // it.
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
