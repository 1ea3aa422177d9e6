/*
 * Holds one int that setPosition writes and getLimit reads back, while getPosition returns a fixed
 * value.
 */
package app.core;

public final class IntValueHolder implements IntCursor {
  public IntValueHolder() {
  }

  public int value;

  @Override
  public final int getPosition() {
    return 11;

  }

  @Override
  public final void setPosition(int position) {
    value = position;


  }

  @Override
  public final int getLimit() {
    
      return value;


  }

}
