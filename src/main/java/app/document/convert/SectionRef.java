/*
 * Keeps a theme element index together with the style matrix reference it was read from. resolve
 * fetches that element from a DocumentModel, and defaultValue derives a colour from the reference.
 */
package app.document.convert;

import app.drawingml.parser.StyleMatrixReference;
import app.slide.DocumentModel;
import app.style.ColorValue;
import app.style.PropertyValue;
import app.style.ValueFactory2;
import app.render.DocUtils;

public final class SectionRef extends ValueFactory2 {
    public final StyleMatrixReference source;
    
    public final int index;
    
    public SectionRef(StyleJob parent, int index, StyleMatrixReference styleRef) {
        super();
        this.index = index;
        this.source = styleRef;
    }
    
    @Override
    public final PropertyValue resolve(DocumentModel theme) {
        return theme.getElement(index);
    }
    
    @Override
    public final ColorValue defaultValue() {
        StyleMatrixReference ref = source;
        return DocUtils.toStyleColor(ref);
    }
}
