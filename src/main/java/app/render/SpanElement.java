/*
 * Combines two selector parts into one that matches only when both match. Its selector text and
 * name join the two parts' values, its level and enabled state come from the second part, and its
 * specificity is the sum of both.
 */
package app.render;

public final class SpanElement extends BooleanPropertyBase {

    public BaseContainer first;
    public BooleanPropertyBase second;

    public SpanElement(BaseContainer first, BooleanPropertyBase second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean matches(Typeface2 input, int index) {
        // The second part is not asked when the first one fails.
        return first.matches(input, index) && second.matches(input, index);
    }

    @Override
    public final String getSelectorText(boolean isTopLevel) {
        String firstGlyph = first.getSelectorText(isTopLevel);
        String secondGlyph = second.getSelectorText(isTopLevel);
        return firstGlyph + secondGlyph;
    }

    @Override
    public final int getLevel() {
        return second.getLevel();
    }

    @Override
    public final ValueType getSpecificity() {
        ValueType firstGlyph = first.getSpecificity();
        ValueType secondGlyph = second.getSpecificity();
        return firstGlyph.add(secondGlyph);
    }

    @Override
    public final String getName() {
        String firstKey = first.getName();
        String secondKey = second.getName();
        return firstKey + "_" + secondKey;
    }

    @Override
    public final boolean isEnabled() {
        return second.isEnabled();
    }
}
