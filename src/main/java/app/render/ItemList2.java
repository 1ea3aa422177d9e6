/*
 * Wraps a list so its items can be counted and iterated in enhanced for loops.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemList2 implements Iterable {
  public ArrayList items = new ArrayList();

  public final int getCount() { return items.size(); }

  @Override
  public final Iterator iterator() { return items.iterator(); }
}
