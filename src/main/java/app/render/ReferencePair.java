/*
 * Plain holder pairing a CopyableValue source with a ShadowProps target.
 */
package app.render;

public final class ReferencePair
{
    public CopyableValue source;
    public ShadowProps target;
}
