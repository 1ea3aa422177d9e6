package ui.grid;

import android.view.View;

import jaltalio.allfilesviewer.MainActivity;

/**
 * b(int) hides activity.bannerAd and e() shows it again. The int argument is ignored.
 */
public class MainProgressListener extends d.d.b.a.a.a_2 {

    public final MainActivity activity;

    public MainProgressListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void b(int i) {
        activity.bannerAd.setVisibility(View.GONE);
    }

    @Override
    public void e() {
        activity.bannerAd.setVisibility(View.VISIBLE);
    }



}
