/*
 * A cloneable holder of five public fields on top of StyleBase5, with no behavior of its own.
 */
package app.render;

public final class ShapeProperties5 extends StyleBase5 implements Cloneable
{
  public LayoutMetrics3 position;
  public FormatName outline;
  public Border fill;
  public TextNode2 effects;
  public StyleSetCopy textBox;
}
