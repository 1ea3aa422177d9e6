/*
 * Groups AbstractPattern terms into PartSets by level. Level 0 goes into rootItems, and other
 * levels go into lists in an IntHashMap2 that is created on first use. getItems returns the stored
 * list for a level, or a shared empty list when there is none. A shared instance sits in a static
 * field.
 */
package app.render;

import app.core.IntHashMap2;
import doc.util.Strings;
import java.util.ArrayList;
import java.util.List;

public final class RecordBucketIndex
{
  public ArrayList rootItems = new ArrayList();
  public IntHashMap2 cache;
  public static RecordBucketIndex instance = new RecordBucketIndex();
  public static List emptyList = new ArrayList(0);

  /**
   * Each call builds at most one PartSet, from the terms whose getLevel equals type, in their
   * original order. No PartSet is made when none match, and repeated calls for a level append
   * further PartSets to its list.
   */
  public final void addByType(int type, List terms, PropertyBag properties)
  {
    ArrayList matching = new ArrayList();
    for (AbstractPattern term : (List<AbstractPattern>)terms)
    {
      if (term.getLevel() == type)
      {
        matching.add(term);
        matching.size();
      }
    }
    if (matching.size() > 0)
    {
      AbstractPattern[] termArray = Strings.toArray(matching, AbstractPattern.class);
      PartSet partSet = new PartSet(termArray, properties);
      if (type == 0) {
        Strings.addItem(this.rootItems, partSet);
      }
      else
      {
        if (this.cache == null) {
          this.cache = new IntHashMap2(0);
        }
        ArrayList bucket = (ArrayList)this.cache.get(type);
        if (bucket == null)
        {
          bucket = new ArrayList();
          this.cache.addEntry(type, bucket, false);
        }
        bucket.add(partSet);
        bucket.size();
      }
    }
  }

  /**
   * The returned list is the stored list itself, and emptyList is one object shared by every empty
   * lookup, so a caller that changes a result changes what later calls see.
   */
  public final List getItems(int type)
  {
    List items = null;
    if (type == 0) {
      items = this.rootItems;
    } else if (this.cache != null) {
      items = (ArrayList)this.cache.get(type);
    }
    if (items == null) {
      items = emptyList;
    }
    return items;
  }
}
