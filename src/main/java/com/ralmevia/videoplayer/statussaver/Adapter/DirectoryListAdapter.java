/*
 * Shows one row per scanned video folder, with the folder name, a video count and a thumbnail. The
 * host fragment passes in the list it owns and refills, and the adapter reads that list directly
 * rather than a copy. Tapping a row calls back into the fragment with the row's position. The
 * adapter opens a Realm but does not use it; the fragment closes it when its view is destroyed.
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
import com.ralmevia.videoplayer.statussaver.Fragments.RegularVideo;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.AlbumDetail;
import com.ralmevia.videoplayer.statussaver.R;

import io.realm.Realm;

import java.util.List;

public class DirectoryListAdapter extends RecyclerView.Adapter<DirectoryListAdapter.MyViewHolder> {

    private List<AlbumDetail> VideoDirectoryList;
    /**
     * Host fragment that receives row taps and that Glide requests are tied to.
     */
    private RegularVideo directoryList;
    public Realm realm;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvDirectoryName,tvDirectoryTotalVideo;
        public LinearLayout wrapperLL;
        public ImageView idIvDirectoryBitmap;

        public MyViewHolder(View view) {
            super(view);

            tvDirectoryName = view.findViewById(R.id.tvDirectoryName);
            wrapperLL = view.findViewById(R.id.wrapperLL);
            idIvDirectoryBitmap = view.findViewById(R.id.idIvDirectoryBitmap);
            tvDirectoryTotalVideo = view.findViewById(R.id.tvDirectoryTotalVideo);
        }
    }


    public DirectoryListAdapter(List<AlbumDetail> videoDirectoryList, RegularVideo directoryList) {
        this.VideoDirectoryList = videoDirectoryList;
        this.directoryList = directoryList;
        // Opened once per adapter; RegularVideo.onDestroyView closes it through this public field.
        realm = Realm.getDefaultInstance();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_directory, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final AlbumDetail albumDetail = VideoDirectoryList.get(position);
        holder.tvDirectoryName.setText(albumDetail.getFoldername());

        holder.wrapperLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed at bind time, and the fragment uses it to index vd, the
                // same list, so the two must stay in step.
                directoryList.showVideoListing(position);

            }
        });

        holder.tvDirectoryTotalVideo.setText("Local Videos: " + albumDetail.getTotalVideo());

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_placeholder);
        options.centerCrop();

        // The image source is whatever getSize() holds, which the folder scan fills with
        // Utility.bitmapForDirectory's result for that folder; the placeholder shows until it
        // loads.
        Glide.with(directoryList)
                .load(albumDetail.getSize())
                .apply(options)
                .into(holder.idIvDirectoryBitmap);
    }

    @Override
    public int getItemCount() {
        return VideoDirectoryList.size();
    }


}
