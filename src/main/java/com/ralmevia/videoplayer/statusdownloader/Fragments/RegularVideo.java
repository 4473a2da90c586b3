package com.ralmevia.videoplayer.statusdownloader.Fragments;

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
import com.ralmevia.videoplayer.statusdownloader.Adapter.DirectoryListAdapter;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.AlbumDetail;
import com.ralmevia.videoplayer.statusdownloader.R;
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

public class RegularVideo extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    private static final String TAG = "RegularVideo";
    RecyclerView album_recyclerview;
    /**
     * Shared with mAdapter; it is cleared before each scan and refilled from Realm after it.
     */
    ArrayList<AlbumDetail> vd = new ArrayList<>();
    DirectoryListAdapter mAdapter;
    /**
     * Built once at the end of initViews. Each scan shows it in onPreExecute and hides it in
     * onPostExecute.
     */
    Dialog dialog;
    Button idBtnTryAgain,contentNotFound;
    Realm realm;
    /**
     * Created with request code 100. onRequestPermissionsResult forwards results to it so that its
     * callbacks fire.
     */
    PermissionHelper permissionHelper;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The banner becomes visible only after an ad has loaded. When ConnectionDetector reports no
     * connection, no request is made and the view is hidden.
     */
    public void GoogleBannerAd(View v) {
        final AdView mAdView =v.findViewById(R.id.adView);
        final ConnectionDetector cd = new ConnectionDetector(getActivity());
        if (cd.isConnectingToInternet()) {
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
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {

                }
            });
        } else
            mAdView.setVisibility(View.GONE);
    }

    public RegularVideo() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_regular_video, container, false);
        // Opened before initViews because initViews may call fillOfflineData, which queries this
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
        // The dialog cannot be dismissed with back or an outside touch, so it stays up until
        // onPostExecute dismisses it.
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setTitle(null);
        dialog.setContentView(R.layout.dialog_refresh_listing);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ProgressBar progressBar = dialog.findViewById(R.id.spin_kit);
        DoubleBounce doubleBounce = new DoubleBounce();
        progressBar.setIndeterminateDrawable(doubleBounce);
    }

    private void initViews(View v) {
        String [] storage_permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        permissionHelper = new PermissionHelper(this, storage_permissions, 100);

        album_recyclerview = v.findViewById(R.id.album_recyclerview);
        idBtnTryAgain = v.findViewById(R.id.idBtnTryAgain);
        contentNotFound = v.findViewById(R.id.contentNotFound);
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh_layout);
        // The adapter gets vd itself, not a copy, so every clear or addAll on vd must be followed
        // by notifyDataSetChanged.
        mAdapter = new DirectoryListAdapter(vd, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        album_recyclerview.setLayoutManager(mLayoutManager);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        album_recyclerview.setAdapter(mAdapter);

        DividerItemDecoration itemDecorator = new DividerItemDecoration(album_recyclerview.getContext(), DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        album_recyclerview.addItemDecoration(itemDecorator);

        // When permission is already held, the cached albums appear at once, before any scan has
        // run.
        if(permissionHelper.checkSelfPermission(storage_permissions)) {
            fillOfflineData();
        }
        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                Log.d(TAG, "onPermissionGranted() called");
                // Cached data goes up first, then a fresh scan replaces it when the scan finishes.
                fillOfflineData();
                new async_FetchVideosFromStorage().execute();
            }

            @Override
            public void onIndividualPermissionGranted(String[] grantedPermission) {
                Log.d(TAG, "onIndividualPermissionGranted() called with: grantedPermission = [" + TextUtils.join(",",grantedPermission) + "]");
            }

            @Override
            public void onPermissionDenied() {
                Log.d(TAG, "onPermissionDenied() called");
                // Without storage access there is nothing to list, so the hosting activity is
                // closed.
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

        // Created last. The scan callbacks check dialog for null, so a scan begun before this
        // point just shows no dialog.
        showLoadingDialog();
    }

    @Override
    public void onRefresh() {
        new async_FetchVideosFromStorage().execute();
    }


    private void fillOfflineData(){
        vd.clear();
        // Rebuilds vd from every stored AlbumDetail. These are Realm-managed objects, readable
        // only while realm stays open.
        vd.addAll(realm.where(AlbumDetail.class).findAll());
        mAdapter.notifyDataSetChanged();
        // An empty result, such as before any scan or after a scan that found no videos, hides the
        // list and shows contentNotFound instead.
        if(vd.isEmpty()){
            swipeRefreshLayout.setVisibility(View.GONE);
            contentNotFound.setVisibility(View.VISIBLE);
        }else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            contentNotFound.setVisibility(View.GONE);
        }
    }

    public void showVideoListing(int position){
        Intent i = new Intent(getActivity(), VideoList.class);
        // The position comes from the adapter and indexes vd, the list the adapter displays.
        // Request code 1000 is matched again in onActivityResult.
        i.putExtra(Constant.DIRECTORY_PATH, vd.get(position).getFolderPath());
        startActivityForResult(i,1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1000 && resultCode==Activity.RESULT_OK){
            // With RESULT_OK, the returned Intent must carry extras. IS_DELETED set to true
            // triggers a rescan so that folder counts and thumbnails are rebuilt.
            boolean deleted = data.getExtras().getBoolean("IS_DELETED");
            if(deleted){
                new async_FetchVideosFromStorage().execute();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Scans storage for videos off the main thread and groups them by folder, then stores them.
     */
    class async_FetchVideosFromStorage extends AsyncTask<String, String, String> {
        /**
         * Written only in doInBackground and read in onPostExecute. Each scan creates a new task,
         * so every scan starts with an empty list.
         */
        ArrayList<AlbumDetail> scanned = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            // Shown only if it has been built and is not already up.
            if(dialog!=null && !dialog.isShowing()){
                dialog.show();
            }
            // Clearing here, on the main thread, keeps the adapter's count in step with vd.
            vd.clear();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(String s) {
            // The view, and its Realm, are gone when the scan ends after onDestroyView.
            if (realm.isClosed()) {
                return;
            }
            // The refresh spinner is stopped only inside this branch, which onPreExecute makes
            // reachable whenever the dialog exists.
            if(dialog!=null && dialog.isShowing()){
                dialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }
            // Replace the cached albums with the freshly scanned ones
            realm.beginTransaction();
            realm.delete(AlbumDetail.class);
            realm.copyToRealmOrUpdate(scanned);
            realm.commitTransaction();
            // Reloads vd from Realm rather than from scanned, so the list holds the stored managed
            // objects.
            fillOfflineData();
        }

        @Override
        protected String doInBackground(String... params) {
            String[] all_video_paths = Utility.getAllVideoPath(getActivity());
            List<String> listDirectories = new ArrayList<>();
            // Example: the paths /s/A/1.mp4, /s/A/2.mp4 and /s/B/3.mp4 produce folder A at x=0 and
            // folder B at x=2. The second A path is skipped because its parent is already in
            // listDirectories.
            for (int x = 0; x < all_video_paths.length; x++) {
                File file = new File(all_video_paths[x]);
                String parent = file.getParent();
                if (!listDirectories.contains(parent)) {
                    listDirectories.add(parent);
                    // Splitting /s/A/1.mp4 on "/" gives "", s, A, 1.mp4. The element at length-2
                    // is the folder's own name, A.
                    String[] parts = file.getAbsolutePath().split("/");
                    AlbumDetail obj = new AlbumDetail();
                    obj.setFoldername(parts[parts.length - 2]);
                    obj.setFolderPath(parent);
                    obj.setType(0);
                    obj.setSize(Utility.bitmapForDirectory(parent));
                    // The id is the index of the folder's first video, so ids are distinct within
                    // one scan. In the example, A gets 0 and B gets 2.
                    obj.setId(x);
                    int count = 0;
                    // Counts every path that shares this parent, the first one included, so the
                    // whole array is scanned again for each new folder. In the example, A ends
                    // with totalVideo 2 and B with 1.
                    for (int y = 0; y < all_video_paths.length; y++) {
                        String nextParent = new File(all_video_paths[y]).getParent();
                        if (nextParent.equals(parent)) {
                            count++;
                            obj.setTotalVideo(count);
                        }
                    }
                    scanned.add(obj);
                }
            }
            // The result travels through the scanned field, so the returned value is not used.
            return null;
        }

    }
}
