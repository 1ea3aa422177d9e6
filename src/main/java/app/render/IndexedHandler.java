/*
 * Reads the font table value at index n and appends it as a StyleIntNode through the loader's
 * layout engine, which must be a DocStoryReader.
 */
package app.render;

public final class IndexedHandler extends PlcfReader
{
    @Override
    public final void handle(final DocumentLoader documentLoader, final int n) {
        final int value = documentLoader.fontTable.getValue(n);
        final DocStoryReader collector = (DocStoryReader) documentLoader.layoutEngine;
        collector.appendToParent(new StyleIntNode(collector.document, value));
    }
}
