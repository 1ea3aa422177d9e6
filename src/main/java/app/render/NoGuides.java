/*
 * A CopyableNode whose size is always 0.
 */
package app.render;

public class NoGuides extends CopyableNode {
  @Override
  public final int getSize()
  {
    return 0;
  }
}
