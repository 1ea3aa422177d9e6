package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import app.emf.MetafileDecoder;
import app.gdi.records.base.ArcShape;
import app.gdi.metafile.wmf.records.RectFPointsRecord;
import app.gdi.metafile.wmf.records.RectPointsRecord;
import app.gdi.metafile.wmf.records.RectPointsRecord2;
import app.gdi.metafile.wmf.records.RectWordsRecord;
import app.wmf.MetafileParser;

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

    /** Little-endian words, as WMF stores them. */
    private static MetafileParser wmf(int... values) {
        byte[] bytes = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            bytes[2 * i] = (byte) values[i];
            bytes[2 * i + 1] = (byte) (values[i] >> 8);
        }
        return new MetafileParser(new ByteArrayInputStream(bytes));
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

    @Test
    public void versionOnePicturesAreReportedAsUnsupported() throws Exception {
        // Size, frame 0,0,10,10, the version opcode 0x11 with version 1, a clip region, the end.
        byte[] picture = words(24, 0, 0, 10, 10, 0x1101, 0x0100, 0x0A00, 0, 0, 0x0A00, 0x0AFF);
        PictReader pict = new PictReader(null);
        pict.decode(picture);
        assertEquals(Arrays.asList("0: PICT V1.0 is not supported."), pict.painter.warnings);
    }

    @Test
    public void planarDirectPixelsAreInterleaved() throws Exception {
        // A pixel map of one row of a red and a green 32-bit pixel, packed by component (pack type
        // 4) as one literal run of the R, G and B planes; then the same with an A plane first.
        byte[][] maps = {
                words(0, 0, 0x8008, 0, 0, 1, 2, 0, 4, 0, 0, 72, 0, 72, 0, 16, 32, 3, 8, 0, 0, 0, 0, 0, 0,
                        0x0705, 0xFF00, 0x00FF, 0x0000),
                words(0, 0, 0x8008, 0, 0, 1, 2, 0, 4, 0, 0, 72, 0, 72, 0, 16, 32, 4, 8, 0, 0, 0, 0, 0, 0,
                        0x0907, 0xFFFF, 0xFF00, 0x00FF, 0x0000)};
        for (byte[] map : maps) {
            ColorRef reader = new ColorRef(new ByteBuffer2(map));
            InputBuffer pixMap = PictReader.readPixMapHeader(reader, true);
            assertArrayEquals(new byte[] {0, -1, 0, 0, 0, 0, -1, 0}, PictReader.readPixData(reader, pixMap, null).buffer);
        }
    }

    @Test
    public void arcPieAndChordBoundsAreReadInStoredOrder() throws Exception {
        // End point (6, 5), start point (8, 7), then bottom 40, right 30, top 10, left 20.
        ArcShape[] records = {new RectPointsRecord(), new RectFPointsRecord(), new RectPointsRecord2()};
        for (ArcShape record : records) {
            record.readPayload(wmf(5, 6, 7, 8, 40, 30, 10, 20), 20);
            assertEquals(new RectF(20, 10, 30, 40), record.bounds);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void emfRegionClipLimitsLaterDrawing() {
        // Header with bounds 0,0,8,8; a clip region (copy mode) of the left half; a rectangle
        // over the whole picture; end of file.
        ByteBuffer emf = ByteBuffer.allocate(120).order(ByteOrder.LITTLE_ENDIAN);
        emf.putInt(1).putInt(24).putInt(0).putInt(0).putInt(8).putInt(8);
        emf.putInt(75).putInt(64).putInt(48).putInt(5).putInt(32).putInt(1).putInt(1).putInt(16)
                .putInt(0).putInt(0).putInt(4).putInt(8).putInt(0).putInt(0).putInt(4).putInt(8);
        emf.putInt(43).putInt(24).putInt(0).putInt(0).putInt(8).putInt(8);
        emf.putInt(14).putInt(8);
        Bitmap picture = new MetafileDecoder(new ByteArrayInputStream(emf.array())).render(8, 8, null);
        assertEquals(255, Color.alpha(picture.getPixel(2, 4)));
        assertEquals(0, Color.alpha(picture.getPixel(6, 4)));
    }

    @Test
    public void builtMetafileHeaderSetsWindowExtentOfImageSize() throws Exception {
        byte[] header = ImageFormats.buildZipLocalHeader(300, 100);
        MetafileParser parser = new MetafileParser(new ByteArrayInputStream(header));
        parser.skipHeader = true;
        parser.readHeader();
        // Two words of the 18-byte header are left, then set map mode and set window origin.
        parser.readUnsigned16();
        parser.readUnsigned16();
        parser.readRecord();
        parser.readRecord();
        RectWordsRecord extent = (RectWordsRecord) parser.readRecord();
        assertEquals(new Rect(0, 0, 301, 101), extent.rect);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fillColourPassPaintsTheSourceColour() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        ImageProcessor processor = new ImageProcessor(new RasterImage(bitmap));
        new RenderPass(new DrColor(255, 0, 128, 255)).process(processor);
        processor.flushPending();
        int pixel = processor.image.bitmap.getPixel(1, 1);
        assertEquals(255, Color.alpha(pixel));
        assertEquals(0, Color.red(pixel));
        assertEquals(128, Color.green(pixel));
        assertEquals(255, Color.blue(pixel));
    }
}
