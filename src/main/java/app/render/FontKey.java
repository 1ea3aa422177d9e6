/*
 * Holds font attributes as a value key. equals and hashCode cover the same nine fields, so keys
 * built from matching attributes compare equal and hash alike in hash-based collections. The two
 * string fields go through MessageFormatter.isEqual for equality and hash as 0 when null.
 */
package app.render;

import app.core.HashUtil;
import app.core.MessageFormatter;

public final class FontKey
{
    public boolean isSymbol;
    public String altName;
    public boolean underline;
    public boolean strike;
    public boolean outline;
    public String family;
    public int weight;
    public boolean italic;
    /**
     * The constructor never sets this field, so it stays false unless assigned directly, yet it
     * still takes part in equality and hashing.
     */
    public boolean flagI;

    public FontKey(int characterSet, int weight, String name, String altName, boolean italic, boolean underline, boolean strikeout, boolean outline)
    {
        // Only character set 0x3203 sets isSymbol. The character set itself is not stored, so keys
        // built with any other character sets and otherwise equal attributes compare equal.
        this.isSymbol = characterSet == 0x3203;
        this.weight = weight;
        this.family = name;
        this.altName = altName;
        this.italic = italic;
        this.underline = underline;
        this.strike = strikeout;
        this.outline = outline;
    }

    @Override
    public final boolean equals(Object rhsObj)
    {
        if ((null != rhsObj) && (rhsObj instanceof FontKey))
        {
            if (this == rhsObj)
            {
                return true;
            }

            FontKey rhs = (FontKey) rhsObj;
            return (isSymbol == rhs.isSymbol) && (weight == rhs.weight) && (italic == rhs.italic) && MessageFormatter.isEqual(rhs.family, family) && MessageFormatter.isEqual(rhs.altName, altName) && (underline == rhs.underline) && (strike == rhs.strike) && (outline == rhs.outline) && (flagI == rhs.flagI);
        }

        return false;
    }

    @Override
    public final int hashCode()
    {
        // Folds the fields in the same order as equals by multiplying the running value by 397 and
        // XOR-ing in the next field; a null family or altName contributes 0.
        return (((((((((((((((HashUtil.hashBoolean(isSymbol) * 397) ^ weight) * 397) ^ HashUtil.hashBoolean(italic)) * 397) ^ ((null != family) ? family.hashCode() : 0)) * 397)
                ^ ((null != altName) ? altName.hashCode() : 0)) * 397) ^ HashUtil.hashBoolean(underline)) * 397) ^ HashUtil.hashBoolean(strike)) * 397) ^ HashUtil.hashBoolean(outline)) * 397)
                ^ HashUtil.hashBoolean(flagI);
    }
}
