/*
 * Ad listener bound to one DocumentsList screen, switching the visibility of that screen's banner
 * as each ad load ends.
 */
package ui.grid;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import jaltalio.allfilesviewer.DocumentsList;

/**
 * onAdFailedToLoad(int) hides documentsList.bannerAd and onAdLoaded() shows it again. The int
 * argument is ignored.
 */
public class DocumentsListLoadingListener extends AdListener {

    public final DocumentsList documentsList;

    public DocumentsListLoadingListener(DocumentsList documentsList){
        this.documentsList = documentsList;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // GONE, unlike INVISIBLE, also removes the banner's space from the layout.
        documentsList.bannerAd.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        documentsList.bannerAd.setVisibility(View.VISIBLE);
    }



}
