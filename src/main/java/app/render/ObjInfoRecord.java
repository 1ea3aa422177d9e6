package app.render;

import app.core.BigEndianWriter;
import app.core.DataReader;
import app.core.ElementSink;
import doc.util.Strings;

public final class ObjInfoRecord extends StyleWriter {
   public int version;
   public int flags;
   public int level;

   @Override
   public final String getElementName() {
      return "\u0003ObjInfo";
   }

   public static ObjInfoRecord readFrom(ElementSink sink) {
      boolean present = sink.findEntry("\u0003ObjInfo") >= 0;
      return present ? new ObjInfoRecord(new DataReader(sink.openEntry("\u0003ObjInfo"))) : null;
   }

   @Override
   public final void writeBody(BigEndianWriter writer) {
      writer.writeShort((short)this.version);
      writer.writeShort((short)this.flags);
      writer.writeShort((short)this.level);
   }

   public ObjInfoRecord() {
      this.flags = 0;
   }

   public ObjInfoRecord(DataReader reader) {
      this.flags = 0;
      this.version = reader.readShort() & '\uffff';
      this.flags = reader.readShort() & '\uffff';
      if (Strings.canRead(reader, 2)) {
         int word = reader.readShort() & '\uffff';
         this.level = word & 15;
      }
   }

   public static ObjInfoRecord createDefault() {
      ObjInfoRecord record = new ObjInfoRecord();
      record.version = 4608;
      record.level = 4;
      record.flags = 3;
      return record;
   }
}
