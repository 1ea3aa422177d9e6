/*
 * Keeps an ordered list of FormatSettings entries and can rebuild it as a table of 30 slots, where
 * each entry sits at the index its prefix maps to in MailMergeNames.fieldNames and empty slots get
 * fresh FormatSettings.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;

public class ColumnList implements Iterable<FormatSettings> {

    public ArrayList items = new ArrayList ();

    public ColumnList() {
    }

	public final void fillColumns() {
        if (getCount() == 0) {
            return;
        }

        // place known entries at their looked-up index, fill the gaps with new ones
        FormatSettings[] columns = new FormatSettings[30];
        for(FormatSettings columnID : this) {
            // Entries with version 1, and entries whose prefix looks up as -1, are dropped from
            // the rebuilt list; a later entry with the same index replaces an earlier one in its
            // slot.
            if (columnID.version != 1) {
                String col = columnID.prefix;
                int n = MailMergeNames.fieldNames.getIntOrDefault(col, -1);
                if (n != -1)
                    columns[n] = columnID;
            }
        }

        for(int i=0; i< 30; i++)
            if (columns[i] == null)
                columns[i] = new FormatSettings();

        // From here the list holds exactly 30 entries in slot order, so getCount returns 30 after
        // any non-empty rebuild.
        this.items.clear();
        for(int i=0; i< 30; i++) {
            addColumn(columns[i]);
        }
    }

    /**
     * Adds an entry to the items and returns its index.
     */
    public int addColumn(FormatSettings item) {
        Strings.requireNonNull(item, "value");

        return Strings.addAndGetIndex(this.items, item);
    }

    public int getCount() {
        return this.items.size();
    }

    @Override
    public java.util.Iterator iterator() {
        return this.items.iterator();
    }
}
