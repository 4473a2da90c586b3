/*
 * Lists the device's video folders. On creation it shows the folder rows cached in Realm, asks for
 * storage permission, and once granted scans every video path in a background AsyncTask, grouping
 * paths by parent folder into AlbumDetail entries. Back on the main thread the scan replaces the
 * cached rows in Realm and reloads vd, the list DirectoryListAdapter renders. A swipe, the
 * try-again button, or a return from VideoList reporting a deletion starts the same scan again,
 * and tapping a folder opens VideoList for that folder's path. Both Realms close with the view,
 * and a scan ending after that stops early.
 */
package com.ralmevia.videoplayer.videoplayerallformat.Fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.ralmevia.videoplayer.videoplayerallformat.Adapter.DirectoryListAdapter;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.AlbumDetail;
import com.ralmevia.videoplayer.videoplayerallformat.R;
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

import static android.app.Activity.RESULT_OK;

public class RegularVideo extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    Dialog dialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    Button idBtnTryAgain, contentNotFound;
    Realm realm;
    RecyclerView album_recyclerview;
    /**
     * Backing list for the adapter; it is changed on the main thread only, by fillOfflineData and
     * by onPreExecute.
     */
    ArrayList<AlbumDetail> vd = new ArrayList<>();
    private static final String TAG = "RegularVideo";
    PermissionHelper permissionHelper;
    DirectoryListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regular_video, container, false);
        // Opened before initViews, which may call fillOfflineData and so query this Realm right
        // away.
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

    public void GoogleBannerAd(View view) {

        final AdView mAdView = view.findViewById(R.id.adView);
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        boolean isInternetPresent = cd.isConnectingToInternet();

        // A banner is requested only when ConnectionDetector reports a connection; otherwise the
        // view is hidden and no request is made.
        if (isInternetPresent) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            // Only a successful load changes visibility; a failed request leaves the view as the
            // layout set it.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdLeftApplication() {
                    // Code to be executed when the user has left the app.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when when the user is about to return
                    // to the app after tapping on an ad.

                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
        }

    }

    /**
     * Built once, at the end of initViews, and shown by each scan's onPreExecute; it cannot be
     * cancelled by back or outside taps, and onPostExecute is where it is dismissed.
     */
    private void showLoadingDialog() {
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setTitle(null);
        dialog.setContentView(R.layout.dialog_refresh_listing);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ProgressBar progressBar = dialog.findViewById(R.id.spin_kit);
        progressBar.setIndeterminateDrawable(new DoubleBounce());
    }


    private void initViews(View view) {

        // Request code 100 lets onRequestPermissionsResult route the system's answer back into
        // this helper.
        permissionHelper = new PermissionHelper(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        album_recyclerview = view.findViewById(R.id.album_recyclerview);
        idBtnTryAgain = view.findViewById(R.id.idBtnTryAgain);
        contentNotFound = view.findViewById(R.id.contentNotFound);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        // The adapter receives vd itself, so later clear and addAll calls on vd change what it
        // shows once it is notified.
        mAdapter = new DirectoryListAdapter(vd, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        album_recyclerview.setLayoutManager(mLayoutManager);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        album_recyclerview.setAdapter(mAdapter);
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(album_recyclerview.getContext(),
                DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider);
        dividerDecoration.setDrawable(dividerDrawable);
        album_recyclerview.addItemDecoration(dividerDecoration);


        if (permissionHelper.checkSelfPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            // Show cached folders right away when storage access is already granted
            fillOfflineData();
        }

        // On a grant the cache is shown again and a fresh scan starts; an outright denial finishes
        // the host activity.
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
            public void onClick(View v) {
                new async_FetchVideosFromStorage().execute();
            }
        });
        // Created last, so a scan started before this line finds dialog null and runs without
        // showing it.
        showLoadingDialog();
    }


    @Override
    public void onRefresh() {
        // Pull to refresh rescans; onPostExecute turns the refresh indicator off when it dismisses
        // the dialog.
        new async_FetchVideosFromStorage().execute();
    }

    /**
     * Fill data from database
     */
    private void fillOfflineData() {
        // Rebuilds vd from every AlbumDetail row in Realm, so after a scan is saved the list
        // matches what was stored.
        vd.clear();
        vd.addAll(realm.where(AlbumDetail.class).findAll());
        mAdapter.notifyDataSetChanged();

        // An empty cache hides the list and shows contentNotFound in its place.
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
        // position indexes vd, the same list the adapter bound, so it names the tapped folder as
        // long as vd has not changed since.
        intent.putExtra(Constant.DIRECTORY_PATH, vd.get(position).getFolderPath());
        // Request code 1000 is matched in onActivityResult.
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // Rescans only when VideoList returns IS_DELETED as true; a missing extra counts as
            // false.
            boolean isDeleted = data.getExtras().getBoolean("IS_DELETED", false);
            if (isDeleted) {
                new async_FetchVideosFromStorage().execute();
            }
        }
    }

    class async_FetchVideosFromStorage extends AsyncTask<String, String, String> {
        /**
         * Filled by doInBackground and saved by onPostExecute; each task instance starts with its
         * own empty list, so overlapping scans do not share results.
         */
        ArrayList<AlbumDetail> scanned = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            // The list is emptied on the main thread before the scan's result refills it, so the
            // adapter never shows a partial mix of old and new entries.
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

            // Save data using Realm
            realm.beginTransaction();
            realm.delete(AlbumDetail.class);
            // Ids set in doInBackground differ per folder, since each is the index of that
            // folder's first path.
            realm.copyToRealmOrUpdate(scanned);
            realm.commitTransaction();
            // vd is refilled from Realm, so the list shows the stored rows.
            fillOfflineData();

        }

        @Override
        protected String doInBackground(String... params) {

            // Only scanned is filled from this background thread; the adapter reads vd from the
            // main thread.
            String[] videoPath = Utility.getAllVideoPath(getActivity());
            // Parent folders that already have an entry; a path whose folder is listed here is
            // skipped.
            List<String> parentFolderList = new ArrayList<>();
            int i = 0;
            while (i < videoPath.length) {
                File file = new File(videoPath[i]);
                String parentPath = file.getParent();
                // Only the first path seen in each folder creates an entry; the folder's later
                // paths are counted by the inner loop instead.
                if (!parentFolderList.contains(parentPath)) {
                    // The folder name is the second-to-last segment: /storage/Movies/clip.mp4
                    // splits to "", storage, Movies, clip.mp4, giving Movies.
                    String[] pathSegments = file.getAbsolutePath().split("/");
                    AlbumDetail videoDirectory = new AlbumDetail();
                    videoDirectory.setFoldername(pathSegments[pathSegments.length - 2]);
                    videoDirectory.setFolderPath(parentPath);
                    videoDirectory.setType(0);
                    videoDirectory.setSize(Utility.bitmapForDirectory(parentPath));
                    // For example, the folder of videoPath[0] gets id 0, and a folder first met at
                    // index 4 gets id 4.
                    videoDirectory.setId(i);
                    parentFolderList.add(parentPath);
                    // Counts every path whose parent equals this folder, the current one included:
                    // for three matches k runs 1, 2, 3, leaving totalVideo at 3, and never below
                    // 1.
                    int j = 0;
                    int k = 1;
                    while (j < videoPath.length) {
                        if (new File(videoPath[j]).getParent().equals(parentPath)) {
                            videoDirectory.setTotalVideo(k);
                            k++;
                        }
                        j++;
                    }
                    scanned.add(videoDirectory);
                }
                i++;
            }
            return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the result so the helper can run the callback registered in initViews.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
