package app.render;

/**
 * A FieldBase whose result is a TextRunValue built from a copy of the document info.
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
        // Both the field result and the factory build their value from a copy of documentInfo, not
        // from the instance itself.
        TextRunValue node = new TextRunValue(document.documentInfo.copy());
        return new TextLineBuilder(this, node);
    }

    public static final class DefaultFactory implements LayoutFactory2 {

        public DefaultFactory(byte b) {
            super();
        }

        @Override
        public final FormulaValue create(Document2 document, StringLookup expr) {
            return new TextRunValue(document.documentInfo.copy());
        }
    }
}
