/*
 * One space (kind 0) or tab (kind 1) at a document text position.
 */
package app.text.render;

public final class SpaceMarker
{
    public int position = 0;
    public int kind = 0;
}
