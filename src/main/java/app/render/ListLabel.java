package app.render;

import app.core.ArrayUtils;

/**
 * List label of a paragraph; direct attribute edits go to the paragraph's list level format.
 */
public class ListLabel implements IndexedStore2 {
  public StyleWrapper lazyFormatter;
  public String[] prefixStrings;
  public String[] suffixStrings;
  public LayoutCursor2 prefixNumbering;
  public LayoutCursor2 suffixNumbering;
  public StyledBox owner;
  public ListFormat paragraph;
  /**
   * Constructs a label for the given paragraph.
   *
   * @param paragraph the paragraph owning this label
   */
  public ListLabel(final StyledBox paragraph) {
    owner = paragraph;
    // Attribute edits go through this paragraph state's list level format, which is fetched again
    // on every call.
    this.paragraph = paragraph.getParagraphState();
  } /* ListLabel */

  /**
   * Returns the formatter of this label, creating it on first use.
   */
  public StyleWrapper getFormatter() {
    if (lazyFormatter == null) {
      lazyFormatter = new StyleWrapper(this, owner.getDocument());
    }
    return lazyFormatter;
  }

  @Deprecated
  @Override
  public Object getItem(final int type) {
    ComputedStyle idx = paragraph.getListLevelFormat();
    if (idx != null) {
      return idx.getProps().getRaw(type);
    }
    return null;
  }

  @Deprecated
  @Override
  public void setAt(final int type, final Object str) {
    ComputedStyle idx = paragraph.getListLevelFormat();
    if (idx == null) {
      // This throws when the paragraph has no list level format, so the style below is never
      // reached.
      throwNotInList();
    }
    idx.getProps().setOwn(type, str);
  }

  @Deprecated
  @Override
  public void removeAt2(final int type) {
    ComputedStyle idx = paragraph.getListLevelFormat();
    if (idx == null) {
      throwNotInList();
    }
    CssStyle style = idx.getProps();
    // prepareEdit runs before the index lookup. Removing an attribute that is not present does
    // nothing.
    style.markDirty();
    int n = style.indexOf(type);
    if (n >= 0) {
      style.removeAt(n);
    }
  }

  @Deprecated
  @Override
  public void clear2() {
    ComputedStyle idx = paragraph.getListLevelFormat();
    if (idx == null) {
      throwNotInList();
    }
    idx.getProps().clearAll();
  }

  /** Returns the prefix strings joined. */
  public String getPrefixText() {
    // getPrefixText and getPrefixLabel return the same joined prefix strings.
    return ArrayUtils.join(prefixStrings);
  } /* getPrefixText */

  /** Returns the prefix strings joined. */
  public final String getPrefixLabel() {
    return ArrayUtils.join(prefixStrings);
  } /* getPrefixLabel */

  /** Returns the suffix strings joined. */
  public final String getSuffixText() {
    return ArrayUtils.join(suffixStrings);
  } /* getSuffixText */

  /**
   * Stores label text and numbering, as prefix when <code>isAfter</code> is 0, otherwise as suffix.
   *
   * @param text label text parts
   * @param numbering numbering information of the label
   * @param isAfter 0 for the prefix, any other value for the suffix
   */
  public final void update(final String[] text, final LayoutCursor2 numbering, final int isAfter) {
    // Only the selected side is replaced; the other side keeps its earlier text and numbering.
    if (isAfter == 0) {
      prefixStrings = text;
      prefixNumbering = numbering;
    } else {
      suffixStrings = text;
      suffixNumbering = numbering;
    }
  } /* update */

  public static void throwNotInList() {
    throw new IllegalStateException(
        "Cannot change direct attributes on a list label. Paragraph doesn't belong to a list.");
  }

  public final ComputedStyle getListInfo() {
    return paragraph.getListLevelFormat();
  }

  /**
   * Builds the label style from the paragraph style, dropping attributes 140, 130 and 370
   * (and 80 and 300 unless <code>hasTabLen</code> is set).
   *
   * @param hasTabLen whether the list level style is copied onto the result
   * @param hasBorder flags passed to the paragraph; bit 8 selects the list level format
   */
  public final CssStyle buildStyle(final boolean hasTabLen, final int hasBorder) {
    CssStyle style = owner.buildStyle(hasBorder);
    // Attributes 140, 130 and 370 never reach the label style, and 80 and 300 survive only when
    // hasTabLen is set.
    style.remove(140);
    style.remove(130);
    style.remove(370);
    if (!hasTabLen) {
      style.remove(80);
      style.remove(300);
    }
    boolean useCell = (hasBorder & 8) != 0;
    ComputedStyle border = owner.resolveBorder(useCell);
    if (border != null) {
      // A border format of type 23 also drops attributes 70 and 60.
      if (border.getType() == 23) {
        style.remove(70);
        style.remove(60);
      }
      if (hasTabLen) {
        // The list level style is copied after the removals, so its values are not removed again.
        border.getProps().copyTo(style, null);
      }
    }
    return style;
  } /* buildStyle */

  @Deprecated
  @Override
  public Object getAt(final int type) {
    // Attributes 140, 80 and 300 skip the paragraph's own attributes and go straight to the style
    // lookup below.
    if (type != 140 && type != 80 && type != 300) {
      boolean inherit;
      ComputedStyle range;
      if ((type == 60 || type == 70) &&
          (range = paragraph.getListLevelFormat()) != null &&
          range.getType() == 23) {
        inherit = true;
      } else {
        inherit = false;
      }
      if (!inherit) {
        Object r = owner.ownAttrs.getOwn(type);
        if (r != null) {
          if (r instanceof BoolExpression) {
            BoolExpression expr = (BoolExpression) r;
            r = expr;
            StyleWrapper base = owner.getDefaultStyle().getBindingCache();
            // Kinds 0 and 1 are returned as stored, 128 takes the base style's value, and 129
            // takes its negation. Any other kind throws.
            switch (expr.kind) {
              case 0:
              case 1:
                break;
              case 128:
                r = (BoolExpression) base.getValue(type);
                break;
              case 129:
                r = ((BoolExpression) base.getValue(type)).negate();
                break;
              default:
                throw new IllegalStateException("Unknown boolex value.");
            }
          }
          return r;
        }
      }
    }
    StyleNode4 d;
    // Attribute 140, or a default style without a source, resolves through the parent style's name
    // and falls back to style identifier 0.
    if (owner.getDefaultStyle().getBindingCache() != null && type != 140) {
      d = owner.getDefaultStyle();
    } else {
      StyleCollection doc = owner.getDocument().layoutCache;
      StyleNode4 parent = owner.getDefaultStyle().getParentStyle();
      d = doc.getStyle(parent != null ? parent.styleName : "");
      if (d == null || d.getBindingCache() == null) {
        d = owner.getDocument().layoutCache.get(0);
      }
    }
    return d.getBindingCache().getValue(type);
  } /* getAt */
}
