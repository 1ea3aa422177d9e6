/*
 * Reads one EMF+ section from the graphics reader of a shared DocumentContext and turns each
 * record into drawing, clipping, transform or graphics-state changes on that context. parse checks
 * a leading size and signature and bounds its loop by the declared section size, clamped to the
 * stream length. For each record it reads the header into context.textWriter, dispatches on the
 * type, and then seeks to the record's declared end, so a case that reads only part of its data
 * does not shift the next record. The helper methods and pathState read that shared header for
 * flags and record bounds, so it must be filled before any case runs. Object records go through
 * pathState, which can join objects split over several records. Fill records read a brush into
 * resources first.
 */
package app.core;

import android.graphics.Path;
import app.util.Helpers;
import doc.util.Strings;

/**
 * Parses EMF+ records from an {@link OutputSink}.
 */
public final class EmfPlusParser
{
    /**
     * Shared state holder; every reader, object table, writer and target used by the records is
     * reached through it.
     */
    public DocumentContext context;
    /**
     * Brush reader bound to the same context; fill and string records call readBrush on it before
     * reading their other data, then pass it to the renderer as the brush.
     */
    public ValueReader resources;
    /**
     * Object assembler; it is created once in the constructor, so a split object's partial buffer
     * and continuation state carry over between records and between parse calls.
     */
    public PacketDecoder pathState;
    /**
     * Set to true by a GetDC record and reset to false at the start of each parse.
     */
    public boolean finished;
    /**
     * Receives the isFollowing argument of the last parse call.
     */
    public boolean allowSkip;
    /**
     * Section size as read before the signature; it counts the 4 signature bytes, which is why
     * limit subtracts 4.
     */
    public long boxSize;
    /**
     * Absolute stream position where the section ends, never beyond the stream length.
     */
    public int limit;
    /**
     * Graphics stream captured at the start of parse; requireRecordBytes measures against its
     * position, so that helper assumes parse has already run.
     */
    public OutputSink input;

    /**
     * Both helpers get the same context, so they read from the same streams and object tables as
     * the parser.
     */
    public EmfPlusParser(DocumentContext context)
    {
        this.context = context;
        this.resources = new ValueReader(context);
        this.pathState = new PacketDecoder(this.context);
    }

    /**
     * Parses records until the end of the stream or until the end of the EMF+ section.
     * 
     * @param endWithDocument
     *            Indicates whether iteration should stop once the document reports its end.
     * @param isFollowing
     *            Stored in {@link #allowSkip}.
     */
    public final void parse(boolean endWithDocument, boolean isFollowing)
    {
        // The size comes before the signature; a size under 4 cannot even cover the signature and
        // is rejected.
        final int size = this.context.graphics.readInt32();
        // 0x2B464D45 is the "EMF+" signature.
        if (size < 4 || 726027589 != this.context.graphics.readInt32())
        {
            // On a bad size or signature nothing is changed and no records are read.
            return;
        }

        this.boxSize = size;
        this.input = this.context.graphics.stream;
        // The signature is already consumed, so its 4 bytes are taken off the size: a signature
        // ending at position 100 with size 40 gives limit 100 + 40 - 4 = 136.
        this.limit = (int)(this.input.position() + this.boxSize - 4L);
        // Correct to available amount of data.
        if (this.limit > this.input.length())
        {
            this.limit = (int)this.input.length();
        }

        // Both flags are reset on every call, so values from an earlier section do not leak into
        // this one.
        this.finished = false;
        this.allowSkip = isFollowing;

        // Loops while inside the section, while fewer than 8 bytes have not yet been reached at
        // the stream end, and, only when endWithDocument is true, while the document's resources
        // have not reported stopped.
        while (this.input.position() < this.limit && (!this.context.resources.stopped || !endWithDocument)
            && this.input.position() + 8L <= this.input.length())
        {
            // Keep position for the next record and read record header data.
            final PendingWrite header = this.context.textWriter;
            // The start is taken before the header is read, so end counts the header bytes too: a
            // record starting at 200 with size 28 ends at 228, where the next one begins.
            final long start = header.reader.stream.position();
            // The header goes into the shared context.textWriter, because getMatrixOrder,
            // readRecordRect, requireRecordBytes and pathState all read the current record's
            // flags, data size or end from there.
            header.type = header.reader.readInt16();
            header.flags.value = header.reader.readUInt16();
            header.size = header.reader.readInt32();
            header.dataSize = header.reader.readInt32();
            header.end = start + header.size;

            // A size below 8 ends the whole section; with size 0 the final seek would return to
            // the same start and read the same record forever.
            if (header.size < 8)
            {
                return;
            }

            switch (header.type)
            {
                // Only the third of the four header values is kept, as the cache's dpi; the others
                // are read and discarded.
                case 16385: // Header
                    {
                        this.context.graphics.readInt32();
                        this.context.graphics.readInt32();
                        this.context.cache.dpi = this.context.graphics.readUInt32();
                        this.context.graphics.readUInt32();
                        break;
                    }
                case 16386: // EndOfFile
                    // Returns at once, without the closing seek past this record.
                    return;
                // These types are recognised but ignored; their data is left unread and the seek
                // after the switch steps over it.
                case 16387:
                case 16389:
                case 16390:
                case 16391:
                case 16413:
                case 16414:
                case 16415:
                case 16416:
                case 16417:
                case 16418:
                case 16419:
                case 16420:
                case 16440:
                case 16441:
                case 16442:
                    // Skipped records.
                    break;
                case 16388: // GetDC
                    this.finished = true;
                    break;
                // Flags bit 0 marks an object continued in later records, bits 1-7 give the object
                // type and bits 8-15 its id.
                case 16392: // Object, possibly split over several records
                    {
                        final PacketDecoder decoder = this.pathState;
                        final boolean continued = decoder.context.textWriter.flags.isBitSet(0);
                        final int objectType = decoder.context.textWriter.flags.bits(1, 7);
                        final int objectId = decoder.context.textWriter.flags.bits(8, 15);
                        // continuing was set by an earlier fragment, so this record adds more data
                        // to the same object.
                        if (decoder.continuing)
                        {
                            // Each continued fragment starts with an int32 total size; only the
                            // first fragment's value is kept, and later ones are read just to move
                            // past them.
                            decoder.context.graphics.readInt32();
                            // That int32 counts toward dataSize, so 4 is subtracted; the check
                            // throws if the fragment claims more bytes than the record holds.
                            this.requireRecordBytes(decoder.context.textWriter.dataSize - 4L);
                            final byte[] data = decoder.context.graphics.readBytes(decoder.context.textWriter.dataSize - 4);
                            decoder.buffer.write(data, 0, data.length);
                            // Waits for more fragments while the continuation bit is still set and
                            // the buffer is short of the total: with totalSize 100 and fragments
                            // of 60 and 40 bytes, decode runs only after the second.
                            if (continued && decoder.buffer.size() < decoder.totalSize)
                            {
                                break;
                            }
                        }
                        else
                        {
                            // A fresh buffer starts each new object, so leftover data from an
                            // earlier object is not mixed in.
                            decoder.buffer = new ByteBuffer2(0);
                            decoder.objectId = objectId;
                            decoder.objectType = objectType;
                            if (continued)
                            {
                                // The first fragment of a split object keeps its total size and
                                // stops here; decode waits for the later fragments.
                                decoder.continuing = true;
                                decoder.totalSize = decoder.context.graphics.readInt32();
                                this.requireRecordBytes(decoder.context.textWriter.dataSize - 4L);
                                final byte[] data = decoder.context.graphics.readBytes(decoder.context.textWriter.dataSize - 4);
                                decoder.buffer.write(data, 0, data.length);
                                break;
                            }
                            // An object in a single record has a total size equal to its data
                            // size.
                            final int dataSize = decoder.totalSize = decoder.context.textWriter.dataSize;
                            this.requireRecordBytes(dataSize);
                            final byte[] data = decoder.context.graphics.readBytes(dataSize);
                            decoder.buffer.write(data, 0, data.length);
                        }
                        // decode works on the assembled buffer together with the id and type
                        // stored above.
                        decoder.decode();
                        break;
                    }
                case 16393: // Clear
                    {
                        final DrColor color = this.context.graphics.readColor();
                        // The colour is read from the record data, not from a brush object.
                        this.context.linkWriter.target.clear(color);
                        break;
                    }
                case 16394: // FillRects
                    {
                        // Fill records pass Integer.MAX_VALUE as the pen id and resources as the
                        // brush, while draw records pass a pen id and a null brush.
                        this.resources.readBrush();
                        // The count comes from the stream; readRects rejects negative counts and
                        // counts too large for the record before reading.
                        final Rect2[] rects = this.readRects(this.context.graphics.readInt32());
                        final Drawable node = this.context.fontWriter.rects(rects, Integer.MAX_VALUE, this.resources);
                        this.context.linkWriter.target.draw(node);
                        break;
                    }
                case 16395: // DrawRects
                    {
                        // Draw records take the pen id from the flags' object id.
                        final int penId = header.flags.objectId();
                        final Rect2[] rects = this.readRects(this.context.graphics.readInt32());
                        final Drawable node = this.context.fontWriter.rects(rects, penId, null);
                        this.context.linkWriter.target.draw(node);
                        break;
                    }
                case 16396: // FillPolygon
                    {
                        this.resources.readBrush();
                        final int pointCount = this.context.graphics.readInt32();
                        // Point coding follows the record's relative and compressed flags.
                        final long[] points = this.context.imageWriter.readPoints(pointCount,
                            this.context.textWriter.flags.isRelative(), this.context.textWriter.flags.isCompressed());
                        final Drawable node = this.context.fontWriter.shape(
                            DateParseHelper.fromBytes(points, true), Integer.MAX_VALUE, this.resources, true);
                        this.context.linkWriter.target.draw(node);
                        break;
                    }
                case 16397: // DrawLines
                    {
                        final int penId = header.flags.objectId();
                        final int pointCount = this.context.graphics.readInt32();
                        final long[] points = this.context.imageWriter.readPoints(pointCount,
                            this.context.textWriter.flags.isRelative(), this.context.textWriter.flags.isCompressed());
                        // Flags bit 2 decides whether the line path is closed back to its first
                        // point.
                        final boolean closed = this.context.textWriter.flags.isBitSet(2);
                        final Drawable node = this.context.fontWriter.shape(
                            DateParseHelper.fromBytes(points, closed), penId, null, true);
                        this.context.linkWriter.target.draw(node);
                        break;
                    }
                case 16398: // FillEllipse
                    {
                        this.resources.readBrush();
                        // The rectangle is read as four int16 or in float form, following the
                        // record's compressed flag.
                        final Rect2 rect = this.readRecordRect();
                        final Drawable node = this.context.fontWriter.shape(
                            DateParseHelper.createEllipsePath(rect), Integer.MAX_VALUE, this.resources, false);
                        this.context.linkWriter.target.draw(node);
                        break;
                    }
                case 16399: // DrawEllipse
                    {
                        final int penId = header.flags.objectId();
                        final Rect2 rect = this.readRecordRect();
                        final Drawable node = this.context.fontWriter.shape(
                            DateParseHelper.createEllipsePath(rect), penId, null, false);
                        this.context.linkWriter.target.draw(node);
                        break;
                    }
                case 16400: // FillPie
                    {
                        this.resources.readBrush();
                        // Both angles come before the rectangle in the record, so they must be
                        // read first.
                        final float startAngle = this.context.graphics.readFloat();
                        final float sweepAngle = this.context.graphics.readFloat();
                        final Rect2 rect = this.readRecordRect();
                        final Drawable node = this.context.fontWriter.pie(rect, startAngle, sweepAngle,
                            Integer.MAX_VALUE, this.resources);
                        this.context.linkWriter.target.draw(node);
                        break;
                    }
                case 16401: // DrawPie
                    {
                        final int penId = header.flags.objectId();
                        final float startAngle = this.context.graphics.readFloat();
                        final float sweepAngle = this.context.graphics.readFloat();
                        final Rect2 rect = this.readRecordRect();
                        final Drawable node = this.context.fontWriter.pie(rect, startAngle, sweepAngle, penId, null);
                        this.context.linkWriter.target.draw(node);
                        break;
                    }
                case 16402: // DrawArc
                    {
                        final int penId = header.flags.objectId();
                        final float startAngle = this.context.graphics.readFloat();
                        final float sweepAngle = this.context.graphics.readFloat();
                        final Rect2 rect = this.readRecordRect();
                        // The arc is built as a path container holding one arc segment and drawn
                        // with the pen only.
                        final ContainerNode2 arc = new ContainerNode2();
                        Helpers.createPath(arc).addArc(new ArcSegment(rect, startAngle, sweepAngle));
                        final Drawable node = this.context.fontWriter.shape(arc, penId, null, false);
                        this.context.linkWriter.target.draw(node);
                        break;
                    }
                case 16403: // FillRegion
                    {
                        // The region id comes from flags bits 8-15 and is looked up in the
                        // shapeWriter object table.
                        final int regionId = header.flags.bits(8, 15);
                        this.resources.readBrush();
                        final PageBuilder target = this.context.linkWriter.target;
                        final EmfPlusRenderer builder = this.context.fontWriter;
                        final ValueReader brush = this.resources;
                        final ClipRegion region = (ClipRegion)builder.context.shapeWriter.getItem(regionId);
                        ContainerNode2 path = null;
                        if (region != null)
                        {
                            // The region is turned into a path and given the attributes that
                            // brush.read() returns.
                            path = RegionConverter.toPath(region);
                            if (brush == null)
                            {
                                path.attributes = null;
                            }
                            else
                            {
                                path.attributes = brush.read();
                            }
                        }
                        target.draw(path);
                        break;
                    }
                case 16404: // FillPath
                    {
                        this.resources.readBrush();
                        // The path id comes from the flags and the renderer looks up the stored
                        // path by that id.
                        final int pathId = this.context.textWriter.flags.objectId();
                        final Drawable node = this.context.fontWriter.path(pathId, Integer.MAX_VALUE, this.resources);
                        this.context.linkWriter.target.draw(node);
                        break;
                    }
                case 16405: // DrawPath
                    {
                        // Unlike the other draw records, DrawPath reads its pen id from the record
                        // data, not from the flags.
                        final int penId = this.context.graphics.readInt32();
                        final int pathId = this.context.textWriter.flags.objectId();
                        final Drawable node = this.context.fontWriter.path(pathId, penId, null);
                        this.context.linkWriter.target.draw(node);
                        break;
                    }
                case 16406: // FillClosedCurve
                    {
                        // Flags bit 2 gives the winding flag, 1 when set and 0 otherwise; it is
                        // stored on the path after closedCurve builds it.
                        final int winding = header.flags.isBitSet(2) ? 1 : 0;
                        this.resources.readBrush();
                        // Tension comes before the point count, so the read order must stay as it
                        // is.
                        final float tension = this.context.graphics.readFloat();
                        final int pointCount = this.context.graphics.readInt32();
                        final long[] points = this.context.imageWriter.readPoints(pointCount,
                            this.context.textWriter.flags.isRelative(), this.context.textWriter.flags.isCompressed());
                        final ContainerNode2 path = this.context.fontWriter.closedCurve(points, tension,
                            Integer.MAX_VALUE, this.resources);
                        path.flags = winding;
                        this.context.linkWriter.target.draw(path);
                        break;
                    }
                case 16407: // DrawClosedCurve
                    {
                        final int penId = header.flags.objectId();
                        final float tension = this.context.graphics.readFloat();
                        final int pointCount = this.context.graphics.readInt32();
                        final long[] points = this.context.imageWriter.readPoints(pointCount,
                            this.context.textWriter.flags.isRelative(), this.context.textWriter.flags.isCompressed());
                        final Drawable node = this.context.fontWriter.closedCurve(points, tension, penId, null);
                        this.context.linkWriter.target.draw(node);
                        break;
                    }
                case 16408: // DrawCurve
                    {
                        final int penId = header.flags.objectId();
                        final float tension = this.context.graphics.readFloat();
                        // offset and segmentCount choose which part of the points the spline
                        // covers.
                        final int offset = this.context.graphics.readInt32();
                        final int segmentCount = this.context.graphics.readInt32();
                        final int pointCount = this.context.graphics.readInt32();
                        // The chosen segments need offset + segmentCount + 1 points: with 5
                        // points, offset 1 and 3 segments give 5 and draw, while 4 segments give 6
                        // and the record is skipped unread.
                        if (offset + segmentCount + 1 <= pointCount)
                        {
                            // Curve points are always read as absolute; only the compressed flag
                            // is honoured.
                            final long[] points = this.context.imageWriter.readPoints(pointCount, false,
                                this.context.textWriter.flags.isCompressed());
                            final Drawable node = this.context.fontWriter.shape(
                                DateParseHelper.smoothSpline(points, offset, segmentCount, tension), penId, null, true);
                            this.context.linkWriter.target.draw(node);
                        }
                        break;
                    }
                case 16409: // DrawBeziers
                    {
                        final int penId = header.flags.objectId();
                        final int pointCount = this.context.graphics.readInt32();
                        final long[] points = this.context.imageWriter.readPoints(pointCount,
                            this.context.textWriter.flags.isRelative(), this.context.textWriter.flags.isCompressed());
                        final Drawable node = this.context.fontWriter.shape(
                            DateParseHelper.fromLongs(points), penId, null, true);
                        this.context.linkWriter.target.draw(node);
                        break;
                    }
                case 16410: // DrawImage
                    {
                        final int imageId = header.flags.objectId();
                        // Images come from the shared object table; when the id has no image the
                        // whole record is skipped by the closing seek.
                        final EncodedData image = (EncodedData)this.context.shapeWriter.getItem(imageId);
                        if (image != null)
                        {
                            // This int32 is read only to move past it.
                            this.context.graphics.readInt32();
                            final int srcUnit = this.context.graphics.readInt32();
                            final Rect2 srcRect = this.context.graphics.readRectF();
                            final Rect2 destRect = this.readRecordRect();
                            // The source rectangle is converted from the record's unit before it
                            // is used for mapping and clipping.
                            final Rect2 source = this.context.fontWriter.context.cache.convertRect(srcRect, srcUnit);
                            final ImageNode node = new ImageNode();
                            // The built image is cached on the EncodedData, so later draws of the
                            // same object reuse it rather than building it again.
                            if (image.font == null)
                            {
                                image.font = image.build();
                            }
                            node.setImage(image.font);
                            // The transform maps the source rectangle onto the destination
                            // rectangle, and the clip limits drawing to the source area.
                            node.transform = AffineTransform.fromRects(source, destRect);
                            node.clip = ContainerNode2.fromReader(source);
                            this.context.linkWriter.target.draw(node);
                        }
                        break;
                    }
                case 16411: // DrawImagePoints
                    {
                        final int imageId = header.flags.objectId();
                        final EncodedData image = (EncodedData)this.context.shapeWriter.getItem(imageId);
                        if (image != null)
                        {
                            this.context.graphics.readInt32();
                            final int srcUnit = this.context.graphics.readInt32();
                            final Rect2 srcRect = this.context.graphics.readRectF();
                            final int pointCount = this.context.graphics.readInt32();
                            final long[] points = this.context.imageWriter.readPoints(pointCount,
                                this.context.textWriter.flags.isRelative(), this.context.textWriter.flags.isCompressed());
                            final Rect2 source = this.context.fontWriter.context.cache.convertRect(srcRect, srcUnit);
                            final ImageNode node = new ImageNode();
                            if (image.font == null)
                            {
                                image.font = image.build();
                            }
                            node.setImage(image.font);
                            // A wrong point count throws out of parse, which ends the whole
                            // section rather than skipping one record.
                            if (points.length != 3)
                            {
                                throw new IllegalArgumentException("Parallelogram points array should contain 3 points.");
                            }
                            // Map the source rectangle onto the parallelogram given by its three corners.
                            final long topLeft = points[0];
                            final long topRight = points[1];
                            final long bottomLeft = points[2];
                            // Each point is packed in a long, x as float bits in the low 32 bits
                            // and y in the high 32 bits, read through highFloat.
                            final float topLeftX = Float.intBitsToFloat((int)topLeft);
                            // The first row is the change along the top edge per unit of source
                            // width, and m10/m11 are the change along the left edge per unit of
                            // source height.
                            final float m00 = (Float.intBitsToFloat((int)topRight) - topLeftX) / source.width;
                            final float m01 = (DateParseHelper.highFloat(topRight) - DateParseHelper.highFloat(topLeft))
                                / source.width;
                            final float m10 = (Float.intBitsToFloat((int)bottomLeft) - topLeftX) / source.height;
                            final float m11 = (DateParseHelper.highFloat(bottomLeft) - DateParseHelper.highFloat(topLeft))
                                / source.height;
                            // dx and dy make the source's top-left corner land on the first point:
                            // a source at (0,0) sized 10x5 with points (100,200), (120,200) and
                            // (100,215) gives m00 2, m01 0, m10 0, m11 3, dx 100 and dy 200.
                            final float dx = topLeftX - (source.y * m10 + source.x * m00);
                            final float dy = DateParseHelper.highFloat(topLeft) - (source.y * m11 + source.x * m01);
                            node.transform = new AffineTransform(m00, m01, m10, m11, dx, dy);
                            node.clip = ContainerNode2.fromReader(source);
                            this.context.linkWriter.target.draw(node);
                        }
                        break;
                    }
                case 16412: // DrawString
                    {
                        this.resources.readBrush();

                        // Format flags, character count and layout rectangle come before the text,
                        // and the font id comes from the record flags.
                        final int flags = this.context.graphics.readInt32();
                        final int len = this.context.graphics.readInt32();
                        final Rect2 rect = this.context.graphics.readRectF();
                        final String text = this.context.graphics.readString(len);
                        final int fontId = this.context.textWriter.flags.objectId();
                        final Drawable node = this.context.fontWriter.string(text, rect, flags, this.resources, fontId);
                        this.context.linkWriter.target.draw(node);
                        break;
                    }
                case 16421: // Save
                    {
                        // Each saved state is tagged with the index from the record so that a
                        // later Restore can find it.
                        final int stackIndex = this.context.graphics.readInt32();
                        final ClipStack clipStack = this.context.linkWriter;
                        final SaveState state = clipStack.createSnapshot(stackIndex);
                        clipStack.graphicsState.stack.push(state);
                        break;
                    }
                case 16422: // Restore
                    {
                        final int stackIndex = this.context.graphics.readInt32();
                        final ClipStack clipStack = this.context.linkWriter;
                        // popUntil looks up the state saved under this index; when there is none
                        // the record changes nothing.
                        final SaveState state = clipStack.graphicsState.popUntil(stackIndex);
                        if (state == null)
                        {
                            break;
                        }
                        // The popped state is released whether or not restoring from it throws,
                        // and the error still propagates.
                        try
                        {
                            clipStack.restoreSnapshot(state);
                        }
                        catch (Throwable ex)
                        {
                            if (state != null)
                            {
                                state.release();
                            }
                            throw ex;
                        }
                        state.release();
                        break;
                    }
                case 16423: // BeginContainer
                case 16424: // BeginContainerNoParams
                    {
                        // Only BeginContainer carries two rectangles before the index; they are
                        // read and discarded, after which both types behave like Save.
                        if (header.type == 16423)
                        {
                            this.context.graphics.readRectF();
                            this.context.graphics.readRectF();
                        }
                        final int stackIndex = this.context.graphics.readInt32();
                        final ClipStack clipStack = this.context.linkWriter;
                        final SaveState state = clipStack.createSnapshot(stackIndex);
                        clipStack.graphicsState.stack.push(state);
                        break;
                    }
                case 16425: // EndContainer
                    {
                        final int stackIndex = this.context.graphics.readInt32();
                        final ClipStack clipStack = this.context.linkWriter;
                        // Ends a container like Restore: the state saved under the index is
                        // restored and always released.
                        final SaveState state = clipStack.graphicsState.popUntil(stackIndex);
                        if (state != null)
                        {
                            try
                            {
                                clipStack.restoreSnapshot(state);
                            }
                            finally
                            {
                                state.release();
                            }
                        }
                        break;
                    }
                case 16426: // SetWorldTransform
                    {
                        final AffineTransform transform = this.context.graphics.readMatrix();
                        // Replaces the world transform with the read matrix.
                        this.context.linkWriter.clipper.apply(transform, 4);
                        break;
                    }
                case 16427: // ResetWorldTransform
                    {
                        // A null transform resets the world transform.
                        this.context.linkWriter.clipper.apply(null, 1);
                        break;
                    }
                case 16428: // MultiplyWorldTransform
                    {
                        final AffineTransform transform = this.context.graphics.readMatrix();
                        // getMatrixOrder uses flags bit 2 to choose which side the new matrix is
                        // multiplied on.
                        final int order = this.getMatrixOrder();
                        this.context.linkWriter.clipper.apply(transform, order);
                        break;
                    }
                case 16429: // TranslateWorldTransform
                    {
                        // Reading the order touches only the flags, so it can come before the
                        // stream reads.
                        final int order = this.getMatrixOrder();
                        final float translateX = this.context.graphics.readFloat();
                        final float translateY = this.context.graphics.readFloat();
                        final AffineTransform transform = new AffineTransform();
                        transform.translate(translateX, translateY);
                        this.context.linkWriter.clipper.apply(transform, order);
                        break;
                    }
                case 16430: // ScaleWorldTransform
                    {
                        final int order = this.getMatrixOrder();
                        final float scaleX = this.context.graphics.readFloat();
                        final float scaleY = this.context.graphics.readFloat();
                        final AffineTransform transform = new AffineTransform();
                        transform.scale(scaleX, scaleY);
                        this.context.linkWriter.clipper.apply(transform, order);
                        break;
                    }
                case 16431: // RotateWorldTransform
                    {
                        final int order = this.getMatrixOrder();
                        final float angle = this.context.graphics.readFloat();
                        final AffineTransform transform = new AffineTransform();
                        transform.rotate(angle);
                        this.context.linkWriter.clipper.apply(transform, order);
                        break;
                    }
                case 16432: // SetPageTransform
                    {
                        // The whole flags value is used as the unit code for the page scale.
                        final int unitCode = header.flags.value;
                        final float pageScale = this.context.graphics.readFloat();
                        final TransformStack transformManager = this.context.linkWriter.clipper;

                        // A new page transform replaces the old one, so page scales do not add up
                        // across records.
                        transformManager.pageTransform = new AffineTransform();

                        // Set scale of all units.
                        final float factor = (float)transformManager.context.cache.convertValue(pageScale, unitCode);
                        // The scale converted from the record's unit is applied equally on both
                        // axes.
                        transformManager.pageTransform.scale(factor, factor);

                        // Save these settings.
                        transformManager.pageScale = factor;
                        // combined is cleared before update() is called.
                        transformManager.combined = null;

                        transformManager.update();
                        break;
                    }
                case 16433: // ResetClip
                    {
                        final ManagedResourceHolder clipManager = this.context.linkWriter.currentState;
                        // The current clip resource is released and its cached path and cache are
                        // cleared.
                        clipManager.release();
                        clipManager.cachedPath = null;
                        clipManager.clearCache();
                        break;
                    }
                case 16434: // SetClipRect
                    {
                        final Rect2 rect = this.context.graphics.readRectF();
                        // Flags bits 4-7 give the combine mode passed to applyClip.
                        final int mode = this.context.textWriter.flags.bits(4, 7);
                        final ClipRegion clipRegion = new ClipRegion(rect);
                        this.context.linkWriter.applyClip(clipRegion, mode);
                        break;
                    }
                case 16435: // SetClipPath
                    {
                        final int pathId = header.flags.bits(8, 15);
                        final int mode = this.context.textWriter.flags.bits(4, 7);
                        final ClipStack clipStack = this.context.linkWriter;
                        // A missing path id leaves the clip unchanged.
                        final ContainerNode2 path = (ContainerNode2)clipStack.context.shapeWriter.getItem(pathId);
                        if (path == null)
                        {
                            break;
                        }
                        // The stored path is walked by a PathCollector to gather an android Path
                        // for the clip region.
                        final PathCollector builder = new PathCollector();
                        path.accept(builder);
                        final Path contours = builder.path;
                        // close is called on the contours both after applyClip succeeds and when
                        // it throws, and in that case the error still propagates.
                        try
                        {
                            final ClipRegion clipRegion = new ClipRegion(contours);
                            clipStack.applyClip(clipRegion, mode);
                        }
                        catch (Throwable ex)
                        {
                            if (contours != null)
                            {
                                contours.close();
                            }
                            throw ex;
                        }
                        contours.close();
                        break;
                    }
                case 16436: // SetClipRegion
                    {
                        final int regionId = header.flags.bits(8, 15);
                        final int mode = this.context.textWriter.flags.bits(4, 7);
                        final ClipStack clipStack = this.context.linkWriter;
                        // A missing region id leaves the clip unchanged.
                        final ClipRegion clipRegion = (ClipRegion)clipStack.context.shapeWriter.getItem(regionId);
                        if (clipRegion != null)
                        {
                            clipStack.applyClip(clipRegion, mode);
                        }
                        break;
                    }
                case 16437: // OffsetClip
                    {
                        // The two offset floats are packed into one long, x in the low 32 bits and
                        // y in the high 32 bits.
                        final long offsetPoint = Strings.packFloats(this.context.graphics.readFloat(),
                            this.context.graphics.readFloat());
                        final ClipStack clipManager = this.context.linkWriter;
                        // The offset is passed through the current world transform before it moves
                        // the clip.
                        final long transformed = clipManager.clipper.getTransform()
                            .transformPoint(DateParseHelper.packFloats(Float.intBitsToFloat((int)offsetPoint),
                                Strings.getY(offsetPoint)));
                        final ManagedResourceHolder resourceManagement = clipManager.currentState;
                        final long offsetVector
                            = Strings.packFloats(Float.intBitsToFloat((int)transformed), DateParseHelper.highFloat(transformed));
                        // A zero offset leaves the clip and its caches untouched.
                        if (Strings.isZero(offsetVector))
                        {
                            break;
                        }
                        // Transformation has been applied. Move the clip region.
                        final ClipRegion region = resourceManagement.resource;
                        // With no current clip region there is nothing to move.
                        if (region == null)
                        {
                            break;
                        }
                        region.translate(Float.intBitsToFloat((int)offsetVector), Strings.getY(offsetVector));
                        // The moved region's cached path and cache are cleared.
                        resourceManagement.cachedPath = null;
                        resourceManagement.clearCache();
                        break;
                    }
                case 16438: // DrawDriverString
                    {
                        final int fontId = header.flags.objectId();
                        // With no font under this id, the brush, text and positions are not read
                        // and the closing seek skips them.
                        final FontSpec font = (FontSpec)this.context.shapeWriter.getItem(fontId);
                        if (font != null)
                        {
                            // The font is resolved before the brush is read.
                            final ScaledFont face = font.resolve(this.context);
                            this.resources.readBrush();
                            final int options = this.context.graphics.readInt32();
                            final boolean hasMatrix = this.context.graphics.readInt32() > 0;
                            final int glyphCount = this.context.graphics.readInt32();
                            final String text;
                            // Options bit 0 means the record holds characters; otherwise it holds
                            // glyph indices.
                            if ((options & 1) != 0)
                            {
                                text = this.context.graphics.readString(glyphCount);
                            }
                            else
                            {
                                // Glyph indices are mapped back to characters of the font.
                                final int[] glyphs = this.context.graphics.readUInt16Array(glyphCount);
                                final StringBuilder builder = new StringBuilder();
                                for (final int glyph : glyphs)
                                {
                                    // Each glyph index is turned back into the character the
                                    // font's cmap maps to it.
                                    builder.append(Strings.codePointToString(face.font.cmap.findCachedGlyph(glyph).charCode));
                                }
                                text = builder.toString();
                            }
                            // Exactly one position is read for each glyph.
                            final long[] positions = this.context.graphics.readFixedLongs(glyphCount);
                            final AffineTransform matrix = hasMatrix ? this.context.graphics.readMatrix()
                                : new AffineTransform();
                            final Drawable node = this.context.fontWriter.driverString(text, face, positions, this.resources,
                                options, matrix);
                            this.context.linkWriter.target.draw(node);
                        }
                        break;
                    }
                default:
                    {
                        // Unknown types are reported as warnings and skipped by the closing seek
                        // instead of ending the section.
                        this.context.resources.getWarningSink().reportFormatted(4, 3,
                            "Record with '{0}' type is not supported.", header.type);
                        break;
                    }
            }

            // Continue with the next record.
            final PendingWrite current = this.context.textWriter;
            // Seeking to the declared end aligns the stream on the next record however many bytes
            // the case actually read.
            current.reader.stream.seek(current.end);
        }
    }

    /**
     * @return {@code 3} if flag bit 2 of the current record is set; {@code 2} otherwise.
     */
    public final int getMatrixOrder()
    {
        // Used by the multiply, translate, scale and rotate transform records as the order
        // argument to apply.
        if (!this.context.textWriter.flags.isBitSet(2))
        {
            return 2;
        }
        return 3;
    }

    public final Rect2 readRecordRect()
    {
        // The choice between four int16 and float form comes from the current record's compressed
        // flag.
        return this.readRect(this.context.textWriter.flags.isCompressed());
    }

    public final Rect2[] readRects(final int count)
    {
        if (count < 0)
        {
            throw new IllegalArgumentException("Rectangle count must not be negative.");
        }
        // Compressed rectangles take 8 bytes each and others 16, checked before allocating: 3
        // compressed rectangles need 24 bytes before the record end. The long product cannot
        // overflow.
        this.requireRecordBytes((long)count * (this.context.textWriter.flags.isCompressed() ? 8L : 16L));
        final Rect2[] inputRectanglesList = new Rect2[count];
        for (int index = 0; index < count; index++)
        {
            // The compressed flag is read again for each rectangle; it stays the same for the
            // whole record.
            inputRectanglesList[index] = this.readRect(this.context.textWriter.flags.isCompressed());
        }
        return inputRectanglesList;
    }

    public final Rect2 readRect(final boolean asInt)
    {
        if (asInt)
        {
            // Four int16 values in x, y, width, height order are widened into the rectangle.
            final short x = this.context.graphics.readInt16();
            final short y = this.context.graphics.readInt16();
            final short width = this.context.graphics.readInt16();
            final short height = this.context.graphics.readInt16();
            return new Rect2(x, y, width, height);
        }

        return this.context.graphics.readRectF();
    }

    private void requireRecordBytes(final long byteCount)
    {
        // Allows only as many bytes as lie between the current position and the current record's
        // end: with the end at 228 and the position at 212, up to 16 bytes pass.
        if (byteCount < 0 || byteCount > this.context.textWriter.end - this.input.position())
        {
            throw new IllegalArgumentException("Record data exceeds the record size.");
        }
    }
}
