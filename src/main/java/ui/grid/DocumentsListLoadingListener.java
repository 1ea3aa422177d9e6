package ui.grid;

import android.view.View;

import jaltalio.allfilesviewer.DocumentsList;

/**
 * b(int) hides documentsList.bannerAd and e() shows it again. The int argument is ignored.
 */
public class DocumentsListLoadingListener extends d.d.b.a.a.a_2 {

    public final DocumentsList documentsList;

    public DocumentsListLoadingListener(DocumentsList documentsList){
        this.documentsList = documentsList;
    }

    @Override
    public void b(int i) {
        documentsList.bannerAd.setVisibility(View.GONE);
    }

    @Override
    public void e() {
        documentsList.bannerAd.setVisibility(View.VISIBLE);
    }



}
