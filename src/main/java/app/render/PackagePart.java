/*
 * Named blob of package data. Both constructors require a non-empty name. Without data an empty
 * ByteBuffer2 of size 0 is created, otherwise the given buffer is stored as it is.
 */
package app.render;

import app.core.ByteBuffer2;
import doc.util.Strings;

public final class PackagePart
{
    public ByteBuffer2 data;
    public String name;
    public PackagePart(String name)
    {
        ByteBuffer2 data = new ByteBuffer2(0);
        Strings.checkNotEmpty(name, "PackagePart.Name");
        this.name = name;
        this.data = data;
    }
    public PackagePart(String name, ByteBuffer2 data)
    {
        Strings.checkNotEmpty(name, "PackagePart.Name");
        this.name = name;
        this.data = data;
    }

}
