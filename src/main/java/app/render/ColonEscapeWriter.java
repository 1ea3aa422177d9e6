package app.render;

/**
 * Escapes a colon that follows a backslash in the text of a span.
 */
public final class ColonEscapeWriter extends Unescaper {

    public ColonEscapeWriter(ElementRange range) {
        super(range);
    }

    public String text;

    /**
     * Keeps the span text for appendChar; nodes of any other type clear it. Always accepts.
     */
    @Override
    public final boolean accept(Node2 previous, Node2 node) {
        text = ((node.getNodeType() == 21) ? ((TextSpan) node).text
            : null);
        return true;
    }

    @Override
    public final StringBuilder appendChar(StringBuilder builder, char charAt,
        int index) {
        // A colon preceded by a backslash gets one more backslash.
        if (charAt == ':' && index > 0
            && text.charAt(index - 1) == '\\') {
            builder = super.appendChar(builder, '\\', index);
        }
        return super.appendChar(builder, charAt, index);
    }
}
