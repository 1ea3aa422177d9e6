/*
 * When the document finishes loading, sets pageLabel to the 1-based current page over the page
 * count from pdfView, e.g. "1/12" for the first of 12 pages.
 */
package ui.grid;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import jaltalio.allfilesviewer.DocumentReader;

public class PageNumberLabelUpdater implements OnLoadCompleteListener {

    public final DocumentReader reader;

    public PageNumberLabelUpdater(DocumentReader reader){
        this.reader = reader;
    }


    @Override
    public void loadComplete(int i) {
        reader.pageLabel.setText((reader.pdfView.getCurrentPage() + 1) + "/" + reader.pdfView.getPageCount());
    }
}
