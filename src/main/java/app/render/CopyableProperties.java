/*
 * Holds a title, a tag list and a byte array, and makes copies through clone.
 */
package app.render;

import app.core.ArrayUtils;
import doc.util.Strings;

public class CopyableProperties implements Cloneable {
    public CopyableProperties() {
    }

    public String title = "";

    public StringList tags = new StringList();

    public byte[] data = ArrayUtils.EMPTY;

    public CopyableProperties copy() {
        CopyableProperties data = null;

        try {
            data = (CopyableProperties) (clone());
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }

        // The clone only copies field references, so a new tag list is filled and swapped in; the
        // copy never shares its tag list with the original.
        StringList tagsCopy = new StringList();
        for (String tag : tags) {
            Strings.checkNotNull(tag, "value");
            Strings.add(tagsCopy.items, tag);
        }
        data.tags = tagsCopy;
        return data;
    }
}
