/*
 * Fragment that finds the folders holding videos on the device and shows them as a list. Cached
 * folders from Realm appear first. A background scan then builds fresh AlbumDetail entries,
 * replaces every stored AlbumDetail with them in one transaction, and reloads the list from Realm.
 * The scan runs after storage permission is granted, on swipe-to-refresh, on the try-again button,
 * and when the folder screen returns reporting a delete. Tapping a folder opens VideoList for that
 * folder's path.
 */
package com.ralmevia.videoplayer.statussaver.Fragments;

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
import com.ralmevia.videoplayer.statussaver.Adapter.DirectoryListAdapter;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.AlbumDetail;
import com.ralmevia.videoplayer.statussaver.R;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.ConnectionDetector;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.Constant;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.Utility;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.master.permissionhelper.PermissionHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class RegularVideo extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "RegularVideo";
    /**
     * This list is shared with mAdapter. Only the main thread clears and refills it; the
     * background scan fills its own list.
     */
    ArrayList<AlbumDetail> vd = new ArrayList<AlbumDetail>();
    RecyclerView album_recyclerview;
    DirectoryListAdapter mAdapter;
    Button idBtnTryAgain, contentNotFound;
    Realm realm;
    PermissionHelper permissionHelper;
    Dialog dialog;
    private SwipeRefreshLayout swipeRefreshLayout;

    public RegularVideo() {
    }

    /**
     * Requests a banner only when there is a connection; the view is made visible when an ad loads
     * and is hidden when offline.
     */
    public void GoogleBannerAd(View view) {
        final AdView mAdView = view.findViewById(R.id.adView);
        ConnectionDetector cd = new ConnectionDetector(getActivity());

        boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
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
        // This Realm is used on the main thread only, in fillOfflineData and onPostExecute, and is
        // closed in onDestroyView.
        realm = Realm.getDefaultInstance();

        // initViews may call fillOfflineData, which needs the Realm opened above.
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

    /**
     * Only builds the blocking dialog; the scan task shows it in onPreExecute and dismisses it in
     * onPostExecute. Back presses and outside touches cannot cancel it, so it stays up until a
     * scan finishes.
     */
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
        //To handle run time permission
        permissionHelper = new PermissionHelper(this, new String[]{WRITE_EXTERNAL_STORAGE}, 100);

        album_recyclerview = view.findViewById(R.id.album_recyclerview);
        idBtnTryAgain = view.findViewById(R.id.idBtnTryAgain);
        contentNotFound=view.findViewById(R.id.contentNotFound);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        // The adapter holds vd itself, so every clear and refill of vd must be followed by
        // notifyDataSetChanged.
        mAdapter = new DirectoryListAdapter(vd, this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        album_recyclerview.setLayoutManager(mLayoutManager);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        album_recyclerview.setAdapter(mAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(album_recyclerview.getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        album_recyclerview.addItemDecoration(itemDecoration);

        if (permissionHelper.checkSelfPermission(new String[]{WRITE_EXTERNAL_STORAGE})) {
            //Show cached albums while permission is already granted
            fillOfflineData();
        }
        // The callback acts once the user grants the permission; a denial finishes the host
        // activity, and a system denial is only logged.
        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Log.d(TAG, "onPermissionGranted() called");

                fillOfflineData();
                // Cached albums appear first, and the scan replaces them when it finishes.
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

        // Built last, after the permission request; the scan task skips dialog calls while dialog
        // is still null.
        showLoadingDialog();
    }

    @Override
    public void onRefresh() {
        // Each swipe starts a new scan; the refreshing spinner is stopped in onPostExecute, and
        // only when the dialog was showing.
        new async_FetchVideosFromStorage().execute();
    }

    /**
     * Reloads vd from every stored AlbumDetail, then shows either the list or the empty notice. It
     * must run on the main thread because it reads the fragment's Realm.
     */
    private void fillOfflineData() {

        vd.clear();

        RealmResults<AlbumDetail> offlineAlbumDetails = realm.where(AlbumDetail.class).findAll();
        vd.addAll(offlineAlbumDetails);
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
     * position is a row index in vd, which is also the adapter's list; 1000 is the request code
     * that onActivityResult checks.
     */
    public void showVideoListing(int position) {

        Intent intent = new Intent(getActivity(), VideoList.class);
        intent.putExtra(Constant.DIRECTORY_PATH, vd.get(position).getFolderPath());
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A rescan runs only when VideoList ends with RESULT_OK and sets IS_DELETED, so folder
        // counts reflect the deleted videos.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {

            Bundle bundle = data.getExtras();
            if (bundle.getBoolean("IS_DELETED")) {
                new async_FetchVideosFromStorage().execute();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so the helper can call the callback set in initViews.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Scans storage off the main thread. doInBackground writes only to its own list, scanned,
     * while vd, the views and Realm are handled in onPreExecute and onPostExecute.
     */
    class async_FetchVideosFromStorage extends AsyncTask<String, String, String> {
        ArrayList<AlbumDetail> scanned = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Showing progress dialog before scanning storage
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
            // The list shows no rows while the scan runs.
            vd.clear();
            mAdapter.notifyDataSetChanged();
        }

        protected void onPostExecute(String result) {
            // The view, and its Realm, are gone when the scan ends after onDestroyView.
            if (realm.isClosed()) {
                return;
            }

            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
            // Deleting first drops folders that no longer hold videos; the new rows are written in
            // the same transaction, so Realm readers see either the old set or the new one, never
            // a mix.
            realm.beginTransaction();
            realm.delete(AlbumDetail.class);
            realm.copyToRealmOrUpdate(scanned);
            realm.commitTransaction();
            // Reads back what was just stored, so the shown list holds Realm objects rather than
            // the scanned ones.
            fillOfflineData();
        }

        @Override
        protected String doInBackground(String... params) {

            // One album entry per distinct parent directory of the found videos
            final String[] videoItemsPath = Utility.getAllVideoPath(getActivity());
            // Folders that already have an entry; later videos in a known folder are skipped.
            List<String> processedDirectories = new ArrayList<>();
            for (int i = 0; i < videoItemsPath.length; i++) {
                File mFile = new File(videoItemsPath[i]);
                String directoryToCheck = mFile.getParent();
                if (!processedDirectories.contains(directoryToCheck)) {
                    String pathName = mFile.getAbsolutePath();
                    String[] path = pathName.split("/");
                    AlbumDetail videoDirectory = new AlbumDetail();
                    // The second-to-last path segment is the parent folder name: for
                    // /storage/emulated/0/Movies/a.mp4 the split gives an empty first element,
                    // then storage, emulated, 0, Movies, a.mp4, so the name is Movies.
                    videoDirectory.setFoldername(path[path.length - 2]);
                    videoDirectory.setFolderPath(directoryToCheck);
                    videoDirectory.setType(0);
                    // The folder thumbnail goes in the size field, which DirectoryListAdapter
                    // loads as the row image.
                    videoDirectory.setSize(Utility.bitmapForDirectory(directoryToCheck));
                    // The id is the index of the folder's first video in the path array, so ids
                    // differ between folders within one scan.
                    videoDirectory.setId(i);
                    int count = 1;
                    processedDirectories.add(directoryToCheck);
                    // Counts every path whose parent equals this folder, including the current
                    // one; with three such paths, totalVideo is set to 1, then 2, then 3.
                    for (int index = 0; index < videoItemsPath.length; index++) {
                        File nextFile = new File(videoItemsPath[index]);

                        if (nextFile.getParent().equals(directoryToCheck)) {
                            videoDirectory.setTotalVideo(count);
                            count++;
                        }
                    }
                    scanned.add(videoDirectory);
                }
            }
            return null;
        }
    }
}
