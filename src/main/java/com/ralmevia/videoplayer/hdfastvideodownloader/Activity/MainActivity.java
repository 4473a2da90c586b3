/*
 * Builds the launcher's two-page swiper. The ViewPager's adapter makes RegularVideo for position 0
 * and WhatsappStatusVideo for any other position, and it titles each page from string resources.
 */
package com.ralmevia.videoplayer.hdfastvideodownloader.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ralmevia.videoplayer.hdfastvideodownloader.Fragments.RegularVideo;
import com.ralmevia.videoplayer.hdfastvideodownloader.Fragments.WhatsappStatusVideo;
import com.ralmevia.videoplayer.hdfastvideodownloader.R;

/**
 * The launcher: page 1 lists the video folders, page 2 the WhatsApp status videos.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.viewPager);
        // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for
        // that position yet, so each page is built the first time it is needed. getCount returns
        // 2, which keeps position at 0 or 1.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new RegularVideo() : new WhatsappStatusVideo();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.title_regular_video : R.string.title_status_video);
            }
        });
    }
}
