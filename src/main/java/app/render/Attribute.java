package app.render;

import app.util.Strings;

public class Attribute implements Cloneable
{
    /**
     * Each argument is passed to Strings.checkNotNull before it is stored.
     */
    public Attribute(String name, String uri, String value)
    {
        Strings.checkNotNull(name, "name");
        mName = name;
        Strings.checkNotNull(uri, "uri");
        mUri = uri;
        Strings.checkNotNull(value, "value");
        mValue = value;
    }

    /**
     * The clone is field by field. The exception is rethrown unchecked, since this class
     * implements Cloneable.
     */
    public final Attribute copy()
    {
        Attribute attr;
        try
        {
            attr = (Attribute)clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
        return attr;
    }

    public String mName = "";
    public String mUri = "";
    public String mValue = "";
}
