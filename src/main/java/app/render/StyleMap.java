/*
 * Int-keyed table of RowFilter styles backed by an IntHashMap2; put, get and the value iterator
 * pass straight through to it. cloneDeep shallow-clones the map, gives the copy a fresh table and
 * fills it with deep clones of every style, each reparented to ownerDocument.currentNode.
 */
package app.render;

import app.core.IntHashMap2;
import java.util.Iterator;

/// <summary>
/// Represents a dictionary of styles.
/// </summary>
public final class StyleMap implements Cloneable, Iterable
{
    // #region Fields (1)

    public IntHashMap2 entries;

    // #endregion Fields

    // #region Constructors (1)

    public StyleMap()
    {
        entries = new IntHashMap2(0);
    }

    // #endregion Constructors

    // #region Methods (4)

    public final StyleMap cloneDeep(Document3 ownerDocument, PairVisitor cloneMap)
    {
        StyleMap cloned;
        try
		{
			cloned = (StyleMap)this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}

        // Object.clone copies the entries reference, so without a new table the copy would share
        // and refill the source's table.
        cloned.entries = new IntHashMap2(0);

        // walk the occupied slots of the source table; a change to it during the walk is an error
        IntHashMap2 source = entries;
        int version = source.modCount;
        int index = -1;
        // Scans the slots below usedSlots, skipping those with a negative hash, and returns the
        // copy once the scan passes the end; a change to modCount during the walk ends the loop
        // and throws.
        while (version == source.modCount)
        {
            boolean found;
            while (true)
            {
                index++;
                if (index >= source.usedSlots)
                {
                    index = -1;
                    found = false;
                    break;
                }
                if (source.hashes[index] >= 0)
                {
                    found = true;
                    break;
                }
            }

            if (!found)
                return cloned;

            if (index == -1)
                throw new IllegalStateException("An enumeration should be started before accessing current key or value.");

            RowFilter srcStyle = (RowFilter)source.values[index];

			RowFilter clonedStyle = (RowFilter)srcStyle.cloneNode(true, cloneMap);
            // Each cloned style gets ownerDocument.currentNode as parent, not the parent of the
            // source style.
            clonedStyle.parent = ownerDocument.currentNode;

            IntHashMap2 target = cloned.entries;
            if (index == -1)
                throw new IllegalStateException("An enumeration should be started before accessing current key or value.");

            target.put(source.keys[index], clonedStyle, true);
        }

        throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
    }

    public final void put(int key, RowFilter value)
    {
		entries.put(key, value, false);
    }

    public final RowFilter get(int key)
    {
        return (RowFilter)entries.get(key);
    }

	@Override
	public final Iterator iterator()
	{
		return entries.values().iterator();
	}

    // #endregion Methods
}
