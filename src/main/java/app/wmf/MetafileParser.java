/*
 * Turns a metafile byte stream into header and record objects. A caller gets the header through
 * readHeader, which builds one PictureHeader from the stream and caches it. The caller then calls
 * readRecord repeatedly. Each call reads a record's size and type code, chooses a record class for
 * that code, and falls back to RecordTypeWrapper for codes the switch does not list. The chosen
 * object then reads its own payload from this parser. The superclass fields currentRecord and
 * position are shared between these steps and the overread check that follows every payload read.
 */
package app.wmf;

import app.gdi.Chunk;
import app.gdi.UnknownChunk;
import app.gdi.core.MetaHeader;
import app.gdi.core.MetaRecord;
import app.gdi.core.MetafileReader;
import app.gdi.core.RecordSize;
import app.wmf.types.RecordType;
import app.gdi.metafile.wmf.records.BitBltRecord;
import app.gdi.metafile.wmf.records.BitmapHeaderRecord;
import app.gdi.metafile.wmf.records.BitmapRecord;
import app.gdi.metafile.wmf.records.BrushSelectRecord;
import app.gdi.metafile.wmf.records.ClipRectRecord;
import app.gdi.metafile.wmf.records.DibBitmapRecord;
import app.gdi.metafile.wmf.records.FileTrailerRecord;
import app.gdi.metafile.wmf.records.FontSelectRecord;
import app.gdi.metafile.wmf.records.IndexedPointsRecord;
import app.gdi.metafile.wmf.records.IntValueRecord;
import app.gdi.metafile.wmf.records.NoOpRecord;
import app.gdi.metafile.wmf.records.PaletteRecord;
import app.gdi.metafile.wmf.records.PenRecord;
import app.gdi.metafile.wmf.records.PointArrayRecord;
import app.gdi.metafile.wmf.records.PointRecord;
import app.gdi.metafile.wmf.records.PolyPolygonRecord;
import app.gdi.metafile.wmf.records.ReadStateRecord;
import app.gdi.metafile.wmf.records.RecordTypeWrapper;
import app.gdi.metafile.wmf.records.RectFPointsRecord;
import app.gdi.metafile.wmf.records.RectFromWordsRecord;
import app.gdi.metafile.wmf.records.RectPointsRecord;
import app.gdi.metafile.wmf.records.RectPointsRecord2;
import app.gdi.metafile.wmf.records.RectRecord;
import app.gdi.metafile.wmf.records.RectWordsRecord;
import app.gdi.metafile.wmf.records.RegionRecord;
import app.gdi.metafile.wmf.records.ReservedPairRecord;
import app.gdi.metafile.wmf.records.ShortPointRecord;
import app.gdi.metafile.wmf.records.ShortPointValueRecord;
import app.gdi.metafile.wmf.records.SkipFourShortsRecord;
import app.gdi.metafile.wmf.records.SkipFourValuesRecord;
import app.gdi.metafile.wmf.records.SkipFourWordsRecord;
import app.gdi.metafile.wmf.records.SkipFourWordsRecord2;
import app.gdi.metafile.wmf.records.SkipIndexWordRecord;
import app.gdi.metafile.wmf.records.SkipSignedWordRecord;
import app.gdi.metafile.wmf.records.SkipSixValuesRecord;
import app.gdi.metafile.wmf.records.SkipTwoValuesRecord;
import app.gdi.metafile.wmf.records.SkipTwoWordsRecord;
import app.gdi.metafile.wmf.records.SkipUnsignedWordRecord;
import app.gdi.metafile.wmf.records.SkipWordPairRecord;
import app.gdi.metafile.wmf.records.SkipWordPairRecord2;
import app.gdi.metafile.wmf.records.SkipWordRecord;
import app.gdi.metafile.wmf.records.SkipWordRecordR;
import app.gdi.metafile.wmf.records.SkipWordValueRecord;
import app.gdi.metafile.wmf.records.TextOutRecord;
import app.gdi.metafile.wmf.records.WindowOriginRecord;
import app.gdi.metafile.wmf.records.WordRecord;
import app.gdi.metafile.wmf.records.WordValueRecord;
import app.wmf.records.DeleteObjectRecord;
import app.wmf.records.DibPatternBrushRecord;
import app.wmf.records.EscapeRecord;
import app.wmf.records.ExcludeClipRectRecord;
import app.wmf.records.ExtFloodFillRecord;
import app.wmf.records.IntersectClipRectRecord;
import app.wmf.records.SetBkModeRecord;
import app.wmf.records.SetMapModeRecord;
import app.wmf.records.SetMapperFlagsRecord;
import app.wmf.records.SetPixelRecord;
import app.wmf.records.SetPolyFillModeRecord;
import app.wmf.records.SetRop2Record;
import app.wmf.records.SetTextAlignRecord;
import d.f.a.d.records.EndRecord;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extends MetafileReader, whose currentRecord, position and checkOverread are used by readRecord.
 * The parser itself is the reader handed to each record's readPayload and to the PictureHeader
 * constructor.
 */
public final class MetafileParser extends MetafileReader {

    /**
     * Null until the first readHeader call, then holds the header that every later call returns.
     */
    public PictureHeader header;
    /*
     * When set, the placeable header is not read.
     */
    public boolean skipHeader;
    /**
     * Created empty in the constructor; ParseState declares no members, so nothing here reads or
     * changes it.
     */
    public ParseState state;

    /**
     * Passes the stream and a true flag to MetafileReader. skipHeader starts false, so the
     * placeable header is read unless a caller sets the flag before the first readHeader call.
     */
    public MetafileParser(InputStream stream) {
        super(stream, true);
        this.skipHeader = false;
        this.state = new ParseState();
    }

    /**
     * Returns one record per call, or null when the type word reads as -1. In that case
     * currentRecord is also set to null and no payload is read, so a caller looping on this method
     * can stop at a null result.
     */
    @Override
    public final MetaRecord readRecord() throws IOException {
        // The size field counts 16-bit words, so doubling gives bytes: a size of 5 yields 10 here.
        // Despite its name, the variable holds this byte length, not a stream position.
        long position = readIntNarrow() * 2;
        int i = readUnsigned16();
        RecordSize typeCode;

        if (i != -1) {
            // The length stored for the record is the byte count less 6; with the 10-byte example
            // above, the payload length becomes 4.
            typeCode = new RecordSize(i, position - 6L);
        } else {
            typeCode = null;
        }
        // Set before any payload is read so that the fallback lookup and checkOverread below see
        // this record; on a -1 type it becomes null.
        super.currentRecord = typeCode;

        Chunk genericRecord = null;
        if (typeCode != null) {
            // The long length is cast to int and handed unchanged to readPayload as the payload
            // size.
            int size = (int) typeCode.length;
            int type = typeCode.type;

            // Each listed code only creates a fresh record object with a no-argument constructor.
            // No case reads bytes itself, so all payload parsing happens in the single readPayload
            // call after the switch.
            switch (type) {
                // Code 0 maps to EndRecord; its payload is still read after the switch like any
                // other record, using the same computed length.
                case 0:
                    genericRecord = new EndRecord();
                    break;

                case 30:
                    genericRecord = new NoOpRecord();
                    break;

                case 247:
                    genericRecord = new PenRecord();
                    break;

                case 258:
                    genericRecord = new SetBkModeRecord();
                    break;

                case 259:
                    genericRecord = new SetMapModeRecord();
                    break;

                case 260:
                    genericRecord = new SetRop2Record();
                    break;

                case 262:
                    genericRecord = new SetPolyFillModeRecord();
                    break;

                case 264:
                    genericRecord = new SkipWordRecord();
                    break;

                case 295:
                    genericRecord = new WordRecord();
                    break;

                case 298:
                    genericRecord = new SkipUnsignedWordRecord();
                    break;

                case 299:
                    genericRecord = new SkipSignedWordRecord();
                    break;

                case 300:
                    genericRecord = new SkipIndexWordRecord();
                    break;

                case 301:
                    genericRecord = new WordValueRecord();
                    break;

                case 302:
                    genericRecord = new SetTextAlignRecord();
                    break;

                case 313:
                    genericRecord = new SkipWordValueRecord();
                    break;

                case 322:
                    genericRecord = new DibPatternBrushRecord();
                    break;

                case 496:
                    genericRecord = new DeleteObjectRecord();
                    break;

                case 505:
                    genericRecord = new BitmapHeaderRecord();
                    break;

                case 513:
                    genericRecord = new SkipFourShortsRecord();
                    break;

                case 521:
                    genericRecord = new IntValueRecord();
                    break;

                case 522:
                    genericRecord = new SkipTwoValuesRecord();
                    break;

                case 523:
                    genericRecord = new WindowOriginRecord();
                    break;

                case 524:
                    genericRecord = new RectWordsRecord();
                    break;

                case 525:
                    genericRecord = new PointRecord();
                    break;

                case 526:
                    genericRecord = new RectFromWordsRecord();
                    break;

                case 527:
                    genericRecord = new SkipWordPairRecord();
                    break;

                case 529:
                    genericRecord = new SkipWordPairRecord2();
                    break;

                case 531:
                    genericRecord = new ShortPointRecord();
                    break;

                case 532:
                    genericRecord = new ShortPointValueRecord();
                    break;

                case 544:
                    genericRecord = new ReservedPairRecord();
                    break;

                case 552:
                    genericRecord = new SkipTwoWordsRecord();
                    break;

                case 561:
                    genericRecord = new SetMapperFlagsRecord();
                    break;

                case 564:
                    genericRecord = new SkipWordRecordR();
                    break;

                case 762:
                    genericRecord = new PaletteRecord();
                    break;

                case 763:
                    genericRecord = new FontSelectRecord();
                    break;

                case 764:
                    genericRecord = new BrushSelectRecord();
                    break;

                case 804:
                    genericRecord = new IndexedPointsRecord();
                    break;

                case 805:
                    genericRecord = new PointArrayRecord();
                    break;

                case 1040:
                    genericRecord = new SkipFourWordsRecord2();
                    break;

                case 1042:
                    genericRecord = new SkipFourWordsRecord();
                    break;

                case 1045:
                    genericRecord = new ExcludeClipRectRecord();
                    break;

                case 1046:
                    genericRecord = new IntersectClipRectRecord();
                    break;

                case 1048:
                    genericRecord = new RectRecord();
                    break;

                case 1051:
                    genericRecord = new ClipRectRecord();
                    break;

                case 1055:
                    genericRecord = new SetPixelRecord();
                    break;

                case 1065:
                    genericRecord = new SkipFourValuesRecord();
                    break;

                case 1078:
                    genericRecord = new ReadStateRecord();
                    break;

                case 1313:
                    genericRecord = new TextOutRecord();
                    break;

                case 1336:
                    genericRecord = new PolyPolygonRecord();
                    break;

                case 1352:
                    genericRecord = new ExtFloodFillRecord();
                    break;

                case 1564:
                    genericRecord = new SkipSixValuesRecord();
                    break;

                case 1565:
                    genericRecord = new BitBltRecord();
                    break;

                case 1574:
                    genericRecord = new EscapeRecord();
                    break;

                case 1791:
                    genericRecord = new RegionRecord();
                    break;

                case 2071:
                    genericRecord = new RectPointsRecord();
                    break;

                case 2074:
                    genericRecord = new RectFPointsRecord();
                    break;

                case 2096:
                    genericRecord = new RectPointsRecord2();
                    break;

                case 2338:
                    genericRecord = new BitmapRecord();
                    break;

                case 2610:
                    genericRecord = new DibBitmapRecord();
                    break;

                case 3907:
                    genericRecord = new FileTrailerRecord();
                    break;

                // Unlisted codes leave genericRecord null here; the next check replaces that with
                // a wrapper.
                default:
                    break;
            }

            // The wrapper keeps the raw type code, so a code with no dedicated class still yields
            // a non-null record that gets a readPayload call with the computed length.
            if (genericRecord == null) {
                genericRecord = new RecordTypeWrapper(type);
            }

            if (genericRecord instanceof UnknownChunk) {
                int typeCode2 = super.currentRecord.type;
                int searchKey = typeCode2;
                RecordType recordType = RecordType.byId.get(searchKey);
            }

            // The position is captured before readPayload and passed to checkOverread afterwards
            // together with currentRecord. The check therefore receives both the start position
            // and the record whose length readPayload was given.
            long position2 = super.position;
            genericRecord.readPayload(this, size);
            super.checkOverread(position2, super.currentRecord);
        }
        // Non-null whenever a type word other than -1 was read, because the wrapper fallback
        // covers every code.
        return genericRecord;
    }

    /**
     * Builds the header only once. Because the PictureHeader constructor reads from this same
     * parser, the first call has to come before any readRecord call, and skipHeader must be set
     * before it to take effect. Later calls return the cached header even if skipHeader has since
     * changed.
     */
    @Override
    public final MetaHeader readHeader() {
        if (this.header == null) {
            this.header = new PictureHeader(this, this.skipHeader);
        }
        return this.header;
    }
}
