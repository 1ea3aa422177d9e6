/*
 * Document node whose child count is fixed at 2 whatever its content.
 */
package app.render;

public final class FixedTypeTwo extends DocumentNode
{
  public final int countChildren()
  {
    return 2;
  }
}
