/*
 * Gives a field the summary text from the main document's info, as a text line for the field's
 * result and, through the static factory, as a formula value.
 */
package app.render;

public class ReferenceField extends FieldBase {

    public ReferenceField()
    {
    }

    @Override
    public final DocumentTask createFieldResult()
    {

        Document2 main = this.context.startMarker.requireMainDocument();
        TextRunValue value = new TextRunValue(main.documentInfo.getSummary());
        return new TextLineBuilder(this, value);
    }

    public static LayoutFactory2 factory = new ReferenceFieldFactory((byte) 0);

    public static final class ReferenceFieldFactory implements LayoutFactory2 {

        public ReferenceFieldFactory(byte b) {
        }

        @Override
        public final FormulaValue create(Document2 doc, StringLookup node) {

            // Reads the summary from the document given; the node argument is not used.
            return new TextRunValue(doc.documentInfo.getSummary());
        }
    }

}
