/*
 * Loads a container by parsing the "f" stream: a 32-bit presence mask selects option fields, then
 * come skipped elements and an object table. It then builds each listed object from the "o" stream
 * or from a sub-storage. Results go into partMap in table order. Parsing is strictly sequential,
 * so each read depends on the reader position left by the one before it.
 */
package app.render;

import app.core.ByteBuffer2;
import app.core.ByteStream;
import app.core.CodePageEncoding;
import app.core.DataReader;
import app.core.ElementSink;
import doc.util.Strings;
import java.util.ArrayList;

public class StreamLoader extends OleObjectBase {
   public ListHolder3 partMap;

   public StreamLoader(ElementSink key) {
      this.partMap = new ListHolder3();
      ByteBuffer2 tableStream = key.getStream("f");
      DataReader reader = new DataReader(tableStream);
      reader.readShort();
      reader.readShort();
      // Read as an unsigned 32-bit mask; each readValue below pairs one bit with a size argument
      // and an option key.
      long glob = reader.readInt() & 4294967295L;
      ParameterRecord cleanSpec = new ParameterRecord(reader, this.options);
      cleanSpec.mask = glob;
      cleanSpec.readValue(2L, 4, 31005);
      cleanSpec.readValue(4L, 4, 31000);
      cleanSpec.readValue(8L, 4, 31200);
      cleanSpec.readValue(64L, 4, 31205);
      cleanSpec.readValue(128L, 1, 31020);
      cleanSpec.readValue(256L, 1, 31045);
      cleanSpec.readValue(512L, 1, 31080);
      cleanSpec.readValue(8192L, 4, 31210);
      cleanSpec.readValue(32768L, 2, 31070);
      cleanSpec.readValue(65536L, 1, 31215);
      cleanSpec.readValue(131072L, 1, 31055);
      cleanSpec.readValue(262144L, 4, 31050);
      // This value is kept because readString uses it for the string stored under 31015.
      long timestamp = cleanSpec.readValue(524288L, 4, 31999);
      cleanSpec.readValue(1048576L, 2, 31220);
      cleanSpec.readValue(2097152L, 2, 31060);
      cleanSpec.readValue(4194304L, 4, 31225);
      cleanSpec.readValue(8388608L, 1, 31230);
      cleanSpec.readValue(33554432L, 1, 31235);
      cleanSpec.readValue(67108864L, 4, 31240);
      cleanSpec.readValue(134217728L, 4, 31245);
      // Bit 16777216 sets a boolean option directly and reads nothing.
      this.options.setOwn(31405, (glob & 16777216L) != 0L);
      cleanSpec.writeValue(1024L, 31250);
      cleanSpec.writeValue(2048L, 31255);
      cleanSpec.writeValue(4096L, 31260);
      cleanSpec.readString(524288L, timestamp, 31015);
      // Realigns to a 4-byte boundary before the optional block.
      cleanSpec.alignTo(4);
      // When bit 1048576 is set, a 16-byte identifier, numeric fields and a byte-length-prefixed
      // ASCII name are read only to move past them.
      if ((glob & 1048576L) != 0L) {
         byte[] guidNumber = reader.readBytes(16);
         new ByteStream(guidNumber);
         reader.readByte();
         reader.readUShort();
         reader.readByte();
         reader.readUShort();
         reader.readLong();
         byte[] nameBytes = reader.readBytes(reader.readByte() & 255);
         CodePageEncoding.getAsciiEncoding().decodeToString(nameBytes);
      }

      // Option 31205, read under mask bit 64, has bit 32768 set when the skipped-element count is
      // absent.
      boolean noSkippedElements = ((Long)this.options.getOwn(31205) & 32768L) != 0L;
      int cbSkippedElements = noSkippedElements ? 0 : reader.readShort() & 0xFFFF;
      SkippedElementReader[] skippedElements = new SkippedElementReader[cbSkippedElements];

      for(int i = 0; i < cbSkippedElements; ++i) {
         skippedElements[i] = new SkippedElementReader(reader);
      }

      // Read unsigned; counts above Integer.MAX_VALUE stop parsing.
      long rawCount = reader.readInt() & 4294967295L;
      if (rawCount > Integer.MAX_VALUE) {
         throw new IllegalStateException("Unexpected object count value " + rawCount);
      }

      int count = (int)rawCount;
      reader.readInt();
      long sizeIndex = reader.output.getPosition();
      reader.readUnsignedByte();
      if ((reader.readUnsignedByte() & 128) != 0) {
         reader.readByte();
      }

      // Pads to a multiple of 4 from sizeIndex: 2 bytes read gives pad 2, 3 gives pad 1, 4 gives
      // 0.
      int remainder = (int)(reader.output.getPosition() - sizeIndex) % 4;
      int padLength = remainder == 0 ? 0 : 4 - remainder;
      reader.output.setPosition(reader.output.getPosition() + (long)padLength);
      ArrayList<DocFieldTable> rgName = new ArrayList<DocFieldTable>();

      for(int i = 0; i < count; ++i) {
         rgName.add(new DocFieldTable(reader));
      }

      long currentTime = 0L;
      ByteBuffer2 objectStream = key.getStream("o");
      DataReader oReader = new DataReader(objectStream);

      // Option 31290 picks the class. Kinds 7, 14 and 57 open a sub-storage named by formatCode,
      // with 7 loading recursively. The other kinds read from the "o" stream, and an unknown kind
      // throws.
      for(int i = 0; i < count; ++i) {
         DocFieldTable object = rgName.get(i);
         ListHolder3 parts = this.partMap;
         int clsIndex = (Integer)object.entries.getOwn(31290);
         OleObjectBase object2 = null;
         switch(clsIndex) {
         case 7:
            object2 = new StreamLoader(key.getStorage(object.formatCode()));
            break;
         case 12:
            object2 = new TagBlockReader(oReader);
            break;
         case 14:
            object2 = new ShapeGroup2(key.getStorage(object.formatCode()));
            break;
         case 16:
            object2 = new FlagsRecord(oReader);
            break;
         case 17:
            object2 = new TableStyleInfoReader(oReader);
            break;
         case 18:
            object2 = new StyleTableReader(oReader);
            break;
         case 21:
            object2 = new TableFlagsReader(oReader);
            break;
         case 23:
            object2 = new DocumentWrapper(oReader);
            break;
         case 24:
            object2 = new LayoutHelper2(oReader);
            break;
         case 25:
            object2 = new ReferenceField3(oReader);
            break;
         case 26:
            object2 = new SimpleHandler(oReader);
            break;
         case 27:
            object2 = new ContentWrapper(oReader);
            break;
         case 28:
            object2 = new DrawingReader(oReader);
            break;
         case 47:
            object2 = new ConfigRecord(oReader);
            break;
         case 57:
            object2 = new PlaceholderContainer(key.getStorage(object.formatCode()));
            break;
         default:
            throw new IllegalStateException("Unexpected clsIndex value " + (Integer)object.entries.getOwn(31290));
         }

         Strings.addAndGetIndex(parts.items, object2);
         // Each object's size under 31280 is added to a running offset that becomes the reader
         // position, so with sizes 100 and 40 the second object starts at 100 whatever the first
         // reader consumed.
         currentTime += (Long)object.entries.getOwn(31280) & 4294967295L;
         oReader.output.setPosition((long)((int)currentTime));
      }

   }
}
