package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import app.render.GlyphTables;

/**
 * Direct checks of the engine's font table writing.
 */
public class FontAndPdfWritingTest {

    /** A packed glyph stream holding one glyph of zero contours (a space) gives no glyf bytes and a loca whose two offsets are equal. */
    @Test
    public void writesNoBytesForAnEmptyGlyph() {
        FontWriter fonts = new FontWriter();
        BrushWriter.convertFontTables(fonts, new byte[] {0, 0}, new byte[0], new byte[0], new FontTables());
        assertEquals(0, ((byte[]) fonts.map.lookup("glyf")).length);
        assertArrayEquals(new byte[] {0, 0, 0, 0}, (byte[]) fonts.map.lookup("loca"));
    }

    /** An equation letter in the default italic style, whose group offsets the table does not give, keeps its glyph and is not split out. */
    @Test
    public void mathLetterWithoutOffsetsKeepsItsGlyph() {
        assertEquals("x", GlyphTables.mapChar('x', 2, 0));
        assertFalse(GlyphTables.isMappable('x'));
    }
}
