/*
 * Parses a block of typed records from a data reader into pools: blob references, comment
 * references, key entries, a pool of byte arrays, a keyed string pool, and a raw table that
 * becomes the document's body data. Parsing stops at once unless the first byte is 255, and
 * otherwise runs until the stream reaches the start position plus dataSize. After the loop, the
 * references are resolved against the pools. Blob indices become default-encoded strings in
 * shapeList, comment references become TaggedBytes in commentList, and key entries become
 * KeyBinding objects in revisionList. The pools are instance fields and are never cleared, so a
 * second parse on the same reader appends to them.
 */
package app.render;

import app.core.CodePageEncoding;
import app.core.DataReader;
import app.core.IntHashMap2;
import app.core.OutputSink;
import doc.util.Strings;
import java.util.ArrayList;

public final class RecordReader {
  public Document2 document;
  public DataReader input;
  public ArrayList styleEntries = new ArrayList();
  public ArrayList blobRefs = new ArrayList();
  public ArrayList fontRefs = new ArrayList();
  public ItemList17 blobPool = new ItemList17();
  public IntHashMap2 stringPool = new IntHashMap2(0);

  public final void parse(DataReader r, int dataSize, Document2 doc) {
    // A zero size means there is no block; nothing is read and the document is left unchanged.
    if (dataSize == 0) {
      return;
    }
    this.input = r;
    this.document = doc;
    int startPos = (int) r.stream.getPosition();
    int firstByte = r.readUnsignedByte() & 0xFF;
    if (firstByte != 255) {
      return;
    }
    // startPos is taken before the marker byte, so the marker counts toward dataSize; endPos
    // bounds every record loop and length check below.
    int endPos = startPos + dataSize;
    while (r.stream.getPosition() < endPos) {
      int recordType = r.readUnsignedByte() & 0xFF;
      switch (recordType) {
        case 1: {
          int count = r.readInt();
          // A negative count passes this check, but the loop then reads nothing.
          checkCount(r, count, endPos);
          int i = 0;
          while (i < count) {
            Strings.add(this.blobRefs, new SizeHeader(r));
            i++;
          }
          break;
        }
        case 2: {
          int count = r.readInt();
          checkCount(r, count, endPos);
          int i = 0;
          while (i < count) {
            Strings.add(this.fontRefs, new FlagWord(r));
            i++;
          }
          break;
        }
        // Record types 3 and 4 are read the same way and fill the same styleEntries list.
        case 3:
        case 4: {
          int count2 = r.readInt();
          checkCount(r, count2, endPos);
          int i = 0;
          while (i < count2) {
            Strings.add(this.styleEntries, new TableHeader(r));
            i++;
          }
          break;
        }
        case 16: {
          ItemList17 pool = this.blobPool;
          DataReader dr = this.input;
          int offset = (int) dr.stream.getPosition();
          dr.stream.seek(offset);
          // The header is an unsigned short, the signed count, and another unsigned short; the two
          // unsigned values are read only to skip them.
          dr.readUnsignedShort();
          short count = dr.readShort();
          dr.readUnsignedShort();
          checkCount(dr, count, endPos);
          int i = 0;
          while (i < count) {
            // entry length is given in two-byte units
            int length = dr.readShort() * 2;
            // For example, a stored length of 5 means 10 bytes, which must still fit before
            // endPos; a negative stored length fails here.
            if (length < 0 || length > endPos - (int) dr.stream.getPosition()) {
              throw new IllegalStateException("Invalid entry length.");
            }
            byte[] bytes = dr.readBytes(length);
            // A trailing unsigned short after each entry is skipped.
            dr.readUnsignedShort();
            Strings.add(pool.items, bytes);
            i++;
          }
          break;
        }
        case 17: {
          // Unlike the other record types, this count is not compared with the bytes left, so up
          // to 65535 entries are read.
          int numEntries = r.readUnsignedShort() & 0xFFFF;
          int i = 0;
          while (i < numEntries) {
            int key = r.readUnsignedShort() & 0xFFFF;
            String value = WordStringCodec.readFlaggedString(r, true, true);
            // The keys stored here are the ones createIdentifier uses to look up macro names.
            this.stringPool.addEntry(key, value, false);
            i++;
          }
          break;
        }
        case 18: {
          // step back so the record type byte is part of the stored table
          OutputSink s = this.input.stream;
          s.seek(s.getPosition() - 1L);
          TableWriter2 tableParser = new TableWriter2();
          Document2 target = this.document;
          tableParser.writer = this.input;
          // readTable moves the stream past the table, so the distance from tableStart gives its
          // size; the stream is then rewound to copy those bytes out.
          int tableStart = (int) tableParser.writer.stream.getPosition();
          tableParser.readTable();
          int tableSize = (int) tableParser.writer.stream.getPosition() - tableStart;
          tableParser.writer.stream.seek(tableStart);
          byte[] tableData = tableParser.writer.readBytes(tableSize);
          // The copied bytes are passed to patchOffsets together with their original stream
          // position before they become the document's body data.
          tableParser.patchOffsets(tableData, tableStart, 0);
          target.bodyData = tableData;
          break;
        }
        default:
          break;
      }
    }
    // References are resolved only after every record has been read, because a reference record
    // may come before the blob pool record in the stream.
    if (this.blobRefs.size() != 0) {
      doc.shapeList = new ArrayList();
      for (SizeHeader selector : (ArrayList<SizeHeader>) this.blobRefs) {
        ArrayList arrayList = doc.shapeList;
        // A SizeHeader's height field is the blob index; getBlob throws if it is out of range.
        Strings.add(arrayList, CodePageEncoding.getDefaultEncoding().getString(getBlob(this.blobPool, selector.height)));
      }
    }
    if (this.fontRefs.size() != 0) {
      doc.commentList = new ArrayList();
      for (FlagWord item : (ArrayList<FlagWord>) this.fontRefs) {
        TaggedBytes taggedBytes;
        // A merged item gets an empty TaggedBytes and never touches the blob pool.
        if (!item.merged) {
          taggedBytes = new TaggedBytes(item.span, getBlob(this.blobPool, item.columnIndex));
        } else {
          taggedBytes = new TaggedBytes();
        }
        Strings.add(doc.commentList, taggedBytes);
      }
    }
    if (this.styleEntries.size() != 0) {
      doc.revisionList = new ArrayList();
      for (TableHeader item : (ArrayList<TableHeader>) this.styleEntries) {
        Strings.add(doc.revisionList, createIdentifier(item, this.stringPool));
      }
    }
  }

  /**
   * The count is compared with the bytes left, not with the entry sizes, so this rejects only
   * counts that could not fit even at one byte per entry.
   */
  private static void checkCount(DataReader r, int count, int endPos) {
    if (count > endPos - (int) r.stream.getPosition()) {
      throw new IllegalStateException("Invalid record count.");
    }
  }

  private static byte[] getBlob(ItemList17 pool, int index) {
    if (index < 0 || index >= pool.items.size()) {
      throw new IllegalStateException("Invalid blob index.");
    }
    return (byte[]) pool.items.get(index);
  }

  private static KeyBinding createIdentifier(TableHeader identifier, IntHashMap2 stringTable) {
    KeyBinding entry = new KeyBinding();
    entry.kcmPrimary = identifier.width;
    // A height of 255 means there is no secondary key, and 0 is stored instead.
    entry.kcmSecondary = identifier.height != 255 ? identifier.height : 0;
    // depth selects how size is read: 0 packs a sub-kind into its low bits, 1 holds a character
    // code whole, and 3 carries no value; any other depth throws.
    switch (identifier.depth) {
      case 0: {
        // low three bits select how the remaining bits are packed
        switch (identifier.size & 7) {
          case 1:
            entry.kind = 3;
            // Bits 3 to 15 and bits 16 to 31 are separate fields. For example, size 0x00020011
            // gives fciIndex 2 and swArg 2.
            entry.fciIndex = (identifier.size >> 3) & 8191;
            entry.swArg = (identifier.size >> 16) & 65535;
            return entry;
          case 2:
            entry.kind = 4;
            // Bits 16 to 31 give the string pool key; for example, size 0x00050002 has low bits 2
            // and looks up key 5.
            entry.macroName = (String) stringTable.get((identifier.size >> 16) & 65535);
            return entry;
          case 3:
            entry.kind = 2;
            entry.acdIndex = (identifier.size >> 16) & 65535;
            return entry;
          // A low value of 7 carries no data; low values 0, 4, 5 and 6 throw.
          case 7:
            entry.kind = 0;
            return entry;
          default:
            throw new IllegalStateException("Unknown cmt value.");
        }
      }
      case 1:
        entry.kind = 5;
        entry.wchCode = identifier.size;
        return entry;
      case 3:
        entry.kind = 1;
        return entry;
    }
    throw new IllegalStateException("Unknown kt value.");
  }
}
