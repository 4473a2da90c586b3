/*
 * Binds folder summaries (AlbumDetail rows) into the RegularVideo fragment's RecyclerView, one row
 * per folder showing its name, a "Local Videos: n" count and an image loaded by Glide. Tapping a
 * row sends the row's index back to the fragment. The fragment therefore has to index the same
 * list it handed in here. The adapter also opens its own default Realm, which the fragment closes
 * through the public field when its view is destroyed.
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
import com.ralmevia.videoplayer.videostatussong.Fragments.RegularVideo;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.AlbumDetail;
import com.ralmevia.videoplayer.videostatussong.R;

import io.realm.Realm;

import java.util.List;

public class DirectoryListAdapter extends RecyclerView.Adapter<DirectoryListAdapter.MyViewHolder> {
    /**
     * Held by reference. RegularVideo passes its own vd list, so rows change only when the
     * fragment edits vd and then calls notifyDataSetChanged.
     */
    private List<AlbumDetail> VideoDirectoryList;

    /**
     * Opened in the constructor and never read here. It is public so RegularVideo.onDestroyView
     * can close it.
     */
    public Realm realm;
    private RegularVideo directoryList;

    @Override
    public DirectoryListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_directory, parent, false);
        return new DirectoryListAdapter.MyViewHolder(v);
    }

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


    public DirectoryListAdapter(List<AlbumDetail> videoDirectoryList, RegularVideo directoryList) {
        this.VideoDirectoryList = videoDirectoryList;
        this.directoryList = directoryList;

        realm = Realm.getDefaultInstance();


    }

    @Override
    public void onBindViewHolder(final DirectoryListAdapter.MyViewHolder holder, final int position) {
        final AlbumDetail details = VideoDirectoryList.get(position);
        holder.tvDirectoryName.setText(details.getFoldername());
        holder.wrapperLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the position captured when this row was bound. The fragment resolves it
                // against vd to find the folder path.
                directoryList.showVideoListing(position);
            }
        });
        holder.tvDirectoryTotalVideo.setText("Local Videos: " + details.getTotalVideo() + "");


        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.video_placeholder);
        options.centerCrop();
        // Glide is tied to the fragment's lifecycle and loads whatever getSize holds, which the
        // folder scan sets from Utility.bitmapForDirectory for the folder. The placeholder shows
        // until that load completes.
        Glide.with(directoryList)
                .load(details.getSize())
                .apply(options)
                .into(holder.idIvDirectoryBitmap);
    }


    @Override
    public int getItemCount() {
        return VideoDirectoryList.size();
    }
}
