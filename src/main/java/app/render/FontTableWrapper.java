/*
 * Holds a SegmentedText built from a style list, an element range or a plain name array, alongside
 * a new ChartCounter.
 */
package app.render;

import doc.util.Strings;

public final class FontTableWrapper
{
  public SegmentedText styleTable;
  public ChartCounter styles = new ChartCounter();

  public FontTableWrapper(StyleList names, RenderOptions2 flags)
  {
    // The list and range forms merge text runs with the given options before segmenting.
    this.styleTable = new SegmentedText(SegmentedText.mergeTextRuns(names, flags));
  }

  public FontTableWrapper(ElementRange range, RenderOptions2 flags)
  {
    this.styleTable = new SegmentedText(SegmentedText.mergeTextRuns(range, flags));
  }

  public FontTableWrapper(String[] names)
  {
    this.styleTable = new SegmentedText(Strings.fromArray(names));
  }
}
