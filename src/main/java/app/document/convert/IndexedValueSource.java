/*
 * Deferred fill for a table background reference, built by toShapeProps. resolve asks the
 * DocumentModel for the fill style at the stored index, passed unchanged. defaultValue gets a
 * colour from the reference through DocUtils.getColor.
 */
package app.document.convert;

import app.render.DocUtils;
import app.drawingml.parser.StyleMatrixReference;
import app.slide.DocumentModel;
import app.style.ColorValue;
import app.style.PropertyValue;
import app.style.ValueFactory2;

public final class IndexedValueSource extends ValueFactory2 {
    public final int index;
    public final StyleMatrixReference ref;

    public IndexedValueSource(ElementMapper elementMapper, int i, StyleMatrixReference styleMatrixReference) {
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
