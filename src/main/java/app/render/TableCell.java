/*
 * A plain holder of four edge LongPair values, a gap and a span count.
 */
package app.render;

public final class TableCell {
  public LongPair top;
  public LongPair leading;
  public LongPair trailing;
  public LongPair bottom;
  public int gap;
  public int spanCount;
}
