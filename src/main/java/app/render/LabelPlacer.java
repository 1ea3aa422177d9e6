/*
 * Moves overlapping labels apart by the angle at which each one sits. The constructor keys each
 * label by its normalized mid angle in steps of 1/60000 degree, and entryAt and angleAt read
 * entries by position, wrapping any index into range. placeLabel pushes a flagged label just clear
 * of a covered rectangle and returns the enlarged rectangle. placeAdjacent chains placeLabel along
 * neighbouring entries, passing each result into the next call.
 */
package app.render;

import app.core.EncodingTable;
import app.core.MathUtil;
import app.core.Rect2;
import java.util.ArrayList;

public final class LabelPlacer {

    public EncodingTable entries;

    /**
     * Returns true when the two labels' bounds intersect, that is, when they overlap.
     * placeAdjacent stops as soon as this returns false.
     */
    public static boolean differs(DataLabelLayout a, DataLabelLayout b) {
        return !Rect2.intersect(a.bounds, b.bounds).isEmpty();
    }

    public static final class IndexPair {
        public int first;
        public int second;

        public IndexPair(int first, int second) {
            this.first = first;
            this.second = second;
        }

        public final boolean isEven() {
            return second % 2 == 0;
        }

    }

    public LabelPlacer(ArrayList list) {
        EncodingTable t = new EncodingTable();
        // Key each label by its normalized angle scaled by 60000
        for (DataLabelLayout label : (ArrayList<DataLabelLayout>) list) {
            double angle = MathUtil.normalizeAngle(label.getMidAngle());
            // The cast truncates, so angles closer together than 1/60000 degree get the same key;
            // for example, 90.5 becomes 5430000.
            t.put((int) (angle * 60000), label);
        }
        this.entries = t;
    }

    public final DataLabelLayout entryAt(int entryIndex) {
        Object l = entries.valueAt(this.wrapIndex(entryIndex));
        return (DataLabelLayout) l;
    }

    /**
     * Folds any index into 0..count-1. With a count of 5, -7 becomes -2 after the modulo and then
     * 3, and 5 becomes 0. With an empty table the modulo divides by zero and throws
     * ArithmeticException.
     */
    public final int wrapIndex(final int index) {
        int rawIndex = index;
        if (Math.abs(rawIndex) >= entries.count) {
            rawIndex = rawIndex % entries.count;
        }
        if (rawIndex < 0) {
            rawIndex += entries.count;
        }
        return rawIndex;
    }

    public final double angleAt(int entryIndex) {
        int keyIndex = wrapIndex(entryIndex);
        double angleKey = entries.keyAt(keyIndex);
        // Reverses the constructor's scaling, so a key of 5430000 reads back as 90.5 degrees. The
        // fraction lost to truncation on insert is not recovered.
        double angle = angleKey / 60000.0;
        return MathUtil.normalizeAngle(angle);
    }

    // Picks the direction in which an overlapping label at the given angle (degrees) is moved.
    public static int quadrant(double angle, boolean clockwise) {
        // [315, 360) and [0, 45) give 3 when clockwise and 2 otherwise; [45, 135) gives 0/1; [135,
        // 225) gives 2/3; [225, 315) gives 1/0. Negative angles satisfy angle < 45 and land in the
        // first band.
        if (angle >= 315 || angle < 45) {
            return clockwise ? 3 : 2;
        } else if (angle >= 45 && angle < 135) {
            return clockwise ? 0 : 1;
        } else if (angle >= 135 && angle < 225) {
            return clockwise ? 2 : 3;
        }
        return clockwise ? 1 : 0;
    }

    /**
     * Steps away from index one entry at a time in the chosen direction, placing each next label
     * only while it still overlaps the one before it. It takes at most count-1 steps, so it never
     * comes back around to the starting entry, and index can go past either end because entryAt
     * wraps it.
     */
    public final void placeAdjacent(int index, Rect2 covered, boolean clockwise) {
        int step = 1;
        while (step < this.entries.count) {
            int nextIndex = (index + (clockwise ? 1 : -1));
            // Stop once the next label no longer overlaps the current one
            if (!differs(entryAt(index), entryAt(nextIndex))) {
                break;
            }
            if (clockwise) {
                index += 1;
            } else {
                index -= 1;
            }
            // The covered value that comes back includes every label placed so far, so the next
            // label is pushed clear of all of them and not only of its neighbour.
            covered = placeLabel(index, covered, clockwise);
            ++step;
        }
    }

    public final Rect2 placeLabel(int entryIndex, Rect2 covered, boolean clockwise) {
        DataLabelLayout label = entryAt(entryIndex);
        // Labels without the overlapping flag are not moved, but their bounds are still added to
        // the returned rectangle.
        if (label.overlapping) {
            double angle = angleAt(entryIndex);
            int q = quadrant(angle, clockwise);
            boolean zero = MathUtil.isZero(covered.width);
            // The gap is a quarter of the padding when covered has zero width (zero height for dy)
            // and half of it otherwise. With padding 8 and a zero-width covered rectangle, dx is
            // 2.
            int dxMod = zero ? 4 : 2;
            float dx = label.getPadding() / dxMod;
            float dy = label.getPadding() / (!MathUtil.isZero(covered.height) ? 2 : 4);
            float mvX = 0.0f, mvY = 0.0f;
            switch (q) {
                // Moves the label so its right edge sits dx to the left of covered.left. For
                // example, with covered.left 100, a right edge of 130 and dx 4, mvX is -34.
                case 0:
                    // Left
                    mvX = covered.left - label.bounds.getRight() - dx;
                    break;
                case 1:
                    // Right
                    mvX = covered.getRight() - label.bounds.left + dx;
                    break;
                case 2:
                    // Past the top edge
                    mvY = covered.top - label.bounds.getBottom() - dy;
                    break;
                case 3:
                    // Past the bottom edge
                    mvY = covered.getBottom() - label.bounds.top + dy;
                    break;
            }
            label.translate(mvX, mvY);
            label.forceInside = true;
        }
        // Uses the label's bounds after any move, so a chain of placements accumulates all the
        // area now taken.
        return Rect2.union(covered, label.bounds);
    }
}
