/*
 * Single-level style lookup with no fallback, carrying the DocumentModel that CellPropsResolver
 * resolves wrapped values against; a null from lookupStyle is treated there as a missing style.
 */
package d.f.b.e.o.tableprops;

import app.slide.DocumentModel;
import app.style.PropertyValue;
import app.style.ValueRegistry;

public final class StyleSource {
    public ValueRegistry source;
    public DocumentModel document;

    public StyleSource(ValueRegistry source, DocumentModel document) {
        this.source = source;
        this.document = document;
    }

    public final PropertyValue lookupStyle(int key) {
        return source.get(key);
    }
}
