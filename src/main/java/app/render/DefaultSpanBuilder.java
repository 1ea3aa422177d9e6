/*
 * Produces a field result holding the main document's default value as a text run; the nested
 * Factory builds the same TextRunValue from any given document.
 */
package app.render;

public class DefaultSpanBuilder extends FieldBase {

    @Override
    public final DocumentTask createFieldResult() {
        Document2 document = context.startMarker.requireMainDocument();
        TextRunValue wp = new TextRunValue(document.documentInfo.getDefaultValue());
        TextLineBuilder result = new TextLineBuilder(this, wp);
        return result;
    }

    /**
     * Shared factory instance; its constructor ignores the byte argument.
     */
    public static LayoutFactory2 defaultFactory = new DefaultSpanBuilder.Factory((byte) 0);

    public static final class Factory implements LayoutFactory2 {
        public Factory(byte unused) {}

        @Override
        public final FormulaValue create(Document2 document, StringLookup lookup) {
            TextRunValue wp = new TextRunValue(document.documentInfo.getDefaultValue());
            return wp;
        }
    }
}
