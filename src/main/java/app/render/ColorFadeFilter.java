/*
 * A paint step that recolours with two colours taken from its DuotoneEffect owner. Both colours
 * are resolved against the given levels and built into a five-by-five colour matrix. The matrix is
 * used to recolour a paint value directly, added to a processor's pending record, or applied to a
 * group. In both the visit and apply paths, a SpecialCanvas wrapper runs first.
 */
package app.render;

import app.core.ColorMatrix2;
import app.core.ContainerNode2;
import app.core.DrColor;
import app.core.ImageProcessor;
import app.core.ValueObject;

public final class ColorFadeFilter extends PaintTransformer {
  public DuotoneEffect owner;

  public ColorFadeFilter(DuotoneEffect spec, Tagged3 tagged) { super(spec, tagged); this.owner = spec; }

  @Override
  public final int getOrder() { return 4; }

  /* Maps each colour channel linearly from the start colour to the end colour. */
  public final ColorMatrix2 buildMatrix(BorderStyle levels) {
    // Both colours are resolved again on every call, so a change in levels or context shows up in
    // the next matrix built.
    DrColor start = owner.firstColor.resolve(context, levels);
    DrColor end = owner.secondColor.resolve(context, levels);
    // Each channel's diagonal holds (end - start) / 255 and the fifth row holds start / 255. For
    // example, start red 51 and end red 255 give a diagonal of 0.8 and a fifth-row entry of 0.2.
    // Alpha keeps 1 on its diagonal and gets 0 in the fifth row.
    float[][] m = new float[][] {
        {(end.red() - start.red()) / 255f, 0f, 0f, 0f, 0f},
        {0f, (end.green() - start.green()) / 255f, 0f, 0f, 0f},
        {0f, 0f, (end.blue() - start.blue()) / 255f, 0f, 0f},
        {0f, 0f, 0f, 1f, 0f},
        {start.red() / 255f, start.green() / 255f, start.blue() / 255f, 0f, 1f}
    };
    return new ColorMatrix2(m);
  }

  @Override
  public final ValueObject transformPaint(ValueObject paint, BorderStyle levels) {
    return new ValueObject(ColorMatrix2.applyToColor(paint.value, buildMatrix(levels)));
  }

  @Override
  public final void visitPaint(ImageProcessor v, int x, BorderStyle levels) {
    // The wrapped SpecialCanvas visits before the matrix is appended, so its record work comes
    // first.
    ChartWriter.wrapElement(new SpecialCanvas(), context).visitPaint(v, x, levels);
    v.getPendingRecord().addColorMatrix(buildMatrix(levels));
  }

  @Override
  public final void applyPaint(ContainerNode2 group, BorderStyle levels) {
    ChartWriter.wrapElement(new SpecialCanvas(), context).applyPaint(group, levels);
    // The SpecialCanvas pass is applied to the group before the base class's own apply.
    super.applyPaint(group, levels);
  }
}
