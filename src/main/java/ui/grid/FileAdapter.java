package ui.grid;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import jaltalio.allfilesviewer.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * items and files are separate lists. The row count follows items, while selectedIndex indexes
 * files.
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {

    public List<FileItem> items;
    public ArrayList<File> files;
    public ItemClickListener clickListener;
    public SelectionListener selectionListener;
    public int selectedIndex; //stores currently selected item position.


    public FileAdapter(List<FileItem> items, ArrayList<File> files, ItemClickListener clickListener, SelectionListener selectionListener) {
        // It starts at 0, so files must hold at least one entry before the properties dialog reads
        // it.
        selectedIndex = 0;
        this.items = items;
        this.files = files;
        this.clickListener = clickListener;
        this.selectionListener = selectionListener;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_row, parent, false);
        // each row's menu acts on selectedIndex
        Spinner menu = row.findViewById(R.id.menu);
        menu.setOnItemSelectedListener(new PropertiesSelectionListener(this, menu));
        return new FileViewHolder(row, clickListener, selectionListener);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int i) {
        holder.nameText.setText(items.get(i).path);
        // only a row that stands for a file (not a category) has the file menu
        holder.itemView.findViewById(R.id.menu).setVisibility(i < files.size() ? View.VISIBLE : View.GONE);
        // a recycled row takes the background of its new item's selection
        holder.itemView.setBackgroundColor(items.get(i).selected ? Color.CYAN : -1);
    }

    //Holds the views of one list row and handles its clicks.
    public class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public ImageView thumbnail;
        public TextView nameText;
        public ItemClickListener clickListener;
        public SelectionListener selectionListener;
        public View itemView;

        /**
         * The row itself receives both the click and the long-press.
         */
        public FileViewHolder(final View itemView, ItemClickListener clickListener, SelectionListener selectionListener) {
            super(itemView);
            this.itemView = itemView;
            thumbnail = itemView.findViewById(R.id.imgvw);
            nameText = itemView.findViewById(R.id.txtvw);

            this.clickListener = clickListener;
            this.selectionListener = selectionListener;

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }


        @Override
        public boolean onLongClick(View view) {
            //toggle the long-pressed item's selection and background
            items.get(getAdapterPosition()).selected = !items.get(getAdapterPosition()).selected;
            // -1 is opaque white, used for rows that are not selected.
            int color = -1;
            if (items.get(getAdapterPosition()).selected) {
                color = Color.CYAN;
            }
            view.setBackgroundColor(color);
            selectionListener.onSelectionChanged(getAdapterPosition()); //notify selectionListener of each of the changed selection or long-press event.
            // Returning true consumes the long-press, so no click follows it.
            return true;
        }


        @Override
        public void onClick(View view) {
            //unwrapping data to check for already selected items and the item count.
            ArrayList<FileItem> ssFiles = new ArrayList<>();
            // Every click scans all items, so its cost grows with the list length.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).selected)
                    ssFiles.add(items.get(i));
            }
            int selectedItemCount = ssFiles.size();

            // While any item is selected a click only toggles selection, and items open only when
            // none are selected.
            if (selectedItemCount > 0) {
                //there are some selected items. Just toggle the newly clicked item background.

                items.get(getAdapterPosition()).selected = !items.get(getAdapterPosition()).selected;
                int color = -1;
                if (items.get(getAdapterPosition()).selected) {
                    color = Color.CYAN;
                }
                view.setBackgroundColor(color);
                selectionListener.onSelectionChanged(getAdapterPosition());//notify selectionListener of each of the changed selection or long-press event.

            } else {
                try {
                    clickListener.onItemClick(getAdapterPosition());
                    //there are no selected items. Just notify item click listener
                    //so that the item will open for viewing.
                } catch (IOException e1) {
                    // A failure to open is only printed, and the row stays as it was.
                    e1.printStackTrace();
                }

            }
        }


    }

    public interface SelectionListener {
        void onSelectionChanged(int index);
    }

    public interface ItemClickListener {
        /**
         * Implementations may throw IOException. The holder catches it and only prints it.
         */
        void onItemClick(int index) throws IOException;
    }


}
