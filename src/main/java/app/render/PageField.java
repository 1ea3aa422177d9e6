/*
 * Fills a field with the label from the main document's info, both as a laid-out text line through
 * createFieldResult and, through the static factory, as a formula value.
 */
package app.render;

public class PageField extends FieldBase {

    public PageField() {
    }

    public static LayoutFactory2 factory = new PageFieldFactory((byte) 0);

    @Override
    public final DocumentTask createFieldResult() {
        return new TextLineBuilder(this, context.startMarker.requireMainDocument().documentInfo.getLabel(), true);
    }

    public static final class PageFieldFactory implements LayoutFactory2 {

        public PageFieldFactory(byte b) {
        }

        /**
         * Reads the label from the document passed in; the node argument is not consulted.
         */
        @Override
        public final FormulaValue create(Document2 doc, StringLookup node) {
            return new NamedValueRef(doc.documentInfo.getLabel());
        }
    }

}
