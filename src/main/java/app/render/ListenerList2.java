/*
 * Pair visitor that forwards each visit to every listener in list order; with no listeners a visit
 * does nothing.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListenerList2 implements PairVisitor
{
  public ArrayList listeners = new ArrayList<>();

  @Override
  public final void visit(Node2 first, Node2 second)
  {
    Iterator iter = listeners.iterator();
    while (iter.hasNext())
    {
      ((PairVisitor)iter.next()).visit(first, second);
    }
  }
}
