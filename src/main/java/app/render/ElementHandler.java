/*
 * A callback with one method, handle, that receives an IndexedLabel.
 */
package app.render;

public interface ElementHandler
{
    void handle(final IndexedLabel p0);
}
