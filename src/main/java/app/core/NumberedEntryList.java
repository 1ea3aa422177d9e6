/*
 * Keeps a level and a list of TagDescriptor entries. addEntry gives each entry the next number
 * from nextId.
 */
package app.core;

import java.util.ArrayList;
import doc.util.Strings;

public final class NumberedEntryList extends ReferenceHolder
{

    /**
     * Numbering starts at 1; as a short it wraps, so the 32768th entry gets -32768.
     */
    public short nextId = 1;
    public ArrayList entries = new ArrayList();
    public short level;

    public NumberedEntryList(DestinationWriter destinationwriter, short word0)
    {
        super(destinationwriter);
        level = word0;
    }

    public final void addEntry(short word0, AffineTransform transform, String s, boolean flag)
    {
        TagDescriptor ds = new TagDescriptor(word0, transform, nextId++, s, flag);
        Strings.addItem(entries, ds);
    }
}
