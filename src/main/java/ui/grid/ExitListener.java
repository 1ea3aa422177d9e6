/*
 * Click listener that ends the whole process with exit status 0; onClick does not use the stored
 * activity.
 */
package ui.grid;

import android.view.View;

import jaltalio.allfilesviewer.MainActivity;

public class ExitListener implements View.OnClickListener {

    public final MainActivity activity;

    public ExitListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        System.exit(0);
    }
}
