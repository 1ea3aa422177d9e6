/*
 * Checks and normalises font-size values before passing them to the CellTypeMatcher base. adjust
 * rewrites a single-value property: absolute size keywords become fixed numbers, larger and
 * smaller become scale factors, and percentages become fractions. matches decides which values are
 * accepted, and a level of 2 widens that set.
 */
package app.render;

import doc.util.Strings;
public final class FontSizeRule2 extends CellTypeMatcher {
    public int level;

    @Override
    public final app.render.StyleProperty adjust(app.render.StyleProperty h, app.render.BorderEdge nc) {
        // Only properties holding exactly one value are rewritten; any other property reaches the
        // base unchanged.
        int size = h.size();
        app.render.StyleProperty rv = h;
        if (size == 1) {
            CssValue first = h.first();
            CssValue u = first;
            int kind = u.kind;
            if (kind == 0) {
                // number stays -1 for a kind-0 value that is none of these keywords, so u is left
                // as it is. For example, small yields 10.0 with unit code 4.
                double number = -1.0d;
                if (u.isSameAs(CssValue.xxSmall)) {
                    number = 7.0d;
                } else if (u.isSameAs(CssValue.xSmall)) {
                    number = 7.5d;
                } else if (u.isSameAs(CssValue.small)) {
                    number = 10.0d;
                } else if (u.isSameAs(CssValue.medium)) {
                    number = 12.0d;
                } else if (u.isSameAs(CssValue.large)) {
                    number = 13.5d;
                } else if (u.isSameAs(CssValue.xLarge)) {
                    number = 18.0d;
                } else if (u.isSameAs(CssValue.xxLarge)) {
                    number = 24.0d;
                } else if (u.isSameAs(CssValue.xxxLarge)) {
                    number = 36.0d;
                } else if (u.isSameAs(CssValue.larger)) {
                    // relative keywords become a factor instead of an absolute size
                    u = CssValueParser.createNumber(1.2d, 7);
                } else if (u.isSameAs(CssValue.smaller)) {
                    // 0.8333333333333334 is 1/1.2, so smaller exactly undoes larger.
                    u = CssValueParser.createNumber(0.8333333333333334d, 7);
                }
                if (number > 0.0d) {
                    u = CssValueParser.createNumber(number, 4);
                }
            } else if (kind == 5) {
                // A percentage becomes a factor: 150% gives 1.5.
                u = CssValueParser.createNumber(((PercentValue) u).percent / 100.0d, 7);
            }
            // A new StyleProperty is built only when u was replaced. A reference comparison is
            // enough because every rewrite creates a new value.
            if (!Strings.referenceEquals(u, first)) {
                rv = new app.render.StyleProperty(u);
            }
        }
        return super.adjust(rv, nc);
    }

    @Override
    public final boolean matches(CssValue v) {
        boolean z = true;
        if (v.isSameAs(CssValue.xxSmall) || v.isSameAs(CssValue.xSmall) || v.isSameAs(CssValue.small) || v.isSameAs(CssValue.medium) || v.isSameAs(CssValue.xxLarge) || v.isSameAs(CssValue.xLarge) || v.isSameAs(CssValue.large) || v.isSameAs(CssValue.xxxLarge) || v.isSameAs(CssValue.larger) || v.isSameAs(CssValue.smaller)) {
            return true;
        }
        if (v.kind != 4 && v.kind != 5 && !v.isSameAs(CssValue.zeroLength)) {
            // Kind 3 values pass only when level is 2.
            if (this.level != 2 || v.kind != 3) {
                z = false;
            }
            if (!z) {
                return false;
            }
        }
        // Any value that passed the kind check is still rejected when its minimum is below zero.
        if (v.minimum() < 0.0d) {
            z = false;
        }
        return z;
    }

    public FontSizeRule2(int level2) {
        // The base receives the property name, true, and medium as the default value.
        super("font-size", true, CssValue.medium);
        this.level = level2;
    }
}
