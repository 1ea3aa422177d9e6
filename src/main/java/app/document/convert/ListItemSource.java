/*
 * Deferred line style for a table border reference, built by ElementMapper.toValueHolder. resolve
 * picks an entry from the DocumentModel's lineStyles, and defaultValue gets a colour from the
 * reference through DocUtils.getColor.
 */
package app.document.convert;

import app.render.DocUtils;
import app.drawingml.parser.StyleMatrixReference;
import app.slide.DocumentModel;
import app.style.ColorValue;
import app.style.ObjectValue;
import app.style.PropertyValue;
import app.style.StyleRegistry;
import app.style.ValueFactory2;

public final class ListItemSource extends ValueFactory2 {
    public final int index;
    public final StyleMatrixReference ref;

    public ListItemSource(ElementMapper elementMapper, int i, StyleMatrixReference styleMatrixReference) {
        this.index = i;
        this.ref = styleMatrixReference;
    }

    @Override
    public final PropertyValue resolve(DocumentModel documentModel) {
        int i = this.index;
        StyleRegistry styleRegistry = null;
        // Index 0 means "no style"; otherwise the index is 1-based.
        if (i != 0) {
            // Example: index 3 reads lineStyles entry 2.
            styleRegistry = (StyleRegistry) documentModel.lineStyles.get(i - 1);
        }
        // Index 0 yields an ObjectValue that wraps null, not a null result.
        return new ObjectValue(styleRegistry);
    }

    @Override
    public final ColorValue defaultValue() {
        return DocUtils.getColor(this.ref);
    }
}
