/*
 * Handles the orphans property, with a default of 2.0. Only values of kind 3 match, and onImage
 * copies the last value into paragraph property 1470 as a boolean.
 */
package app.render;

public final class OrphansMatcher extends CellTypeMatcher {
    public OrphansMatcher() {
        super("orphans", true, new DoubleValue3(2.0D));
    }

    @Override
    public final boolean matches(CssValue x) {
        return x.kind == 3;
    }

    @Override
    public final void onImage(StyleProperty map, ParagraphFormat2 paragraphFormat) {
        map.first();
        CssValue last = map.get(map.size() - 1);
        if (last.kind == 3) {
            // For example, 2 stores true, while 0 or a negative count stores false.
            boolean hasValue = ((DoubleValue3)last).value4 > 0D;
            paragraphFormat.properties.setValue(1470, hasValue);
        }
    }
}
