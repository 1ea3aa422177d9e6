package app.render;

public final class SpanElement extends BooleanPropertyBase {

    public BaseContainer first;
    public BooleanPropertyBase second;

    /**
     * The pair is combined field by field.
     */
    public SpanElement(BaseContainer first, BooleanPropertyBase second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean accepts(Typeface2 input, int index) {
        // Both parts must accept the same input at the same index.
        return first.accepts(input, index) && second.accepts(input, index);
    }

    @Override
    public final String format(boolean isTopLevel) {
        String firstGlyph = first.format(isTopLevel);
        String secondGlyph = second.format(isTopLevel);
        return firstGlyph + secondGlyph;
    }

    @Override
    public final int depth() {
        // Depth and enabled state come from second only.
        return second.depth();
    }

    @Override
    public final ValueType combinedGlyph() {
        ValueType firstGlyph = first.combinedGlyph();
        ValueType secondGlyph = second.combinedGlyph();
        return firstGlyph.add(secondGlyph);
    }

    @Override
    public final String getKey() {
        String firstKey = first.getName();
        String secondKey = second.getName();
        // The key joins the two names with "_", so "a" and "b" give "a_b".
        return firstKey + "_" + secondKey;
    }

    @Override
    public final boolean isEnabled() {
        return second.isEnabled();
    }
}
