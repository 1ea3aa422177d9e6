/*
 * A Plcf whose base is constructed with zero.
 */
package app.render;

public final class EmptyPlcf extends Plcf {
  public EmptyPlcf() {
    super(0);
  }
}
