/*
 * Keeps nested transform states on a stack, each one derived from the state below it. pushState
 * reads the top through currentState and builds the child's target position, scale factors,
 * destination and origin transforms, rotation offset and mirror signs from it before pushing.
 * computeSegment turns the top state into two transforms for a box of a given size. Points travel
 * as longs: the low 32 bits hold x as float bits, and DateParseHelper.highFloat reads y.
 */
package app.render;

import app.core.AffineTransform;
import app.core.DateParseHelper;
import app.core.ReverseStack;

public final class StateStack {
    public ReverseStack stack = new ReverseStack();

    /**
     * When the stack is empty, this returns a new default state that is not pushed, so pushState
     * always has a parent to build on.
     */
    public final TransformState currentState() {
        if (stack.size() == 0) {
            return new TransformState(new Matrix2());
        }
        return (TransformState) stack.peek();
    }

    /**
     * The first transform is built, in call order, from the anchor scaled down by width and
     * height, the accumulated factors times the size, the signed scales, offset turned from
     * radians to degrees (PI/2 gives 90) and a move back to the anchor. The second moves by the
     * gap between the target center mapped through origin and the state's center, then by center
     * minus anchor. A zero width or height gives infinite or NaN float values rather than an
     * exception.
     */
    public final TransformPair computeSegment(float width, float height) {
        TransformState state = currentState();
        AffineTransform pair0 = new AffineTransform();
        float pivotX = Float.intBitsToFloat((int) state.currentState().getAnchor());
        float pivotY = DateParseHelper.highFloat(state.currentState().getAnchor());
        pair0.preTranslate(-pivotX / width, -pivotY / height, 1);
        pair0.preScale(
                (float) (state.scaleXFactor * ((double) width)),
                (float) (state.scaleYFactor * ((double) height)), 1);
        pair0.preScale((float) state.scaleX, (float) state.scaleY, 1);
        pair0.preRotate((float) (state.offset * (180.0 / Math.PI)), 1);
        pair0.preTranslate(pivotX, pivotY, 1);

        long center = state.currentState().getCenter();
        long target = state.getTarget().getCenter();
        long targeted = state.origin.transformPoint(target);
        AffineTransform pair1 = new AffineTransform();
        pair1.translate(Float.intBitsToFloat((int) targeted) - Float.intBitsToFloat((int) center), DateParseHelper.highFloat(targeted) - DateParseHelper.highFloat(center));
        pivotX = Float.intBitsToFloat((int) state.currentState().getAnchor());
        pivotY = DateParseHelper.highFloat(state.currentState().getAnchor());

        pair1.translate(Float.intBitsToFloat((int) center) - pivotX, DateParseHelper.highFloat(center) - pivotY);
        return new TransformPair(pair0, pair1);
    }

    public final void pushState(Matrix2 matrix) {
        TransformState prev = currentState();

        if (prev == null) {
            throw null;
        }
        TransformState next = new TransformState(matrix);

        // Moves the new target so that its center lands where the parent's destination maps it.
        long sum = next.getTarget().getCenter();
        long sum2 = prev.destination.transformPoint(sum);
        next.getTarget().translate(Float.intBitsToFloat((int) sum2) - Float.intBitsToFloat((int) sum),
                DateParseHelper.highFloat(sum2) - DateParseHelper.highFloat(sum));

        // A vertical format swaps the parent's x and y factors; e.g. parent factors 2 and 3 with
        // child scales 1 and 1 give child factors 3 and 2.
        if (TransformState.isVertical(next.currentState().format)) {
            next.getTarget().scale(prev.scaleYFactor, prev.scaleXFactor);
        } else {
            next.getTarget().scale(prev.scaleXFactor, prev.scaleYFactor);
        }

        if (TransformState.isVertical(next.currentState().format)) {
            next.scaleXFactor = prev.scaleYFactor * next.currentState().getScaleX();
            next.scaleYFactor = prev.scaleXFactor * next.currentState().getScaleY();
        } else {
            next.scaleXFactor = prev.scaleXFactor * next.currentState().getScaleX();
            next.scaleYFactor = prev.scaleYFactor * next.currentState().getScaleY();
        }
        Matrix2 target = next.getTarget();

        // Only a ScalableBox target gets a new destination. It maps the box's second center onto
        // its first, scaled by the accumulated factors, then shifts by the box-to-state gap. The
        // box's current size and position are then saved into width2, height2, offsetX and
        // offsetY.
        if (target instanceof ScalableBox) {
            ScalableBox box = ((ScalableBox) target);
            ScalableBox stateBox = (ScalableBox) next.currentState();

            float delX = Float.intBitsToFloat((int) box.getCenter2()) - Float.intBitsToFloat((int) stateBox.getCenter2());
            float delY = DateParseHelper.highFloat(box.getCenter2()) - DateParseHelper.highFloat(stateBox.getCenter2());

            double sx = next.scaleXFactor;
            double sy = next.scaleYFactor;
            AffineTransform pair = new AffineTransform();
            long center2 = box.getCenter2();
            long center = box.getCenter();
            pair.preTranslate(-(Float.intBitsToFloat((int) center2)), -(DateParseHelper.highFloat(center2)), 1);
            pair.preScale((float) sx, (float) sy, 1);
            pair.preTranslate(Float.intBitsToFloat((int) center),
                    DateParseHelper.highFloat(center), 1);

            next.destination = pair;
            pair.preTranslate(delX, delY, 0);
            box.width2 = box.width;
            box.height2 = box.height;
            box.offsetX = box.x;
            box.offsetY = box.y;
        }
        // origin is a copy of the parent's origin with a mirror and rotation about the target
        // center added: flags 1 mirror x, 2 mirror y, 3 both.
        Matrix2 targetMatrix = next.getTarget();
        long center = targetMatrix.getCenter();
        AffineTransform pair = new AffineTransform();
        pair.preTranslate(-(Float.intBitsToFloat((int) center)), -(DateParseHelper.highFloat(center)),
                1);

        int flags = targetMatrix.flags;
        boolean mirrorX = flags == 1 || flags == 3;
        flags = targetMatrix.flags;
        boolean flip = flags == 2;
        boolean mirrorY = flags == 3 ? true : flip;
        pair.preScale(mirrorX ? -1.0f : 1.0f, mirrorY ? -1.0f : 1.0f, 1);

        pair.preRotate((float) targetMatrix.format.getMinutes(), 1);
        pair.preTranslate(Float.intBitsToFloat((int) center), DateParseHelper.highFloat(center),
                1);
        next.origin = prev.origin.copy();
        next.origin.preConcatenate(pair, 0);
        // offset adds toText times both parent scales, so a parent mirrored on one axis (e.g.
        // scaleX -1, toText 30) adds -30. Each scale keeps the parent's value and is negated when
        // this state mirrors that axis.
        int stateFlags = next.currentState().flags;
        flip = stateFlags == 1 || stateFlags == 3 ? true : false;

        boolean flipVertical = stateFlags == 2 ? true : stateFlags == 3;
        double factor = next.currentState().format.toText();
        double scale = prev.scaleX;

        double delta = factor * scale * prev.scaleY;

        next.offset = prev.offset + delta;
        double sx = (flip ? -1 : 1) * scale;
        next.scaleX = sx;
        scale = prev.scaleY;
        sx = (flipVertical ? -1 : 1) * scale;
        next.scaleY = sx;

        stack.push(next);
    }
    public final void popState() {
        // Popping an empty stack does nothing; currentState then falls back to a default state.
        if (stack.size() > 0) {
            stack.pop();
        }
    }
}
