/*
 * Produces the document subject as field text, both as a line builder for the field and as a
 * NamedValueRef through the factory.
 */
package app.render;

/**
 * Inserts the subject from document properties fields.
 */
public class SubjectField extends FieldBase {
    public static LayoutFactory2 factory = new SubjectFactory((byte) 0);

    public static String buildSubjectText(Document2 document, StringLookup ct) {
        DocumentInfo info = document.documentInfo;
        String text = ct.nameAt(0);
        // A present first name argument overwrites the Subject property before it is read back, so
        // evaluating the field changes the document.
        if (text != null) {
            info.get("Subject").setValue(text);
        }

        return info.getSubject();
    }

    @Override
    public final DocumentTask createFieldResult() {
        return new TextLineBuilder(this, buildSubjectText(context.startMarker.requireMainDocument(), ensureState()), true);
    }

    public static final class SubjectFactory implements LayoutFactory2 {
        public SubjectFactory(byte b) {
        }

        @Override
        public final FormulaValue create(Document2 document, StringLookup ct) {
            return new NamedValueRef(buildSubjectText(document, ct));
        }
    }
}
