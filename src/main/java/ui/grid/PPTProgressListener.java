package ui.grid;

import android.view.View;

import jaltalio.allfilesviewer.PPTViewer;

/**
 * b(int) hides viewer.bannerAd and e() shows it again. The int argument is ignored.
 */
public class PPTProgressListener extends d.d.b.a.a.a_2 {

    public final PPTViewer viewer;

    public PPTProgressListener(PPTViewer viewer){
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
