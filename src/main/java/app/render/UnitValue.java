/*
 * Type descriptor whose getType always reports 1.
 */
package app.render;

public final class UnitValue extends TypeBase
{
  public final int getType() {
    return 1;
  }
}
