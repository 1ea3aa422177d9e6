/*
 * Places a step in the shape's path layout, rebuilding the layout with a larger extent whenever
 * the step cannot be added. Each round derives a preferred extent from the step's measure against
 * the first and last segments and from the largest child extent between adjacent segments. It then
 * creates a new PathSearcher with that extent, re-adds the steps already completed and tries
 * again. The pass reports itself as not visible.
 */
package app.render;

import java.util.ArrayList;

/**
 * Layout pass that rebuilds the path layout with a larger extent until the given step is placed.
 */
public final class PathLayoutPass extends ShapeAnimator {

    /**
     * Place the given step, enlarging the layout as needed.
     *
     * @param textAlignmentValue The step to place.
     */
    @Override
    public final void draw(ScaledSize textAlignmentValue) {

        /* iterate layouts until they're fully positioned */
        while (!this.shape.contains(textAlignmentValue)) {
            // A successful add ends the pass at once; only a failed add triggers a rebuild.
            if (this.shape.add(textAlignmentValue)) {
                return;
            }

            float startMargin = this.shape.measure(textAlignmentValue, this.shape.first());

            ArrayList segments = this.shape.segments;
            float endMargin = this.shape.measure(textAlignmentValue, (LayoutBox5) segments.get(segments.size() - 1));

            PathSearcher current = this.shape;
            int index = 0;
            float stackedHeight = 0.0F;
            float incrementalHeight = 0.0F;

            // Visits each adjacent pair of segments, so with n segments index runs 0 to n−2. The
            // first child of the next segment is measured against the running maximum height, and
            // a single segment skips the loop.
            while (index <= current.segments.size() - 2) {
                LayoutBox5 layoutChild = (LayoutBox5) current.segments.get(index);
                index++;
                ScaledSize cursor = (ScaledSize) ((LayoutBox5) current.segments.get(index)).children.get(0);

                incrementalHeight = Math.max(incrementalHeight, layoutChild.getBounds().height);
                stackedHeight = Math.max(stackedHeight, layoutChild.childExtent(cursor, incrementalHeight));
            }

            // Only the stacked height is scaled; the margins are used as measured. A zero stacked
            // height, as with one segment, leaves the larger margin as the extent.
            stackedHeight *= current.scaleFactor;
            float preferred = Math.max(startMargin, endMargin);
            if (stackedHeight > 0.0F) {
                preferred = Math.max(preferred, stackedHeight);
            }

            /* create a new stack */
            PathSearcher rebuild = new PathSearcher(this.shape.baseOffset, preferred, this.shape.direction, this.shape.snakeType, this.scale);
            rebuild.layout();

            // Steps already completed are carried into the new layout, skipping any the fresh
            // layout already contains, so no step is added twice.
            for (ScaledSize p : (ArrayList<ScaledSize>) this.shape.completedSteps) {
                if (!rebuild.contains(p)) {
                    rebuild.add(p);
                }
            }

            this.shape = rebuild;
        }
    }

    @Override
    public final boolean isVisible() {
        return false;
    }


    public PathLayoutPass(long origin, int width, int height, float scaleFactor) {
        super(origin, width, height, scaleFactor);
    }
}
