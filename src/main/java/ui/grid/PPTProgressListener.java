package ui.grid;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import jaltalio.allfilesviewer.PPTViewer;

/**
 * onAdFailedToLoad(int) hides viewer.bannerAd and onAdLoaded() shows it again. The int
 * argument is ignored.
 */
public class PPTProgressListener extends AdListener {

    public final PPTViewer viewer;

    public PPTProgressListener(PPTViewer viewer){
        this.viewer = viewer;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        viewer.bannerAd.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        viewer.bannerAd.setVisibility(View.VISIBLE);
    }



}
