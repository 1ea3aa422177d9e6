package app.render;

import java.util.Comparator;

// Orders shape styles by their leftWidth; anything that is no shape style comes first.
public final class ByOrderComparator
  implements Comparator
  {

    @Override
    public final int compare (Object o1, Object o2)
      {
        ShapeStyle3 first = ShapeStyle3.class.isInstance (o1) ? (ShapeStyle3) o1 : null;
        ShapeStyle3 second = ShapeStyle3.class.isInstance (o2) ? (ShapeStyle3) o2 : null;
        // Two values that are not shape styles compare equal.
        if (first == null && second == null)
          return 0;
        if (first == null)
          return -1;
        if (second == null)
          return 1;
        // The sign of the difference gives the order, e.g. widths 3 and 10 give -7.
        return first.leftWidth - second.leftWidth;
      }

  }
