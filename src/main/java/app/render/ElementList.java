/*
 * Presents a parent's child nodes as RowNode objects; getElementAt, item, getRow and the get
 * override all cast the same base-class lookup.
 */
package app.render;

public class ElementList extends NodeIterable<RowNode> {
  public ElementList(ParentNode parent)
  {
    super(parent, 6, false);
  }
  
  public RowNode getElementAt(int index) {
    return ( (RowNode) super.get(index) );
  }

  public RowNode item(int index) {
    return getElementAt(index);
  }

  public RowNode getRow(int index) {
    return getElementAt(index);
  }

  @Override
  public Node2 get(int index) {
    return ( (RowNode) super.get(index) );
  }
}
