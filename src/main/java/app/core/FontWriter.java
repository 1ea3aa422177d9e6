/*
 * Collects named byte tables through writeFile and serializes them as a table directory followed
 * by the table data. writeTo writes blockSize, the table count and three search fields. It then
 * walks the map and, for each table, alternates between that table's directory slot and the data
 * area. The data area starts right after a directory of 16 bytes per table. The output must be
 * seekable; toBytes runs writeTo against an in-memory buffer.
 */
package app.core;

import doc.util.Strings;
import java.util.Iterator;
import java.util.Map;

public final class FontWriter
  implements OutputSink2
{
  /**
   * Written as the first header int; onPageCount replaces it.
   */
  public int blockSize = 65536;
  
  public OrderedCollection map = new OrderedCollection(true);
  
  public final byte[] toBytes()
  {
    ByteBuffer2 buffer = new ByteBuffer2(0);
    try
    {
      writeTo(buffer);
      return buffer.toByteArray();
    }
    finally
    {
      buffer.close();
    }
  }
  
  @Override
  public final void writeTo(OutputSink output)
  {
    BigEndianWriter writer = new BigEndianWriter(output);
    int block = blockSize;
    int tableCount = map.count;
    int entrySelector = 0;
    writer.writeInt(Strings.encodeInt(block));
    writer.writeShort((short)Strings.encodeShort(tableCount & 0xFFFF));
    int power = 1;
    // power of two and its exponent for the search fields of the table directory
    while ((power << 1) <= (tableCount & 0xFFFF))
    {
      entrySelector++;
      power <<= 1;
    }
    int searchRange = power << 4 & 0xFFFF;
    writer.writeShort((short)Strings.encodeShort(searchRange));
    writer.writeShort((short)Strings.encodeShort(entrySelector & 0xFFFF));
    writer.writeShort((short)Strings.encodeShort(0xFFFF & (tableCount & 0xFFFF) * 16 - searchRange));
    // Each entry is 4 tag bytes plus three ints, so this layout assumes 4-character tags.
    long dataOffset = output.getPosition() + map.count * 16;
    long entryOffset = output.getPosition();
    Iterator iterator = map.iterator();
    while (((SortedArrayMap.EntryIterator)iterator).hasNext())
    {
      Map.Entry entry = (Map.Entry)((SortedArrayMap.EntryIterator)iterator).next();
      output.seek(entryOffset);
      byte[] data = (byte[])entry.getValue();
      String tag = (String)entry.getKey();
      long length = data.length;
      int checksum = Fingerprint.sumWords(data);
      int index = 0;
      // Each tag character is written as its low byte only.
      while (index < tag.length())
      {
        byte[] scratch = writer.scratch;
        scratch[0] = ((byte)tag.charAt(index));
        writer.sink.write(scratch, 0, 1);
        index++;
      }
      writer.writeInt(Strings.encodeInt(checksum));
      writer.writeInt((int)(Strings.encodeUnsignedInt(dataOffset) & 0xFFFFFFFF));
      writer.writeInt((int)(Strings.encodeUnsignedInt(length) & 0xFFFFFFFF));
      // Remembers where the next entry goes before jumping to the data area.
      entryOffset = output.getPosition();
      output.seek(dataOffset);
      int dataLength = data.length;
      writer.sink.write(data, 0, dataLength);
      // tables start on 4-byte boundaries
      Strings.padTo(writer.sink, 4);
      dataOffset = output.getPosition();
    }
  }
  
  @Override
  public final void onPageCount(int value)
  {
    blockSize = value;
  }
  
  @Override
  public final void writeFile(String name, byte[] data)
  {
    map.put(name, data);
  }
}
