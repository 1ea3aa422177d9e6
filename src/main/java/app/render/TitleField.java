/*
 * Produces the document title for a TITLE field. A first argument, when present, is written into
 * the document's Title property before the title is read back. Both the field result and
 * TitleLabelFactory go through buildTitle.
 */
package app.render;

/*
 * TITLE field.
 */
public class TitleField extends FieldBase {
    public static LayoutFactory2 FACTORY = new TitleLabelFactory((byte) 0);

    @Override
    public final DocumentTask createFieldResult() {
        Document2 doc = this.context.startMarker.requireMainDocument();
        String title = TitleField.buildTitle(doc, this.getArguments());
        return new TextLineBuilder(this, title, true);
    }

    public static String buildTitle(Document2 doc, StringLookup arguments) {
        DocumentInfo docInfo = doc.documentInfo;
        String title = arguments.nameAt(0);
        // Evaluating with an argument changes the document's stored title as a side effect; with
        // no argument the title is only read.
        if (title != null) {
            docInfo.get("Title").setValue(title);
        }

        return docInfo.getTitle();
    }

    public static final class TitleLabelFactory implements LayoutFactory2 {
        /**
         * The byte argument is ignored.
         */
        public TitleLabelFactory(byte marker) {
        }

        @Override
        public final FormulaValue create(Document2 doc, StringLookup arguments) {
            String title = TitleField.buildTitle(doc, arguments);
            return new NamedValueRef(title);
        }
    }

}
