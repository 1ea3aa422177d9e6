/*
 * Maps a CSS vertical-align value, whose default is baseline, onto two targets. onSpan turns
 * keywords into a column count. onCell turns sub, super and baseline into keep flags, and turns a
 * measured length into half points under key 200.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.MathUtil;

public final class VerticalAlignProperty extends CellTypeMatcher {

  public VerticalAlignProperty() {
    super("vertical-align", false, CssValue.baseline);
  }

  @Override
  public final void onSpan(StyleProperty items, PropertyAccessor4 dst) {
    items.size();
    CssValue item = items.first();
    // Only kind 0 values are handled, so other kinds leave dst unchanged. Baseline and bottom both
    // give 2, top gives 0, center gives 1, and any other keyword also gives 1.
    if (item.kind == 0) {
      if (item.isSameAs(CssValue.baseline)) {
        dst.setColumnCount(2);
      } else if (item.isSameAs(CssValue.top)) {
        dst.setColumnCount(0);
      } else if (item.isSameAs(CssValue.center)) {
        dst.setColumnCount(1);
      } else if (item.isSameAs(CssValue.bottom)) {
        dst.setColumnCount(2);
      } else {
        dst.setColumnCount(1);
      }
    }
  }

  @Override
  public final void onCell(StyleProperty items, StyleWrapper dst) {
    items.size();
    CssValue item = items.first();
    if (item.kind == 0) {
      // Sub sets keep-next and super sets keep-lines, while baseline clears keep-next and other
      // keywords change nothing.
      if (item.isSameAs(CssValue.sub)) dst.setKeepNext(true);
      else if (item.isSameAs(CssValue.superScript)) dst.setKeepLines(true);
      else if (item.isSameAs(CssValue.baseline)) dst.setKeepNext(false);
    } else {
      double value = CssValues.toPixels(item);
      // A result equal to -Double.MAX_VALUE is skipped, so no size is written.
      if (!MathUtil.isEqualDouble(value, -Double.MAX_VALUE)) {
        dst.container.setAt(200, DateParseHelper.toHalfPoints(value));
      }
    }
  }

  @Override
  public final boolean matches(CssValue v) {
    int kind = v.kind;
    // Kinds 5 and 4 pass, and so do the eight listed keywords, each compared with isSameAs.
    return kind == 5
        || kind == 4
        || v.isSameAs(CssValue.baseline)
        || v.isSameAs(CssValue.sub)
        || v.isSameAs(CssValue.superScript)
        || v.isSameAs(CssValue.top)
        || v.isSameAs(CssValue.textTop)
        || v.isSameAs(CssValue.middle)
        || v.isSameAs(CssValue.bottom)
        || v.isSameAs(CssValue.textBottom);
  }

}
