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
import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.VideoList;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.VideoData;
import com.ralmevia.videoplayer.statusdownloader.R;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

    private List<VideoData> VideoList;
    /**
     * Receives every callback from this adapter and also serves as the lifecycle owner for the
     * thumbnail loads.
     */
    VideoList videoList;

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


    public VideoListAdapter(List<VideoData> moviesList, VideoList videoList) {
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
    public void onBindViewHolder(final MyViewHolder holder,final int position) {
        final VideoData vo =  VideoList.get(position);
        holder.tvVideoListingName.setText(vo.getTitle());
        // No formatting happens here. Whatever VideoData returns for size and duration is shown as
        // it is.
        holder.tvVideoListingSize.setText(vo.getSize());
        holder.tvVideoListingDuration.setText(vo.getDuration());
        holder.idIvVideoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at this bind and indexes the activity's own
                // list, which is the same object as VideoList here.
                videoList.showVideoOption(position,holder.idIvVideoOption);
            }
        });

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_placeholder);
        options.centerCrop();

        // Glide takes a frame from the file path as the thumbnail, centre-cropped to the
        // ImageView, and shows the placeholder meanwhile. Tying the load to the activity stops it
        // when the activity is destroyed.
        Glide.with(videoList).load(vo.getPath())
                .apply(options).into(holder.tvVideoListingThumbnail);

        holder.llVideoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the row body outside the option icon plays the video at the
                // bound position.
                videoList.playVideo(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return VideoList.size();
    }

}
