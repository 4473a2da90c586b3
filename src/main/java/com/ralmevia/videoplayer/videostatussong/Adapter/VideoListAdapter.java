/*
 * Binds VideoData rows into one folder's listing, with the VideoList activity acting on taps. Each
 * row shows the title, size and duration text, plus a thumbnail that Glide loads from the video's
 * file path. The row has two tap targets, and both report the adapter index to the host: the
 * option icon calls showVideoOption with the icon itself, and the rest of the row calls playVideo.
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
import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.VideoList;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.VideoData;
import com.ralmevia.videoplayer.videostatussong.R;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {
    /**
     * The host activity. The next field differs from it only in the case of its first letter.
     * Inside this class the name VideoList therefore means the data list, because a variable name
     * takes precedence over the imported class.
     */
    VideoList videoList;
    private List<VideoData> VideoList;

    @Override
    public VideoListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_listing, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvVideoListingName, tvVideoListingSize, tvVideoListingDuration;
        public ImageView tvVideoListingThumbnail;
        public LinearLayout llVideoList;
        public ImageView idIvVideoOption;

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
    public void onBindViewHolder(final VideoListAdapter.MyViewHolder holder, final int position) {
        final VideoData details = VideoList.get(position);
        holder.tvVideoListingName.setText(details.getTitle());
        // Size and duration are shown exactly as VideoData returns them; no formatting happens
        // here.
        holder.tvVideoListingSize.setText(details.getSize());
        holder.tvVideoListingDuration.setText(details.getDuration());
        holder.idIvVideoOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the icon view as well as the index, so the host can anchor whatever it
                // shows to the tapped icon.
                videoList.showVideoOption(position, holder.idIvVideoOption);
            }
        });


        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_placeholder);
        options.centerCrop();
        // Loading from a local video path makes Glide take a frame of the video as the thumbnail.
        // The placeholder covers the row until that frame arrives, and centerCrop fills the image
        // view.
        Glide.with(videoList)
                .load(details.getPath())
                .apply(options)
                .into(holder.tvVideoListingThumbnail);

        holder.llVideoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, which the host looks up in its own copy
                // of the list.
                videoList.playVideo(position);
            }
        });


    }


    @Override
    public int getItemCount() {
        return VideoList.size();
    }
}
