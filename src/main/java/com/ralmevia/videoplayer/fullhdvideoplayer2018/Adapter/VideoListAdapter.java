/*
 * Shows one row per VideoData entry: title, size and duration as text, and a thumbnail that Glide
 * loads from the file path with a placeholder and center cropping. Taps go back to the VideoList
 * activity: the row body calls playVideo, and the option icon calls showVideoOption with the icon
 * as anchor, both with the row position. The list is held by reference, so the activity indexes
 * the same list and must notify the adapter after changing it.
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
import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.VideoList;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.VideoData;
import com.ralmevia.videoplayer.fullhdvideoplayer2018.R;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

    /**
     * The field VideoList shares its name with the VideoList activity type: as a bare expression
     * the name means this field, while in the declaration below it names the type.
     */
    private List<VideoData> VideoList;
    VideoList videoList;

    public VideoListAdapter(List<VideoData> videoList, VideoList videoListing) {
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
                // position is fixed when the row binds, so it matches the list only while every
                // removal or reorder is followed by a notify and a rebind.
                videoList.showVideoOption(position,holder.idIvVideoOption);
            }
        });


        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_placeholder);
        options.centerCrop();


        // Glide is tied to the activity, so pending loads are cleared when the activity is
        // destroyed.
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
