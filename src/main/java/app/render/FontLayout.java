/*
 * Converts between the font shorthand and its six longhands: style, variant, weight, size,
 * line-height and family. resolveLonghand finds font-size by scanning from the end, then takes an
 * optional separator with line-height, then the family, and lets style, variant and weight claim
 * the terms left at the front in any order. Longhands that nothing claims get default rules.
 * buildShorthand goes the other way, reading each longhand from a bag by descriptor name.
 * getLonghandProps lists the descriptors in that same order, all taken from the StyleMap2 passed
 * in.
 */
package app.render;

import java.util.ArrayList;

public final class FontLayout extends ShorthandProperty {
  public StyleMap2 owner;
  /**
   * Cached result of getLonghandProps, built on the first call.
   */
  public PendingEntry[] slots;

  /**
   * Style, variant, weight and line-height may be absent and are passed as null; size and family
   * are read without a null check, so the bag is expected to hold both.
   */
  @Override
  public final StyleProperty buildShorthand(PropertyBag set) {
    StyleRule font = set.getEntry(owner.getFontStyle().name);
    StyleRule size = set.getEntry(owner.getFontSize().name);
    StyleRule family = set.getEntry(owner.getFontFamily().name);
    StyleRule variant = set.getEntry(owner.getFontVariant().name);
    StyleRule weight = set.getEntry(owner.getFontWeight().name);
    StyleRule height = set.getEntry(owner.getLineHeight().name);
    return
        new SelectorGroup2(
            font != null ? font.rule.first() : null,
            variant != null ? variant.rule.first() : null,
            weight != null ? weight.rule.first() : null,
            size.rule.first(),
            height != null ? height.rule.first() : null,
            family.rule.first());
  }

  /**
   * Returns null when the terms do not form a valid shorthand, PropertyBag.EMPTY for a lone
   * system-font keyword, and otherwise a snapshot holding one rule per longhand.
   */
  @Override
  public final PropertyBag resolveLonghand(SelectorList terms, boolean imp) {
    if (terms.getCount() == 0) {
      return null;
    }

    /* A lone system-font keyword stands for the whole shorthand */
    if (terms.getCount() == 1) {
      CssValue t = terms.get(0);
      PropertyBag system =
          t.isSameAs(CssValue.caption)
              || t.isSameAs(CssValue.icon)
              || t.isSameAs(CssValue.menu)
              || t.isSameAs(CssValue.messageBox)
              || t.isSameAs(CssValue.smallCaption)
              || t.isSameAs(CssValue.statusBar)
              ? PropertyBag.EMPTY
              : null;

      if (system != null) {
        return system;
      }
    }

    SelectorList style = terms;
    // Works on a copy so the removals below leave the caller's list untouched.
    SelectorList set = new SelectorList();
    set.items.addAll(style.items);

    PropertyMap decls = new PropertyMap();
    /* Pick font-size, scanning from the end */
    StyleRule sizeRule = null;
    int sizeIx = -1;
    int length = 0;
    // The first term from the end that font-size accepts wins. Kind 3 terms are skipped, and so is
    // a term right after CssValue.calculated, because the term after that separator is taken as
    // line-height below. For example, if the size is at index 2 of six terms, the two terms before
    // it are left for style, variant and weight, and the terms after it go to line-height and
    // family.
    for (int a = set.getCount() - 1; a >= 0; a--) {
      if (a > 0) {
        if (set.get(a - 1).isSameAs(CssValue.calculated)) continue;
      }
      if (set.get(a).kind == 3) continue;
      // ref carries the consumed-term count back from buildRule, and that count drives the
      // removals after each match.
      int[] ref = {length};
      sizeRule = owner.getFontSize().buildRule(set, a, imp, ref);
      length = ref[0];
      if (sizeRule == null) continue;
      sizeIx = a;
      break;
    }
    if (sizeRule == null) {
      return null;
    }
    decls.ensureMutable();
    decls.map.add(sizeRule);
    for (int a = 0; a < length; a++) {
      set.items.remove(sizeIx);
    }
    // At least the family must follow the size, so running out of terms here rejects the value.
    if (sizeIx > set.getCount() - 1) {
      return null;
    }

    /* Pick line-height */
    if (set.get(sizeIx).isSameAs(CssValue.calculated)) {
      /* Consume the separator and the line-height that follows */
      set.items.remove(sizeIx);
      if (sizeIx > set.getCount() - 1) {
        return null;
      }

      int[] ref = {length};
      StyleRule heightRule =
          owner
              .getLineHeight()
              .buildRule(set, sizeIx, imp, ref);
      length = ref[0];
      if (heightRule == null) {
        return null;
      }

      decls.ensureMutable();
      decls.map.add(heightRule);

      for (int a = 0; a < length; a++) {
        set.items.remove(sizeIx);
      }
    } else {
      decls.put(owner.getLineHeight().createDefaultRule(imp));
    }

    if (sizeIx > set.getCount() - 1) {
      return null;
    }
    int[] ref = {length};
    StyleRule fontFamily = owner.getFontFamily().buildRule(set, sizeIx, imp, ref);
    length = ref[0];
    if (fontFamily == null) {
      return null;
    }
    decls.ensureMutable();
    decls.map.add(fontFamily);
    for (int a = 0; a < length; a++) {
      set.items.remove(sizeIx);
    }

    // Entries are cast to CellTypeMatcher for matching and to AbstractStyleFactory for defaults,
    // so each descriptor must be both.
    ArrayList remaining = new ArrayList<>();
    remaining.add(owner.getFontStyle());
    remaining.add(owner.getFontVariant());
    remaining.add(owner.getFontWeight());
    /*
     * Style, variant and weight may lead in any order;
     * terms left over that none of them accepts make the value invalid.
     */
    outer:
    for (; ; ) {
      // A match removes its descriptor and its terms and restarts from the first descriptor, so
      // each longhand matches at most once; a full pass with no match ends the loop.
      for (int a = 0; a < remaining.size(); a++) {
        if (set.getCount() != 0) {
          CellTypeMatcher g = (CellTypeMatcher) remaining.get(a);
          ref[0] = length;
          StyleRule rule = g.buildRule(set, 0, imp, ref);
          length = ref[0];
          if (rule == null) {
            continue;
          }
          decls.put(rule);
          remaining.remove(a);
          for (int b = 0; b < length; b++) {
            set.items.remove(0);
          }
          continue outer;
        }
      }
      break;
    }

    if (set.getCount() != 0) {
      return null;
    }

    for (AbstractStyleFactory desc : (ArrayList<AbstractStyleFactory>) remaining) {
      decls.put(desc.createDefaultRule(imp));
    }

    return decls.snapshot();
  }

  public FontLayout(StyleMap2 owner) {
    super("font", true);
    this.owner = owner;
  }

  @Override
  public final PendingEntry[] getLonghandProps() {
    // The order matches the SelectorGroup2 arguments in buildShorthand; the two entries flagged
    // true are size and family.
    if (slots != null) return slots;
    return
        slots = new PendingEntry[] {
            new PendingEntry(owner.getFontStyle(), false),
            new PendingEntry(owner.getFontVariant(), false),
            new PendingEntry(owner.getFontWeight(), false),
            new PendingEntry(owner.getFontSize(), true),
            new PendingEntry(owner.getLineHeight(), false),
            new PendingEntry(owner.getFontFamily(), true),
        };
  }
}
