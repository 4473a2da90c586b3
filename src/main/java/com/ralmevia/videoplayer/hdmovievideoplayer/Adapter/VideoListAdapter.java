/*
 * Shows the videos of one folder as rows with title, size, duration and a thumbnail, and sends row
 * actions back to the hosting VideoList activity. Tapping the row asks the activity to play that
 * position. Tapping the option icon asks it to show options for that position, with the icon
 * passed along. The VideoData list is held by reference and owned by the activity, which must
 * notify the adapter after changing it.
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
import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.VideoList;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.VideoData;
import com.ralmevia.videoplayer.hdmovievideoplayer.R;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {
    /**
     * Field VideoList holds the data, and videoList below holds the host activity; the two names
     * differ only in case.
     */
    private List<VideoData> VideoList;
    /**
     * Package-private host that receives both click callbacks and scopes Glide loads to its
     * lifecycle.
     */
    VideoList videoList;

    public VideoListAdapter(List<VideoData> videoList, VideoList videoListActivity) {
        this.VideoList = videoList;
        this.videoList = videoListActivity;
    }

    @Override
    public VideoListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_listing, parent, false);
        return new VideoListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoListAdapter.MyViewHolder holder, final int position) {
        final VideoData lvd = VideoList.get(position);
        holder.tvVideoListingName.setText(lvd.getTitle());
        // Size and duration come from VideoData already formatted and are shown as they are.
        holder.tvVideoListingSize.setText(lvd.getSize());
        holder.tvVideoListingDuration.setText(lvd.getDuration());
        holder.idIvVideoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Besides the bound position, the tapped icon view itself is handed to the
                // activity.
                videoList.showVideoOption(position, holder.idIvVideoOption);
            }
        });
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.video_placeholder);
        requestOptions.centerCrop();
        // Loads from the video's file path; Glide can decode a frame of a local video as the
        // thumbnail. The placeholder shows until it does, and the image is center-cropped.
        Glide.with(videoList).load(lvd.getPath()).apply(requestOptions).into(holder.tvVideoListingThumbnail);
        holder.llVideoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the item at the position captured during this bind, indexed into the
                // activity's own list.
                videoList.playVideo(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Rows track the shared list's current size, so an emptied list shows nothing.
        return VideoList.size();
    }

    /**
     * Caches the six row views once per inflated row so that rebinding does not repeat the
     * lookups.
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
