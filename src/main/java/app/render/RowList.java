/*
 * An ordered list of rows kept in an untyped, public ArrayList. getRow casts on read, so an
 * element that isn't a StorageEntry fails there.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public final class RowList implements Iterable
{
    public ArrayList rows;

    public RowList()
    {
        this.rows = new ArrayList<>();
    }

    public final StorageEntry getRow(int i)
    {
        return (StorageEntry) (this.rows.get(i));
    }

    public final int getCount()
    {
        return this.rows.size();
    }

    @Override
    public final Iterator iterator()
    {
        return this.rows.iterator();
    }
}
