/*
 * Holds one cell style's flags: a style identifier, a font index and locked, hidden, wrap-text and
 * quote-prefix switches. The constructor sets them all, the getters read them back, and copy gives
 * an independent duplicate.
 */
package app.render;

public final class CellStyleFlags implements Cloneable
{
    public int styleIdentifier;
    public boolean locked;
    public boolean hidden;
    public boolean wrapText;
    public boolean quotePrefix;
    public int fontIndex;

    public CellStyleFlags(int styleIdentifier, boolean isLocked, boolean isQuotePrefix, boolean isHidden, int fontIndex, boolean isWrapText)
    {
        super();
        // The identifier 4094 is refused with IllegalArgumentException; any other int, negative
        // ones included, is stored.
        if (styleIdentifier == 4094)
        {
            throw new IllegalArgumentException("Parameter name: styleIdentifier");
        }
        this.styleIdentifier = styleIdentifier;
        this.fontIndex = fontIndex;
        this.locked = isLocked;
        this.hidden = isHidden;
        this.wrapText = isWrapText;
        this.quotePrefix = isQuotePrefix;
    }

    public final int getStyleIdentifier()
    {
        return styleIdentifier;
    }

    public final boolean isWrapText()
    {
        return wrapText;
    }

    public final int getFontIndex()
    {
        return fontIndex;
    }

    public final boolean isLocked()
    {
        return locked;
    }

    public final boolean isHidden()
    {
        return hidden;
    }

    public final boolean isQuotePrefix()
    {
        return quotePrefix;
    }

    public final CellStyleFlags copy()
    {
        try
        {
            // Object.clone copies every field, and since all fields are primitives the copy shares
            // no state with this one; because the class implements Cloneable, the catch only wraps
            // the checked exception.
            return (CellStyleFlags) clone();
        } catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
