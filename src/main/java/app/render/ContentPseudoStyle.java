/*
 * Handles the "content" property, whose default value is the single value normal. computeStyle
 * wraps the given values unchanged and buildRule produces no rule. adjust turns a lone normal into
 * none on a hidden edge and resets the value to normal on any other edge.
 */
package app.render;

/** Handles the "content" CSS property. */
public final class ContentPseudoStyle extends AbstractStyleFactory {
    public ContentPseudoStyle() { super("content", false, new StyleProperty(contentSelectors())); }

    @Override
    public final StyleProperty computeStyle(SelectorList values) {
        return new StyleProperty(values);
    }

    @Override
    public final StyleRule buildRule(SelectorList values, int op, boolean flag, int[] out) {
        // Clears the first slot of out and returns null. out must have at least one element.
        out[0] = 0;
        return null;
    }

    private static SelectorList contentSelectors() {
        CssValue[] vals = new CssValue[]{CssValue.normal};
        SelectorList result = new SelectorList();
        doc.util.Strings.addAll(result.items, vals);
        return result;
    }

    @Override
    public final StyleProperty adjust(StyleProperty data, BorderEdge edge) {
        StyleProperty result;
        if (edge.hidden) {
            // Only a list holding exactly normal is replaced; any other list, such as one with two
            // values, is returned as given.
            if (data.size() == 1 && data.get(0).isSameAs(CssValue.normal)) {
                CssValue[] vals = {CssValue.none};
                SelectorList list = new SelectorList();
                doc.util.Strings.addAll(list.items, vals);
                result = new StyleProperty(list);
            } else {
                result = data;
            }
        } else {
            // On a visible edge the incoming data is discarded, whatever it holds.
            CssValue[] vals = {CssValue.normal};
            SelectorList list = new SelectorList();
            doc.util.Strings.addAll(list.items, vals);
            result = new StyleProperty(list);
        }
        return result;
    }
}
