/*
 * Matches the list-style-type property, with disc as the default: matches accepts a value only
 * when isSameAs finds it among the fifteen listed keywords, from disc through upperAlpha and none,
 * and refuses any other value.
 */
package app.render;

public final class ListStyleTypeMatcher extends CellTypeMatcher {
    public ListStyleTypeMatcher() {
        super("list-style-type", true, CssValue.disc);
    }

    @Override
    public final boolean matches(CssValue x) {
        return x.isSameAs(CssValue.disc) || x.isSameAs(CssValue.circle) || x.isSameAs(CssValue.square) || x.isSameAs(CssValue.decimal) ||
            x.isSameAs(CssValue.decimalLeadingZero) || x.isSameAs(CssValue.lowerRoman) || x.isSameAs(CssValue.upperRoman) ||
            x.isSameAs(CssValue.lowerGreek) || x.isSameAs(CssValue.lowerLatin) || x.isSameAs(CssValue.upperLatin) ||
            x.isSameAs(CssValue.armenian) || x.isSameAs(CssValue.georgian) || x.isSameAs(CssValue.lowerAlpha) ||
            x.isSameAs(CssValue.upperAlpha) || x.isSameAs(CssValue.none);
    }
}
