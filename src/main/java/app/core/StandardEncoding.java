/*
 * Holds one shared lookup table, filled once when the class is loaded, that sends each of the
 * eleven code points U+2000 through U+200A to U+0020. Every StandardEncoding instance passes that
 * same static table to GlyphSubstitution.
 */
package app.core;

/**
 Represents an encoding that maps the typographic space
 characters U+2000 to U+200A to the regular space.
 */
public final class StandardEncoding extends GlyphSubstitution
{
    public static IntHashMap standardTable = new IntHashMap();

    public StandardEncoding()
    {
        super(standardTable);
    }

    static {
        final int trackValue = 0x2000;
        final int col = 0x0020;
        // Offsets 0 through 0xA from the base give eleven entries, from 0x2000 to 0x200A, all with
        // the same target value 0x0020.
        standardTable.putInternal(trackValue, col, true);
        standardTable.putInternal(trackValue + 1, col, true);
        standardTable.putInternal(trackValue + 2, col, true);
        standardTable.putInternal(trackValue + 3, col, true);
        standardTable.putInternal(trackValue + 4, col, true);
        standardTable.putInternal(trackValue + 5, col, true);
        standardTable.putInternal(trackValue + 6, col, true);
        standardTable.putInternal(trackValue + 7, col, true);
        standardTable.putInternal(trackValue + 8, col, true);
        standardTable.putInternal(trackValue + 9, col, true);
        standardTable.putInternal(trackValue + 0xA, col, true);
    }
}
