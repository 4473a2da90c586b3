/*
 * Binds a list of videos to rows for the VideoList activity, showing each video's title, size and
 * duration and a Glide thumbnail loaded from its path. The adapter only displays the list; each
 * row has two touch targets that call back into the activity by position, the option icon to
 * showVideoOption and the rest of the row to playVideo. The activity owns the list, so it changes
 * the list only together with a notify call, which keeps the reported positions aligned with its
 * contents.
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
import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.VideoList;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.VideoData;
import com.ralmevia.videoplayer.hdfastvideodownloader.R;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

    /**
     * The activity's list, kept by reference; the field named videoList below is the activity
     * itself, not this list.
     */
    private List<VideoData> VideoList;
    VideoList videoList;

    public VideoListAdapter(List<VideoData> VideoList, VideoList videoList) {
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
                // The icon view goes along with the position, so the activity gets the row's icon
                // as well as its index.
                videoList.showVideoOption(position, holder.idIvVideoOption);
            }
        });


        RequestOptions ropt = new RequestOptions();
        ropt.placeholder(R.drawable.video_placeholder);
        ropt.centerCrop();

        // Glide gets the video file path as its source and is tied to the activity's lifecycle;
        // the placeholder, cropped to fill, shows until a frame is ready.
        Glide.with(videoList).load(vd.getPath()).apply(ropt).into(holder.tvVideoListingThumbnail);

        holder.llVideoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both listeners use the position from bind time; a row that is rebound after a
                // list change gets new listeners carrying its new position.
                videoList.playVideo(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return VideoList.size();
    }
}
