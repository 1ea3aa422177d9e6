/*
 * Leaf node in a set-operation tree that stands for one payload by a bit index. collect gives the
 * node its position in a shared list, and intersect and union then set that bit. The shared ROOT
 * always keeps index 0.
 */
package app.core;

import java.util.BitSet;
import java.util.List;

public final class IndexedNode2 extends SetOperation {
  public final Payload payload;

  public static final IndexedNode2 ROOT = new IndexedNode2(null);

  public int index = -1;

  static {
    // ROOT is skipped by collect, so it keeps this index while other nodes take their list
    // positions.
    ROOT.index = 0;
  }

  public IndexedNode2(Payload payload) {
    this.payload = payload;
  }

  @Override
  public final void collect(List nodeList) {
    if (this == ROOT) {
      return;
    }
    // The index is the list size before adding, so it equals the node's position in the list. A
    // node that was never collected keeps -1, and then BitSet.set throws
    // IndexOutOfBoundsException.
    index = nodeList.size();
    nodeList.add(this);
  }

  @Override
  public final void intersect(BitSet bitset) {
    bitset.set(index);
  }

  @Override
  public final void union(BitSet bitset) {
    bitset.set(index);
  }

  @Override
  public final void unionAll(BitSet[] bitsets) {}

  @Override
  public final boolean isEmpty() {
    return false;
  }

  @Override
  public final SetOperation copy() {
    // The copy shares the payload but starts with index -1, so it must be collected before its
    // bits are used.
    return new IndexedNode2(payload);
  }

  @Override
  public final String toString() {
    if (payload == null) 
        return "[null]";
    return payload.toString();
  }
}
