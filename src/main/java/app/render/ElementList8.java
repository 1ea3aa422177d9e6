/*
 * List of ChildItem entries; addRepeated appends count results of setting.copy(), calling copy
 * once per entry, and adds nothing when count is zero or negative.
 */
package app.render;

import doc.util.Strings;
import java.util.ArrayList;

public final class ElementList8
{
  public ArrayList items = new ArrayList<>();

  public final void addRepeated(ChildItem setting, int count)
  {
    int n = 0;

    while (n < count)
    {
      Strings.addChild(items, setting.copy());
      n++;
    }
  }

  public final ChildItem get(int index)
  {
    return (ChildItem)items.get(index);
  }

  public final int size()
  {
    return items.size();
  }
}
