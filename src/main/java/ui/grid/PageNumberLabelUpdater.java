package ui.grid;

import jaltalio.allfilesviewer.DocumentReader;

/**
 * The int is ignored, and the label is rebuilt from pdfView just as in PageCountLabelUpdater.
 */
public class PageNumberLabelUpdater implements d.c.a.a.h.c_2 {

    public final DocumentReader reader;

    public PageNumberLabelUpdater(DocumentReader reader){
        this.reader = reader;
    }


    @Override
    public void a(int i) {
        reader.pageLabel.setText((reader.pdfView.getCurrentPage() + 1) + "/" + reader.pdfView.getPageCount());
    }
}
