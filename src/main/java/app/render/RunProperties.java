/*
 * Holds run-level settings for a field id, with attribute data in a KeyWriter that is created only
 * when first needed. copy gives the clone its own data object; other references, such as shading,
 * stay shared. removeDefaults prunes entries that hold default values.
 */
package app.render;

import doc.util.Strings;
import java.util.Iterator;

public final class RunProperties implements Cloneable
{
    public RunProperties(int fieldId)
    {
        language = 0;
        id = fieldId;
    }

    public final RunProperties copy()
    {
        RunProperties props;
        try
        {
            // Object.clone copies every field by reference, so data has to be replaced below to
            // avoid sharing it.
            props = (RunProperties)clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
        if (data != null)
        {
            // The copy gets the object returned by cloneAttributes instead of the original's data
            // reference.
            props.data = (KeyWriter)data.cloneAttributes();
        }
        return props;
    }

    public final KeyWriter getData()
    {
        // Creates data on first access, so callers never receive null.
        if (data == null)
        {
            data = new KeyWriter();
        }
        return data;
    }

    /**
     * Drops FIELD_IDS entries equal to 0 and idMap entries equal to BorderFormat.defaultBorder. Calling
     * getData here creates data if it is absent.
     */
    public final void removeDefaults()
    {
        for (int defaultId : FIELD_IDS)
        {
            if (((Integer)getData().getOrDefault(defaultId)) == 0)
            {
                getData().remove(defaultId);
            }
        }
        // Walks every id in the static KeyWriter.keyMap, not just the ids present in this
        // instance's data.
        Iterator formatIt = KeyWriter.keyMap.values().iterator();
        while (formatIt.hasNext())
        {
            int formatId = (Integer)formatIt.next();
            if (Strings.objectsEqual(getData().getOwn(formatId), BorderFormat.defaultBorder))
            {
                getData().remove(formatId);
            }
        }
    }

    /**
     * Ids whose stored value is removed when it equals 0.
     */
    public static int[] FIELD_IDS = { 1592, 1593, 1594, 1595 };
    public int id;
    public KeyWriter data;
    public int index;
    public int flags;
    public int language;
    public SectionTree shading;
}
