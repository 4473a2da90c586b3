/*
 * Binds a list of AlbumDetail folders into RecyclerView rows that show the folder name, its video
 * count and a thumbnail. The list is the same object that the owning RegularVideo fragment clears
 * and refills, and the adapter keeps no copy of it. The fragment therefore calls
 * notifyDataSetChanged after each change. A row tap calls back into the fragment with the row
 * position, and the fragment turns that position into a folder path.
 */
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
import com.ralmevia.videoplayer.statusdownloader.Fragments.RegularVideo;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.AlbumDetail;
import com.ralmevia.videoplayer.statusdownloader.R;

import io.realm.Realm;

import java.util.List;

public class DirectoryListAdapter extends RecyclerView.Adapter<DirectoryListAdapter.MyViewHolder> {

    private List<AlbumDetail> VideoDirectoryList;
    private RegularVideo directoryList;
    /**
     * Opened in the constructor and closed by RegularVideo.onDestroyView, not here. No code in
     * this adapter reads from it.
     */
    public Realm realm;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDirectoryName;
        public TextView tvDirectoryTotalVideo;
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
        realm = Realm.getDefaultInstance();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_directory, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final AlbumDetail vo =  VideoDirectoryList.get(position);
        holder.tvDirectoryName.setText(vo.getFoldername());
        holder.wrapperLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at this bind. The fragment indexes the same list
                // object with it, so the row and the folder it opens match.
                directoryList.showVideoListing(position);
            }
        });
        holder.tvDirectoryTotalVideo.setText("Local Videos: "+vo.getTotalVideo());

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_placeholder);
        options.centerCrop();

        // Loads the thumbnail from whatever the album's size field holds, which the scan fills
        // from Utility.bitmapForDirectory. Glide.with(fragment) ties the request to the fragment's
        // lifecycle, and the centre-cropped placeholder shows until the load finishes.
        Glide.with(directoryList).load(vo.getSize())
                .apply(options).into(holder.idIvDirectoryBitmap);

    }

    @Override
    public int getItemCount() {
        return VideoDirectoryList.size();
    }

}
