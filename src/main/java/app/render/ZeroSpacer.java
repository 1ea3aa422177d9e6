/*
 * A Plcf whose base constructor gets zero.
 */
package app.render;

public final class ZeroSpacer extends Plcf
{
    public ZeroSpacer()
    {
        super(0);
    }
}
