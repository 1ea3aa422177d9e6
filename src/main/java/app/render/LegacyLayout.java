package app.render;

/**
 * The NUMWORDS field: a FieldBase whose result is a TextRunValue of the document info's word count.
 * <br>
 */
public class LegacyLayout extends FieldBase {

    /**
     * The factory is a public, non-final static, so it can be replaced for all instances. The byte
     * argument is not read by DefaultFactory.
     */
    public static LayoutFactory2 FACTORY = new DefaultFactory((byte) 0);

    public LegacyLayout() {
        super();
    }

    @Override
    public final DocumentTask createFieldResult() {
        Document2 document = this.context.startMarker.requireMainDocument();
        TextRunValue node = new TextRunValue(document.documentInfo.getWords());
        return new TextLineBuilder(this, node);
    }

    public static final class DefaultFactory implements LayoutFactory2 {

        public DefaultFactory(byte b) {
            super();
        }

        @Override
        public final FormulaValue create(Document2 document, StringLookup expr) {
            return new TextRunValue(document.documentInfo.getWords());
        }
    }
}
