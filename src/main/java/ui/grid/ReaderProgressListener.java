package ui.grid;

import android.view.View;

import com.google.android.gms.ads.AdListener;

import jaltalio.allfilesviewer.DocumentReader;

/**
 * Ties the reader's adView to this listener: onAdFailedToLoad(int) hides it and onAdLoaded()
 * shows it again. The int
 * argument is ignored.
 */
public class ReaderProgressListener extends AdListener {

    public final DocumentReader reader;

    public ReaderProgressListener(DocumentReader reader){
        this.reader = reader;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        reader.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        reader.adView.setVisibility(View.VISIBLE);
    }
}
