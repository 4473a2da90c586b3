/*
 * Lists video folders: cached AlbumDetail records from Realm appear first, then a background
 * AsyncTask scans device storage, replaces every stored record with its findings in one
 * transaction, and reloads the list from Realm. A scan starts on permission grant, on
 * swipe-to-refresh, from the try-again button, or on a return from the folder screen that reports
 * a deletion. vd is the one list shared with DirectoryListAdapter, and it is changed only in
 * fillOfflineData and onPreExecute, never in doInBackground. Storage permission goes through
 * PermissionHelper, which needs the permission result forwarded to it. The Realm opened in
 * onCreateView is closed in onDestroyView, and a scan that ends later checks for that before
 * writing.
 */
package com.ralmevia.videoplayer.fullhdvideoplayer2018.Fragments;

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
import com.ralmevia.videoplayer.fullhdvideoplayer2018.Adapter.DirectoryListAdapter;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.AlbumDetail;
import com.ralmevia.videoplayer.fullhdvideoplayer2018.R;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.ConnectionDetector;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.Constant;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.Utility;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.master.permissionhelper.PermissionHelper;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegularVideo extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    private static final String TAG = "RegularVideo";
    RecyclerView album_recyclerview;
    DirectoryListAdapter mAdapter;
    PermissionHelper permissionHelper;
    Realm realm;
    Button idBtnTryAgain;
    Button contentNotFound;
    /**
     * Backing list of DirectoryListAdapter; each change to it is followed by notifyDataSetChanged.
     */
    ArrayList<AlbumDetail> vd = new ArrayList<>();
    /**
     * Null until showLoadingDialog runs at the end of initViews; the scan callbacks check for null
     * before using it.
     */
    Dialog dialog;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_regular_video, container, false);
        // Opened before initViews because fillOfflineData, which initViews can call, queries it.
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

    public void GoogleBannerAd(View view)
    {
        final AdView mAdView = view.findViewById(R.id.adView);
        // With no connection no ad is requested and the view is hidden; with one, the view is made
        // visible only after an ad loads.
        boolean isConnected = new ConnectionDetector(getActivity()).isConnectingToInternet();
        if (isConnected) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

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

    private void showLoadingDialog()
    {

        // Built here but not shown; each scan shows it in onPreExecute and dismisses it in
        // onPostExecute. It can't be cancelled, by back or by a touch outside, while a scan runs.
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
        permissionHelper = new PermissionHelper(RegularVideo.this
                , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , 100);
        album_recyclerview = view.findViewById(R.id.album_recyclerview);
        idBtnTryAgain= view.findViewById(R.id.idBtnTryAgain);
        contentNotFound = view.findViewById(R.id.contentNotFound);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        // The adapter gets vd itself, so later clear and addAll calls on vd change what it shows.
        mAdapter = new DirectoryListAdapter(vd, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        album_recyclerview.setLayoutManager(mLayoutManager);
        album_recyclerview.setItemAnimator(new DefaultItemAnimator());
        album_recyclerview.setAdapter(mAdapter);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(album_recyclerview.getContext(), DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.horizontal_divider));
        album_recyclerview.addItemDecoration(itemDecorator);

        // If storage access is already granted, cached folders from Realm show at once, before any
        // scan.
        if (permissionHelper.checkSelfPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}))
        {
            fillOfflineData();
        }

        permissionHelper.request(new PermissionHelper.PermissionCallback()
        {
            @Override
            public void onPermissionGranted()
            {
                Log.d(TAG, "onPermissionGranted() called");
                // Shows the cache first, then rescans storage to refresh it.
                fillOfflineData();
                new async_FetchVideosFromStorage().execute();
            }

            @Override
            public void onIndividualPermissionGranted(String[] grantedPermission)
            {
                Log.d(TAG, "onIndividualPermissionGranted() called with: grantedPermission = [" + TextUtils.join(",", grantedPermission) + "]");
            }

            @Override
            public void onPermissionDenied()
            {
                Log.d(TAG, "onPermissionDenied() called");
                // A denial closes the whole host activity, not only this fragment.
                getActivity().finish();
            }

            @Override
            public void onPermissionDeniedBySystem()
            {
                Log.d(TAG, "onPermissionDeniedBySystem() called");
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
        idBtnTryAgain.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                new async_FetchVideosFromStorage().execute();

            }
        });
        showLoadingDialog();
    }


    @Override
    public void onRefresh() {
        // A swipe starts a full rescan; the refreshing spinner is stopped in onPostExecute.
        new async_FetchVideosFromStorage().execute();
    }


    private void fillOfflineData()
    {
        vd.clear();
        RealmQuery<AlbumDetail> realmQuery = realm.where(AlbumDetail.class);
        // The added objects are live Realm records, read through realm when rows bind, so realm
        // must stay open while the list is shown.
        vd.addAll(realmQuery.findAll());
        mAdapter.notifyDataSetChanged();
        // With no folders the list is hidden and the contentNotFound view takes its place.
        if(vd.isEmpty())
        {
            swipeRefreshLayout.setVisibility(View.GONE);
            contentNotFound.setVisibility(View.VISIBLE);
        }
        else
        {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            contentNotFound.setVisibility(View.GONE);
        }

    }

    public void showVideoListing(int position)
    {
        Intent i = new Intent(getActivity(), VideoList.class);
        // position comes from the adapter, which shows vd, so the index matches the tapped folder.
        i.putExtra(Constant.DIRECTORY_PATH, vd.get(position).getFolderPath());
        startActivityForResult(i, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code used in showVideoListing. Only a result whose extras carry
        // IS_DELETED true starts a rescan, and the extras must be present whenever the result is
        // OK.
        if(requestCode == 1000 && resultCode == Activity.RESULT_OK)
        {
            if(data.getExtras().getBoolean("IS_DELETED")) {
                new async_FetchVideosFromStorage().execute();
            }
        }
    }

    class async_FetchVideosFromStorage extends AsyncTask<String, String, String>
    {
        /**
         * Per-task buffer, handed from doInBackground to onPostExecute, which writes it to Realm.
         */
        ArrayList<AlbumDetail> scanned = new ArrayList<>();

        @Override
        protected void onPreExecute()
        {
            if (dialog != null && !dialog.isShowing())
                dialog.show();
            // Clearing vd and notifying at once keeps the adapter from showing rows the scan is
            // about to replace.
            vd.clear();
            mAdapter.notifyDataSetChanged();

        }

        @Override
        protected void onPostExecute(String result)
        {
            // The view, and its Realm, are gone when the scan ends after onDestroyView.
            if (realm.isClosed()) {
                return;
            }
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
            }

            // Deleting every AlbumDetail before writing the scan drops folders that no longer hold
            // videos; doing both in one transaction means readers never see the table half
            // replaced.
            realm.beginTransaction();
            realm.delete(AlbumDetail.class);
            // Add all data to Realm
            realm.copyToRealmOrUpdate(scanned);
            realm.commitTransaction();

            // Reloads vd from Realm rather than from scanned, so the list shows the stored
            // records.
            fillOfflineData();

        }

        @Override
        protected String doInBackground(String... args)
        {

            // Only scanned is filled on the background thread; the adapter's vd is left alone.
            String[] videolist = Utility.getAllVideoPath(getActivity());

            // Builds one album entry per distinct parent folder
            List<String> parentFolderList = new ArrayList<>();
            AlbumDetail videoDirectoryModel;
            // For paths /m/A/1.mp4, /m/A/2.mp4 and /m/B/3.mp4: i=0 makes folder A with id 0 and
            // count 2, i=1 is skipped because /m/A was seen, and i=2 makes folder B with id 2 and
            // count 1. Ids are the index of each folder's first file, so they are unique but not
            // contiguous.
            for (int i = 0; i < videolist.length; i++)
            {
                File file = new File(videolist[i]);

                String parent = file.getParent();
                // Both this seen check and the inner count loop scan the whole list, so the work
                // grows with the square of the number of videos.
                if (parentFolderList.contains(parent))
                    continue;
                String[] splittedArray = file.getAbsolutePath().split("/");

                videoDirectoryModel = new AlbumDetail();
                // The second-to-last path segment is the folder's own name, e.g. Movies for
                // /sdcard/Movies/clip.mp4.
                videoDirectoryModel.setFoldername(splittedArray[splittedArray.length - 2]);
                videoDirectoryModel.setFolderPath(parent);
                videoDirectoryModel.setType(0);
                int videoCount = 1;
                videoDirectoryModel.setSize(Utility.bitmapForDirectory(parent));
                videoDirectoryModel.setId(i);

                parentFolderList.add(parent);
                // The inner loop also counts the current file, so each folder gets at least 1.
                for (int j = 0; j < videolist.length; j++)
                {
                    File nextFile = new File(videolist[j]);
                    String parentChild = nextFile.getParent();
                    if (parentChild.equals(parent))
                    {
                        // setTotalVideo is called once per match with the running count, so the
                        // last call leaves the number of files in the folder.
                        videoDirectoryModel.setTotalVideo(videoCount);
                        videoCount++;
                    }
                }

                scanned.add(videoDirectoryModel);
            }


            return null;
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionHelper can deliver the outcome to the callbacks registered in
        // initViews.
        if(permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
