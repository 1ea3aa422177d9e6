/*
 * On every page change, sets pageLabel to the 1-based current page over the page count, both read
 * from pdfView and not from the callback's arguments, e.g. index 2 of 10 shows "3/10".
 */
package ui.grid;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import jaltalio.allfilesviewer.DocumentReader;

public class PageCountLabelUpdater implements OnPageChangeListener {

    public final DocumentReader reader;

    public PageCountLabelUpdater(DocumentReader reader){
        this.reader = reader;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        reader.pageLabel.setText((reader.pdfView.getCurrentPage() + 1) + "/" + reader.pdfView.getPageCount());
    }
}
