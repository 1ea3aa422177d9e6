/*
 * Exposes one accessor that returns a DrawingElement as the held document.
 */
package app.render;

public interface DocumentHolder2
{
    DrawingElement getDocument();
}
