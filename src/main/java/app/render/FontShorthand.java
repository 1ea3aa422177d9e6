package app.render;

/**
 * The value of the font shorthand: style, variant, weight, size, line height and family, each
 * optional but size and family. It is written as "italic bold 7pt/1.2 'Times New Roman'", with
 * the parts that are null left out.
 */
public final class FontShorthand extends StyleProperty {
    public CssValue style;
    public CssValue variant;
    public CssValue weight;
    public CssValue size;
    public CssValue lineHeight;
    public CssValue family;

    public FontShorthand(CssValue style, CssValue variant, CssValue weight, CssValue size, CssValue lineHeight, CssValue family) {
        super(listOf(style, variant, weight, size, lineHeight, family));
        this.style = style;
        this.variant = variant;
        this.weight = weight;
        this.size = size;
        this.lineHeight = lineHeight;
        this.family = family;
    }

    public static SelectorList listOf(CssValue... parts) {
        SelectorList list = new SelectorList();
        for (CssValue part : parts) {
            if (part != null) {
                list.items.add(part);
            }
        }
        return list;
    }

    /**
     * The line height follows the size after a slash; every other part is set off by a space.
     */
    @Override
    public final void appendValues(StringBuilder sb) {
        boolean first = true;
        for (CssValue part : new CssValue[] {this.style, this.variant, this.weight, this.size}) {
            if (part != null) {
                if (!first) {
                    sb.append(' ');
                }
                part.appendTo(sb);
                first = false;
            }
        }
        if (this.lineHeight != null) {
            sb.append('/');
            this.lineHeight.appendTo(sb);
        }
        if (this.family != null) {
            if (!first) {
                sb.append(' ');
            }
            this.family.appendTo(sb);
        }
    }
}
