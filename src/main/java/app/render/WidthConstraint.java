/*
 * Matches and applies CSS width values. matches accepts auto and non-negative values of the
 * allowed kinds, and onSpan stores a readable width as property 3020. onLink sets a picture
 * container's raw width from a percentage or an absolute value.
 */
package app.render;

/**
 * Table width style matcher.
 */
public final class WidthConstraint extends CellTypeMatcher {
  public int mode;

  @Override
  public final void onSpan(StyleProperty property, PropertyAccessor4 accessor) {
    property.size();
    CssWidth size = ChartWriter.readNumericValue(property);
    // An unreadable value leaves the property unset.
    if (size != null) {
        accessor.setValue(3020, size);
    }
  }

  @Override
  public final void onLink(StyleProperty property, PictureShape2 container) {
    property.size();
    CssWidth size = ChartWriter.readNumericValue(property);
    if (size == null) {
        return;
    }

    // Unit type 2 is a percentage of the parent's text width, and type 3 sets the width directly
    // and clears the percentage. Negative values and other types change nothing. Example: 50 with
    // a parent text width of 400 gives a raw width of 200 once the percent is stored and read
    // back.
    switch (size.unitType) {
      case 2:
        StyleNode parent = (StyleNode) container.getAncestor(2);
        if (size.getValue() >= 0.0D) {
            container.getAccessor().getProperties().setPercent(size.getValue(), false);
          double value = parent.getMetrics().getTextWidth();
          double pct = container.getAccessor().getProperties().getPercent();
          container.setRawWidth(pct * value / 100.0D);
        }
        break;
      case 3:
        if (size.getValue() >= 0.0D) {
            container.setRawWidth(size.getValue());
              container.getAccessor().getProperties().setPercent(0.0D, true);
        }
      default:
        break;
    }

  }

  /**
   * Build a new width style matcher.
   *
   * @param mode The matching mode; mode 2 also accepts values of kind 3.
   */
  public WidthConstraint(int mode) {
    super("width", false, CssValue.auto);
    this.mode = mode;
  }

  @Override
  public final boolean matches(CssValue key) {
    // Auto always matches. Any other value must be kind 5 or 4, equal to zero length, or kind 3
    // when mode is 2, and must also have a minimum of at least 0.
    return !key.isSameAs(CssValue.auto) ?
           (key.kind == 5 || key.kind == 4 || key.isSameAs(CssValue.zeroLength) || this.mode == 2 && key.kind == 3)
           && key.minimum() >= 0.0D : true;
  }
}
