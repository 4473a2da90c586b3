/*
 * Lists the video folders held in a shared list of AlbumDetail records, one row per folder,
 * showing its name, video count and a thumbnail. The list is held by reference, so the
 * RegularVideo fragment refills it and calls notifyDataSetChanged. A row tap hands the row
 * position back to that fragment. The default Realm instance opened here is closed by the fragment
 * in onDestroyView.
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
import com.ralmevia.videoplayer.hdmovievideoplayer.Fragments.RegularVideo;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.AlbumDetail;
import com.ralmevia.videoplayer.hdmovievideoplayer.R;

import io.realm.Realm;

import java.util.List;

public class DirectoryListAdapter extends RecyclerView.Adapter<DirectoryListAdapter.MyViewHolder> {
    /**
     * Same ArrayList instance as the fragment's vd, not a copy, so its changes show up here after
     * a notify.
     */
    private List<AlbumDetail> VideoDirectoryList;
    private RegularVideo directoryList;
    /**
     * Public so the owning fragment can close it through mAdapter.realm when its view is
     * destroyed.
     */
    public Realm realm;

    public DirectoryListAdapter(List<AlbumDetail> videoDirectoryList, RegularVideo directoryList) {
        this.VideoDirectoryList = videoDirectoryList;
        this.directoryList = directoryList;
        realm = Realm.getDefaultInstance();
    }

    @Override
    public DirectoryListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_directory, parent, false);
        return new DirectoryListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DirectoryListAdapter.MyViewHolder holder, final int position) {
        final AlbumDetail lvd = VideoDirectoryList.get(position);
        holder.tvDirectoryName.setText(lvd.getFoldername());
        holder.wrapperLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position captured at bind time; showVideoListing uses it to index the fragment's
                // vd list.
                directoryList.showVideoListing(position);
            }
        });
        // For example, a folder with 3 videos shows "Local Videos: 3".
        holder.tvDirectoryTotalVideo.setText("Local Videos: " + lvd.getTotalVideo());
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.video_placeholder);
        requestOptions.centerCrop();
        // Glide is tied to the fragment's lifecycle. The image source is whatever getSize returns,
        // which the scan fills from Utility.bitmapForDirectory. The placeholder shows until it
        // loads, and the image is center-cropped.
        Glide.with(directoryList).load(lvd.getSize()).apply(requestOptions).into(holder.idIvDirectoryBitmap);
    }

    @Override
    public int getItemCount() {
        // Zero while the fragment has cleared vd before a scan, so no rows are drawn.
        return VideoDirectoryList.size();
    }

    /**
     * Looks up each row view once per inflated row, so rebinding a recycled row does no further
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDirectoryName;
        public LinearLayout wrapperLL;
        public ImageView idIvDirectoryBitmap;
        public TextView tvDirectoryTotalVideo;

        public MyViewHolder(View view) {
            super(view);
            tvDirectoryName = view.findViewById(R.id.tvDirectoryName);
            wrapperLL = view.findViewById(R.id.wrapperLL);
            idIvDirectoryBitmap = view.findViewById(R.id.idIvDirectoryBitmap);
            tvDirectoryTotalVideo = view.findViewById(R.id.tvDirectoryTotalVideo);
        }
    }


}
