/*
 * Converts raw image bytes into stored data on its NamedBytes target, choosing a path by sniffing
 * the content. load clears the target for null or empty input, renders SVG through SvgDocument,
 * decodes isTiffStream or isTiffBytes data with PictReader and re-saves it through ImageSaver,
 * extracts the first entry of an ICO file, and passes anything else to normalizeImage.
 * normalizeImage keeps bytes whose format code is in a fixed set and re-encodes the rest through
 * RasterImage. detectFormat reports a code from the bytes or, failing that, from the target's
 * name.
 */
package app.render;

import app.core.AffineTransform;
import app.core.ArrayUtils;
import app.core.ByteBuffer2;
import app.core.CloneableDictionary;
import app.core.ColorRef;
import app.core.DataReader;
import app.core.ImageFormats;
import app.core.BoundHolder;
import app.core.PictReader;
import app.core.RasterImage;
import app.core.Rect2;
import app.core.StringUtil;
import app.core.TiffInput;
import app.core.TiffReader;
import doc.util.Strings;

/**
 * Converts image data into a supported format and stores it in the target.
 */
public final class ImageLoader {

    /**
     * Reset to null at the start of every load call.
     */
    public PageDimensions format;
    public Document2 document;
    public NamedBytes target;

    public ImageLoader(Document2 doc, NamedBytes sink) {
        super();
        this.document = doc;
        this.target = sink;
    }

    public final byte[] getBytes() {
        return this.target.getData();
    }

    public final boolean hasSource() {
        // True when the target names a source.
        return !StringUtil.isEmpty(this.target.getName());
    }

    /**
     * Content wins over the name; returns 0 with neither bytes nor a name.
     */
    public final int detectFormat() {
        if (ArrayUtils.isNotEmpty(getBytes()))
            return ImageFormats.getFormatCode(getBytes());
        if (hasSource() && (this.target.getName().length() > 0))
            return ImageFormats.getFormatCodeFromName(this.target.getName());
        return 0;
    }

    public static byte[] normalizeImage(byte[] blob) {
        int i = ImageFormats.getFormatCode(blob);
        boolean isKnownFormat = (i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 41);
        if (isKnownFormat) {
            // Only icon-header data is rewritten, with a size read from a fresh buffer over the
            // same bytes.
            if (ImageFormats.isIconHeaderBytes(blob)) {
                blob = ImageFormats.wrapWithMetadata(blob, ImageFormats.readRectSize(new ByteBuffer2(blob)));
            }
            return blob;
        } else {
            // Any other format is decoded into a RasterImage that the outer finally recycles even
            // if encoding throws.
            RasterImage image = new RasterImage(blob, null);
            try {
                ByteBuffer2 bb = new ByteBuffer2(0);
                try {
                    ByteBuffer2 origBb = new ByteBuffer2(blob);
                    boolean isTiff;
                    // The probe buffer is closed as soon as the check returns.
                    try {
                        isTiff = TiffReader.isTiff(origBb);
                    } finally {
                        origBb.close();
                    }

                    boolean tiff16 = false;
                    if (isTiff) {
                        ByteBuffer2 tiffBb = new ByteBuffer2(blob);
                        TiffInput colorRef = new TiffInput(tiffBb);
                        TiffReader reader = new TiffReader(colorRef);
                        // Only photometric 2 with exactly three 16-bit samples takes the two-step
                        // path; masking with 0xFFFF compares just the low 16 bits of each entry.
                        if (reader.photometric == 2) {
                            int[] tagValues = reader.bitsPerSample;
                            tiff16 = tagValues.length == 3
                                && (tagValues[0] & 0xFFFF) == 16
                                && (tagValues[1] & 0xFFFF) == 16
                                && (tagValues[2] & 0xFFFF) == 16;
                        }
                    }

                    if (tiff16) {
                        ByteBuffer2 png8 = new ByteBuffer2(0);
                        RasterImage converted;
                        try {
                            // Saved with code 7 into a temporary buffer and re-read from offset 0
                            // as a new image, which is then saved with code 6 like every other
                            // image.
                            image.save(png8, 7);
                            png8.seek(0L);
                            converted = new RasterImage(png8.toByteArray(), null);
                        } finally {
                            png8.close();
                        }
                        converted.save(bb, 6);
                    } else {
                        image.save(bb, 6);
                    }
                    // Copies the encoded bytes out before finally closes the buffer.
                    return Strings.toByteArray(bb);
                } finally {
                    bb.close();
                }
            } finally {
                image.recycle();
            }
        }
    }

    public final void load(byte[] imageBytes) {
        this.format = null;
        // Null or empty input clears the target's data instead of failing.
        if (!ArrayUtils.isNotEmpty(imageBytes)) {
            this.target.setData(null);
            return;
        }

        // SVG is checked before the other formats; its image is built against the document's
        // parent directory and styles and written with code 2.
        if (ImageFormats.isSvgBytes(imageBytes)) {
            NamedBytes namedBytes = this.target;
            ByteBuffer2 src = new ByteBuffer2(imageBytes);
            byte[] result;
            try {
                ImageSaveTask root = new SvgDocument(this.document, src,
                    this.document.parentDirectory, new ResourceLoader(this.document.styles)).buildImage();
                ByteBuffer2 out = new ByteBuffer2(0);
                try {
                    root.writeTo(out, 2);
                    result = Strings.toByteArray(out);
                } finally {
                    out.close();
                }
            } finally {
                src.close();
            }
            namedBytes.setData(result);
            return;
        }

        // Each probe gets its own buffer, closed in finally so a throwing probe still releases it.
        ByteBuffer2 bb = new ByteBuffer2(imageBytes);
        boolean isTiffStream;
        try {
            isTiffStream = ImageFormats.isTiffStream(bb);
        } finally {
            bb.close();
        }

        if (isTiffStream) {
            this.target.setData(stripHeaderAndRender(imageBytes, false));
            return;
        }

        // Here the first 0x200 bytes are dropped before decoding.
        if (ImageFormats.isTiffBytes(imageBytes)) {
            this.target.setData(stripHeaderAndRender(imageBytes, true));
            return;
        }

        ByteBuffer2 bb2 = new ByteBuffer2(imageBytes);
        boolean isIcoStream;
        try {
            isIcoStream = ImageFormats.isIcoFileStream(bb2);
        } finally {
            bb2.close();
        }

        NamedBytes namedBytes2 = this.target;
        if (isIcoStream) {
            ByteBuffer2 icoBb = new ByteBuffer2(imageBytes);
            byte[] icoResult;
            try {
                DataReader icoReader = new DataReader(icoBb);
                // Reads past the two leading header words; the third word is the image count,
                // taken unsigned.
                icoReader.readWord();
                icoReader.readWord();
                int imageCount = icoReader.readWord() & 0xFFFF;
                if (imageCount <= 0) {
                    throw new IllegalArgumentException(
                        "Couldn't extract image with index 0 from .ico file, " +
                        "because it contains only " + imageCount + " image(s).");
                }
                if (imageCount <= 0)
                    throw new IllegalStateException("Couldn't extract BMP/PNG image from .ico file.");

                // Only the first directory entry is used; a stored width or height of 0 means 256,
                // as in the ICO format.
                int closestWidth = icoReader.readByte() & 0xFF;
                if (closestWidth == 0) { closestWidth = 0x100; }
                int closestHeight = icoReader.readByte() & 0xFF;
                if (closestHeight == 0) { closestHeight = 0x100; }
                // Skips color count, reserved byte, planes and bit count.
                icoReader.readByte();
                icoReader.readByte();
                icoReader.readWord();
                icoReader.readWord();
                int dataSize = (int) (icoReader.readDword() & 0xFFFFFFFFL);
                long dataOffset = icoReader.readDword() & 0xFFFFFFFFL;
                // Rejects an entry whose data would run past the input, e.g. offset 100 with size
                // 50 in a 120-byte file, since 100 exceeds 70.
                if (dataSize < 0 || dataOffset > (long) imageBytes.length - dataSize)
                    throw new IllegalStateException("Couldn't extract BMP/PNG image from .ico file.");

                byte[] imageData = new byte[dataSize];
                long currentPos = icoBb.position();
                icoBb.seek(dataOffset);
                icoReader.stream.read(imageData, 0, dataSize);
                // After the entry bytes are read, the stream returns to just past the directory
                // entry for a single image or when data starts there, otherwise to dataOffset;
                // buildResizedBitmap reads from that position.
                if (imageCount <= 1 || currentPos == dataOffset)
                    icoBb.seek(currentPos);
                else
                    icoBb.seek(dataOffset);

                icoResult = ImageFormats.buildResizedBitmap(icoReader, dataSize, closestWidth, closestHeight);
            } finally {
                icoBb.close();
            }
            namedBytes2.setData(icoResult);
            return;
        }
        // Anything not matched above goes through normalizeImage.
        namedBytes2.setData(normalizeImage(imageBytes));
    }

    public final byte[] stripHeaderAndRender(byte[] pdf, boolean tiffHeader) {
        if (tiffHeader) {
            // Input shorter than 0x200 bytes makes the length negative and throws.
            byte[] stripped = new byte[pdf.length - 0x200];
            System.arraycopy(pdf, 0x200, stripped, 0, stripped.length);
            pdf = stripped;
        }

        BoundHolder pict = new PictReader(this.document.createLayout()).decode(pdf);
        SaveOptions opts = new SaveOptions(CharMapTables.getGroup(6));
        CloneableDictionary dict = new CloneableDictionary();
        AffineTransform transform = new AffineTransform();
        Rect2 bounds = pict.wrapped;
        // Translating by minus the bounds origin moves the picture to (0, 0), so saving at
        // bounds.getSize() covers it exactly; e.g. bounds at (10, 20) shift everything by (-10,
        // -20).
        transform.translate(-bounds.x, -bounds.y);
        dict.parent = transform;
        dict.add(pict.key);

        ByteBuffer2 out = new ByteBuffer2(0);
        try {
            ImageSaver.save(dict, bounds.getSize(), out, opts, null,
                this.document.createLayout());
            return Strings.toByteArray(out);
        } finally {
            out.close();
        }
    }
}
