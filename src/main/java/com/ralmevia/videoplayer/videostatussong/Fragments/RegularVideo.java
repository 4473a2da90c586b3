/*
 * Lists the device's video folders and keeps the last scan in Realm, so the list can be shown from
 * storage before a rescan finishes. fillOfflineData copies the stored AlbumDetail rows into vd,
 * the list shared with DirectoryListAdapter. The background task async_FetchVideosFromStorage
 * rescans the disk, replaces every stored row in one transaction, then reloads vd from Realm. A
 * scan starts on permission grant, on swipe-to-refresh, from the try-again button, and when the
 * folder screen returns reporting a deletion.
 */
package com.ralmevia.videoplayer.videostatussong.Fragments;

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
import com.ralmevia.videoplayer.videostatussong.Adapter.DirectoryListAdapter;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.AlbumDetail;
import com.ralmevia.videoplayer.videostatussong.R;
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
    RecyclerView album_recyclerview;
    DirectoryListAdapter mAdapter;
    /**
     * Created by showLoadingDialog but shown only by a scan's onPreExecute, and dismissed in
     * onPostExecute.
     */
    Dialog dialog;
    Realm realm;
    PermissionHelper permissionHelper;
    /**
     * Shared with the adapter by reference. Every change to it is followed by
     * notifyDataSetChanged, as in fillOfflineData and onPreExecute.
     */
    ArrayList<AlbumDetail> vd = new ArrayList<>();
    Button contentNotFound;
    private SwipeRefreshLayout swipeRefreshLayout;
    Button idBtnTryAgain;

    public RegularVideo() {
    }

    /**
     * Requests a banner only when ConnectionDetector reports a connection, and reveals the view in
     * onAdLoaded. A failed load leaves its visibility as it was. Offline, the view is set to GONE
     * so it takes no layout space.
     */
    public void GoogleBannerAd(View view) {
        final AdView mAdView = view.findViewById(R.id.adView);
        final ConnectionDetector detector = new ConnectionDetector(getActivity());
        if (detector.isConnectingToInternet()) {

            AdRequest adRequest = new AdRequest.Builder().build();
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
                public void onAdClosed() {
                }

                @Override
                public void onAdLeftApplication() {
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

        // Opened before initViews, because fillOfflineData, which initViews may call, queries this
        // Realm.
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
        // Built once and reused by every scan. Back presses and outside touches cannot dismiss it,
        // so only onPostExecute closes it.
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setTitle(null);
        dialog.setContentView(R.layout.dialog_refresh_listing);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ProgressBar progressBar = dialog.findViewById(R.id.spin_kit);
        progressBar.setIndeterminateDrawable(new DoubleBounce());
    }

    //set view
    private void initViews(View view) {
        // Request code 100 matches the system result that onRequestPermissionsResult forwards back
        // to this helper.
        permissionHelper = new PermissionHelper(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);

        album_recyclerview = view.findViewById(R.id.album_recyclerview);
        idBtnTryAgain = view.findViewById(R.id.idBtnTryAgain);
        contentNotFound = view.findViewById(R.id.contentNotFound);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        // The adapter gets vd itself, so fragment and adapter work on one list.
        mAdapter = new DirectoryListAdapter(vd, this);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        album_recyclerview.setLayoutManager(layoutManager);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        album_recyclerview.setAdapter(mAdapter);


        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(album_recyclerview.getContext(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        album_recyclerview.addItemDecoration(dividerItemDecoration);

        // With permission already held, the stored folders appear at once; the request below still
        // runs.
        if (permissionHelper.checkSelfPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}))
            fillOfflineData();

        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Log.d(TAG, "onPermissionGranted() called");
                fillOfflineData();
                // Shows the stored rows first, then rescans. The scan's onPreExecute clears them
                // again until it finishes.
                new async_FetchVideosFromStorage().execute();
            }

            @Override
            public void onIndividualPermissionGranted(String[] grantedPermission) {
                Log.d(TAG, String.format("onIndividualPermissionGranted() called with: grantedPermission = [%s]", TextUtils.join(",", grantedPermission)));
            }

            @Override
            public void onPermissionDenied() {
                Log.d(TAG, "onPermissionDenied() called");
                // Denial closes the hosting activity instead of leaving an empty list.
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
        // Runs last, so a scan started before this point finds dialog null, and the null checks in
        // onPreExecute and onPostExecute skip it.
        showLoadingDialog();
    }


    @Override
    public void onRefresh() {
        new async_FetchVideosFromStorage().execute();
    }


    //fill data from offline (realm)
    private void fillOfflineData() {
        // Replaces vd with every stored AlbumDetail row. With no rows, the list is hidden and the
        // not-found button is shown instead.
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


    //open the video list of the selected album
    public void showVideoListing(int position) {
        Intent intent = new Intent(getActivity(), VideoList.class);
        // The position comes from the adapter's click handler and indexes vd, the list the adapter
        // is showing.
        intent.putExtra(Constant.DIRECTORY_PATH, vd.get(position).getFolderPath());
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rescans only when the listing returns OK with IS_DELETED true, so folder counts and
        // images are rebuilt after a deletion.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data.getExtras().getBoolean("IS_DELETED")) {
            new async_FetchVideosFromStorage().execute();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the callback registered in initViews runs. The null check covers
        // a result that arrives before the helper exists.
        if (permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // fetch videos from sdcard
    class async_FetchVideosFromStorage extends AsyncTask<String, String, String> {
        /**
         * Written on the background thread and read only in onPostExecute, which AsyncTask runs
         * after doInBackground returns.
         */
        ArrayList<AlbumDetail> scanned = new ArrayList<>();

        protected void onPreExecute() {
            if (null != dialog && !dialog.isShowing()) {
                dialog.show();
            }
            // Cleared before the scan; onPostExecute refills it from Realm.
            vd.clear();
            mAdapter.notifyDataSetChanged();
        }

        protected void onPostExecute(String result) {
            // The view, and its Realm, are gone when the scan ends after onDestroyView.
            if (realm.isClosed()) {
                return;
            }
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }

            // One transaction drops all stored folders and writes this scan. fillOfflineData then
            // rebuilds vd from Realm, not from scanned.
            realm.beginTransaction();
            realm.delete(AlbumDetail.class);
            realm.copyToRealmOrUpdate(scanned);
            realm.commitTransaction();
            fillOfflineData();

        }

        protected String doInBackground(String... params) {
            //add path of all videos in one array
            String[] videoPaths = Utility.getAllVideoPath(getActivity());
            //folders already added, used to keep each folder once
            List<String> paths = new ArrayList<>();
            AlbumDetail details;

            //filter all video folders and also count their items
            for (int i = 0; i < videoPaths.length; i++) {
                File f = new File(videoPaths[i]);
                // The parent path is the folder key. Only the first video seen in each folder
                // creates an AlbumDetail.
                String parentPath = f.getParent();
                if (!paths.contains(parentPath)) {
                    // For /storage/Movies/clip.mp4 the split gives "", storage, Movies, clip.mp4,
                    // so length - 2 selects Movies.
                    String[] pathSegments = f.getAbsolutePath().split("/");
                    details = new AlbumDetail();
                    details.setFoldername(pathSegments[pathSegments.length - 2]);
                    details.setFolderPath(parentPath);
                    details.setType(0);
                    details.setSize(Utility.bitmapForDirectory(parentPath));
                    // The id is the index of the folder's first video in videoPaths, so no two
                    // folders in one scan share an id.
                    details.setId(i);
                    paths.add(parentPath);

                    // count starts at 1 and is stored before it is incremented, so totalVideo ends
                    // equal to the number of paths with this parent, including file i. Three
                    // videos in Movies give 3.
                    int count = 1;
                    // Scans the whole array again for each new folder, so the work grows with
                    // videos times folders.
                    for (int j = 0; j < videoPaths.length; j++) {

                        File nextFile = new File(videoPaths[j]);
                        if (nextFile.getParent().equals(parentPath)) {
                            details.setTotalVideo(count);

                            count++;
                        }
                    }

                    scanned.add(details);
                }

            }
            // The result is unused; onPostExecute reads scanned instead.
            return null;
        }

    }
}
