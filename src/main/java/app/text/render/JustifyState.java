/*
 * Holds the per-line spacing state for one line: the space and tab markers in text order, a cursor
 * into them, and the extra width added to each space.
 */
package app.text.render;

import java.util.ArrayList;

public final class JustifyState
{
    public ArrayList markers = new ArrayList();
    public boolean  overflowFlag = false;
    public float   spaceWidth = 0.0F;
    public float   leadingOffset = 0.0F;
    public int      nextMarker = 0;

    /**
     * Returns the position of the marker at nextMarker, or -1 once every marker has been used or
     * the list is empty.
     */
    public final int nextMarkerPosition()
    {
        return this.markers.size() <= this.nextMarker ?
            -1 : ((SpaceMarker)this.markers.get(this.nextMarker)).position;
    }
}
