/*
 * Shows one row per video folder, rendering the AlbumDetail entries in a list that the
 * RegularVideo fragment owns and refills; the adapter only reflects that list once the fragment
 * notifies it. Each row shows the folder name, its video count and a Glide thumbnail. A tap on the
 * row hands the row position back to the fragment's showVideoListing. The Realm opened here is
 * closed by the fragment when its view is destroyed.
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
import com.ralmevia.videoplayer.videoplayerallformat.Fragments.RegularVideo;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.AlbumDetail;
import com.ralmevia.videoplayer.videoplayerallformat.R;

import io.realm.Realm;

import java.util.List;

public class DirectoryListAdapter extends RecyclerView.Adapter<DirectoryListAdapter.MyViewHolder> {

    /**
     * Same list object the fragment passed in, not a copy: RegularVideo clears and refills it,
     * then calls notifyDataSetChanged, and getItemCount reads its size directly.
     */
    private List<AlbumDetail> VideoDirectoryList;
    /**
     * Opened per adapter in the constructor; RegularVideo.onDestroyView closes it, so the fragment
     * owns its lifetime.
     */
    public Realm realm;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDirectoryName, tvDirectoryTotalVideo;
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

    private RegularVideo directoryList;

    public DirectoryListAdapter(List<AlbumDetail> videoDirectoryList, RegularVideo directoryList) {
        VideoDirectoryList = videoDirectoryList;
        this.directoryList = directoryList;
        realm = Realm.getDefaultInstance();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_directory, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final AlbumDetail album = VideoDirectoryList.get(position);

        holder.tvDirectoryName.setText(album.getFoldername());

        holder.wrapperLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position indexes the fragment's vd list, from which showVideoListing
                // reads the folder path to open.
                directoryList.showVideoListing(position);
            }
        });


        // The count is the number of scanned paths whose parent is this folder, as set by the
        // fragment's scan.
        holder.tvDirectoryTotalVideo.setText("Local Videos: " + album.getTotalVideo());

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_placeholder);
        options.centerCrop();
        // The request is tied to the fragment's lifecycle; the image source is whatever the scan
        // stored with setSize, the result of Utility.bitmapForDirectory for the folder, with the
        // placeholder shown while it loads.
        Glide.with(directoryList).load(album.getSize()).apply(options).into(holder.idIvDirectoryBitmap);
    }

    @Override
    public int getItemCount() {
        return VideoDirectoryList.size();
    }

}
