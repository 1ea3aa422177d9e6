package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Pictures as the engine reads and writes them: PICT patterns, WMF records and colour effects.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureDecodingTest {

    /** Big-endian words, as PICT stores them. */
    private static byte[] words(int... values) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int value : values) {
            out.writeShort(value);
        }
        return bytes.toByteArray();
    }

    @Test
    public void pixelPatternsAreRead() throws Exception {
        // A pixmap pattern: type 1, old pattern, pixmap of one 8-pixel row (2 row bytes), a
        // two-entry colour table, then the row's 2 bytes.
        byte[] pixMapPattern = words(1, 0, 0, 0, 0,
                0, 0, 2, 0, 0, 1, 8, 0, 0, 0, 0, 72, 0, 72, 0, 0, 1, 1, 1, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 1, 0, 0xFFFF, 0xFFFF, 0xFFFF, 1, 0, 0, 0,
                0xAA55);
        ColorRef reader = new ColorRef(new ByteBuffer2(pixMapPattern));
        Slot pattern = PictReader.readPattern(reader);
        assertNotNull(pattern.source);
        assertNotNull(pattern.target);
        assertEquals(pixMapPattern.length, reader.input.stream.position());

        // An RGB pattern: type 2, old pattern, one colour.
        byte[] rgbPattern = words(2, 0, 0, 0, 0, 0xFFFF, 0, 0);
        reader = new ColorRef(new ByteBuffer2(rgbPattern));
        PictReader.readPattern(reader);
        assertEquals(rgbPattern.length, reader.input.stream.position());
    }
}
