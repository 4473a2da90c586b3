/*
 * Stand-in for the Google Mobile Ads banner view (com.google.android.gms.ads), an ad service that
 * is not had here. There is no ad network: loadAd loads nothing and never calls the listener, so
 * the banner stays as the layout left it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
    }
}
