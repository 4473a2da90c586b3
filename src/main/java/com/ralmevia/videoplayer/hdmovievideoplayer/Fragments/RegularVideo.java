/*
 * Shows the device folders that contain videos, keeping the folder list cached in Realm so it can
 * appear before a fresh scan ends. onCreateView opens Realm and calls initViews, which builds the
 * list and asks for storage permission. If permission is already held, cached rows show at once.
 * Once it is granted, a background scan groups video paths by parent directory, then on the main
 * thread replaces every stored AlbumDetail and reloads vd from Realm. Tapping a row opens
 * VideoList for that folder, and a returned deletion flag, a swipe or the try-again button starts
 * a rescan. A banner ad is shown only when online.
 */
package com.ralmevia.videoplayer.hdmovievideoplayer.Fragments;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.VideoList;
import com.ralmevia.videoplayer.hdmovievideoplayer.Adapter.DirectoryListAdapter;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.AlbumDetail;
import com.ralmevia.videoplayer.hdmovievideoplayer.R;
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
    RecyclerView album_recyclerview;
    Dialog dialog;
    Realm realm;
    DirectoryListAdapter mAdapter;
    /**
     * Shared by reference with DirectoryListAdapter and changed only on the main thread; the
     * background scan collects into its own list instead.
     */
    ArrayList<AlbumDetail> vd = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Requests a banner only when ConnectionDetector reports a connection. The ad view becomes
     * visible once an ad loads and is set to GONE when offline.
     */
    public void GoogleBannerAd(View view){
        AdView mAdView = view.findViewById(R.id.adView);
        // Check for Internet Connection
        ConnectionDetector cd = new ConnectionDetector(getActivity());

        if (cd.isConnectingToInternet())
        {
            //Google Banner Ad
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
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
        }
        else {
            mAdView.setVisibility(View.GONE);
        }
    }
    Button idBtnTryAgain, contentNotFound;
    PermissionHelper permissionHelper;

    public RegularVideo() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regular_video, container, false);
        // Opened before initViews, because fillOfflineData, which initViews may call, queries this
        // instance.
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


    /**
     * Builds a full-screen, non-cancelable translucent dialog with a DoubleBounce spinner but does
     * not show it; the scan's onPreExecute shows it.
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
        // Request code 100. onRequestPermissionsResult below forwards results to this helper so
        // its callbacks fire.
        permissionHelper = new PermissionHelper(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        album_recyclerview = view.findViewById(R.id.album_recyclerview);
        idBtnTryAgain = view.findViewById(R.id.idBtnTryAgain);
        contentNotFound = view.findViewById(R.id.contentNotFound);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        // The adapter gets vd by reference and this fragment for click callbacks and Glide's
        // lifecycle.
        mAdapter = new DirectoryListAdapter(vd, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        album_recyclerview.setLayoutManager(mLayoutManager);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        album_recyclerview.setAdapter(mAdapter);

        DividerItemDecoration decor = new DividerItemDecoration(album_recyclerview.getContext(), DividerItemDecoration.VERTICAL);
        decor.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        album_recyclerview.addItemDecoration(decor);

        // With storage permission already held, cached folders are shown without waiting for a
        // scan.
        if (permissionHelper.checkSelfPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            fillOfflineData();
        }

        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                android.util.Log.d(TAG, "onPermissionGranted() called");
                // Cached rows are filled first. execute runs onPreExecute on this thread straight
                // away, which clears vd again while the scan runs.
                fillOfflineData();
                async_FetchVideosFromStorage fetchFolderVideosTask = new async_FetchVideosFromStorage();
                fetchFolderVideosTask.execute();

            }

            @Override
            public void onIndividualPermissionGranted(String[] grantedPermission) {
                android.util.Log.d(TAG, "onIndividualPermissionGranted() called with: grantedPermission = [" + TextUtils.join(",", grantedPermission) + "]");
            }

            @Override
            public void onPermissionDenied() {
                android.util.Log.d(TAG, "onPermissionDenied() called");
                // Denial closes the whole hosting activity, not just this screen.
                getActivity().finish();
            }

            @Override
            public void onPermissionDeniedBySystem() {
                android.util.Log.d(TAG, "onPermissionDeniedBySystem() called");
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
        idBtnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                async_FetchVideosFromStorage fetchFolderVideosTask = new async_FetchVideosFromStorage();
                fetchFolderVideosTask.execute();
            }
        });

        // Until this line dialog is null, and onPreExecute skips showing it in that case.
        showLoadingDialog();

    }

    @Override
    public void onRefresh() {
        async_FetchVideosFromStorage fetchFolderVideosTask = new async_FetchVideosFromStorage();
        fetchFolderVideosTask.execute();
    }

    /**
     * Rebuilds vd from every AlbumDetail row in Realm. An empty result hides the swipe layout and
     * shows contentNotFound; otherwise the reverse.
     */
    private void fillOfflineData() {
        vd.clear();
        // RealmResults holds managed objects, which stay readable only while this Realm is open.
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
     * A new task is created for each scan, so each run starts with an empty scanned list.
     */
    class async_FetchVideosFromStorage extends AsyncTask<String, String, String> {
        ArrayList<AlbumDetail> scanned = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            // Empties the visible list for the duration of the scan.
            vd.clear();
            mAdapter.notifyDataSetChanged();

        }

        @Override
        protected void onPostExecute(String s) {
            // The view, and its Realm, are gone when the scan ends after onDestroyView.
            if (realm.isClosed()) {
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                // The swipe spinner is stopped here, together with the dialog dismissal, only when
                // the dialog was showing.
                swipeRefreshLayout.setRefreshing(false);
            }
            // Deleting every AlbumDetail before inserting drops folders that no longer hold
            // videos. copyToRealmOrUpdate needs a primary key on AlbumDetail.
            realm.beginTransaction();
            realm.delete(AlbumDetail.class);
            realm.copyToRealmOrUpdate(scanned);
            realm.commitTransaction();
            fillOfflineData();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread. Every video path comes from Utility.getAllVideoPath, and
            // all folder data is derived from these strings.
            final String[] videoPath = Utility.getAllVideoPath(getActivity());
            List<String> groupVideoList = new ArrayList<>();
            File file;
            for (int i = 0; i < videoPath.length; i++) {
                file = new File(videoPath[i]);
                String parent = file.getParent();
                // Only the first path seen in each directory creates a record. For example,
                // /a/x.mp4, /a/y.mp4 and /b/z.mp4 give folder a with id 0 and total 2, and folder
                // b with id 2 and total 1. Taking the index of that first path as the id keeps ids
                // unique.
                if (!groupVideoList.contains(parent)) {
                    groupVideoList.add(parent);
                    String[] parts = file.getAbsolutePath().split("/");
                    AlbumDetail ad = new AlbumDetail();
                    // Second-to-last path segment is the folder name: /storage/Movies/clip.mp4
                    // splits into "", storage, Movies and clip.mp4, giving Movies.
                    ad.setFoldername(parts[parts.length - 2]);
                    ad.setFolderPath(parent);
                    ad.setType(0);
                    ad.setSize(Utility.bitmapForDirectory(parent));
                    ad.setId(i);
                    int total = 0;
                    // Rescans every path for each new folder, so the work grows with paths times
                    // folders. setTotalVideo is called on each match, leaving the final count.
                    for (int j = 0; j < videoPath.length; j++) {
                        file = new File(videoPath[j]);
                        if (file.getParent().equals(parent)) {
                            total++;
                            ad.setTotalVideo(total);
                        }
                    }
                    scanned.add(ad);
                }
            }
            // Return value is unused; onPostExecute reads scanned instead.
            return null;
        }
    }
    /**
     * Indexes vd by the tapped row position and sends that folder's path under
     * Constant.DIRECTORY_PATH. Request code 1000 is matched in onActivityResult.
     */
    public void showVideoListing(int position) {
        Intent intent = new Intent(getActivity(), VideoList.class);
        intent.putExtra(Constant.DIRECTORY_PATH, vd.get(position).getFolderPath());
        startActivityForResult(intent,1000);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // Rescans only when the result carries IS_DELETED as true; getBoolean yields false
            // when the key is absent.
            if (data.getExtras().getBoolean("IS_DELETED")) {
                async_FetchVideosFromStorage fetchFolderVideosTask = new async_FetchVideosFromStorage();
                fetchFolderVideosTask.execute();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            // Lets the helper match request code 100 and call back onPermissionGranted or a denial
            // callback.
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
