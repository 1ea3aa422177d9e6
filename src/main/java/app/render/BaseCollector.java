/*
 * Abstract base that keeps an owner lookup, a presentation point and a source layout node, and
 * builds a NodeSelector from the owner; collectItems passes the node and point to it.
 */
package app.render;

import java.util.ArrayList;

public abstract class BaseCollector extends RecordBase2 {
  public PresentationPoint context;
  public LayoutArrays sourceNode;
  public ModelLookup owner;
  public NodeSelector resolver;

  public BaseCollector(ModelLookup owner, PresentationPoint context, LayoutArrays sourceNode) {
    this.context = context;
    this.sourceNode = sourceNode;
    this.owner = owner;
    this.resolver = new NodeSelector(owner);
  }

  public final ArrayList collectItems() {
    return this.resolver.select(this.sourceNode, this.context);
  }
}
