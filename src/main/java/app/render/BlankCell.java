/*
 * A field whose result is the main document's character text: createFieldResult wraps
 * documentInfo.getCharacters() of that document in a TextRunValue inside a TextLineBuilder, and
 * the shared emptyFactory builds the same value for any document it is given, ignoring the lookup.
 */
package app.render;

public class BlankCell extends FieldBase
{
    public static LayoutFactory2 emptyFactory;

    // 创建DocumentTask。将TextRunValue传入TextLineBuilder，
    // 后者直接就是DocumentTask。
    @Override
    public final DocumentTask createFieldResult() {
        // The document is reached through the context's start marker, so the context must be set
        // before a result is created.
        final Document2 r = this.context.startMarker.getMainDocument();
        return new TextLineBuilder(this, new TextRunValue(r.documentInfo.getCharacters()));
    }

    static {
        BlankCell.emptyFactory = new BlankCellFactory((byte)0);
    }

    public static final class BlankCellFactory implements LayoutFactory2
    {
        public BlankCellFactory(final byte unused) {
        }

        @Override
        public final FormulaValue create(final Document2 r, final StringLookup ct) {
            return new TextRunValue(r.documentInfo.getCharacters());
        }
    }
}
