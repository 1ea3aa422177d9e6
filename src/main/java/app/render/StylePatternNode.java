/*
 * Field that renders the main document's documentInfo value, normalized by DateTimeUtils, as a
 * FontNameSpec. The static factory builds the same value from any document it is given.
 */
package app.render;

import app.core.DateTimeUtils;
import app.core.AttributeSet2;

public class StylePatternNode extends FieldBase implements IndexResolver {

    public static final AttributeSet2 escapeCodes = new AttributeSet2("\\h", "\\s", "\\u");

    public static LayoutFactory2 factory = new DefaultRenderFactory((byte) 0);

    @Override
    @Deprecated
    public int indexOfName(String name)
    {
        int i = escapeCodes.indexOf(name);
        // Each of the three table escapes gives 1, and any other name gives 0.
        return i == 0 || i == 1 || i == 2 ? 1 : 0;
    }

    @Override
    @Deprecated
    public int lookupIndex(int nextFreeIndex) { return 0; }

    @Override
    public final DocumentTask createFieldResult() {
        Document2 doc = context.startMarker.getMainDocument();
        FontNameSpec fontName = new FontNameSpec(DateTimeUtils.normalize(doc.documentInfo.getValue()));
        return new TextLineBuilder(this, fontName);
    }

    public static final class DefaultRenderFactory implements LayoutFactory2 {
        /**
         * The byte argument is ignored.
         */
        public DefaultRenderFactory(byte unused) {}

        /**
         * create ignores lookup and reads only the document.
         */
        @Override
        public final FormulaValue create(Document2 doc, StringLookup lookup) { return new FontNameSpec(DateTimeUtils.normalize(doc.documentInfo.getValue())); }
    }
}
