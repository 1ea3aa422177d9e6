/*
 * Formula value of kind 2 that holds two ints.
 */
package app.render;

public final class IntPair3 extends FormulaValue {
  public int first, second;

  @Override
  public final int getKind() {
    return 2;
  }

  public IntPair3(int first, int second) {
    this.first = first;
    this.second = second;
  }
}
