/*
 * Wraps its owner's pattern: title is a space plus the owner's selector text, name is an
 * underscore plus the owner's name, renderer an IndexedStream with 1.
 */
package app.render;

public final class Whitespace extends PatternPart {
    @Override
    public final String getTitle(boolean xml) {
        return " " + owner.getSelectorText(xml);
    }

    @Override
    public final String getName() {
        return "_" + owner.getName();
    }

    public Whitespace(BooleanPropertyBase doc) {
        super(doc);
    }

    @Override
    public final MatchState createRenderer(Typeface2 context) {
        return new IndexedStream(context, 1);
    }
}
