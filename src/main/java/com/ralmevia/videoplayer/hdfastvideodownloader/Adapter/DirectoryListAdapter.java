/*
 * Shows one row per folder that holds videos, using a list that the RegularVideo fragment owns and
 * refills: each row has the folder name, a video count and a Glide thumbnail. A tap on a row
 * passes its position back to the fragment's showVideoListing, which looks it up in the same list,
 * so both sides must index the same contents. The adapter opens a Realm in its constructor and
 * leaves closing it to the fragment through the public realm field.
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
import com.ralmevia.videoplayer.hdfastvideodownloader.Fragments.RegularVideo;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.AlbumDetail;
import com.ralmevia.videoplayer.hdfastvideodownloader.R;

import io.realm.Realm;

import java.util.List;

public class DirectoryListAdapter extends RecyclerView.Adapter<DirectoryListAdapter.MyViewHolder> {

    /**
     * Held by reference: the fragment clears and refills this list and then calls
     * notifyDataSetChanged, so getItemCount and binding see its changes.
     */
    private List<AlbumDetail> VideoDirectoryList;
    private RegularVideo directoryList;
    public Realm realm;

    public DirectoryListAdapter(List<AlbumDetail> VideoDirectoryList, RegularVideo directoryList) {
        this.VideoDirectoryList = VideoDirectoryList;
        this.directoryList = directoryList;
        // RegularVideo.onDestroyView closes this instance, so the adapter is not meant to be used
        // after the fragment's view is destroyed.
        realm = Realm.getDefaultInstance();
    }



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


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_directory, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final AlbumDetail vd = VideoDirectoryList.get(position);
        holder.tvDirectoryName.setText(vd.getFoldername());
        holder.wrapperLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time goes back to the fragment, which reads the
                // folder path from the same list at that index.
                directoryList.showVideoListing(position);
            }
        });

        holder.tvDirectoryTotalVideo.setText("Local Videos: " + vd.getTotalVideo());

        RequestOptions ropt = new RequestOptions();
        ropt.placeholder(R.drawable.video_placeholder);
        ropt.centerCrop();

        // getSize holds what the scan stored from Utility.bitmapForDirectory for this folder, so
        // it is the image source, not a byte count; Glide is bound to the fragment and shows the
        // placeholder, cropped to fill, until the image is ready.
        Glide.with(directoryList).load(vd.getSize()).apply(ropt).into(holder.idIvDirectoryBitmap);
    }

    @Override
    public int getItemCount() {
        return VideoDirectoryList.size();
    }
}
