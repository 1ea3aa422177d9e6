package ui.grid;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import jaltalio.allfilesviewer.FilesList;

/**
 * onAdFailedToLoad(int) hides filesList.bannerAd and onAdLoaded() shows it again. The int
 * argument is ignored.
 */
public class FilesListLoadingListener extends AdListener {

    public final FilesList filesList;

    public FilesListLoadingListener(FilesList filesList){
        this.filesList = filesList;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        filesList.bannerAd.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        filesList.bannerAd.setVisibility(View.VISIBLE);
    }



}
