/*
 * Node filter of type 28 that accepts whatever the base filter accepts, plus nodes of type 33
 * whose math object has type 24 or 25.
 */
package app.render;

public final class ExtendedNodeFilter extends DefaultProperties3
{
  @Override
  public final boolean accepts(Node2 node)
  {
    if (super.accepts(node))
    {
      return true;
    }

    if (node.getNodeType() == 33)
    {
      int typeId = ((MathBlock)node).mathObject.getType();

      return typeId == 24 || typeId == 25;
    }

    return false;
  }

  @Override
  public final int getType()
  {
    return 28;
  }
}
