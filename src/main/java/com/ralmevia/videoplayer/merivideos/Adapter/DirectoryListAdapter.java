/*
 * Binds a list of AlbumDetail folder entries to rows showing folder name, video count and a
 * Glide-loaded image, and forwards row taps to the RegularVideo fragment by position. The list is
 * held by reference, so the fragment changes its contents and calls notifyDataSetChanged; the
 * adapter never changes it. The adapter also opens a Realm instance that it does not close itself;
 * the fragment closes it in onDestroyView.
 */
package com.ralmevia.videoplayer.merivideos.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralmevia.videoplayer.merivideos.Fragments.RegularVideo;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.AlbumDetail;
import com.ralmevia.videoplayer.merivideos.R;

import io.realm.Realm;

import java.util.List;

public class DirectoryListAdapter extends RecyclerView.Adapter<DirectoryListAdapter.MyViewHolder> {

    /**
     * Opened in the constructor and closed by the owning fragment's onDestroyView, not here;
     * nothing in this class reads it.
     */
    public Realm realm;
    private List<AlbumDetail> VideoDirectoryList;
    private RegularVideo directoryList;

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
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        AlbumDetail albumDetail = VideoDirectoryList.get(position);
        holder.tvDirectoryName.setText(albumDetail.getFoldername());
        holder.wrapperLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is passed back, and the fragment reads vd at
                // that index, which is this same list.
                directoryList.showVideoListing(position);
            }
        });

        holder.tvDirectoryTotalVideo.setText("Local Videos: "+albumDetail.getTotalVideo());
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.video_placeholder);
        requestOptions.centerCrop();

        // The image source is whatever getSize holds, which the fragment's scan fills from
        // Utility.bitmapForDirectory; Glide is tied to the fragment's lifecycle and shows the
        // placeholder until loading finishes.
        Glide.with(directoryList).load(albumDetail.getSize()).apply(requestOptions).into(holder.idIvDirectoryBitmap);
    }

    @Override
    public int getItemCount() {
        return VideoDirectoryList.size();
    }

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
}
