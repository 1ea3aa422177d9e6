/*
 * Ranks the first collected point among the points that a selection query returns for that point's
 * node type. The rank counts from the start or from the end.
 */
package app.render;

import java.util.ArrayList;

public abstract class PointIndexer extends BaseCollector 
{
    public PointIndexer(ModelLookup context, PresentationPoint p, LayoutArrays set)
    {
      super(context, p, set);
    }

    public final int rankOf(boolean fromEnd)
    {
      ArrayList set = collectItems();

      if(set.size() == 0)
      {
        return 0;
      }

      PresentationPoint pt = (PresentationPoint) set.get(0);
      LayoutArrays settings = new LayoutArrays();
      // Every setting is fixed except the second end value, which depends on the node type; for
      // example, type 3 gives ends {0, 7}. Unknown types throw.
      settings.starts = new int[] { 8, 2 };
      settings.flags = new boolean[] { false, false };

      switch (pt.nodeType)
      {
        case 0:
          settings.ends = new int[] { 0, 1 };
          break;

        case 1:
          settings.ends = new int[] { 0, 2 };
          break;

        case 2:
          settings.ends = new int[] { 0, 3 };
          break;

        case 3:
          settings.ends = new int[] { 0, 7 };
          break;

        case 4:
          settings.ends = new int[] { 0, 8 };
          break;

        case 5:
          settings.ends = new int[] { 0, 9 };
          break;

        default:
          throw new IllegalStateException("Unexpected point type.");
      }

      settings.widths = new int[] { 1, 1 };

      settings.offsets = new int[] { 1, 1 };
      settings.heights = new int[] { 0, 0 };

      ArrayList coll = resolver.select(settings, pt);

      if(coll.size() == 0)
      {
        return 0;
      }

      for (int i = 0; i < coll.size(); i++)
      {
        if(coll.get(i) == pt)
        {
          // Ranks start at 1 and the point is matched by identity. With 5 results and the point at
          // index 1, fromEnd gives 4 and otherwise 2. 0 means nothing was collected or the point
          // was not found.
          return fromEnd ? (coll.size() - i) : (i + 1);
        }
      }

      return 0;
    }
}
