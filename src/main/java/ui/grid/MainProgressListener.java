package ui.grid;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import jaltalio.allfilesviewer.MainActivity;

/**
 * onAdFailedToLoad(int) hides activity.bannerAd and onAdLoaded() shows it again. The int
 * argument is ignored.
 */
public class MainProgressListener extends AdListener {

    public final MainActivity activity;

    public MainProgressListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        activity.bannerAd.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        activity.bannerAd.setVisibility(View.VISIBLE);
    }



}
