/*
 * Named attribute holding a double value; its base receives the name and 2.
 */
package app.render;

public final class DoubleAttribute extends Attribute2 {
  public double value;

  public DoubleAttribute(String val0, double val1) {
    super(val0, 2);
    value = val1;
  }
}
