/*
 * Keeps blip records addressed by 1-based index and writes the child count into the header
 * instance before serializing.
 */
package app.render;

import app.core.BigEndianWriter;

public class ItemList14 extends ElementGroup implements ItemLookup {
  public ItemList14() {
    super(61441);
  }

  @Override
  public final int indexOf(BlipRecord data) {
    // The index is taken before adding, so the first record gets 1 and getItem treats 0 as out of
    // range.
    int ix = children.size() + 1;
    doc.util.Strings.addItem(children, data);
    return ix;
  }

  @Override
  public final BlipRecord getItem(int index) {
    index--;
    if (index < 0 || index >= children.size()) {
      return null;
    }
    return (BlipRecord)children.get(index);
  }

  @Override
  public final int write(BigEndianWriter writer) {
    headerInfo.instance = children.size(); return super.write(writer);
  }
}
