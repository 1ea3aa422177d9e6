/*
 * Keeps presentation points in insertion order, one per modelId. Later points whose modelId was
 * already seen are ignored, and the first point stays.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;
import java.util.HashMap;

public final class UniqueItemList
  {

    public HashMap index = new HashMap ();

    public ArrayList items = new ArrayList ();

    public final void addUnique (PresentationPoint pt)
      {
        if (!index.containsKey (pt.modelId))
          {
            index.put (pt.modelId, pt);
            Strings.addItem (items, pt);
          }
      }

  }
