/*
 * Field whose name is the text of its argument 1 and whose default part is the document range that
 * its positional argument 1 resolves to.
 */
package app.render;

public class ParagraphStyle2 extends FieldBase implements FormatSource {
    @Override
    @Deprecated
    public String getName() {
        return getArguments().getText(1);
    }

    @Override
    @Deprecated
    public boolean isLoaded() {
        // Throws when the field's start belongs to no document; otherwise always false.
        if (context.startMarker.getDocument() == null) {
            throw new NullPointerException();
        }
        return false;
    }

    @Override
    @Deprecated
    public boolean requiresValue() {
        return false;
    }

    @Override
    public final ElementRange getDefaultPart() {
        // No positional argument 1 gives null.
        ResolvedText resolved = getArguments().getPositional(1);
        if (resolved == null) {
            return null;
        }
        ElementRange range = getArguments().resolveSource(resolved);
        // A range that begins in the same node as positional argument 0's style is normalized and
        // the field invalidated before being returned; ElementRange.EMPTY is returned as is.
        if (range != ElementRange.EMPTY && range.start.node == getArguments().getPositional(0).style.start.node) {
            range.normalize();
            invalidate();
        }
        return range;
    }
}
