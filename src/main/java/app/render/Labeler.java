/*
 * Handles one sprm by appending a bookmark-start mark at position field, then setting the count of
 * the bookmark-end entry chosen by the int read first to the new mark's index.
 */
package app.render;

import app.core.DataReader;
import app.core.IntList;

public final class Labeler implements SprmHandler {
  public BinTableBuilder owner;

  public final void handleSprm(DataReader reader, int field, int count) {
    BinTableBuilder c = owner;
    // Read before adding, so this is the new mark's index in bookmarkStarts.
    int next = c.bookmarkStarts.itemCount();
    int help = reader.readInt();
    int ix = reader.readUnsignedShort() & 0xffff;
    IntList ids = c.listLevels.entries;
    doc.util.Strings.checkIndex(next, ids.size() - 1, "index");
    int id = ids.values[next];
    int level = WordStringCodec.charsetIds.forward.get(id);
    String kind;
    // A MIN_VALUE lookup takes the kind from listOverrides at id minus one and uses level 0.
    if (level == Integer.MIN_VALUE) {
      id--;
      kind = c.listOverrides.items.get(id);
      level = 0;
    } else {
      kind = "";
    }
    ColumnInfo mark = new ColumnInfo(null, next, kind, level, ix);
    Plcf prop = c.bookmarkStarts;
    prop.positions.add(field);
    doc.util.Strings.addItem(prop.items, mark);
    NumberedElement offsets = (NumberedElement) c.bookmarkEnds.items.get(help);
    offsets.count = next;
  }

  public Labeler(BinTableBuilder po) {
    this.owner = po;
  }
}
