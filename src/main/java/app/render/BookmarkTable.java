/*
 * Holds a document's bookmarks as a list of names, a table of start entries and a table of end
 * positions, with each start pointing at an end by index. The constructor loads them from a stream
 * described by a Fib in the order names, ends, starts, because each start record takes the next
 * name by count and writes it onto the end it names. addStartEntry and addEndEntry build the same
 * structures in memory, and write stores them back and records their offsets and lengths in the
 * Fib.
 */
package app.render;

import doc.util.Strings;
import app.core.BigEndianWriter;
import app.core.DataReader;
import app.core.IntList;
import app.core.StringIntMap;
import java.util.ArrayList;

public final class BookmarkTable
{
  public BookmarkTable(Fib doc, DataReader rd)
  {
    // In the old format the names block opens with a short byte count measured from its own start.
    // At offset 1000, a count of 40 means entries are read until position 1040; a zero length
    // skips the block.
    if (Fib.isOldFormat(doc.nFib))
    {
      IntPair4 namesRef = doc.tableSet97.ruleSlotv;
      EntryCodec listTable = new StringListWriter(names);
      int pos0 = namesRef.first;
      int len = namesRef.second;
      if (len != 0)
      {
        rd.stream.seek(pos0);
        int end = rd.readShort() + pos0;
        while (rd.stream.getPosition() < end)
          listTable.readEntry(rd, false);
      }
    }
    else
      StringListWriter.writeList(rd, doc.tableSet97.ruleSlotv, names);
    // Ends are read before starts because FirstEntryReader indexes endTable.items; end records
    // carry nothing beyond their position, hence element size 0.
    rd.stream.seek(doc.tableSet97.ruleSlotx.first, 0);
    FixedArrayReader.readArray(rd, doc.tableSet97.ruleSlotx.second, 0, new LimitEntryReader(this), "Plcfbkl");
    FirstEntryReader reader = new FirstEntryReader(this);
    rd.stream.seek(doc.tableSet97.ruleSlotw.first, 0);
    // Each start record is 4 bytes: a signed short end index followed by an unsigned short.
    FixedArrayReader.readArray(rd, doc.tableSet97.ruleSlotw.second, 4, reader, "Plcfbkf");
    // A start that points at an already named end leaves the older name in collectedNames, and
    // each such name goes to the first end still unnamed. If starts A and B both point at end 0,
    // end 0 ends up named B and A goes to the first unnamed end; the loop stops when none is left.
    for (int i = 0; i < reader.collectedNames.size(); i++)
    {
      int j;
      NamedValue2 bkf = null;
      // find the first end entry that has no name yet
      for (j = 0; j < reader.owner.endTable.itemCount(); j++)
      {
        bkf = (NamedValue2) reader.owner.endTable.getItem(j);
        if ((bkf.name == null))
          break;
        bkf = null;
      }
      if (bkf == null)
        break;
      String newValue = (String) reader.collectedNames.get(i);
      Strings.checkNotNull(newValue, "value");
      bkf.name = newValue;
    }

    assert
            (names.size() == startTable.itemCount());
    assert
            (names.size() == endTable.itemCount());
    // Added after the count checks, so each positions list ends with one trailing entry past its
    // last item.
    startTable.positions.add(Integer.MAX_VALUE);
    endTable.positions.add(Integer.MAX_VALUE);
    // Only starts whose position lies in [0, textLength) are checked. An end outside that range
    // is pulled to textLength - 1; for example, with 500, an end at 620 becomes 499.
    int docFirstEntryFootnote = doc.textLength;
    for (int i = 0; i < startTable.itemCount(); i++)
    {
      int startIndex = getStartIndex(i);
      if ((startIndex < 0) || (startIndex >= docFirstEntryFootnote))
        continue;
      NamedIntRange bkf = getStartEntry(i);
      // start holds an index into endTable, not a text position.
      int con2 = bkf.start;
      int endIndex = getEndIndex(con2);
      if ((endIndex < 0) || (endIndex >= docFirstEntryFootnote))
      {
        // clamp the end position into the valid range
        IntList endPositions = endTable.positions;
        // count - 1 is the number of end positions before the trailing Integer.MAX_VALUE.
        Strings.checkIndex(con2, endPositions.count - 1, "index");
        endPositions.values[con2] = docFirstEntryFootnote - 1;
      }
    }
  }

  public Plcf startTable = new Plcf(0);
  public Plcf endTable = new Plcf(0);
  public StringIntMap nameIndex = new StringIntMap(false);
  /**
   * Kept in the same order as startTable items, which the assertions check.
   */
  public ArrayList<String> names = new ArrayList<>();// of String

  public static final class LimitEntryReader
          implements SprmHandler
  {
    public LimitEntryReader(BookmarkTable owner)
    {
      this.owner = owner;
    }

    public BookmarkTable owner;

    /**
     * Adds one unnamed end entry at the record's position; FirstEntryReader sets its name later.
     */
    @Override
    public final void handleSprm(DataReader reader, int startPosition, int length)
    {
      Plcf endTable = owner.endTable;
      NamedValue2 bkl = new NamedValue2();
      endTable.positions.add(startPosition);
      Strings.addItem(endTable.items, bkl);
    }
  }

  public static final class FirstEntryReader
          implements SprmHandler
  {
    public FirstEntryReader(BookmarkTable owner)
    {
      this.collectedNames = new ArrayList();
      this.owner = owner;
    }

    public BookmarkTable owner;

    public ArrayList collectedNames;// of String

    /**
     * The name comes from names at the index equal to the number of starts read so far, so names
     * must already be loaded in record order.
     */
    @Override
    public final void handleSprm(DataReader reader, int startPosition, int length)
    {
      String name = owner.names.get(owner.startTable.itemCount());
      short i = reader.readShort();
      int j = reader.readUnsignedShort() & 0xffff;
      NamedIntRange bkf = new NamedIntRange(name, i, j & 0xffff);
      Plcf startTable = owner.startTable;
      startTable.positions.add(startPosition);
      Strings.addItem(startTable.items, bkf);
      // The end chosen by this start's end index takes the start's name; a name it already had is
      // kept for the reassignment pass in the constructor.
      NamedValue2 bkl = (NamedValue2) owner.endTable.items.get(i);
      String collectedName = bkl.name;

      if (collectedName != null)
        Strings.addItem(collectedNames, collectedName);
      Strings.checkNotNull(name, "value");
      bkl.name = name;
    }
  }

  /**
   * Appends a named end and points the start registered under the same name at it, so
   * addStartEntry for that name must come first.
   */
  public final void addEndEntry(int position, String name)
  {
    Plcf bkf = endTable;
    NamedValue2 bkl = new NamedValue2(name);
    bkf.positions.add(position);
    int bklIndex = Strings.addItem(bkf.items, bkl);
    int index = nameIndex.get(name);
    boolean missing = StringIntMap.isMissing(index);
    NamedIntRange newBkf = getStartEntry(missing ? -1 : index);
    newBkf.start = bklIndex;
  }

  public final NamedIntRange getStartEntry(int index)
  {
    return (NamedIntRange) startTable.items.get(index);
  }

  public final int getEndIndex(int index)
  {
    return endTable.getPosition(index);
  }

  public final void addStartEntry(int position, String name, int wf)
  {
    Strings.addItem(names, name);
    Plcf bkf = startTable;
    // The end index stays -1 until addEndEntry links a matching end.
    NamedIntRange entry = new NamedIntRange(name, -1, wf & 0xffff);
    bkf.positions.add(position);
    int entryIndex = Strings.addItem(bkf.items, entry);
    nameIndex.put(name, entryIndex, true);
  }

  public final int getStartIndex(int index)
  {
    return startTable.getPosition(index);
  }

  /**
   * Writes the names, then the starts as all start positions, fcPlcfBkf1 as a closing position and
   * two shorts per start, then the ends as all end positions plus fcPlcfBkf1. Three starts take
   * 3*4 + 4 + 3*4 = 28 bytes; an empty table writes nothing and records length 0 at the current
   * offset.
   */
  public final void write(Fib doc, BigEndianWriter dst, int fcPlcfBkf1)
  {
    assert
            (names.size() == startTable.itemCount());
    assert
            (names.size() == endTable.itemCount());

    doc.tableSet97.ruleSlotv.first = (int) dst.stream.getPosition();
    doc.tableSet97.ruleSlotv.second = StringListWriter.measureList(dst, names);
    doc.tableSet97.ruleSlotw.first = (int) dst.stream.getPosition();
    IntPair4 bkfRef = doc.tableSet97.ruleSlotw;
    int len;
    if (startTable.itemCount() == 0)
    {
      len = 0;
    }
    else
    {
      long pos0 = dst.stream.getPosition();
      for (int k = 0; k < startTable.itemCount(); k++)
        dst.writeInt(getStartIndex(k));
      dst.writeInt(fcPlcfBkf1);
      for (int k = 0; k < startTable.itemCount(); k++)
      {
        NamedIntRange bkf = getStartEntry(k);
        dst.writeShort((short) bkf.start);
        dst.writeShort((short) bkf.end);
      }
      long pos1 = dst.stream.getPosition();
      len = (int) (pos1 - pos0);
    }
    bkfRef.second = len;

    doc.tableSet97.ruleSlotx.first = (int) dst.stream.getPosition();
    IntPair4 bklRef = doc.tableSet97.ruleSlotx;
    if (endTable.itemCount() == 0)
    {
      len = 0;
    }
    else
    {
      long pos0 = dst.stream.getPosition();
      for (int k = 0; k < endTable.itemCount(); k++)
        dst.writeInt(getEndIndex(k));
      dst.writeInt(fcPlcfBkf1);
      long pos1 = dst.stream.getPosition();
      len = (int) (pos1 - pos0);
    }
    bklRef.second = len;
  }

  public BookmarkTable()
  {
  }
}
