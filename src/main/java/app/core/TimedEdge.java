/*
 * Styled shape carrying a flag and a delay; applying it to a renderer passes the shape itself to
 * drawEdge.
 */
package app.core;

public final class TimedEdge extends StyledShape
{

    public boolean flagged;
    public long delay = 0L;

    public TimedEdge(Rect2 rect2, String s, DrColor drcolor, DrColor drcolor1, long l)
    {
        super(rect2, s, drcolor, drcolor1);
        delay = l;
    }

    @Override
    public final void applyTo(AbstractRenderer abstractrenderer)
    {
        abstractrenderer.drawEdge(this);
    }
}
