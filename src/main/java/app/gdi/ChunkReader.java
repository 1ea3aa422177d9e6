/*
 * Turns a metafile byte stream into record objects. readHeader parses the header once into a
 * cached BoundsRecord, and each readRecord call reads one record header of type and size, builds
 * the class registered for that type id and lets it decode its own payload. Ids with no class
 * become UnknownChunk, whose payload is skipped so its bytes are still consumed. The current
 * record's type and length are stored in currentRecord before its payload is read, and a null
 * result means the stream ended before a new record began.
 */
package app.gdi;

import app.gdi.core.MetaHeader;
import app.gdi.core.MetaRecord;
import app.gdi.core.MetafileReader;
import app.gdi.core.RecordSize;

import app.graphics.emf.gdi.types.RecordType;

import d.f.a.d.records.ArcRecord;
import d.f.a.d.records.ArcRecord2;
import d.f.a.d.records.ArcToRecord;
import d.f.a.d.records.BeginPathRecord;
import d.f.a.d.records.ChordRecord;
import d.f.a.d.records.ClipPathRecord;
import d.f.a.d.records.ClipRecord;
import d.f.a.d.records.CloseFigureRecord;
import d.f.a.d.records.ColorRecord;
import d.f.a.d.records.EllipseRecord;
import d.f.a.d.records.EndPathFillRecord;
import d.f.a.d.records.EndPathRecord;
import d.f.a.d.records.EndRecord;
import d.f.a.d.records.ExtendedShapeRecord;
import d.f.a.d.records.FillModeRecord;
import d.f.a.d.records.FontPanoseRecord;
import d.f.a.d.records.FontRecord;
import d.f.a.d.records.ImageRecord;
import d.f.a.d.records.IndexRecord;
import d.f.a.d.records.IndexedRecord;
import d.f.a.d.records.LayoutRecord;
import d.f.a.d.records.LineToRecord;
import d.f.a.d.records.MapModeRecord;
import d.f.a.d.records.ModeIntRecord;
import d.f.a.d.records.ModeRecord;
import d.f.a.d.records.ModifyWorldTransformRecord;
import d.f.a.d.records.MoveToRecord;
import d.f.a.d.records.OffsetRecord;
import d.f.a.d.records.PaletteEntryRecord;
import d.f.a.d.records.PointRecord;
import d.f.a.d.records.PolyBezierRecord;
import d.f.a.d.records.PolyBezierToRecord;
import d.f.a.d.records.PolygonRecord;
import d.f.a.d.records.PolygonRecord2;
import d.f.a.d.records.PolygonRecordB;
import d.f.a.d.records.PolygonToRecord;
import d.f.a.d.records.PolylineBezierRecord;
import d.f.a.d.records.PolylineRecord;
import d.f.a.d.records.PolylineRecord2;
import d.f.a.d.records.PolylineToRecord;
import d.f.a.d.records.PolylineToRecord2;
import d.f.a.d.records.RectangleRecord;
import d.f.a.d.records.RegionRecord;
import d.f.a.d.records.RestoreDcRecord;
import d.f.a.d.records.RestoreDcRecord2;
import d.f.a.d.records.RoundRectRecord;
import d.f.a.d.records.SaveDcRecord;
import d.f.a.d.records.SaveDcRecord2;
import d.f.a.d.records.ScaleRecord;
import d.f.a.d.records.SelectObject;
import d.f.a.d.records.SelectObjectRecord;
import d.f.a.d.records.SetOriginRecord;
import d.f.a.d.records.SetWorldTransformRecord;
import d.f.a.d.records.ShapeRecord;
import d.f.a.d.records.StateRecord;
import d.f.a.d.records.StretchDibRecord;
import d.f.a.d.records.StrokePathRecord;
import d.f.a.d.records.TextAlignRecord;
import d.f.a.d.records.WindowRecord;
import app.graphics.emf.gdi.records.BitBltRecord;
import app.graphics.emf.gdi.records.GdiCommentRecord;
import app.graphics.emf.gdi.records.IntersectClipRectRecord;
import app.graphics.emf.gdi.records.Polygon16Record;
import app.graphics.emf.gdi.records.Polyline16Record;
import app.graphics.emf.gdi.records.PolylineTo16Record;
import app.graphics.emf.gdi.records.SelectClipPathRecord;
import app.graphics.emf.gdi.records.StrokeAndFillPathRecord;

import java.io.IOException;
import java.io.InputStream;

public final class ChunkReader extends MetafileReader{
  public ReadState state = new ReadState();
  /**
   * Cached result of readHeader; null until the first call.
   */
  public BoundsRecord boundsRecord;
  public ChunkReader(InputStream inputStream){
    super(inputStream, true);
  }

  /**
   * Reads exactly one record per call: the 8-byte header, then the payload through the record
   * object itself.
   */
  @Override
  public final MetaRecord readRecord() throws IOException{
    // A single byte is probed first so an end of stream between records yields null instead of an
    // attempt to read a full header.
    int firstByte = read();
    Chunk chunk = null;
    // The type bytes are consumed before the size because constructor arguments evaluate left to
    // right; bytes 1B 00 00 00 give type 27, and a declared size of 16 leaves a payload length of
    // 8.
    RecordSize recordSize;
    // record header: little-endian type followed by the size, excluding the 8 header bytes
    if(firstByte != -1)
      recordSize = new RecordSize(firstByte | readUnsignedByte() << 8 | readUnsignedByte() << 16 | readUnsignedByte() << 24, readIntNarrow() - 8L);
    else
      recordSize = null;
    // Stored before the payload is read, and null once the stream has ended.
    currentRecord = recordSize;
    if(currentRecord != null){
      int size = (int)currentRecord.length;
      // Position right after the header, handed with the record to checkOverread once the payload
      // has been read.
      long position = this.position;
      int type = currentRecord.type;
      // Each supported type id gets a fresh record object; ids missing from the list, such as 1,
      // 13, 15 or 16, fall through to default with chunk still null.
      switch(type){
        case 2:
          chunk = new PolyBezierRecord();
          break;
        case 3:
          chunk = new PolygonRecord2();
          break;
        case 4:
          chunk = new PolylineRecord2();
          break;
        case 5:
          chunk = new PolylineRecord();
          break;
        case 6:
          chunk = new PolylineToRecord2();
          break;
        case 7:
          chunk = new PolygonRecordB();
          break;
        case 8:
          chunk = new PolygonRecord();
          break;
        case 9:
          chunk = new WindowRecord();
          break;
        case 10:
          chunk = new SetOriginRecord();
          break;
        case 11:
          chunk = new ScaleRecord();
          break;
        case 12:
          chunk = new PointRecord();
          break;
        case 14:
          chunk = new EndRecord();
          break;
        case 17:
          chunk = new MapModeRecord();
          break;
        case 18:
          chunk = new ModeIntRecord();
          break;
        case 19:
          chunk = new FillModeRecord();
          break;
        case 20:
          chunk = new FontRecord();
          break;
        case 22:
          chunk = new LayoutRecord();
          break;
        case 24:
          chunk = new TextAlignRecord();
          break;
        case 25:
          chunk = new ColorRecord();
          break;
        case 26:
          chunk = new OffsetRecord();
          break;
        case 27:
          chunk = new MoveToRecord();
          break;
        case 28:
          chunk = new SaveDcRecord();
          break;
        case 29:
          chunk = new RestoreDcRecord();
          break;
        case 30:
          chunk = new IntersectClipRectRecord();
          break;
        case 33:
          chunk = new SaveDcRecord2();
          break;
        case 34:
          chunk = new RestoreDcRecord2();
          break;
        case 35:
          chunk = new SetWorldTransformRecord();
          break;
        case 36:
          chunk = new ModifyWorldTransformRecord();
          break;
        case 37:
          chunk = new SelectObjectRecord();
          break;
        case 38:
          chunk = new IndexedRecord();
          break;
        case 39:
          chunk = new SelectObject();
          break;
        case 40:
          chunk = new IndexRecord();
          break;
        case 41:
          chunk = new StateRecord();
          break;
        case 42:
          chunk = new EllipseRecord();
          break;
        case 43:
          chunk = new RectangleRecord();
          break;
        case 44:
          chunk = new RoundRectRecord();
          break;
        case 45:
          chunk = new ArcRecord();
          break;
        case 46:
          chunk = new ArcRecord2();
          break;
        case 47:
          chunk = new ChordRecord();
          break;
        case 54:
          chunk = new LineToRecord();
          break;
        case 55:
          chunk = new ArcToRecord();
          break;
        case 56:
          chunk = new ShapeRecord();
          break;
        case 57:
          chunk = new ModeRecord();
          break;
        case 59:
          chunk = new BeginPathRecord();
          break;
        case 60:
          chunk = new EndPathRecord();
          break;
        case 61:
          chunk = new CloseFigureRecord();
          break;
        case 62:
          chunk = new EndPathFillRecord();
          break;
        case 63:
          chunk = new StrokeAndFillPathRecord();
          break;
        case 64:
          chunk = new StrokePathRecord();
          break;
        case 67:
          chunk = new SelectClipPathRecord();
          break;
        case 70:
          chunk = new GdiCommentRecord();
          break;
        case 75:
          chunk = new RegionRecord();
          break;
        case 76:
          chunk = new BitBltRecord();
          break;
        case 81:
          chunk = new StretchDibRecord();
          break;
        case 82:
          chunk = new FontPanoseRecord();
          break;
        case 83:
          chunk = new ClipRecord();
          break;
        case 84:
          chunk = new ClipPathRecord();
          break;
        case 85:
          chunk = new PolyBezierToRecord();
          break;
        case 86:
          chunk = new Polygon16Record();
          break;
        case 87:
          chunk = new Polyline16Record();
          break;
        case 88:
          chunk = new PolylineToRecord();
          break;
        case 89:
          chunk = new PolylineTo16Record();
          break;
        case 90:
          chunk = new PolylineBezierRecord();
          break;
        case 91:
          chunk = new PolygonToRecord();
          break;
        case 92:
          chunk = new ExtendedShapeRecord();
          break;
        case 94:
          chunk = new ImageRecord();
          break;
        case 95:
          chunk = new PaletteEntryRecord();
          break;
        default:
          break;
      }
      // Every unmatched id becomes an UnknownChunk, so readPayload is always called and the
      // payload bytes are always consumed.
      if(chunk == null)
        chunk = new UnknownChunk(type);

      if(chunk instanceof UnknownChunk){
        int unknownType = currentRecord.type;
        RecordType recordType = RecordType.byId.get(unknownType);

      }

      // The reader passes itself as the ByteSource, and size is the declared size minus 8, so each
      // record receives only its own payload length.
      chunk.readPayload(this, size);
      checkOverread(position, currentRecord);

    }

    return chunk;

  }

  /**
   * Parses from the current stream position only on the first call; later calls return the cached
   * BoundsRecord and consume no bytes.
   */
  @Override
  public final MetaHeader readHeader() throws IOException{
    if(boundsRecord == null)
      boundsRecord = new BoundsRecord(this);

    return boundsRecord;
  }
}
