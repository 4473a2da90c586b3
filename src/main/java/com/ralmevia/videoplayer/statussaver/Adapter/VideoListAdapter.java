/*
 * Lists the videos of one folder for the VideoList screen. Each row shows the title, size and
 * duration, plus a thumbnail that Glide loads from the video's path. The adapter keeps the
 * caller's list as passed, so the screen must call a notify method after changing it. Each row has
 * two click targets that send the bound position back to the screen: the option icon goes to
 * showVideoOption and the row itself to playVideo.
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
import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.VideoList;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.VideoData;
import com.ralmevia.videoplayer.statussaver.R;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

    /**
     * Caller-owned data; getItemCount and onBindViewHolder read it directly.
     */
    private List<VideoData> VideoList;
    /**
     * Screen that handles taps and that Glide loads are tied to.
     */
    VideoList videoList;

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

        final VideoData videoData = VideoList.get(position);

        holder.tvVideoListingName.setText(videoData.getTitle());
        holder.tvVideoListingSize.setText(videoData.getSize());
        holder.tvVideoListingDuration.setText(videoData.getDuration());

        // The screen gets the tapped icon along with the position; the position is the one at bind
        // time, so it stays correct only while the list order is unchanged.
        holder.idIvVideoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoList.showVideoOption(position,holder.idIvVideoOption);
            }
        });

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_placeholder);
        options.centerCrop();

        // The placeholder shows until the thumbnail loads, and centerCrop scales the image to fill
        // the view, cropping what overflows.
        Glide.with(videoList)
                .load(videoData.getPath())
                .apply(options)
                .into(holder.tvVideoListingThumbnail);

        holder.llVideoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row container plays the video at the bound position.
                videoList.playVideo(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return VideoList.size();
    }


}
