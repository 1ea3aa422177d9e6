/*
 * Click listener that opens the app store's developer page in whatever viewer the platform picks,
 * using this app's package name as the developer id in the link.
 */
package ui.grid;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jaltalio.allfilesviewer.MainActivity;

public class OpenDeveloperPageListener implements View.OnClickListener {

    public final MainActivity activity;

    public OpenDeveloperPageListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + activity.getPackageName())));

    }
}
