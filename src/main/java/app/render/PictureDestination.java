/*
 * Turns an RTF picture group into image bytes and a display size for a picture shape. Control
 * words arriving through onBegin fill the dimension, scale, crop and bitmap fields. Binary data
 * from \bin, or the group's collected bytes at onEnd, goes through convertImage, which may rebuild
 * a monochrome bitmap or unwrap a metafile before storing the bytes on the host's shadow or in a
 * chosen host property. onFinish then reads the same fields to compute the width and height set on
 * the host and the crop fractions.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.BigEndianWriter;
import app.core.BitmapInfoHeader;
import app.core.ByteBuffer2;
import app.core.DateParseHelper;
import app.core.ImageFormats;
import app.core.MathUtil;
import app.core.MetafileExtractor;
import app.core.MetafileReader;
import app.core.PageBox;

public class PictureDestination extends ChartHandler {
    /**
     * Image format codes for which onFinish may take a missing goal size from picWidth and
     * picHeight; compared against the code that detectFormat returned.
     */
    public static int[] supportedFormats = {9};
    /**
     * onBegin switches on a word's position in this list, so inserting an entry shifts every later
     * case.
     */
    public static final AttributeSet2 pictureControlWords = new AttributeSet2("\\bin", "\\picw", "\\pich", "\\picwgoal", "\\picwGoal", "\\pichgoal", "\\pichGoal", "\\picscalex", "\\picscaley", "\\piccropl", "\\piccropr", "\\piccropt", "\\piccropb", "\\bliptag", "\\brdrl", "\\brdrr", "\\brdrt", "\\brdrb", "\\box", "\\wbitmap", "\\wbmbitspixel", "\\wbmplanes", "\\wbmwidthbytes");
    public int bitsPerPixel;
    /**
     * When set, onFinish pops the bookmark writer's current element, and child shape destinations
     * are built with the opposite flag.
     */
    public boolean closeGroupOnEnd;
    /**
     * Set when convertImage replaces the data with metafile output; onFinish then defaults the
     * scales only if some size is known.
     */
    public boolean converted;
    public int cropBottom;
    public int cropLeft;
    public int cropRight;
    public int cropTop;
    /**
     * True for the first two constructors, which store bytes on the host's shadow; when false,
     * bytes go to targetProperty and onFinish returns at once.
     */
    public boolean directOutput;
    /**
     * Starts true; only a failed trySetBytes on the shadow clears it, and onFinish sets it again.
     */
    public boolean done;
    public BorderKeywordHandler fallbackHandler;
    public int goalHeight;
    public int goalWidth;
    public PictureShape2 host;
    public int imageFormat;
    /**
     * Set by \wbitmap 0; makes convertImage build a bitmap file from raw rows using picWidth,
     * picHeight, widthBytes, planes and bitsPerPixel.
     */
    public boolean isWbitmap;
    public int picHeight;
    public int picWidth;
    public int planes;
    public int scaleX;
    public int scaleY;
    public int targetProperty;
    public int widthBytes;

    public PictureDestination(RtfReader re, PictureShape2 owner) {
        super(re);
        this.host = owner;
        this.closeGroupOnEnd = false;
        this.directOutput = true;
        this.fallbackHandler = new BorderKeywordHandler(re);
        this.done = true;
    }

    public PictureDestination(RtfReader re, PictureShape2 owner, boolean closeGroupOnEnd) {
        super(re);
        this.host = owner;
        this.closeGroupOnEnd = closeGroupOnEnd;
        this.directOutput = true;
        this.fallbackHandler = new BorderKeywordHandler(re);
        this.done = true;
    }

    /**
     * Routes the image into the host property targetProperty instead of the shadow; this is the
     * only constructor that resets converted.
     */
    public PictureDestination(RtfReader re, PictureShape2 owner, int targetProperty) {
        super(re);
        this.host = owner;
        this.targetProperty = targetProperty;
        this.directOutput = false;
        this.fallbackHandler = new BorderKeywordHandler(re);
        this.converted = false;
        this.done = true;
    }

    /**
     * Detects the format, may rewrite the data, wraps icon-header data with a page size, then
     * stores the result. Empty input returns before any field changes, so imageFormat keeps its
     * earlier value.
     */
    public final void convertImage(byte[] imageData) {
        byte[] result = imageData;
        if (imageData.length == 0) {
            return;
        }
        this.imageFormat = ImageFormats.detectFormat(imageData);
        convert:
        {
            if (this.isWbitmap) {
                // Resolution scales with the ratio of source pixels to goal size; goalWidth 1440
                // with picWidth 100 gives 56692.91 / 1440 * 100, about 3937.
                int xPelsPerMeter = (int) (56692.913385826774 / this.goalWidth * this.picWidth);
                int yPelsPerMeter = (int) (56692.913385826774 / this.goalHeight * this.picHeight);
                int planes = this.planes;
                int bitCount = this.bitsPerPixel;
                int rowBytes = this.widthBytes;
                // Only single-plane, one-bit data is converted; any other combination throws
                // IllegalStateException.
                if (planes != 1) {
                    throw new IllegalStateException("Expected 1 plane only here.");
                }
                if (bitCount != 1) {
                    throw new IllegalStateException("Expected 1 bit per pixel only here.");
                }
                // Multiplying in long keeps a large height times row width from overflowing before
                // the comparison; passing it keeps every source index read in the copy loop inside
                // imageData.
                if (this.picHeight < 0 || rowBytes < 0 || (long) this.picHeight * rowBytes > imageData.length) {
                    throw new IllegalStateException("Bitmap dimensions exceed the picture data.");
                }
                // Rows are padded to a multiple of 4 bytes: rowBytes 5 gives ceilToMultiple 8, so
                // padding is 3 and each output row takes 8 bytes.
                int padding = MathUtil.ceilToMultiple(rowBytes, 4) - rowBytes;
                // 62 leading bytes plus the padded rows; sizes beyond Integer.MAX_VALUE are
                // rejected before the int cast.
                long requiredSize = 62L + (long) (rowBytes + padding) * this.picHeight;
                if (requiredSize > Integer.MAX_VALUE) {
                    throw new IllegalStateException("Bitmap dimensions exceed the picture data.");
                }
                // The buffer is at least the required size and larger when twice the raw data plus
                // 62 exceeds it; this same value is written as the file size.
                int fileSize = Math.max(imageData.length * 2 + 62, (int) requiredSize);
                result = new byte[fileSize];
                ByteBuffer2 bs = new ByteBuffer2(result);
                try {
                    BigEndianWriter bew = new BigEndianWriter(bs);
                    // bitmap file header, signature "BM"
                    bew.writeShort((short) 19778);
                    bew.writeInt((int) (fileSize & 0xffffffffL));
                    bew.writeShort((short) 0);
                    bew.writeShort((short) 0);
                    // Pixel rows begin at byte 62, the offset recorded in the header and the first
                    // index the copy loop writes.
                    int offset = 62;
                    bew.writeInt(offset);
                    BitmapInfoHeader bmpHx = new BitmapInfoHeader();
                    bmpHx.width = this.picWidth;
                    bmpHx.height = this.picHeight;
                    bmpHx.planes = planes;
                    bmpHx.bitCount = bitCount;
                    bmpHx.xPelsPerMeter = xPelsPerMeter;
                    bmpHx.yPelsPerMeter = yPelsPerMeter;
                    bmpHx.write(bew);
                    // two-colour palette: black and white
                    bew.writeInt(0);
                    bew.writeInt(16777215);
                    bew.stream.flush();
                    // bitmap rows are stored bottom-up, each padded to 4 bytes
                    for (int row = this.picHeight - 1; row >= 0; row--) {
                        for (int col = 0; col < rowBytes; col++) {
                            result[offset] = imageData[row * rowBytes + col];
                            offset++;
                        }
                        for (int col = 0; col < padding; col++) {
                            result[offset] = 0;
                            offset++;
                        }
                    }
                } finally {
                    // The wrapper is released even when a write throws.
                    bs.release();
                }
            } else {
                // Data that is neither icon-header nor placeable WMF goes on only if it is an EMF
                // stream; anything else leaves result as the original bytes.
                if (!ImageFormats.isIconHeaderBytes(imageData) && !ImageFormats.isPlaceableWmfBytes(imageData)) {
                    ByteBuffer2 buf = new ByteBuffer2(imageData);
                    boolean isEmf;
                    try {
                        isEmf = ImageFormats.isEmfStream(buf);
                    } finally {
                        buf.release();
                    }
                    if (!isEmf) {
                        break convert;
                    }
                }
                MetafileReader reader = new MetafileReader(new ByteBuffer2(imageData));
                byte[] newData;
                // EMF content stays unchanged; other metafiles go through MetafileExtractor, whose
                // output is used only when it reports that something was extracted.
                if (reader.isEmf()) {
                    newData = null;
                } else {
                    MetafileExtractor conv = new MetafileExtractor(reader);
                    conv.extract(false, true);
                    newData = conv.extracted ? conv.output.toArray() : null;
                }
                if (newData != null) {
                    this.converted = true;
                    result = newData;
                }
            }
        }
        // Checked on the possibly converted data. With both scales at most 100 the page box is
        // sized at 96 per inch, so picWidth 2540 gives 2540 / 100 * 96 / 25.4 = 96; otherwise
        // picWidth and picHeight pass unchanged with 2540 in place of 96.
        if (ImageFormats.isIconHeaderBytes(result)) {
            PageBox pageSize;
            if (this.scaleX <= 100 && this.scaleY <= 100) {
                int width = MathUtil.toInt(this.picWidth / 100.0 * 96.0 / 25.4);
                pageSize = PageBox.withSize(width, MathUtil.toInt(this.picHeight / 100.0 * 96.0 / 25.4), 96.0d, 96.0d);
            } else {
                pageSize = PageBox.withSize(this.picWidth, this.picHeight, 2540.0d, 2540.0d);
            }
            result = ImageFormats.wrapWithMetadata(result, pageSize);
        }
        // A linked host with direct output receives nothing here, and done keeps its value.
        if (this.directOutput) {
            if (!this.host.isLinked()) {
                this.done = this.host.getShadow().trySetBytes(result);
                return;
            }
        } else {
            this.host.properties.setOwn(this.targetProperty, result);
        }
    }

    /**
     * State 103 gets a shape destination with the inverse of closeGroupOnEnd, state 92 gets a
     * handler for unsupported controls, and any other state gets no child.
     */
    @Override
    public final ChartHandler createChild(PairValue2 state) {
        int i = state.value;
        if (i == 103) {
            return new ShapeDestination(this.engine, this.host, !this.closeGroupOnEnd);
        }
        if (i != 92) {
            return null;
        }
        return new UnsupportedControlHandler(this.engine);
    }

    /**
     * Always reports completion.
     */
    @Override
    public final boolean isComplete() {
        return true;
    }

    /**
     * Each numeric word records its parsed argument for later use. \bin converts its data at once,
     * so bitmap and size words that come after it in the group do not affect that conversion.
     */
    @Override
    public final void onBegin(TokenReader cw) {
        PictureShape picture = this.host.getShadow();
        String key = cw.getString();
        switch (pictureControlWords.indexOf(key)) {
            case 0:
                convertImage(cw.data);
                return;
            case 1:
                this.picWidth = cw.parseInt();
                return;
            case 2:
                this.picHeight = cw.parseInt();
                return;
            case 3:
            case 4:
                this.goalWidth = cw.parseInt();
                return;
            case 5:
            case 6:
                this.goalHeight = cw.parseInt();
                return;
            case 7:
                this.scaleX = cw.parseInt();
                return;
            case 8:
                this.scaleY = cw.parseInt();
                return;
            case 9:
                this.cropLeft = cw.parseInt();
                return;
            case 10:
                this.cropRight = cw.parseInt();
                return;
            case 11:
                this.cropTop = cw.parseInt();
                return;
            case 12:
                this.cropBottom = cw.parseInt();
                return;
            case 13:
                // Tag values outside 1 to 254, including 0 and negatives, are stored as 255.
                int ltag = cw.parseInt();
                if (ltag <= 0 || ltag >= 255) {
                    this.host.properties.setOwn(4122, 255);
                    return;
                } else {
                    this.host.properties.setOwn(4122, ltag);
                    return;
                }
            case 14:
                // Each side word replaces engine.collectedNodes with that side's border from the
                // picture helper; \box collects sides 1, 2, 3 and 0 in that order.
                this.engine.collectedNodes.clear();
                doc.util.Strings.addItem(this.engine.collectedNodes, picture.getHelper().getBorder(1));
                return;
            case 15:
                this.engine.collectedNodes.clear();
                doc.util.Strings.addItem(this.engine.collectedNodes, picture.getHelper().getBorder(2));
                return;
            case 16:
                this.engine.collectedNodes.clear();
                doc.util.Strings.addItem(this.engine.collectedNodes, picture.getHelper().getBorder(3));
                return;
            case 17:
                this.engine.collectedNodes.clear();
                doc.util.Strings.addItem(this.engine.collectedNodes, picture.getHelper().getBorder(0));
                return;
            case 18:
                this.engine.collectedNodes.clear();
                doc.util.Strings.addItem(this.engine.collectedNodes, picture.getHelper().getBorder(1));
                doc.util.Strings.addItem(this.engine.collectedNodes, picture.getHelper().getBorder(2));
                doc.util.Strings.addItem(this.engine.collectedNodes, picture.getHelper().getBorder(3));
                doc.util.Strings.addItem(this.engine.collectedNodes, picture.getHelper().getBorder(0));
                return;
            case 19:
                // Only bitmap type 0 is accepted; any other type throws IllegalStateException.
                if (cw.parseInt() != 0) {
                    throw new IllegalStateException("Don't know how to handle bitmap type other than 0 here.");
                }
                this.isWbitmap = true;
                return;
            case 20:
                this.bitsPerPixel = cw.parseInt();
                return;
            case 21:
                this.planes = cw.parseInt();
                return;
            case 22:
                this.widthBytes = cw.parseInt();
                return;
            default:
                // Words not listed here are offered to the border keyword handler; markDirty runs
                // only when it declines them.
                if (!this.fallbackHandler.matches(cw)) {
                    markDirty(cw);
                    return;
                }
                return;
        }
    }

    /**
     * Only at state 102 is the group's collected content turned into bytes by toBytes and
     * converted.
     */
    @Override
    public final void onEnd(TokenReader cw) {
        if (getCursor().value != 102) {
            return;
        }
        convertImage(cw.toBytes());
    }

    /**
     * Runs only for state 102 with direct output. It fills in missing goal dimensions, applies
     * crop and scale, caps the result, and writes width, height and crop fractions to the host.
     */
    @Override
    public void onFinish() {
        if (getCursor().value != 102) {
            return;
        }
        if (!this.directOutput) {
            return;
        }
        int goalWidth = this.goalWidth;
        int goalHeight;
        // If either goal dimension is not positive, both are recomputed. Because of
        // short-circuiting, goalHeight is assigned in this condition only when goalWidth is
        // positive, and every branch below assigns both.
        if (goalWidth <= 0 || (goalHeight = this.goalHeight) <= 0) {
            boolean supported = false;
            // Format 9 with positive picture dimensions takes its size from picWidth and
            // picHeight; otherwise a valid shadow size is used, and without one both goals become
            // 0.
            if (this.picWidth > 0 && this.picHeight > 0 && this.host.isShadowWrapped()) {
                for (int format : supportedFormats) {
                    if (this.imageFormat == format) {
                        supported = true;
                    }
                }
            }
            if (supported) {
                // picWidth is divided by 100 before cmToTwips, so 500 is passed as 5.0.
                goalWidth = FieldUtils.cmToTwips(this.picWidth / 100.0);
                goalHeight = FieldUtils.cmToTwips(this.picHeight / 100.0);
            } else if (this.host.isShadowWrapped()) {
                PageDimensions size = this.host.getShadow().getSize();
                if (size.isValidSize()) {
                    goalWidth = DateParseHelper.toMinutesOfDay(size.width, size.dpiX);
                    goalHeight = DateParseHelper.toMinutesOfDay(size.height, size.dpiY);
                } else {
                    goalWidth = 0;
                    goalHeight = 0;
                }
            } else {
                goalWidth = 0;
                goalHeight = 0;
            }
        }
        // Non-positive scales become 100 unless the data was converted and neither the goal pair
        // nor the picture pair is fully positive; in that case a zero scale stays and gives a zero
        // size.
        if (!this.converted || (this.goalWidth > 0 && this.goalHeight > 0) || (this.picWidth > 0 && this.picHeight > 0)) {
            if (this.scaleX <= 0) {
                this.scaleX = 100;
            }
            if (this.scaleY <= 0) {
                this.scaleY = 100;
            }
        }
        // Width after cropping, divided by 20: goalWidth 2880 with cropLeft and cropRight of 240
        // gives 120, and scaleX 50 then gives 60.
        double widthTwips = (goalWidth - this.cropLeft - this.cropRight) / 20.0d;
        // A value above 1584 is replaced by the shadow's width in points before scaling. A scaled
        // value still above 1584 is halved until it is not, so 4000 becomes 2000 and then 1000.
        if (widthTwips > 1584.0d) {
            widthTwips = this.host.getShadow().getSize().getWidthPoints();
        }
        widthTwips *= (double) this.scaleX;
        widthTwips /= 100.0d;
        while (widthTwips > 1584.0d) {
            widthTwips /= 2.0d;
        }
        // Height follows the same crop, replacement, scaling and halving steps, using the top and
        // bottom crops and scaleY.
        double heightTwips = (goalHeight - this.cropTop - this.cropBottom) / 20.0d;
        if (heightTwips > 1584.0d) {
            heightTwips = this.host.getShadow().getSize().getHeightPoints();
        }
        heightTwips *= (double) this.scaleY;
        heightTwips /= 100.0d;
        while (heightTwips > 1584.0d) {
            heightTwips /= 2.0d;
        }
        // For shadow-wrapped pictures, a dimension of exactly zero becomes 216.
        if (this.host.isShadowWrapped()) {
            if (widthTwips == 0.0d) {
                widthTwips = 216.0d;
            }
            if (heightTwips == 0.0d) {
                heightTwips = 216.0d;
            }
        }
        // Both sizes are packed into one long. For top-level hosts adjustForRotation may change
        // the pair by the rotation first; the low 32 bits are then read back as the width, and
        // highFloat gives the height.
        long packedSize = doc.util.Strings.packFloats((float) widthTwips, (float) heightTwips);
        if (this.host.isTopLevel()) {
            packedSize = SheetHeader.adjustForRotation(packedSize, this.host.getRotation());
        }
        this.host.setRawWidth(Float.intBitsToFloat((int) packedSize));
        this.host.setRawHeight(doc.util.Strings.highFloat(packedSize));
        this.host.applyAnimationValues();
        if (this.host.isShadowWrapped()) {
            PageDimensions size2 = this.host.getShadow().getSize();
            if (size2.isValidSize()) {
                // Crop fractions use the original goal fields, not the values computed above, and
                // fall back to the shadow size only when a field is 0; cropLeft 720 on goalWidth
                // 2880 passes 0.25 to toFixed16_16.
                int goalWidth2 = this.goalWidth != 0 ? this.goalWidth : DateParseHelper.toMinutesOfDay(size2.width, size2.dpiX);
                goalHeight = this.goalHeight != 0 ? this.goalHeight : DateParseHelper.toMinutesOfDay(size2.height, size2.dpiY);
                // Each side's fraction is written only when that crop is non-zero.
                if (this.cropLeft != 0) {
                    this.host.properties.setOwn(258, DateParseHelper.toFixed16_16(((double) this.cropLeft) / ((double) goalWidth2)));
                }
                if (this.cropRight != 0) {
                    this.host.properties.setOwn(259, DateParseHelper.toFixed16_16(((double) this.cropRight) / ((double) goalWidth2)));
                }
                if (this.cropTop != 0) {
                    this.host.properties.setOwn(256, DateParseHelper.toFixed16_16(((double) this.cropTop) / ((double) goalHeight)));
                }
                if (this.cropBottom != 0) {
                    this.host.properties.setOwn(257, DateParseHelper.toFixed16_16(((double) this.cropBottom) / ((double) goalHeight)));
                }
            }
        }
        // With closeGroupOnEnd, the bookmark writer's current element is popped after the size has
        // been applied.
        if (this.closeGroupOnEnd) {
            ContentBuilder bldr = this.engine.bookmarkWriter;
            bldr.currentElement();
            bldr.popElement();
        }
        this.done = true;
    }
}
