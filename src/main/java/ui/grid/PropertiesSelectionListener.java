/*
 * Handles the file menu spinner in each list row: choosing any entry past the first shows a toast
 * with its text, and choosing "Properties" opens a dialog with the name, path and size of the file
 * in that row, found through the row's adapter position.
 */
package ui.grid;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import jaltalio.allfilesviewer.R;

import java.util.Objects;

public class PropertiesSelectionListener implements AdapterView.OnItemSelectedListener {

    public final FileAdapter adapter;
    public final Spinner spinner;


    public PropertiesSelectionListener(FileAdapter adapter, Spinner spinner) {
        this.adapter = adapter;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int position, long idd) {

        // Position 0 is the menu's title entry and is ignored, which also keeps the reset to 0
        // below from acting again.
        if (spinner.getSelectedItemPosition() > 0) {
            Toast.makeText(view.getContext(), spinner.getSelectedItem().toString()
                    , Toast.LENGTH_SHORT).show();

            // Other entries only show the toast and stay selected.
            if(spinner.getSelectedItem().toString().equals("Properties")){
                final View propertiesView = View.inflate(view.getContext(), R.layout.file_properties, null);


                final AlertDialog dialog = new AlertDialog.Builder(Objects.requireNonNull(view.getContext()))
                        .create();


                 TextView f_name = propertiesView.findViewById(R.id.filename);
                 TextView f_path = propertiesView.findViewById(R.id.filePath);
                 TextView f_size = propertiesView.findViewById(R.id.fileSize);

                 // These fields read files at selectedIndex, which must be a valid index into
                 // files.
                 // The row holding this menu gives it.
                 View row = (View) spinner.getParent();
                 adapter.selectedIndex = ((RecyclerView) row.getParent()).getChildAdapterPosition(row);
                 f_name.setText(adapter.files.get(adapter.selectedIndex).getName());
                 f_path.setText(adapter.files.get(adapter.selectedIndex).getPath());
                 // Size is shown in whole KiB by integer division, e.g. 5000 bytes gives 4.
                 f_size.setText(String.valueOf(Integer.parseInt(String.valueOf(adapter.files.get(adapter.selectedIndex).length() / 1024))));


                // put the properties view into the dialog
                dialog.setView(propertiesView);
                dialog.show();
                // Back to the menu's title, so the entry can be chosen again.
                spinner.setSelection(0);

            }



        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
