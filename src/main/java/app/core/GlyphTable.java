package app.core;

/**
 * Glyph metrics table: full entries for the first glyphs and a short value for each remaining glyph.
 */
public final class GlyphTable {

    /**
     * Полные записи для первых глифов.
     */
    public Version[] entries;

    /**
     * Значения для остальных глифов; первая часть их записи берётся из последней полной записи.
     */
    public short[] offsets;

    /**
     * Считать таблицу.
     * @param input источник данных.
     * @param entryCount количество полных записей.
     * @param glyphCount количество глифов.
     */
    public GlyphTable(ColorRef input, int entryCount, int glyphCount) {
        // Negative counts clamp to an empty array. Full entries are read before offsets, matching
        // the input order.
        this.entries = new Version[Math.max(0, entryCount)];
        for (int i = 0; i < this.entries.length; i++) {
            this.entries[i] = new Version(input);
        }

        // Zero when glyphCount does not exceed the number of full entries.
        this.offsets = new short[Math.max(0, glyphCount - this.entries.length)];
        for (int i = 0; i < this.offsets.length; i++) {
            this.offsets[i] = input.readShort();
        }
    }

    public final Version getEntry(int glyphIndex) {

        // Every lookup needs at least one full entry, even for indexes past them.
        if (glyphIndex < 0 || this.entries.length == 0) {
            throw new IndexOutOfBoundsException("Glyph index " + glyphIndex + " is out of range.");
        }

        if (glyphIndex < this.entries.length) {
            return this.entries[glyphIndex];
        }

        // За пределами полных записей первая часть берётся из последней записи.
        Version lastValidItem = this.entries[this.entries.length - 1];
        int offsetIndex = glyphIndex - this.entries.length;
        // Example: 3 entries and 5 glyphs give 2 offsets, so glyph 4 uses offsets[1] with
        // entries[2].major. Indexes past the offsets get 0.
        short leftSideBearing = offsetIndex < this.offsets.length ? this.offsets[offsetIndex] : 0;

        // Builds a new object on each call.
        return new Version(lastValidItem.major, leftSideBearing);
    }
    
}
