/*
 * A mutable integer x/y pair with value equality and a hash built from both coordinates.
 */
package app.core;

public class GridPoint {
    public int yPos;
    public int xPos;
    public GridPoint(int x, int y) {
        this.yPos = y;
        this.xPos = x;
    }

    @Override
    public boolean equals(Object other) {
        if (doc.util.Strings.referenceEquals((Object)null, other)) {
            return false;
        } else if (doc.util.Strings.referenceEquals(this, other)) {
            return true;
        } else if (other.getClass() != GridPoint.class) {
            return false;
        } else {
            GridPoint point = (GridPoint)other;
            if (doc.util.Strings.referenceEquals((Object)null, point)) {
                return false;
            } else if (doc.util.Strings.referenceEquals(this, point)) {
                return true;
            } else {
                return point.yPos == this.yPos && point.xPos == this.xPos;
            }
        }
    }

    @Override
    public int hashCode() {
        // For example, x = 2 and y = 3 give 3 × 397 = 1191, and 1191 ^ 2 = 1189. Since the fields
        // are public and mutable, changing one after the point is used as a hash key breaks later
        // lookups.
        return this.yPos * 397 ^ this.xPos;
    }
}
