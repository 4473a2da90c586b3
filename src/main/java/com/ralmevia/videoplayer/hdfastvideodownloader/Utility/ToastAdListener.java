/*
 * Google Mobile Ads listener whose callbacks all have empty bodies. Attaching it receives load,
 * failure, open, close and leave events without acting on them, and the context passed in is only
 * stored.
 */
package com.ralmevia.videoplayer.hdfastvideodownloader.Utility;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
    private Context mContext;

    public ToastAdListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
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
}
