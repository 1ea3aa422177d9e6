package app.render;

/**
 * Node list of {@link StyledBox} nodes (node type 8).
 */
public class FooterList extends NodeCollection2<StyledBox> {
  /**
   * Creates a node list of type 8 relative to <code>forRoot</code>.
   *
   * @param forRoot root node of the list
   */
  public FooterList(ParentNode forRoot) {
    // Lists nodes of type 8, and the false flag is passed to the base as given.
    super(forRoot, 8, false);
  } /* FooterList */


  /**
   * Returns the node at position n in this list.
   */
  @Override
  public Node2 get(final int n) {
    // The cast means a node of another type at this position throws ClassCastException.
    return (StyledBox)super.get(n);
  }
}
