/*
 * Binds one row per VideoData item for the VideoList activity, showing title, size, duration and a
 * Glide thumbnail built from the video's file path. Rows do no work of their own: a tap on the row
 * calls the activity's playVideo, and a tap on the option icon calls showVideoOption, each with
 * the position captured when the row was bound. The list is held by reference, so changes the
 * activity makes to it appear once the adapter is notified.
 */
package com.ralmevia.videoplayer.videoplayerallformat.Adapter;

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
import com.ralmevia.videoplayer.videoplayerallformat.R;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

    /**
     * The list handed to the constructor, not copied; getItemCount and onBindViewHolder read it
     * directly, so it must be set before the RecyclerView asks for items.
     */
    private List<VideoData> VideoList;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvVideoListingName, tvVideoListingSize, tvVideoListingDuration;
        public LinearLayout llVideoList;
        public ImageView tvVideoListingThumbnail, idIvVideoOption;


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

    /**
     * Host activity that receives both click callbacks and scopes the Glide requests.
     */
    VideoList videoList;

    public VideoListAdapter(List<VideoData> videoDataList, VideoList videoList) {
        VideoList = videoDataList;
        this.videoList = videoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_video_listing, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,  int position) {
        final VideoData videoData = VideoList.get(position);
        holder.tvVideoListingName.setText(videoData.getTitle());
        // Size and duration are shown as the model returns them; no formatting happens here.
        holder.tvVideoListingSize.setText(videoData.getSize());
        holder.tvVideoListingDuration.setText(videoData.getDuration());

        holder.idIvVideoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the icon view along with the position, so the activity can place whatever
                // it shows relative to the tapped icon.
                videoList.showVideoOption(position, holder.idIvVideoOption);
            }
        });

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_placeholder);
        options.centerCrop();

        // The thumbnail comes from the video file path, tied to the activity's lifecycle,
        // center-cropped into the view with the placeholder shown until it loads.
        Glide.with(videoList).load(videoData.getPath()).apply(options).into(holder.tvVideoListingThumbnail);

        holder.llVideoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row plays the item at the bound position.
                videoList.playVideo(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return VideoList.size();
    }

}
