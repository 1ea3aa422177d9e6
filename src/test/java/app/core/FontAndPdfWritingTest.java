package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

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
}
