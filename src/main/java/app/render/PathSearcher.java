package app.render;

import doc.util.Strings;
import app.core.DateParseHelper;
import app.util.Helpers;

/**
 * Lays out items along a sequence of steps.<br>
 *
 */
public final class PathSearcher {
    /**
     * The offset passed to the first step.<br>
     */
    public long baseOffset;

    /**
     * The steps of the path.<br>
     */
    public java.util.ArrayList segments;

    /**
     * The items that were added to a step.<br>
     */
    public java.util.ArrayList completedSteps;

    public PathSearcher(long base, float scaleFactor, int direction, int snakeType, float stepSpacing) {
        super();
        this.completedSteps = new java.util.ArrayList();
        this.segments = new java.util.ArrayList();
        // Both fields are set to their defaults first and then overwritten from the arguments.
        this.baseOffset = 0L;
        this.scaleFactor = 1f;
        this.baseOffset = base;
        this.scaleFactor = scaleFactor;
        this.direction = direction;
        this.snakeType = snakeType;
        this.stepSpacing = stepSpacing;
    }

    /**
     * Computes the limit of the given item within the given step.
     *
     * @return The scaled limit.
     */
    public final float computeLimit(ScaledSize l, LayoutBox5 k) {
        // The total length is packed into a long; its low 32 bits hold a float.
        float length = k.childExtent(l, Float.intBitsToFloat((int) getTotalLength()));

        float pixel = Strings.toFloat(k.height);

        // This divides the height by the step width plus the item width. For example, height 100,
        // step width 30 and item width 20 give 2, so the limit is min(length, 2) * scaleFactor.
        float width = DateParseHelper.highFloat(k.width) + l.getWidth();
        float xform = pixel / width;

        return Math.min(length, xform) * scaleFactor;
    }

    public float scaleFactor;

    public int snakeType;

    public int direction;

    public float stepSpacing;

    /**
     * Combines the largest step extent with the summed step offsets plus the spacing between steps.
     *
     * @return The packed total length.
     */
    public final long getTotalLength() {
        int index, count;
        LayoutBox5 step;
        float pv = 0, x = 0;
        for (index = 0, count = segments.size(); index < count; index++) {
            step = (LayoutBox5) segments.get(index);
            // The first half of the result is the largest extent of any step. The second half sums
            // the y offsets of all steps.
            pv = Math.max(pv, step.getBounds().width);
            x += step.y;
        }
        int siz = segments.size();
        // n steps have n - 1 gaps. For example, 3 steps with spacing 10 and scale 2 add 40, and no
        // steps add 0.
        float gaps = siz == 0 ? 0 : stepSpacing * scaleFactor * (siz - 1);
        return Strings.combine(pv, x + gaps);
    }

    /**
     * Creates the next step from the last one, or the first step if there is none.
     *
     * @return The new step.
     */
    public final LayoutBox5 createNextStep() {
        int segmentCount = segments.size();
        if (segmentCount != 0) {
            LayoutBox5 last = (LayoutBox5) Helpers.getFromEnd(segments, 1);
            // Later steps are always split from the last step, passing true when direction is 0.
            return last.split(direction == 0, stepSpacing * scaleFactor);
        }
        // Only the first step depends on snakeType. Values other than 0 and 1 throw.
        switch (snakeType) {
            case 0:
                return new InlineRowLayout(0, baseOffset);
            case 1:
                return new SpeedSegment(0, baseOffset);
            default:
                throw new IllegalStateException("Unexpected snake algorithm offset.");
        }
    }

    /**
     * Appends a new step for the item if it fits, then adds the item to it.
     */
    public final boolean tryAppendStep(ScaledSize l) {
        // The scale is applied before the fit test, so fits sees the scaled size.
        l.setScale(scaleFactor);
        LayoutBox5 step = createNextStep();
        if (!step.fits(l, Float.intBitsToFloat((int) getTotalLength()))) {
            // A failed fit leaves segments and completedSteps unchanged.
            return false;
        }
        // The step is appended first, so tryFinishStep finds it as the last step.
        Strings.append(segments, step);
        if (!tryFinishStep(l)) {
            segments.remove(segments.size() - 1);
            return false;
        }
        return true;
    }

    /**
     * Adds the item to the last step if it fits, shifting all steps when needed.
     */
    public final boolean tryFinishStep(ScaledSize l) {
        l.setScale(scaleFactor);
        LayoutBox5 step = (LayoutBox5) Helpers.getFromEnd(segments, 1);
        if (!step.fits(l, Float.intBitsToFloat((int) getTotalLength()))) {
            return false;
        }
        float siz = step.measureChild(l);
        float sy = siz;
        // Every step, the last included, is shifted by the item's measure only when it is
        // positive. Zero or negative measures leave the offsets as they are.
        if (siz > 0) {
            for (int index = 0, qty = segments.size(); index < qty; index++) {
                ((LayoutBox5) segments.get(index)).offsetBy(sy);
            }
        }
        step.addChild(l);
        // Only items that were actually added to a step are recorded.
        Strings.append(completedSteps, l);
        return true;
    }

    /**
     * Adds a new step to the end.
     */
    public final void appendNextStep() {
        Strings.append(segments, createNextStep());
    }

    /** Starts the layout with its first step. */
    public final void layout() {
        appendNextStep();
    }

    /** Whether the item was already placed on a step. */
    public final boolean contains(ScaledSize l) {
        return completedSteps.contains(l);
    }

    /** Places the item on the last step, or on a new step after it; false when neither fits. */
    public final boolean add(ScaledSize l) {
        return tryFinishStep(l) || tryAppendStep(l);
    }

    public final LayoutBox5 first() {
        return (LayoutBox5) segments.get(0);
    }

    public final float measure(ScaledSize l, LayoutBox5 k) {
        return computeLimit(l, k);
    }
}
