/*
 * Pairs a ShapeRegistry with a DocumentModel so CellPropsResolver can resolve key 2513 from a
 * region style in one call: resolve returns the wrapper's source resolved against the document, or
 * null when the registry is null or lacks the key.
 */
package d.f.b.e.o.tableprops;

import app.slide.DocumentModel;
import app.style.ValueBase;
import app.style.ShapeRegistry;
import app.style.ValueLookup;
import app.style.ValueWrapper;

public final class PropertyLookup {
    public ShapeRegistry style;
    public DocumentModel document;

    public final ValueBase resolve() {
        ValueLookup firstLookup = this.style;
        ValueWrapper borderColorWrapper = (ValueWrapper) (firstLookup != null ? firstLookup.get(2513) : null);
        if (borderColorWrapper != null) {
            DocumentModel document = this.document;
            return (ValueBase) borderColorWrapper.source.resolve(document);
        }
        return null;
    }

    public PropertyLookup(ShapeRegistry style, DocumentModel document) {
        this.style = style;
        this.document = document;
    }

}
