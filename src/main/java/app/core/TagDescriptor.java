/*
 * Stores a tag number, length, name, an optional AffineTransform tagClass and a constructed flag.
 * The three-argument constructor sets tagClass to null and constructed to false.
 */
package app.core;

public final class TagDescriptor
{
    public short tagNumber;
    public AffineTransform tagClass;
    public short length;
    public String name;
    public boolean constructed;

    public TagDescriptor(short tagNumber, short length, String name)
    {
        this.tagNumber = tagNumber;
        this.tagClass = null;
        this.length = length;
        this.name = name;
        this.constructed = false;
    }

    public TagDescriptor(short tagNumber,
                         AffineTransform tagClass,
                         short length,
                         String name,
                         boolean constructed)
    {
        this.tagNumber = tagNumber;
        this.tagClass = tagClass;
        this.length = length;
        this.name = name;
        this.constructed = constructed;
    }
}
