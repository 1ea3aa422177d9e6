/*
 * Accumulates the largest x, y and z seen across bounds sources and reports them through the same
 * getters. The fields start at 0.0, so negative coordinates never lower them.
 */
package app.core;

public final class MaxBounds implements BoundsSource {
    public double maxX;
    public double maxY;
    public double maxZ;

    @Override
    public final double getY() {
        return this.maxY;
    }

    @Override
    public final double getZ() {
        return this.maxZ;
    }

    @Override
    public final double getX() {
        return this.maxX;
    }

    public final void includeBounds(BoundsSource source) {
        // A null source is ignored.
        if (source == null) {
            return;
        }

        this.maxX = Math.max(this.maxX, source.getX());
        this.maxY = Math.max(this.maxY, source.getY());
        this.maxZ = Math.max(this.maxZ, source.getZ());
    }
}
