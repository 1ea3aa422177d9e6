package ui.grid;

import android.view.View;

import jaltalio.allfilesviewer.DocumentReader;

/**
 * Ties the reader's adView to this listener: b(int) hides it and e() shows it again. The int
 * argument is ignored.
 */
public class ReaderProgressListener extends d.d.b.a.a.a_2 {

    public final DocumentReader reader;

    public ReaderProgressListener(DocumentReader reader){
        this.reader = reader;
    }

    @Override
    public void b(int i) {
        reader.adView.setVisibility(View.GONE);
    }

    @Override
    public void e() {
        reader.adView.setVisibility(View.VISIBLE);
    }
}
