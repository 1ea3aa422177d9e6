package app.gdi;

import app.gdi.core.MetaHeader;
import app.gdi.core.MetaRecord;
import app.gdi.core.MetafileReader;
import app.gdi.core.RecordSize;

import app.graphics.emf.gdi.types.RecordType;

import app.graphics.emf.gdi.records.AngleArcRecord;
import d.f.a.d.records.ArcRecord;
import d.f.a.d.records.ArcToRecord;
import d.f.a.d.records.BeginPathRecord;
import app.graphics.emf.gdi.records.BitBltRecord;
import d.f.a.d.records.ChordRecord;
import d.f.a.d.records.CloseFigureRecord;
import app.graphics.emf.gdi.records.CreateBrushIndirectRecord;
import app.graphics.emf.gdi.records.CreateDibPatternBrushRecord;
import app.graphics.emf.gdi.records.CreatePenRecord;
import app.graphics.emf.gdi.records.DeleteObjectRecord;
import d.f.a.d.records.EllipseRecord;
import d.f.a.d.records.EndPathRecord;
import app.graphics.emf.gdi.records.EofRecord;
import app.graphics.emf.gdi.records.ExcludeClipRectRecord;
import app.graphics.emf.gdi.records.ExtCreateFontIndirectRecord;
import app.graphics.emf.gdi.records.ExtCreatePenRecord;
import app.graphics.emf.gdi.records.ExtSelectClipRgnRecord;
import app.graphics.emf.gdi.records.ExtTextOutARecord;
import app.graphics.emf.gdi.records.ExtTextOutWRecord;
import d.f.a.d.records.FillPathRecord;
import app.graphics.emf.gdi.records.GdiCommentRecord;
import app.graphics.emf.gdi.records.IntersectClipRectRecord;
import d.f.a.d.records.LineToRecord;
import d.f.a.d.records.ModifyWorldTransformRecord;
import d.f.a.d.records.MoveToRecord;
import app.graphics.emf.gdi.records.OffsetClipRgnRecord;
import app.graphics.emf.gdi.records.PieRecord;
import app.graphics.emf.gdi.records.PolyBezier16Record;
import d.f.a.d.records.PolyBezierRecord;
import app.graphics.emf.gdi.records.PolyBezierTo16Record;
import d.f.a.d.records.PolyBezierToRecord;
import app.graphics.emf.gdi.records.PolyDraw16Record;
import app.graphics.emf.gdi.records.PolyDrawRecord;
import app.graphics.emf.gdi.records.PolyPolygon16Record;
import app.gdi.records.base.PolyPolygonRecord;
import app.graphics.emf.gdi.records.PolyPolyline16Record;
import app.graphics.emf.gdi.records.PolyPolylineRecord;
import app.graphics.emf.gdi.records.Polygon16Record;
import d.f.a.d.records.PolygonRecord;
import app.graphics.emf.gdi.records.Polyline16Record;
import d.f.a.d.records.PolylineRecord;
import app.graphics.emf.gdi.records.PolylineTo16Record;
import d.f.a.d.records.PolylineToRecord;
import d.f.a.d.records.RectangleRecord;
import d.f.a.d.records.RestoreDcRecord;
import d.f.a.d.records.RoundRectRecord;
import d.f.a.d.records.SaveDcRecord;
import app.graphics.emf.gdi.records.SelectClipPathRecord;
import d.f.a.d.records.SelectObjectRecord;
import app.graphics.emf.gdi.records.SetArcDirectionRecord;
import app.graphics.emf.gdi.records.SetBkColorRecord;
import app.graphics.emf.gdi.records.SetBkModeRecord;
import app.graphics.emf.gdi.records.SetMapModeRecord;
import app.graphics.emf.gdi.records.SetMetaRgnRecord;
import app.graphics.emf.gdi.records.SetPolyFillModeRecord;
import app.graphics.emf.gdi.records.SetRop2Record;
import app.graphics.emf.gdi.records.SetTextAlignRecord;
import app.graphics.emf.gdi.records.SetTextColorRecord;
import app.graphics.emf.gdi.records.SetViewportExtRecord;
import app.graphics.emf.gdi.records.SetViewportOrgRecord;
import app.graphics.emf.gdi.records.SetWindowExtRecord;
import app.graphics.emf.gdi.records.SetWindowOrgRecord;
import d.f.a.d.records.SetWorldTransformRecord;
import app.graphics.emf.gdi.records.StretchDiBitsRecord;
import app.graphics.emf.gdi.records.StrokeAndFillPathRecord;
import d.f.a.d.records.StrokePathRecord;

import java.io.IOException;
import java.io.InputStream;

public final class ChunkReader extends MetafileReader{
  public ReadState state = new ReadState();
  public BoundsRecord boundsRecord;
  public ChunkReader(InputStream inputStream){
    super(inputStream, true);
  }

  @Override
  public final MetaRecord readRecord() throws IOException{
    int firstByte = read();
    Chunk chunk = null;
    RecordSize recordSize;
    // record header: little-endian type followed by the size, excluding the 8 header bytes
    if(firstByte != -1)
      recordSize = new RecordSize(firstByte | readUnsignedByte() << 8 | readUnsignedByte() << 16 | readUnsignedByte() << 24, readIntNarrow() - 8L);
    else
      recordSize = null;
    currentRecord = recordSize;
    if(currentRecord != null){
      int size = (int)currentRecord.length;
      long position = this.position;
      int type = currentRecord.type;
      switch(type){
        case 2:
          chunk = new PolyBezierRecord();
          break;
        case 3:
          chunk = new PolygonRecord();
          break;
        case 4:
          chunk = new PolylineRecord();
          break;
        case 5:
          chunk = new PolyBezierToRecord();
          break;
        case 6:
          chunk = new PolylineToRecord();
          break;
        case 7:
          chunk = new PolyPolylineRecord();
          break;
        case 8:
          chunk = new PolyPolygonRecord();
          break;
        case 9:
          chunk = new SetWindowExtRecord();
          break;
        case 10:
          chunk = new SetWindowOrgRecord();
          break;
        case 11:
          chunk = new SetViewportExtRecord();
          break;
        case 12:
          chunk = new SetViewportOrgRecord();
          break;
        case 14:
          chunk = new EofRecord();
          break;
        case 17:
          chunk = new SetMapModeRecord();
          break;
        case 18:
          chunk = new SetBkModeRecord();
          break;
        case 19:
          chunk = new SetPolyFillModeRecord();
          break;
        case 20:
          chunk = new SetRop2Record();
          break;
        case 22:
          chunk = new SetTextAlignRecord();
          break;
        case 24:
          chunk = new SetTextColorRecord();
          break;
        case 25:
          chunk = new SetBkColorRecord();
          break;
        case 26:
          chunk = new OffsetClipRgnRecord();
          break;
        case 27:
          chunk = new MoveToRecord();
          break;
        case 28:
          chunk = new SetMetaRgnRecord();
          break;
        case 29:
          chunk = new ExcludeClipRectRecord();
          break;
        case 30:
          chunk = new IntersectClipRectRecord();
          break;
        case 33:
          chunk = new SaveDcRecord();
          break;
        case 34:
          chunk = new RestoreDcRecord();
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
          chunk = new CreatePenRecord();
          break;
        case 39:
          chunk = new CreateBrushIndirectRecord();
          break;
        case 40:
          chunk = new DeleteObjectRecord();
          break;
        case 41:
          chunk = new AngleArcRecord();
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
          chunk = new ChordRecord();
          break;
        case 47:
          chunk = new PieRecord();
          break;
        case 54:
          chunk = new LineToRecord();
          break;
        case 55:
          chunk = new ArcToRecord();
          break;
        case 56:
          chunk = new PolyDrawRecord();
          break;
        case 57:
          chunk = new SetArcDirectionRecord();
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
          chunk = new FillPathRecord();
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
          chunk = new ExtSelectClipRgnRecord();
          break;
        case 76:
          chunk = new BitBltRecord();
          break;
        case 81:
          chunk = new StretchDiBitsRecord();
          break;
        case 82:
          chunk = new ExtCreateFontIndirectRecord();
          break;
        case 83:
          chunk = new ExtTextOutARecord();
          break;
        case 84:
          chunk = new ExtTextOutWRecord();
          break;
        case 85:
          chunk = new PolyBezier16Record();
          break;
        case 86:
          chunk = new Polygon16Record();
          break;
        case 87:
          chunk = new Polyline16Record();
          break;
        case 88:
          chunk = new PolyBezierTo16Record();
          break;
        case 89:
          chunk = new PolylineTo16Record();
          break;
        case 90:
          chunk = new PolyPolyline16Record();
          break;
        case 91:
          chunk = new PolyPolygon16Record();
          break;
        case 92:
          chunk = new PolyDraw16Record();
          break;
        case 94:
          chunk = new CreateDibPatternBrushRecord();
          break;
        case 95:
          chunk = new ExtCreatePenRecord();
          break;
        default:
          break;
      }
      if(chunk == null)
        chunk = new UnknownChunk(type);

      if(chunk instanceof UnknownChunk){
        int unknownType = currentRecord.type;
        RecordType recordType = (RecordType)RecordType.byId.get(unknownType);

      }

      chunk.readPayload(this, size);
      checkOverread(position, currentRecord);

    }

    return chunk;

  }

  @Override
  public final MetaHeader readHeader() throws IOException{
    if(boundsRecord == null)
      boundsRecord = new BoundsRecord(this);

    return boundsRecord;
  }
}
