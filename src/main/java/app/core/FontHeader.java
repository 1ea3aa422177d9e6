/*
 * Mutable record of sfnt-style header fields such as table count, search range, entry selector and
 * range shift. It does no parsing or checking itself.
 */
package app.core;

public final class FontHeader {
    public short searchRange;
    public long checksum;
    public short entrySelector;
    public short flags;
    public long tableLength;
    public short minorVersion;
    public short numTables;
    public short rangeShift;
    public short majorVersion;

    public FontHeader() {
    }
}
