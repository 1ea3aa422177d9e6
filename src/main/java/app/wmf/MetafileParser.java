package app.wmf;

import app.gdi.Chunk;
import app.gdi.UnknownChunk;
import app.gdi.core.MetaHeader;
import app.gdi.core.MetaRecord;
import app.gdi.core.MetafileReader;
import app.gdi.core.RecordSize;
import app.wmf.types.RecordType;
import app.wmf.records.AnimatePaletteRecord;
import d.f.a.d.records.ArcRecord;
import app.gdi.metafile.wmf.records.BitBltRecord;
import app.gdi.metafile.wmf.records.BrushSelectRecord;
import d.f.a.d.records.ChordRecord;
import app.wmf.records.DeleteObjectRecord;
import app.wmf.records.DibPatternBrushRecord;
import app.wmf.records.EllipseRecord;
import app.wmf.records.EscapeRecord;
import app.wmf.records.ExcludeClipRectRecord;
import app.wmf.records.ExtFloodFillRecord;
import app.wmf.records.ExtTextOutRecord;
import app.gdi.metafile.wmf.records.FileTrailerRecord;
import app.wmf.records.FillRegionRecord;
import app.gdi.metafile.wmf.records.FontSelectRecord;
import app.wmf.records.FrameRegionRecord;
import app.wmf.records.IntersectClipRectRecord;
import app.wmf.records.InvertRegionRecord;
import d.f.a.d.records.LineToRecord;
import d.f.a.d.records.MoveToRecord;
import app.wmf.records.OffsetClipRegionRecord;
import app.wmf.records.OffsetViewportOrgRecord;
import app.wmf.records.OffsetWindowOrgRecord;
import app.wmf.records.PaintRegionRecord;
import app.gdi.metafile.wmf.records.PaletteRecord;
import app.wmf.records.PatBltRecord;
import app.wmf.records.PatternBrushRecord;
import app.gdi.metafile.wmf.records.PenRecord;
import app.wmf.records.PieRecord;
import app.wmf.records.PolyPolygonRecord;
import d.f.a.d.records.PolygonRecord;
import app.wmf.records.PolylineRecord;
import app.gdi.metafile.wmf.records.RecordTypeWrapper;
import d.f.a.d.records.RectangleRecord;
import app.gdi.metafile.wmf.records.RegionRecord;
import app.wmf.records.ResizePaletteRecord;
import app.wmf.records.RestoreDcRecord;
import app.wmf.records.RoundRectRecord;
import app.wmf.records.SaveDcRecord;
import app.wmf.records.ScaleViewportExtRecord;
import app.wmf.records.ScaleWindowExtRecord;
import app.wmf.records.SelectClipRegionRecord;
import d.f.a.d.records.SelectObjectRecord;
import app.wmf.records.SelectPaletteRecord;
import app.wmf.records.SetBkColorRecord;
import app.wmf.records.SetBkModeRecord;
import app.wmf.records.SetMapModeRecord;
import app.wmf.records.SetMapperFlagsRecord;
import app.wmf.records.SetPixelRecord;
import app.wmf.records.SetPolyFillModeRecord;
import app.wmf.records.SetRop2Record;
import app.wmf.records.SetTextAlignRecord;
import app.wmf.records.SetTextCharExtraRecord;
import app.wmf.records.SetTextColorRecord;
import app.wmf.records.SetTextJustificationRecord;
import app.wmf.records.SetViewportExtRecord;
import app.wmf.records.SetViewportOrgRecord;
import app.wmf.records.SetWindowExtRecord;
import app.wmf.records.SetWindowOrgRecord;
import d.f.a.d.records.StretchDibRecord;
import app.gdi.metafile.wmf.records.TextOutRecord;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads records one at a time. Each record starts with a 32-bit size counted in 16-bit words and a
 * 16-bit type code, and the type picks the class that reads the rest.
 */
public final class MetafileParser extends MetafileReader {

    /**
     * Built by the first readHeader call and reused after that. Changing skipHeader later has no
     * effect.
     */
    public PictureHeader header;
    /*
     * When set, the placeable header is not read.
     */
    public boolean skipHeader;
    /**
     * Created once per parser in the constructor.
     */
    public ParseState state;

    public MetafileParser(InputStream stream) {
        super(stream, true);
        this.skipHeader = false;
        this.state = new ParseState();
    }

    @Override
    public final MetaRecord readRecord() throws IOException {
        // The size is stored in 16-bit words, so doubling gives bytes.
        long position = readIntNarrow() * 2;
        int i = readUnsigned16();
        RecordSize typeCode;

        // A type read of -1 makes no record. currentRecord becomes null, and readRecord returns
        // null without reading a payload.
        if (i != -1) {
            // The 6 bytes already read (4 for the size, 2 for the type) are taken off, leaving the
            // payload length. A size of 5 words gives 10 bytes, which is a 4-byte payload.
            typeCode = new RecordSize(i, position - 6L);
        } else {
            typeCode = null;
        }
        // Set before dispatch, so checkOverread below gets the same record that supplied the size
        // passed to readPayload.
        super.currentRecord = typeCode;

        Chunk genericRecord = null;
        if (typeCode != null) {
            int size = (int) typeCode.dataLength;
            int type = typeCode.type;

            // Case labels are record type codes written in decimal. For example, 258 is 0x0102 and
            // 3907 is 0x0F43.
            switch (type) {
                // Type 0 ends the metafile.
                case 0:
                    genericRecord = new FileTrailerRecord();
                    break;

                case 30:
                    genericRecord = new SaveDcRecord();
                    break;

                case 247:
                    genericRecord = new PaletteRecord();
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
                    genericRecord = new SetTextCharExtraRecord();
                    break;

                case 295:
                    genericRecord = new RestoreDcRecord();
                    break;

                case 298:
                    genericRecord = new InvertRegionRecord();
                    break;

                case 299:
                    genericRecord = new PaintRegionRecord();
                    break;

                case 300:
                    genericRecord = new SelectClipRegionRecord();
                    break;

                case 301:
                    genericRecord = new SelectObjectRecord();
                    break;

                case 302:
                    genericRecord = new SetTextAlignRecord();
                    break;

                case 313:
                    genericRecord = new ResizePaletteRecord();
                    break;

                case 322:
                    genericRecord = new DibPatternBrushRecord();
                    break;

                case 496:
                    genericRecord = new DeleteObjectRecord();
                    break;

                case 505:
                    genericRecord = new PatternBrushRecord();
                    break;

                case 513:
                    genericRecord = new SetBkColorRecord();
                    break;

                case 521:
                    genericRecord = new SetTextColorRecord();
                    break;

                case 522:
                    genericRecord = new SetTextJustificationRecord();
                    break;

                case 523:
                    genericRecord = new SetWindowOrgRecord();
                    break;

                case 524:
                    genericRecord = new SetWindowExtRecord();
                    break;

                case 525:
                    genericRecord = new SetViewportOrgRecord();
                    break;

                case 526:
                    genericRecord = new SetViewportExtRecord();
                    break;

                case 527:
                    genericRecord = new OffsetWindowOrgRecord();
                    break;

                case 529:
                    genericRecord = new OffsetViewportOrgRecord();
                    break;

                case 531:
                    genericRecord = new LineToRecord();
                    break;

                case 532:
                    genericRecord = new MoveToRecord();
                    break;

                case 544:
                    genericRecord = new OffsetClipRegionRecord();
                    break;

                case 552:
                    genericRecord = new FillRegionRecord();
                    break;

                case 561:
                    genericRecord = new SetMapperFlagsRecord();
                    break;

                case 564:
                    genericRecord = new SelectPaletteRecord();
                    break;

                case 762:
                    genericRecord = new PenRecord();
                    break;

                case 763:
                    genericRecord = new FontSelectRecord();
                    break;

                case 764:
                    genericRecord = new BrushSelectRecord();
                    break;

                case 804:
                    genericRecord = new PolygonRecord();
                    break;

                case 805:
                    genericRecord = new PolylineRecord();
                    break;

                case 1040:
                    genericRecord = new ScaleWindowExtRecord();
                    break;

                case 1042:
                    genericRecord = new ScaleViewportExtRecord();
                    break;

                case 1045:
                    genericRecord = new ExcludeClipRectRecord();
                    break;

                case 1046:
                    genericRecord = new IntersectClipRectRecord();
                    break;

                case 1048:
                    genericRecord = new EllipseRecord();
                    break;

                case 1051:
                    genericRecord = new RectangleRecord();
                    break;

                case 1055:
                    genericRecord = new SetPixelRecord();
                    break;

                case 1065:
                    genericRecord = new FrameRegionRecord();
                    break;

                case 1078:
                    genericRecord = new AnimatePaletteRecord();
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
                    genericRecord = new RoundRectRecord();
                    break;

                case 1565:
                    genericRecord = new PatBltRecord();
                    break;

                case 1574:
                    genericRecord = new EscapeRecord();
                    break;

                case 1791:
                    genericRecord = new RegionRecord();
                    break;

                case 2071:
                    genericRecord = new ArcRecord();
                    break;

                case 2074:
                    genericRecord = new PieRecord();
                    break;

                case 2096:
                    genericRecord = new ChordRecord();
                    break;

                case 2338:
                    genericRecord = new BitBltRecord();
                    break;

                case 2610:
                    genericRecord = new ExtTextOutRecord();
                    break;

                case 3907:
                    genericRecord = new StretchDibRecord();
                    break;

                // Unlisted codes leave genericRecord null here.
                default:
                    break;
            }

            // Unlisted types get a RecordTypeWrapper that carries the code. Because of this,
            // readPayload below is called for every record and never on null.
            if (genericRecord == null) {
                genericRecord = new RecordTypeWrapper(type);
            }

            if (genericRecord instanceof UnknownChunk) {
                int typeCode2 = super.currentRecord.type;
                int searchKey = typeCode2;
                RecordType recordType = (RecordType) RecordType.types.get(searchKey);
            }

            // Taken before the payload is read, so checkOverread gets the payload's start position
            // together with the record's size.
            long position2 = super.position;
            genericRecord.readPayload(this, size);
            super.checkOverread(position2, super.currentRecord);
        }
        return genericRecord;
    }

    @Override
    public final MetaHeader readHeader() {
        // Reads the stream only on the first call, so skipHeader must be set before then. Later
        // calls return the same object.
        if (this.header == null) {
            this.header = new PictureHeader(this, this.skipHeader);
        }
        return this.header;
    }
}
