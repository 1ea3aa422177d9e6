/*
 * Click listener that dismisses the dialog it was built with; the activity reference is stored,
 * but onClick does not use it.
 */
package ui.grid;

import android.app.AlertDialog;
import android.view.View;

import jaltalio.allfilesviewer.MainActivity;

public class DismissListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;


    public DismissListener(MainActivity activity, AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
