/*
 * Deferred fill for a table cell style reference. resolve looks up the fill in the given
 * DocumentModel by the stored index, which is passed unchanged with no one-based shift.
 * defaultValue derives a colour from the reference through DocUtils.getColor.
 */
package app.document.convert;

import app.render.DocUtils;
import app.drawingml.parser.StyleMatrixReference;
import app.slide.DocumentModel;
import app.style.ColorValue;
import app.style.PropertyValue;
import app.style.ValueFactory2;

public final class IndexedRefSource extends ValueFactory2 {
    public final int index;
    public final StyleMatrixReference ref;

    public IndexedRefSource(ElementMapper elementMapper, int i, StyleMatrixReference styleMatrixReference) {
        this.index = i;
        this.ref = styleMatrixReference;
    }

    @Override
    public final PropertyValue resolve(DocumentModel documentModel) {
        return documentModel.getFillStyle(this.index);
    }

    @Override
    public final ColorValue defaultValue() {
        return DocUtils.getColor(this.ref);
    }
}
