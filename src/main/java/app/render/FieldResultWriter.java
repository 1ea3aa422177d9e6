/*
 * Looks up the string for one shape index in the loader's list overrides, wraps it in a
 * FileReference and appends that to the current node of the loader's layout engine, which must be
 * a DocStoryReader.
 */
package app.render;

public final class FieldResultWriter extends PlcfReader
{
    @Override
    public final void handle(final DocumentLoader loader, final int shapeIndex) {
        final String string = loader.listOverrides.getString(shapeIndex);
        final Hook layoutEngine = loader.layoutEngine;
        final FileReference reference = new FileReference(loader.context, string);
        ((DocStoryReader) layoutEngine).current.appendNode(reference);
    }
}
