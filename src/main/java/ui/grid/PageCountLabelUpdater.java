package ui.grid;

import jaltalio.allfilesviewer.DocumentReader;

/**
 * Both ints are ignored. The label is the current page plus one over the page count, so 0 of 12
 * reads "1/12".
 */
public class PageCountLabelUpdater implements d.c.a.a.h.d_2 {

    public final DocumentReader reader;

    public PageCountLabelUpdater(DocumentReader reader){
        this.reader = reader;
    }

    @Override
    public void a(int i, int i1) {
        reader.pageLabel.setText((reader.pdfView.getCurrentPage() + 1) + "/" + reader.pdfView.getPageCount());
    }
}
