/*
 * Shows the folders that contain videos on the device and keeps them in Realm as AlbumDetail rows,
 * so a cached list appears at once; a background scan refreshes them. initViews builds the adapter
 * over the shared list vd, shows the cached rows if storage permission is already held, and asks
 * for permission. A grant, a swipe refresh, the try-again button, or a VideoList result reporting
 * a deletion each start async_FetchVideosFromStorage. That task clears vd, groups video paths by
 * parent folder off the UI thread, then replaces every AlbumDetail row in Realm and reloads vd
 * from it; tapping a folder opens VideoList for its path.
 */
package com.ralmevia.videoplayer.merivideos.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.ralmevia.videoplayer.merivideos.Adapter.DirectoryListAdapter;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.AlbumDetail;
import com.ralmevia.videoplayer.merivideos.R;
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

    private static final String TAG = "RegularVideo";
    /**
     * Shared with the adapter as the same instance; every change here must be followed by
     * notifyDataSetChanged so the RecyclerView sees it.
     */
    ArrayList<AlbumDetail> vd = new ArrayList<>();
    RecyclerView album_recyclerview;
    DirectoryListAdapter mAdapter;
    /**
     * Default Realm opened in onCreateView and closed in onDestroyView; onPostExecute checks it to
     * tell whether the view still exists.
     */
    Realm realm;
    /**
     * Built once in showLoadingDialog and reused by each scan, which shows it before starting and
     * dismisses it when done.
     */
    Dialog dialog;
    Button idBtnTryAgain;
    Button contentNotFound;
    PermissionHelper permissionHelper;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Requests a banner only when ConnectionDetector reports a connection, and makes it visible
     * once it loads; without a connection the ad view is hidden and no request is made.
     */
    public void GoogleBannerAd(View v) {
        final AdView mAdView = v.findViewById(R.id.adView);
        ConnectionDetector detector = new ConnectionDetector(getActivity());
        if (detector.isConnectingToInternet()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_regular_video, container, false);
        // Opened before initViews, since fillOfflineData may query it while the views are being
        // set up.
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
        // Request code 100 identifies this permission request when results come back through
        // onRequestPermissionsResult.
        permissionHelper = new PermissionHelper(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        album_recyclerview = view.findViewById(R.id.album_recyclerview);
        idBtnTryAgain = view.findViewById(R.id.idBtnTryAgain);
        contentNotFound = view.findViewById(R.id.contentNotFound);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // The adapter receives vd itself, so later clear and addAll calls on vd change what it
        // shows.
        mAdapter = new DirectoryListAdapter(vd, RegularVideo.this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

        album_recyclerview.setLayoutManager(layoutManager);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        album_recyclerview.setAdapter(mAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(album_recyclerview.getContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        album_recyclerview.addItemDecoration(dividerItemDecoration);

        // With permission already held, the cached rows are shown right away, before any new scan.
        if (permissionHelper.checkSelfPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            fillOfflineData();
        }

        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Log.d(TAG, "onPermissionGranted() called");

                // Reloads the cache and then scans; the scan clears vd first and refills it when
                // it finishes.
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

                // A denial closes the whole host activity, not just this fragment.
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

        // The dialog is built last; onPreExecute checks for null, so a scan started before this
        // point runs without it.
        showLoadingDialog();
    }

    @Override
    public void onRefresh() {
        new async_FetchVideosFromStorage().execute();
    }

    private void fillOfflineData() {
        // Replaces vd with every AlbumDetail row in Realm; an empty table hides the list and shows
        // contentNotFound instead.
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

    /**
     * Runs the folder scan; a new instance is created for each run, since an AsyncTask executes
     * only once.
     */
    class async_FetchVideosFromStorage extends AsyncTask<String, String, String> {
        /**
         * Filled only by doInBackground and read only by onPostExecute, which runs after it on the
         * UI thread.
         */
        ArrayList<AlbumDetail> scanned = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            // The list is cleared on the UI thread before the scan's result refills it. The
            // adapter is notified so it never binds stale indices.
            vd.clear();
            mAdapter.notifyDataSetChanged(); // notify adapter

        }

        @Override
        protected void onPostExecute(String result) {
            // The view, and its Realm, are gone when the scan ends after onDestroyView.
            if (realm.isClosed()) {
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                // The refresh spinner is stopped in the same branch that dismisses the dialog.
                swipeRefreshLayout.setRefreshing(false);
            }
            // Deleting all rows before copying makes the table hold exactly this scan's folders,
            // so folders with no videos left disappear.
            realm.beginTransaction();
            realm.delete(AlbumDetail.class);
            realm.copyToRealmOrUpdate(scanned);
            realm.commitTransaction();
            // Reloads vd from Realm rather than from scanned, so the list shows the stored rows.
            fillOfflineData();
        }

        // Builds one album entry per distinct parent directory of the found videos.
        @Override
        protected String doInBackground(String... args) {
            String VideoPath[] = Utility.getAllVideoPath(getActivity());
            List<String> parentFolderList = new ArrayList<String>();
            for (int i = 0; i < VideoPath.length; i++) {
                File f = new File(VideoPath[i]);

                String parentDirPath = f.getParent();
                // parentFolderList makes each folder produce one entry, at the first video found
                // in it.
                if (!parentFolderList.contains(parentDirPath)) {
                    parentFolderList.add(parentDirPath);
                    String[] parentDirPathSplit = f.getAbsolutePath().split("/");
                    // The second-to-last path segment is the folder name: /sdcard/Movies/a.mp4
                    // splits into four parts, and index 2 gives Movies.
                    String videoFolderName = parentDirPathSplit[parentDirPathSplit.length - 2];
                    AlbumDetail ad = new AlbumDetail();
                    ad.setFoldername(videoFolderName);
                    ad.setFolderPath(parentDirPath);
                    ad.setType(0);
                    ad.setSize(Utility.bitmapForDirectory(parentDirPath));
                    // The id is the index of the folder's first video, so it differs for each
                    // folder, since each index belongs to one path.
                    ad.setId(i);
                    int videoCount = 1;
                    // Counts every path in the array with the same parent; videoCount is set
                    // before it is incremented, so three matches leave totalVideo at 3. The first
                    // video matches itself, so the count is at least 1.
                    for (int j = 0; j < VideoPath.length; j++) {
                        File nextFile = new File(VideoPath[j]);
                        if (nextFile.getParent().equals(parentDirPath)) {
                            ad.setTotalVideo(videoCount);
                            videoCount++;
                        }
                    }
                    // Items are added to the task's own list off the UI thread; vd is refilled
                    // later, in onPostExecute.
                    scanned.add(ad);
                }

            }

            return null;
        }

    }

    public void showVideoListing(int position) {
        Intent intent = new Intent(getActivity(), VideoList.class);
        // position indexes vd, the list the adapter was bound to.
        intent.putExtra(Constant.DIRECTORY_PATH, vd.get(position).getFolderPath());
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                // A VideoList result with IS_DELETED set triggers a rescan so the folder counts
                // reflect the removal; getExtras is read only on RESULT_OK.
                if (data.getExtras().getBoolean("IS_DELETED")) {
                    new async_FetchVideosFromStorage().execute();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissionHelper != null) {
            // Forwarding lets the helper invoke the callback given to request in initViews.
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
