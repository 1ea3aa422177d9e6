/*
 * Produces the document's keywords as field text. If the field's first argument is present, it
 * first overwrites the Keywords property; both the field and its factory go through buildKeywords.
 */
package app.render;

// base type: FieldBase
public class KeywordsField extends FieldBase {
    public static LayoutFactory2 factory = new KeywordsFactory((byte) 0);

    @Override
    public final DocumentTask createFieldResult() {
        return new TextLineBuilder(this, KeywordsField.buildKeywords(this.context.startMarker.getMainDocument(), this.ensureState()), true);
    }

    public static String buildKeywords(Document2 doc, StringLookup state) {
        DocumentInfo dsi = doc.documentInfo;
        // A null first name leaves the stored keywords untouched, so the field only reads them.
        String newKeywords = state.nameAt(0);
        if (newKeywords != null) {
            dsi.get("Keywords").setValue(newKeywords);
        }
        return dsi.getKeywords();
    }

    public static final class KeywordsFactory implements LayoutFactory2 {
        /**
         * The marker byte is ignored.
         */
        public KeywordsFactory(byte marker) {
        }

        @Override
        public final FormulaValue create(Document2 doc, StringLookup arg) {
            return new NamedValueRef(KeywordsField.buildKeywords(doc, arg));
        }
    }
}
