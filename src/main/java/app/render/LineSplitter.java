/*
 * Collects LineRenderer segments for a run of text segments that share paint and colors, tracking
 * the horizontal span minX..maxX they cover. init takes paint and colors from the first segment
 * and starts the span from its extent. addSegment widens the span and appends a renderer built
 * with the current bounds. emitSegments adds a last segment and then draws every renderer to the
 * consumer. classify sorts a segment by glyph margin and super/subscript flags.
 */
package app.render;

import app.core.DrColor;
import doc.util.Strings;
import java.util.ArrayList;

public final class LineSplitter {
	public TextSegment source;
	public StyleWrapper paint;
	public DrColor origin;
	public DrColor start;
	public DrColor end;
	public float minX;
	public float maxX;
	public float offset;
	public ArrayList segments;
	public ChartLayout transform;

  public LineSplitter(TextSegment segment, DrColor origin)
	{
		super();
		this.offset = 0.0F;
		this.segments = new ArrayList<>();
		this.transform = new ChartLayout(segment);
		this.init(segment, origin);
	}

  public final void emitSegments(TextSegment segment, boolean first, TransformStack consumer)
	{
		this.addSegment(segment, first);

    for(int index = 0; index < this.segments.size(); ++index)
		{
			LineRenderer lineRenderer = (LineRenderer) this.segments.get(index);
      // Non-solid lines with spacing type 3 or 43 are drawn twice, at the first two offsets
      // divided by transform.index; for example, offsets {2, 4} with index 2 draw at baseOffset +
      // 1 and baseOffset + 2.
      if (!lineRenderer.context.isSolid())
      {
        int compoundType = lineRenderer.context.getLineSpacing();
        if (compoundType == 3 || compoundType == 43)
        {
          // compound lines are drawn once per line of the compound
          for(int segmentIndex = 0; segmentIndex < 2; ++segmentIndex)
          {
            float baseOffset = lineRenderer.style.offset;
            ChartLayout transform = lineRenderer.style.transform;
            float[] offsets = new float[transform.offsets.length];
            System.arraycopy(transform.offsets, 0, offsets, 0, transform.offsets.length);
            float firstOffset = offsets[0];
            float scale = transform.index;
            offsets[0] = firstOffset / scale;
            offsets[1] /= scale;
            lineRenderer.drawSegment(baseOffset + offsets[segmentIndex], consumer);
          }
          continue;
        }
      }
      // Other lines are drawn once, at offset plus height divided by index.
      lineRenderer.drawSegment(lineRenderer.style.offset + lineRenderer.style.transform.height / lineRenderer.style.transform.index, consumer);
    }

  }

  public final void updateBounds(TextSegment segment, boolean checkExtent)
	{
		// The int cast keeps the low 32 bits of the packed position, which are read as the float
		// bits of the start x; the end is start plus getLeftOffset.
		float startX = Float.intBitsToFloat((int)segment.packPosition());
    float endX = Float.intBitsToFloat((int)segment.packPosition()) + segment.getLeftOffset();
    // With checkExtent both bounds may move; without it only maxX can grow.
    if (checkExtent)
    {
      this.minX = Math.min(this.minX, startX);
      this.maxX = Math.max(this.maxX, endX);
      return;
		}

		if(endX > this.maxX)
      this.maxX = endX;
	}

  public final void init(TextSegment segment, DrColor origin)
	{
		this.paint = segment.getGlyphs();
		this.origin = origin;
		this.start = ParagraphRenderer.resolveFillColor(segment);
		this.end = ParagraphRenderer.getBaseColor(segment);
		// Bounds start inverted, so the first update sets both of them.
		this.minX = Float.MAX_VALUE;
		this.maxX = -Float.MAX_VALUE;
		this.updateBounds(segment, true);
	}

  public final void addSegment(TextSegment segment, boolean checkExtent)
	{
    this.updateBounds(segment, checkExtent);
		// Each renderer receives the bounds as they stand when it is added.
		LineRenderer renderer = new LineRenderer(this, this.paint, this.origin, this.start, this.end, this.minX, this.maxX);
		Strings.addItem(this.segments, renderer);
	}

	public static int classify(TextSegment segment) {
		// Returns 0 for lowered text or text on the baseline that is not superscript, 2 for
		// superscript or subscript, and 1 otherwise (raised text).
		if (segment.getGlyphs().getLeftMargin() < 0.0 || segment.getGlyphs().getLeftMargin() == 0.0
				&& !segment.getGlyphs().isSuperscript())
			return 0;
		if (!segment.getGlyphs().isSuperscript() && !segment.getGlyphs().isSubscript())
			return 1;
		else
			return 2;
	}
}
