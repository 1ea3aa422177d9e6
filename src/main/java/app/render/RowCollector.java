/*
 * Collects points in order: each level-2 result is followed at once by its own level-3 results.
 * For example, a result A of node type 2 followed by B gives A, then A's level-3 results, then B.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public final class RowCollector extends FilterStrategy {
  public RowCollector(ModelLookup seriesSource, boolean inclusive) {
    super(seriesSource, inclusive);
  }

  @Override
  public final ArrayList collect(PresentationPoint node) {
    Iterable indexable = collectFor(2, node);
    ArrayList list = new ArrayList();
    for (Iterator it = indexable.iterator(); it.hasNext(); ) {
      PresentationPoint n = (PresentationPoint) it.next();
      list.add(n);
      list.size();
      // Only nodes of type 2 are expanded; other results are added alone.
      if (n.nodeType == 2) {
        list.addAll(collectFor(3, n));
      }
    }
    return list;
  }
}
