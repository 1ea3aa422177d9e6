package app.render;

/**
 * A span of a field's text with a border line of style 0 (kind 25604); the visitor takes it as a
 * zone.
 */
public final class ZoneNode extends TextSegment {
    public ZoneNode(LayoutNode span) {
        super(span, null);
    }
}
