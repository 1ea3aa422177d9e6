package ui.grid;

import android.view.View;

import jaltalio.allfilesviewer.PDFViewer;

/**
 * b(int) hides viewer.bannerAd and e() shows it again. The int argument is ignored.
 */
public class PDFProgressListener extends d.d.b.a.a.a_2 {

    public final PDFViewer viewer;

    public PDFProgressListener(PDFViewer viewer){
        this.viewer = viewer;
    }

    @Override
    public void b(int i) {
        viewer.bannerAd.setVisibility(View.GONE);
    }

    @Override
    public void e() {
        viewer.bannerAd.setVisibility(View.VISIBLE);
    }



}
