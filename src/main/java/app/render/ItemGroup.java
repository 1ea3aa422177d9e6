/*
 * Holder that pairs an index with an untyped list of items.
 */
package app.render;

import java.util.ArrayList;

public final class ItemGroup {
  public int index;

  public ArrayList items = new ArrayList<>();
}
