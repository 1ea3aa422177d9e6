/*
 * Pairs a cell reference with a count; the two-argument constructor also stores the reference's
 * summed chain width as baseline.
 */
package app.render;

public final class SizeInfo {
  public CellRef source;
  public int count;
  public int baseline;

  public SizeInfo() {}

  public SizeInfo(CellRef source, int count) {
    this.source = source;
    this.count = count;
    this.baseline = ChartWriter.sumChainWidth(source);
  }
}
