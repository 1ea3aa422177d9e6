/*
 * Transformer for elements that cannot be rendered. It casts the record's source to
 * DocumentContext4, reports a formatted message naming the element's kind through the document
 * settings, and returns a new CloneableDictionary.
 */
package app.render;

import app.core.CloneableDictionary;
import app.core.CopyableOperation;

public final class UnsupportedRenderer
    implements Transformer2
{

    @Override // app.render.Transformer2
    public final CopyableOperation transform(SourceRecord2 record)
    {
        DocumentContext4 document = (DocumentContext4)record.source;
        document.getSettings().reportFormatted(0, 2, "Rendering of {0} is not supported", context.getKind());
        return new CloneableDictionary();
    }

    public UnsupportedRenderer(BaseElement element)
    {
        context = element;
    }

    public BaseElement context;
}
