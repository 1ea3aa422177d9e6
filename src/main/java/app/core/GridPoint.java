package app.core;

public class GridPoint {
    public int yPos;
    public int xPos;
    /**
     * The constructor takes x first, then y.
     */
    public GridPoint(int var1, int var2) {
        this.yPos = var2;
        this.xPos = var1;
    }

    @Override
    public boolean equals(Object var1) {
        if (doc.util.Strings.referenceEquals((Object)null, var1)) {
            return false;
        } else if (doc.util.Strings.referenceEquals(this, var1)) {
            return true;
        } else if (var1.getClass() != GridPoint.class) {
            return false;
        } else {
            GridPoint var2 = (GridPoint)var1;
            if (doc.util.Strings.referenceEquals((Object)null, var2)) {
                return false;
            } else if (doc.util.Strings.referenceEquals(this, var2)) {
                return true;
            } else {
                return var2.yPos == this.yPos && var2.xPos == this.xPos;
            }
        }
    }

    @Override
    public int hashCode() {
        // Multiplying y by 397 keeps swapped coordinates such as (1,2) and (2,1) from colliding.
        return this.yPos * 397 ^ this.xPos;
    }
}
