/*
 * Resolves a 1-based line style index against a theme's lineStyles list and wraps the chosen
 * StyleRegistry in an ObjectValue. It falls back to a colour derived from the source style matrix
 * reference.
 */
package app.document.convert;

import app.drawingml.parser.StyleMatrixReference;
import app.slide.DocumentModel;
import app.style.ColorValue;
import app.style.ObjectValue;
import app.style.PropertyValue;
import app.style.StyleRegistry;
import app.style.ValueFactory2;
import app.render.DocUtils;

import java.util.List;

public final class IndexedPropertyRef extends ValueFactory2 {
    public final StyleMatrixReference source;
    
    public final int index;
    
    public IndexedPropertyRef(ConversionJob context, int index, StyleMatrixReference styleRef) {
        super();
        this.index = index;
        this.source = styleRef;
    }
    
    @Override
    public final PropertyValue resolve(DocumentModel theme) {
        StyleRegistry styleProps;
        if(theme == null) {
            throw new NullPointerException();
        }
        if(index != 0) {
            List styles = theme.lineStyles;
            // style indices are 1-based; 0 means no style
            int styleIdx = index - 1;
            // An index past the end of theme.lineStyles throws from List.get.
            styleProps = (StyleRegistry)styles.get(styleIdx);
        } 
        else {
            styleProps = null;
        }
        return new ObjectValue(styleProps);
    }
    
    @Override
    public final ColorValue defaultValue() {
        StyleMatrixReference ref = source;
        return DocUtils.toStyleColor(ref);
    }
}
