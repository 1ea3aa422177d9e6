package ui.grid;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import jaltalio.allfilesviewer.PDFViewer;

/**
 * onAdFailedToLoad(int) hides viewer.bannerAd and onAdLoaded() shows it again. The int
 * argument is ignored.
 */
public class PDFProgressListener extends AdListener {

    public final PDFViewer viewer;

    public PDFProgressListener(PDFViewer viewer){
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
