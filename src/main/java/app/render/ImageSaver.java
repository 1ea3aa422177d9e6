/*
 * Saves a content operation as one of several image formats chosen by params.saveFormat. The size
 * arrives packed in one long holding two floats; renderBitmap turns it into pixel dimensions,
 * draws the content on an Android bitmap with the chosen filters, background and scale, then
 * post-processes it. Formats 100, 101, 102, 104 and 105 go through renderBitmap and recycle the
 * bitmap in finally. Format 103 writes records by hand through EmfRecorder, patching the header's
 * size and count at the end. Format 44 hands the content to a SaveTask.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.PaintFlagsDrawFilter;
import android.util.Log;
import app.core.PackedSize;
import app.core.CanvasRenderer;
import app.core.CanvasRenderer2;
import app.core.CopyableOperation;
import app.core.DateParseHelper;
import app.core.DrColor;
import app.core.LengthPrefixedBlock;
import app.core.EmfRecorder;
import app.core.EmfContext;
import app.core.ExtendedState;
import app.core.ImageFormats;
import app.core.OutputSink;
import app.core.OutputSinkStream;
import app.core.RasterImage;
import app.core.ResourceProvider;
import app.core.SaveTask;
import app.core.ScreenMetrics;
import app.core.SizedBlockWriter;
import doc.util.Strings;

public final class ImageSaver {
    /**
     * Handed to CanvasRenderer2 when drawing, and to createSession for format 44.
     */
    public ResourceProvider callback;
    /**
     * The content being saved; it is drawn onto the canvas, or for format 103 writes its own
     * blocks through applyTo.
     */
    public CopyableOperation context;
    public ElementHandler extras;
    public SaveOptions params;
    /**
     * Page size packed as two floats: the low 32 bits hold one as raw float bits, and
     * Strings.highFloat reads the other.
     */
    public long startOffset;

    /**
     * Every case of the switch returns or throws, so the code after it runs only for format 44; an
     * unknown format throws IllegalStateException.
     */
    public static void save(final CopyableOperation operation, final long size, final OutputSink sink, final SaveOptions options, final ElementHandler handler, final ResourceProvider provider) {
        final ImageSaver saver = new ImageSaver(operation, size, options, handler, provider);
        final SaveOptions params = saver.params;
        final int format = params.saveFormat;
        if (format != 44) {
            switch (format) {
                case 100: {
                    final RasterImage render = saver.renderBitmap();
                    try {
                        saver.params.getCompressionValue();
                        // Format 100 accepts only a threadCount of 0 or 1; any other value throws
                        // before anything is written, and finally still recycles the bitmap.
                        int threads = saver.params.threadCount;
                        if (threads != 0 && threads != 1) {
                            throw new IllegalArgumentException();
                        }
                        // resetDpi runs on the bitmap before Strings.writeImage encodes it into
                        // the sink.
                        render.resetDpi();
                        Strings.writeImage(render, new OutputSinkStream(sink));
                    } finally {
                        // Recycled in finally, so this happens even when encoding throws.
                        render.recycle();
                    }
                    return;
                }
                // Same steps as format 100, without the threadCount check.
                case 101: {
                    final RasterImage render = saver.renderBitmap();
                    try {
                        render.resetDpi();
                        Strings.writeImage(render, new OutputSinkStream(sink));
                    } finally {
                        render.recycle();
                    }
                    return;
                }
                // Same steps as format 101.
                case 102: {
                    final RasterImage render = saver.renderBitmap();
                    try {
                        render.resetDpi();
                        Strings.writeImage(render, new OutputSinkStream(sink));
                    } finally {
                        render.recycle();
                    }
                    return;
                }
                case 103: {
                    // Format 103 must write the header first, because markFrom and markTo captured
                    // there are what the final patch seeks back to.
                    final EmfRecorder recorder = new EmfRecorder(sink, saver.startOffset, params.dpi);
                    final EmfContext writer = recorder.writer;
                    final LengthPrefixedBlock header = writer.records;
                    final long recorderSize = recorder.handle;
                    final float dpi = writer.dpi;
                    // header record
                    header.markFrom = header.stream.stream.position();
                    // Opens the header record (type 1); endBlock closes it after the device
                    // measurements.
                    header.beginBlock(1);
                    final double width = Float.intBitsToFloat((int) recorderSize);
                    final double resolution = dpi;
                    // Bounds in pixels from the handle's two floats at the writer's dpi; right and
                    // bottom are the last pixel indices, one less than the size.
                    final int boundsWidth = DateParseHelper.pixelsFromPoints(width, resolution);
                    final int boundsHeight = DateParseHelper.pixelsFromPoints(Strings.highFloat(recorderSize), resolution);
                    final int right = boundsWidth - 1;
                    final int bottom = boundsHeight - 1;
                    final int deviceWidth = (int) Float.intBitsToFloat((int) ScreenMetrics.deviceSize);
                    final int deviceHeight = (int) Strings.highFloat(ScreenMetrics.deviceSize);
                    final double deviceWidthValue = deviceWidth;
                    final int widthMillimeters = (int) DateParseHelper.pointsToUnits(deviceWidthValue, resolution);
                    final double deviceHeightValue = deviceHeight;
                    final int heightMillimeters = (int) DateParseHelper.pointsToUnits(deviceHeightValue, resolution);
                    // Pixels per unit from the device size and its pointsToUnits value; for
                    // example 1000 pixels giving 250 units yields 4.0, so a right edge of 399
                    // becomes 399 * 100 / 4 = 9975 below.
                    final double pixelsPerMillimeterX = deviceWidthValue / widthMillimeters;
                    final double pixelsPerMillimeterY = deviceHeightValue / heightMillimeters;
                    header.stream.writeInt(0);
                    header.stream.writeInt(0);
                    header.stream.writeInt(boundsWidth);
                    header.stream.writeInt(boundsHeight);
                    header.stream.writeInt(0);
                    header.stream.writeInt(0);
                    // Frame edges are the last pixel indices times 100 divided by pixels per unit.
                    header.stream.writeInt((int) (right * 100.0 / pixelsPerMillimeterX));
                    header.stream.writeInt((int) (bottom * 100.0 / pixelsPerMillimeterY));
                    header.stream.writeInt(1179469088);
                    header.stream.writeInt(65536);
                    // markTo points at the next two ints, written as 0 placeholders; the end of
                    // case 103 seeks back here to overwrite them with the total byte size and the
                    // record count.
                    header.markTo = header.stream.stream.position();
                    header.stream.writeInt(0);
                    header.stream.writeInt(0);
                    header.stream.writeInt(1);
                    header.stream.writeInt(0);
                    header.stream.writeInt(0);
                    header.stream.writeInt(0);
                    // Device size in pixels, followed by the same size in pointsToUnits units.
                    header.stream.writeInt(deviceWidth);
                    header.stream.writeInt(deviceHeight);
                    header.stream.writeInt(widthMillimeters);
                    header.stream.writeInt(heightMillimeters);
                    header.stream.writeInt(0);
                    header.stream.writeInt(0);
                    header.stream.writeInt(0);
                    // Same conversion scaled by 1000, but starting from the float sizes rather
                    // than the truncated ints, so fractional units are kept.
                    header.stream.writeInt((int) (DateParseHelper.pointsToUnits(Float.intBitsToFloat((int) ScreenMetrics.deviceSize), resolution) * 1000.0));
                    header.stream.writeInt((int) (DateParseHelper.pointsToUnits(Strings.highFloat(ScreenMetrics.deviceSize), resolution) * 1000.0));
                    header.endBlock();
                    final LengthPrefixedBlock comment = recorder.writer.records;
                    // Opens one record of type 70 that encloses every block written through
                    // recorder.writer.blocks, including the content's blocks, up to the endBlock
                    // after the last block.
                    comment.beginBlock(70);
                    comment.stream.writeInt(0);
                    comment.stream.writeInt(726027589);
                    final SizedBlockWriter blocks = recorder.writer.blocks;
                    // Each block is a 16-bit type, 16 bits of flags (one short or two bytes), a
                    // total size and a data size, then the data; total is 12 header bytes plus
                    // data, e.g. 28 = 12 + 16 for writeVersion's output and three ints.
                    blocks.sink.stream.buffer.writeShort((short)16385);
                    blocks.sink.stream.writeShort(0);
                    blocks.sink.stream.buffer.writeInt(28);
                    blocks.sink.stream.buffer.writeInt(16);
                    blocks.sink.stream.writeVersion();
                    blocks.sink.stream.buffer.writeInt(1);
                    blocks.sink.stream.buffer.writeInt((int) blocks.sink.dpi);
                    blocks.sink.stream.buffer.writeInt((int) blocks.sink.dpi);
                    final SizedBlockWriter blocks1 = recorder.writer.blocks;
                    blocks1.sink.stream.buffer.writeShort((short)16432);
                    blocks1.sink.stream.writeByte((byte)3);
                    blocks1.sink.stream.writeByte((byte)0);
                    blocks1.sink.stream.buffer.writeInt(16);
                    blocks1.sink.stream.buffer.writeInt(4);
                    // Four data bytes: a single float 1.0.
                    blocks1.sink.stream.writeFloat(1.0F);
                    final SizedBlockWriter blocks2 = recorder.writer.blocks;
                    blocks2.sink.stream.buffer.writeShort((short)16415);
                    blocks2.sink.stream.writeByte((byte)3);
                    blocks2.sink.stream.writeByte((byte)0);
                    // A block with no data, so its total is just the 12 header bytes.
                    blocks2.sink.stream.buffer.writeInt(12);
                    blocks2.sink.stream.buffer.writeInt(0);
                    // Optional blocks follow the same useLowFilter and useHighFilter flags that
                    // renderBitmap uses for raster formats.
                    if (saver.params.useLowFilter) {
                        final SizedBlockWriter blocks3 = recorder.writer.blocks;
                        blocks3.sink.stream.buffer.writeShort((short)16414);
                        blocks3.sink.stream.buffer.writeShort((short)5);
                        blocks3.sink.stream.buffer.writeInt(12);
                        blocks3.sink.stream.buffer.writeInt(0);
                    }
                    if (saver.params.useHighFilter) {
                        final SizedBlockWriter blocks3 = recorder.writer.blocks;
                        blocks3.sink.stream.buffer.writeShort((short)16417);
                        blocks3.sink.stream.writeByte((byte)7);
                        blocks3.sink.stream.writeByte((byte)0);
                        blocks3.sink.stream.buffer.writeInt(12);
                        blocks3.sink.stream.buffer.writeInt(0);
                    }
                    final SaveOptions currentParams = saver.params;
                    // With fillBackground set, a block with 4 data bytes carries paperSize.value.
                    if (currentParams.fillBackground) {
                        final DrColor paperSize = currentParams.paperSize;
                        final SizedBlockWriter blocks3 = recorder.writer.blocks;
                        blocks3.sink.stream.buffer.writeShort((short)16393);
                        blocks3.sink.stream.buffer.writeShort((short)0);
                        blocks3.sink.stream.buffer.writeInt(16);
                        blocks3.sink.stream.buffer.writeInt(4);
                        blocks3.sink.stream.buffer.writeInt(paperSize.value);
                    }
                    // The scale is written twice as raw float bits, 8 data bytes, before the
                    // content's own blocks.
                    final float scaleFactor = saver.params.scaleFactor;
                    final SizedBlockWriter blocks4 = recorder.writer.blocks;
                    blocks4.sink.stream.buffer.writeShort((short)16430);
                    blocks4.sink.stream.buffer.writeShort((short)0);
                    blocks4.sink.stream.buffer.writeInt(20);
                    blocks4.sink.stream.buffer.writeInt(8);
                    blocks4.sink.stream.buffer.writeInt(Float.floatToIntBits(scaleFactor));
                    blocks4.sink.stream.buffer.writeInt(Float.floatToIntBits(scaleFactor));
                    // The content writes its blocks here, between the setup blocks and the closing
                    // block.
                    saver.context.applyTo(recorder);
                    final SizedBlockWriter blocks5 = recorder.writer.blocks;
                    blocks5.sink.stream.buffer.writeShort((short)16386);
                    blocks5.sink.stream.writeShort(0);
                    blocks5.sink.stream.buffer.writeInt(12);
                    blocks5.sink.stream.buffer.writeInt(0);
                    // Closes the type-70 record opened before the first block.
                    recorder.writer.records.endBlock();
                    // end-of-file record, then patch total size and record count into the header
                    final LengthPrefixedBlock eof = recorder.writer.records;
                    eof.beginBlock(14);
                    eof.stream.writeInt(0);
                    eof.stream.writeInt(16);
                    eof.stream.writeInt(20);
                    eof.endBlock();
                    // end is captured before seeking back; the size written is end minus markFrom,
                    // e.g. a header at 0 and end at 500 gives 500, and blockCount is the record
                    // count; seeking to end again leaves the stream after the last record.
                    final long end = eof.stream.stream.position();
                    eof.stream.stream.seek(eof.markTo);
                    eof.stream.writeInt((int) (end - eof.markFrom));
                    eof.stream.writeInt(eof.blockCount);
                    eof.stream.stream.seek(end);
                    return;
                }
                // Format 104 encodes at params.jpegQuality; renderBitmap also sizes this format
                // differently.
                case 104: {
                    final RasterImage render = saver.renderBitmap();
                    try {
                        render.saveJpg(sink, saver.params.jpegQuality);
                    } finally {
                        render.recycle();
                    }
                    return;
                }
                case 105: {
                    final RasterImage render = saver.renderBitmap();
                    try {
                        Log.e("AW_TODO", "BitmapPal.saveGif");
                    } finally {
                        render.recycle();
                    }
                    return;
                }
                default:
                    throw new IllegalStateException("Unexpected image save format requested.");
            }
        }
        // Format 44 unpacks the size into a PackedSize holding the content, then a SaveTask on a
        // session from the provider and handler visits it; begin must precede accept and end must
        // follow it.
        final PackedSize subset = new PackedSize(Float.intBitsToFloat((int) saver.startOffset), Strings.highFloat(saver.startOffset));
        subset.add(saver.context);
        final ExtendedState session = saver.params.createSession(saver.callback, saver.extras);
        final SaveTask task = new SaveTask(sink, session);
        task.output.begin();
        subset.accept(task);
        task.output.end();
    }

    /**
     * Returns a new bitmap that the caller recycles, as save does. Throws IllegalArgumentException
     * for an imageQuality outside 0 to 9 or a pageMode outside 0 to 2.
     */
    public final RasterImage renderBitmap() {
        final long startOffset = this.startOffset;
        long pageSize;
        // For format 104, scale and dpi must be positive, and each side is scaled, rounded up by
        // pixelsFromPointsCeil and kept at least 1 pixel; other formats use scaleSize without
        // these checks.
        if (this.params.saveFormat == 104) {
            float scale = this.params.scaleFactor;
            double dpi = this.params.dpi;
            if (scale <= 0.0f) {
                throw new IllegalArgumentException("Parameter name: scale");
            }
            if (dpi <= 0.0) {
                throw new IllegalArgumentException("Parameter name: dpi");
            }
            pageSize = DateParseHelper.packInts(Math.max(DateParseHelper.pixelsFromPointsCeil(Float.intBitsToFloat((int)startOffset) * scale, dpi), 1), Math.max(DateParseHelper.pixelsFromPointsCeil(Strings.highFloat(startOffset) * scale, dpi), 1));
        } else {
            pageSize = DateParseHelper.scaleSize(startOffset, this.params.scaleFactor, this.params.dpi);
        }
        final Object defaultBitmap = RasterImage.defaultBitmap;
        // Width comes from the low 32 bits of the packed size, height from the high 32 bits.
        final int width = (int)pageSize;
        final int height = (int)(pageSize >>> 32);
        final float dpi2 = this.params.dpi;
        // Qualities 0 to 9 all draw the same way; the value is only range-checked.
        switch (this.params.imageQuality) {
            default:
                throw new IllegalArgumentException();
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9: {
                // Always ARGB_8888, with the params dpi on both axes.
                final RasterImage bitmapPal = new RasterImage(width, height, dpi2, dpi2, Bitmap.Config.ARGB_8888);
                final CanvasRenderer q = new CanvasRenderer(bitmapPal);
                try {
                    // Flags 1 and 3 set Paint's anti-alias flag, and anti-alias plus bitmap
                    // filtering; when both options are on, the second setDrawFilter replaces the
                    // first, so the high filter wins.
                    if (this.params.useLowFilter) {
                        q.canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 1));
                    }
                    if (this.params.useHighFilter) {
                        q.canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
                    }
                    // The fill uses the unscaled pixel size, so it runs before the canvas is
                    // scaled.
                    if (this.params.fillBackground) {
                        q.fillRect(this.params.paperSize, width, height);
                    }
                    final float scale2 = this.params.scaleFactor;
                    q.canvas.scale(scale2, scale2);
                    // The provider is handed to the renderer before the tree renders, so it
                    // is already set while rendering runs.
                    new CanvasRenderer2(this.callback).renderTree(this.context, q.getScaledCanvas());
                } finally {
                    // Releases the canvas even if rendering throws.
                    q.releaseCanvas();
                }
                // pageMode passes through unchanged for 0, 1 and 2.
                final int pageMode = this.params.pageMode;
                int mode;
                if (pageMode != 0) {
                    if (pageMode != 1) {
                        if (pageMode != 2) {
                            throw new IllegalArgumentException();
                        }
                        mode = 2;
                    } else {
                        mode = 1;
                    }
                } else {
                    mode = 0;
                }
                // Both zoom values are clamped to 0..1, e.g. a ratio of 1.4 becomes 1.0 and a
                // center of -0.2 becomes 0.0.
                final float zoomRatio = this.params.zoomRatio;
                final float zoomCenter = this.params.zoomCenter;
                float ratio;
                if (zoomRatio > 1.0f) {
                    ratio = 1.0f;
                } else if (zoomRatio < 0.0f) {
                    ratio = 0.0f;
                } else {
                    ratio = zoomRatio;
                }
                float center;
                if (zoomCenter > 1.0f) {
                    center = 1.0f;
                } else if (zoomCenter < 0.0f) {
                    center = 0.0f;
                } else {
                    center = zoomCenter;
                }
                // Bitmaps that ImageFormats counts as large skip post-processing and are returned
                // as drawn.
                if (!ImageFormats.isLargeImage(bitmapPal.bitmap.getWidth(), bitmapPal.bitmap.getHeight())) {
                    // mode 2 adjusts before applying the mode, the others after
                    final boolean adjustFirst = mode == 2;
                    final Bitmap bitmap = bitmapPal.bitmap;
                    bitmapPal.bitmap = adjustFirst
                            ? RasterImage.applyMode(RasterImage.applyAdjustment(bitmap, center, ratio), mode)
                            : RasterImage.applyAdjustment(RasterImage.applyMode(bitmap, mode), center, ratio);
                }
                return bitmapPal;
            }
        }
    }

    /**
     * Only stores its arguments; nothing is rendered or checked until save or renderBitmap runs.
     */
    public ImageSaver(final CopyableOperation context, final long startOffset, final SaveOptions params, final ElementHandler extras, final ResourceProvider callback) {
        this.startOffset = 0L;
        this.context = context;
        this.startOffset = startOffset;
        this.params = params;
        this.extras = extras;
        this.callback = callback;
    }

    /**
     * Renders without writing anything; recycling the returned bitmap is left to the caller.
     */
    public static RasterImage renderToBitmap(final CopyableOperation operation, final long size, final SaveOptions options, final ElementHandler handler, final ResourceProvider provider) {
        return new ImageSaver(operation, size, options, handler, provider).renderBitmap();
    }
}
