/*
 * Holds an embedded object's name, class name, file path, program id, MIME type and raw payload
 * bytes, plus a dirty flag. copy returns a shallow clone that shares the payload array.
 */
package app.render;

import doc.util.Strings;
import app.core.ArrayUtils;

public class EmbeddedObject implements Cloneable
{
    public String name = "", className = "", filePath, progId = "", mimeType;
    public byte[] payload = ArrayUtils.EMPTY;

    public void setName(String newName)
    {
        // Rejects null here, so name is never null.
        Strings.checkNotNull(newName, "name");
        name = newName;
    }

    public boolean dirty;

    public EmbeddedObject copy()
    {
        try
        {
            return (EmbeddedObject)clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
