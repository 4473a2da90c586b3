/*
 * Lists the device folders that contain videos and keeps a Realm cache of AlbumDetail records, so
 * the list can be shown from the cache before a new scan ends. Once the storage permission is
 * confirmed, fillOfflineData copies the cached records into vd, the list that DirectoryListAdapter
 * shows. async_FetchVideosFromStorage then scans for video paths on a background thread, groups
 * them by parent folder, replaces the cache in one transaction and refills vd from it. Scans also
 * start from pull-to-refresh, from the try-again button, and when VideoList returns reporting a
 * deletion. Tapping a folder opens VideoList with its path, and a banner ad is requested only when
 * a connection is present.
 */
package com.ralmevia.videoplayer.hdfastvideodownloader.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.VideoList;
import com.ralmevia.videoplayer.hdfastvideodownloader.Adapter.DirectoryListAdapter;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.AlbumDetail;
import com.ralmevia.videoplayer.hdfastvideodownloader.R;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.ConnectionDetector;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.Constant;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.Utility;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.master.permissionhelper.PermissionHelper;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegularVideo extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = RegularVideo.class.getSimpleName();

    /**
     * Shared with the adapter, so it changes only on the main thread; the scan task fills its own
     * list.
     */
    ArrayList<AlbumDetail> vd = new ArrayList<>();
    DirectoryListAdapter mAdapter;
    Dialog dialog;
    RecyclerView album_recyclerview;
    Button idBtnTryAgain, contentNotFound;
    PermissionHelper permissionHelper;
    private SwipeRefreshLayout swipeRefreshLayout;

    Realm realm;

    public RegularVideo() {
    }

    /**
     * The banner keeps the visibility the layout gives it until onAdLoaded makes it visible; with
     * no connection it is hidden and no request is made.
     */
    public void GoogleBannerAd(View view) {
        final AdView mAdView = view.findViewById(R.id.adView);
        ConnectionDetector connectionDetector = new ConnectionDetector(getActivity());
        boolean isInternetPresent = connectionDetector.isConnectingToInternet();

        if (isInternetPresent) {
            final AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {

                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }

                public void onAdFailedToLoad(int i) {
                }

                public void onAdOpened() {
                }

                public void onAdLeftApplication() {
                }

                public void onAdClosed() {
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regular_video, container, false);
        // Opened before initViews because initViews may call fillOfflineData, which reads it;
        // onDestroyView closes it.
        realm = Realm.getDefaultInstance();

        initViews(view);
        GoogleBannerAd(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs the Realms opened in onCreateView and by the adapter; a scan that ends later
        // finds them closed.
        realm.close();
        mAdapter.realm.close();
    }

    private void showLoadingDialog() {
        // Only built here, not shown: each scan's onPreExecute shows it and onPostExecute
        // dismisses it. Back and outside touches cannot cancel it, so only the end of a scan
        // removes it.
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setTitle(null);
        dialog.setContentView(R.layout.dialog_refresh_listing);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        ProgressBar progressBar = dialog.findViewById(R.id.spin_kit);
        DoubleBounce doubleBounce = new DoubleBounce();
        progressBar.setIndeterminateDrawable(doubleBounce);
    }

    private void initViews(View view) {

        // Request code 100 links the system's answer, which onRequestPermissionsResult forwards,
        // to this helper.
        permissionHelper = new PermissionHelper(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

        album_recyclerview = view.findViewById(R.id.album_recyclerview);

        idBtnTryAgain = view.findViewById(R.id.idBtnTryAgain);
        contentNotFound = view.findViewById(R.id.contentNotFound);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        // The adapter holds vd itself, so each later clear or addAll on vd appears after
        // notifyDataSetChanged.
        mAdapter = new DirectoryListAdapter(vd, this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        album_recyclerview.setLayoutManager(mLayoutManager);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        album_recyclerview.setAdapter(mAdapter);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(album_recyclerview.getContext(),
                DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        album_recyclerview.addItemDecoration(mDividerItemDecoration);


        // If the permission is already held, the cached folders are shown at once, before any
        // scan.
        if (permissionHelper.checkSelfPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            fillOfflineData();
        }
        // Of these callbacks, only the grant callback starts a scan; a denial finishes the host
        // activity, and a denial by the system only logs.
        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Log.d(TAG, "onPermissionGranted() called");
                fillOfflineData();
                new async_FetchVideosFromStorage().execute();
            }

            @Override
            public void onIndividualPermissionGranted(String[] grantedPermission) {
                Log.d(TAG, "onIndividualPermissionGranted() called with: grantedPermission = [" + TextUtils.join(",", grantedPermission) + "]");
            }

            @Override
            public void onPermissionDenied() {
                Log.d(TAG, "onPermissionDenied() called");
                getActivity().finish();
            }

            @Override
            public void onPermissionDeniedBySystem() {
                Log.d(TAG, "onPermissionDeniedBySystem() called");

            }
        });


        swipeRefreshLayout.setOnRefreshListener(this);
        idBtnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new async_FetchVideosFromStorage().execute();
            }
        });

        // The dialog is created last, so a scan started before this line finds dialog null and
        // runs without it.
        showLoadingDialog();
    }

    @Override
    public void onRefresh() {
        new async_FetchVideosFromStorage().execute();
    }

    /**
     * Reads every cached AlbumDetail into vd and switches between the list and the empty-state
     * view; an empty cache hides the swipe layout, so pull-to-refresh is not reachable until the
     * list has entries.
     */
    private void fillOfflineData() {
        vd.clear();
        vd.addAll(realm.where(AlbumDetail.class).findAll());
        mAdapter.notifyDataSetChanged();
        if (vd.isEmpty()) {
            swipeRefreshLayout.setVisibility(View.GONE);
            contentNotFound.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            contentNotFound.setVisibility(View.GONE);
        }
    }


    public void showVideoListing(int position) {
        Intent intent = new Intent(getActivity(), VideoList.class);
        // position indexes vd, the same list the adapter bound, and the folder path goes to
        // VideoList under Constant.DIRECTORY_PATH.
        intent.putExtra(Constant.DIRECTORY_PATH, vd.get(position).getFolderPath());
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // A rescan runs only when VideoList returns RESULT_OK with IS_DELETED set to true, so
            // the folder counts and the cache reflect the removed file.
            if (data.getExtras().getBoolean("IS_DELETED")) {
                new async_FetchVideosFromStorage().execute();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            // Forwards the system's result so the helper can call the callbacks registered in
            // initViews.
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    class async_FetchVideosFromStorage extends AsyncTask<String, String, String> {
        /**
         * Filled on the background thread and read in onPostExecute, which runs after
         * doInBackground returns; each task has its own list.
         */
        ArrayList<AlbumDetail> scanned = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            // Clearing before the scan empties the visible list until the scan's result is stored.
            vd.clear();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(String result) {
            // The view, and its Realm, are gone when the scan ends after onDestroyView.
            if (realm.isClosed()) {
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
            // Deleting every AlbumDetail and then copying the scan, all in one transaction,
            // replaces the whole cache at once; the ids set in doInBackground differ between
            // albums, because each is the index of its folder's first video.
            realm.beginTransaction();
            realm.delete(AlbumDetail.class);
            realm.copyToRealmOrUpdate(scanned);
            realm.commitTransaction();
            // vd is refilled from the cache that was just written, not from scanned, so the list
            // matches the stored records.
            fillOfflineData();
        }

        @Override
        protected String doInBackground(String... params) {

            // Only scanned is written on this background thread; vd stays with the main thread.
            String[] videoPathArray = Utility.getAllVideoPath(getActivity());

            // One album entry per distinct parent folder of the found videos
            List<String> MediaList = new ArrayList<String>();
            // Example: the paths /s/A/x.mp4, /s/B/y.mp4 and /s/A/z.mp4 produce two entries, A with
            // id 0 and B with id 1, because a folder is handled only at its first video.
            for (int i = 0; i < videoPathArray.length; i++) {
                File f = new File(videoPathArray[i]);
                String Path = f.getParent();
                if (!MediaList.contains(Path)) {
                    AlbumDetail cd = new AlbumDetail();
                    String absolutePathOfVideo = f.getAbsolutePath();
                    // Splitting /storage/Movies/clip.mp4 on / gives an empty string, storage,
                    // Movies and clip.mp4, so index length minus 2 is the parent folder's name,
                    // Movies.
                    String[] pathTokens = absolutePathOfVideo.split("/");
                    int albumPathLength = pathTokens.length;
                    cd.setFoldername(pathTokens[albumPathLength - 2]);
                    cd.setFolderPath(Path);
                    cd.setType(0);
                    cd.setSize(Utility.bitmapForDirectory(Path));
                    // The id is the index of the folder's first video in videoPathArray, so the
                    // ids differ between the folders of one scan.
                    cd.setId(i);
                    MediaList.add(Path);

                    // Every path, the current one included, is compared with this folder, and
                    // setTotalVideo runs on each match with the running count, so a folder with
                    // three videos ends at 3. The current video always matches, so the count is at
                    // least 1.
                    int count = 1;
                    for (int j = 0; j < videoPathArray.length; j++) {
                        File filePath = new File(videoPathArray[j]);
                        String path1 = filePath.getParent();

                        if (path1.equals(Path)) {
                            cd.setTotalVideo(count);
                            count++;
                        }
                    }
                    scanned.add(cd);
                }
            }
            // onPostExecute reads the scanned field, not this return value.
            return null;
        }
    }
}
