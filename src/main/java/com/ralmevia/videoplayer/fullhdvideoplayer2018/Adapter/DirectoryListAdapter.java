/*
 * Shows one row per AlbumDetail folder entry: the folder name, a "Local Videos:" count, and a
 * Glide image from the entry's getSize() value, with a placeholder while it loads. It keeps the
 * list it is given, not a copy, so RegularVideo edits that same list and then calls
 * notifyDataSetChanged. A row tap hands its position back to RegularVideo.showVideoListing, which
 * indexes the same list. The constructor opens a Realm, and the fragment closes it in
 * onDestroyView through the public realm field.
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
import com.ralmevia.videoplayer.fullhdvideoplayer2018.Fragments.RegularVideo;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.AlbumDetail;
import com.ralmevia.videoplayer.fullhdvideoplayer2018.R;

import io.realm.Realm;

import java.util.List;

public class DirectoryListAdapter extends RecyclerView.Adapter<DirectoryListAdapter.MyViewHolder> {

    private List<AlbumDetail> VideoDirectoryList;
    private RegularVideo directoryList;



    /**
     * Opened once per adapter in the constructor and left public so the owning fragment can close
     * it; each adapter created needs that one matching close.
     */
    public Realm realm;


    public DirectoryListAdapter(List<AlbumDetail> videoModelList, RegularVideo directoryList) {
        this.VideoDirectoryList = videoModelList;
        this.directoryList = directoryList;
        realm = Realm.getDefaultInstance();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_directory, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final AlbumDetail vd = VideoDirectoryList.get(position);
        holder.tvDirectoryName.setText(vd.getFoldername());
        holder.wrapperLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, so it matches the list only while
                // the fragment notifies the adapter after every change to it.
                directoryList.showVideoListing(position);
            }
        });

        holder.tvDirectoryTotalVideo.setText("Local Videos: " + vd.getTotalVideo());
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_placeholder);
        options.centerCrop();

        // Glide is bound to the fragment, so its loads follow the fragment's lifecycle; the scan
        // in RegularVideo stores Utility.bitmapForDirectory(parent) in the size field that is
        // loaded here.
        Glide.with(directoryList)
                .load(vd.getSize())
                .apply(options)
                .into(holder.idIvDirectoryBitmap);
    }


    @Override
    public int getItemCount() {
        return VideoDirectoryList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView  tvDirectoryName;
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
