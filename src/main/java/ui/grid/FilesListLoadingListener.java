package ui.grid;

import android.view.View;

import jaltalio.allfilesviewer.FilesList;

/**
 * b(int) hides filesList.bannerAd and e() shows it again. The int argument is ignored.
 */
public class FilesListLoadingListener extends d.d.b.a.a.a_2 {

    public final FilesList filesList;

    public FilesListLoadingListener(FilesList filesList){
        this.filesList = filesList;
    }

    @Override
    public void b(int i) {
        filesList.bannerAd.setVisibility(View.GONE);
    }

    @Override
    public void e() {
        filesList.bannerAd.setVisibility(View.VISIBLE);
    }



}
