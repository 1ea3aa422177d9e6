/*
 * Plain holder for two range nodes and a count.
 */
package app.render;

public final class RangePair {
  public RangeNode first;

  public RangeNode second;

  public int count;
}
