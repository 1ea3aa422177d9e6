/*
 * Collects related nodes for a point through the inherited lookup strategy, starting from the
 * first node found for that point.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;

public final class ChildListing extends FilterStrategy
{
  public ChildListing(ModelLookup strategy, boolean inclusive)
  {
    super(strategy, inclusive);
  }

  public final ArrayList collect(PresentationPoint point)
  {
    PresentationPoint first = this.findFirst(point);
    ArrayList list;
    // If no first node exists the list is empty; if the point is in the list, only the entries
    // before its first occurrence are kept.
    return (list = first == null ? new ArrayList() : this.collectFor( 2, first)).contains(point) ? Strings.subList(list, 0, list.indexOf(point)) : list;
  }
}
