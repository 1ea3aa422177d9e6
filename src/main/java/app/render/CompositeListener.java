/*
 * Forwards each Layoutable callback to every object in listeners, in list order, passing the same
 * two arguments unchanged.
 */
package app.render;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeListener implements Layoutable {
  /**
   * Raw list: each element must be a Layoutable, or the casts in both forwarding methods throw
   * ClassCastException.
   */
  public ArrayList listeners = new ArrayList();

  @Override
  public final void layoutTo(ElementRange closeBoxNode, ElementRange beforeTextNode) {
    Iterator iterator = this.listeners.iterator();

    while(iterator.hasNext()) {
      ((Layoutable) iterator.next()).layoutTo(closeBoxNode, beforeTextNode);
    }

  }

  @Override
  public final void checkPair(Node2 box, Node2 text) {
    Iterator iterator = this.listeners.iterator();

    while(iterator.hasNext()) {
      ((Layoutable) iterator.next()).checkPair(box, text);
    }

  }
}
