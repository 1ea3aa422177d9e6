package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import doc.util.Strings;
import java.util.ArrayList;

/**
 * Reads and writes a list of strings as entries.
 */
public final class StringListWriter extends EntryCodec
{
    /**
     * This is the list given to the constructor, not a copy. Read entries are appended to the
     * caller's list.
     */
    public ArrayList<String> items;
    
    /**
     * @return Entry type (zero).
     */
    @Override
    public final int getKind() {
        return 0;
    }
    
    /**
     * @return Entry count.
     */
    @Override
    public final int getCount() {
        return this.items.size();
    }
   
    /**
     * Writes entry body.
     * @param writer Writer.
     */
    @Override
    public final void writeBody(final BigEndianWriter writer) {
        for (final String item : this.items) {
            EntryCodec.writeString(item, writer);
        }
    }
    
    /**
     * Read entry string.
     * @param value Entry string.
     */
    @Override
    public final void onEntryRead(final String value, final DataReader ms) {
        // Entries are appended in the order they are read.
        Strings.addItem(this.items, value);
    }
    
    /**
     * This reads entries from stream at plc.first and plc.second and appends them to list.
     */
    public static void writeList(final DataReader stream, final IntPair4 plc, final ArrayList<String> list) {
        new StringListWriter(list).readEntries(stream, plc.first, plc.second);
    }
    
    public StringListWriter(final ArrayList<String> items) {
        this.items = items;
    }
    
    /**
     * This returns the value of writeEntry called with false for the given list.
     */
    public static int measureList(final BigEndianWriter stream, final ArrayList<String> list) {
        return new StringListWriter(list).writeEntry(stream, false);
    }
}
