/*
 * Mutable holder pairing an int with a flag, both publicly reassignable.
 */
package app.render;

public final class IntBoolPair {
  public int value;
  public boolean flag;

  public IntBoolPair(int value, boolean flag) {
    this.value = value;
    this.flag = flag;
  }
}
