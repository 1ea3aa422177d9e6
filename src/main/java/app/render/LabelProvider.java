package app.render;

/**
 * Has one abstract method, so a lambda can implement it.
 */
public interface LabelProvider 
{
  /**
   * Get the label for an item
   *
   * @param item the item whose label is required
   *
   * @return the label
   */
  String labelOf(Node2 item);
}
