/*
 * Finds the horizontal slots of a line that stay clear of floating objects. layoutLine starts with
 * the whole line as one slot. For each float from findFirstCandidate onward, it subtracts the
 * float's shape and then cuts, splits or drops the slots that shape overlaps. Floats starting more
 * than findmax below a slot only shorten the usable height. styles must be set whenever section
 * has floats.
 */
package app.render;

import app.core.Bounds;
import app.core.ElementList;
import doc.util.Strings;

public final class LineBreaker {

    public LayoutBox2 styles;

    public FloatLayoutManager section;

    public LineLayout lineLayout = new LineLayout();

    public final ElementRange2 layoutLine(int startY, int findmin, int findmax, long offset, Bounds lineRect) {
        // The low 32 bits of offset are the x part, and the high 32 bits the y part.
        int offsetX = (int) offset;
        Bounds line = new Bounds(lineRect.left - offsetX, startY, lineRect.width, findmin);
        // With no section, no floats or a float break, the whole line comes back as one slot of
        // height findmin.
        if (this.section == null || this.section.getFloaters().getCount() == 0)
            return new ElementRange2(line, findmin);
        if (this.section.isFloatBreak())
            return new ElementRange2(line, findmin);
        // A non-absolute offset moves the line into the offset frame: lineRect.left 5000 with x
        // offset 2000 becomes 3000 and then 5000 again, and top gains the y offset.
        if (!Strings.isAbsoluteOffset(offset))
            line = new Bounds(line.left + offsetX, line.top + (int) (offset >> 32L), line.width, line.height);
        int topSpacing = this.styles.getSpacing().totalPadding();
        int bottomSpacing = this.styles.getSpacing().totalGap();
        int top = line.top;
        int height = line.height;
        // Suppressed props leave gapEnd out of the bottom spacing, and only the outer area's
        // height becomes findmin minus that spacing, never below 0.
        if (this.styles.getProps().isSuppressed() && bottomSpacing > 0) {
            bottomSpacing -= this.styles.getSpacing().gapEnd;
            height = Math.max(0, findmin - bottomSpacing);
        }
        // Height 1000, padding 100 and gap 50 give an inner height of 850 starting 100 below the
        // top; heavy-bordered floats are tested against this area.
        int innerHeight = Math.max(line.height - topSpacing - bottomSpacing, 0);
        int innerTop = line.top + topSpacing;
        // free horizontal slots of the line, split around overlapping floats
        ElementList free = new ElementList();
        free.ensureCapacity(free.size + 1);
        free.elements[free.size++] = line;
        int usableHeight = line.height;
        int left = line.left;
        int width = line.width;
        Rect2 outerArea = new Rect2(left, top, width, height);
        Rect2 innerArea = new Rect2(left, innerTop, width, innerHeight);
        int childIndex = this.section.findFirstCandidate();
        // Sentinel for no blocking float; it is checked again before the final shift.
        int minBottom = 1073741823;
        boolean anyHeavyBorder = false;
        boolean anyBlocking = false;
        for (; childIndex < this.section.getFloaters().getCount(); childIndex++) {
            LayoutNode7 existing = this.section.getFloaters().get(childIndex);
            existing.isDeferred();
            // Dirty floats and floats without bounds are skipped.
            if (!existing.dirty && existing.hasBounds()) {
                Rect2 shape;
                // Another border type or a nonzero suppressLineNum turns the float into a
                // full-width band at its vertical extent, which is then merged through combine.
                if (existing.style.borderType != 1 && existing.style.suppressLineNum == 0) {
                    shape = existing.getAdjustedBounds();
                } else {
                    Bounds current = new Bounds(line.left, existing.getAdjustedBounds().bounds.top, line.width,
                            existing.getAdjustedBounds().bounds.height);
                    int suppress = existing.style.suppressLineNum;
                    // Suppress value 1 is dropped for border type 2 when the owner is not
                    // suppressed and the float lies closer to the line's left edge than its
                    // preferred width.
                    if (suppress == 1
                            && existing.style.borderType == 2
                            && !existing.getFloatingOwner().getProps().isSuppressed()
                            && existing.getAdjustedBounds().bounds.left - line.left < existing.getPreferredWidth())
                        suppress = 0;
                    shape = existing.getAdjustedBounds().combine(existing.style.borderType, suppress, current);
                }
                Rect2[] boxes = ChartWriter.subtractShapes(shape, existing.style.isHeavyBorder() ? innerArea : outerArea);
                // Only floats whose subtraction yields boxes count: they lower minBottom and set
                // anyBlocking.
                if (boxes != null && boxes.length > 0) {
                    minBottom = Math.min(minBottom, shape.getBottom());
                    int minWidth = existing.getPreferredWidth();
                    for (Rect2 box : boxes) {
                        for (int k = 0; k < free.size; k++) {
                            Bounds slot = free.get(k);
                            // Acts only on slots the box overlaps horizontally; edges that merely
                            // touch do not count.
                            if (box.getRight() > slot.left && slot.right() > box.bounds.left) {
                                Bounds boxBounds = box.bounds;
                                int gap = boxBounds.top - slot.top;
                                // A box more than findmax below the slot's top does not cut it and
                                // only caps usableHeight at that gap, for example 1200 when
                                // findmax is 800.
                                if (gap > findmax) {
                                    if (gap < usableHeight)
                                        usableHeight = gap;
                                } else {
                                    // cut the overlapped part out of the slot
                                    int cutLeft = boxBounds.left;
                                    int cutRight = box.getRight();
                                    Bounds current = free.get(k);
                                    int step;
                                    if (current.right() > cutLeft) {
                                        int currentLeft = current.left;
                                        if (cutRight > currentLeft) {
                                            Bounds before = Bounds.EMPTY;
                                            // Pieces no wider than the float's preferred width are
                                            // dropped: slot 0..10000 and box 3000..5000 keep both
                                            // sides at width 1000, but only 5000..10000 at width
                                            // 4000.
                                            int beforeWidth = cutLeft - currentLeft;
                                            if (beforeWidth > minWidth)
                                                before = new Bounds(currentLeft, current.top, beforeWidth, current.height);
                                            Bounds after = Bounds.EMPTY;
                                            int afterWidth = current.right() - cutRight;
                                            if (afterWidth > minWidth)
                                                after = new Bounds(cutRight, current.top, afterWidth, current.height);
                                            // Removing slot k shifts the later slots left; step -1
                                            // offsets the loop's increment so the slot moved into
                                            // k is also checked.
                                            if (before.isEmpty() && after.isEmpty()) {
                                                Strings.checkIndex(k, free.size - 1, "index");
                                                int last = free.size - 1;
                                                free.size = last;
                                                if (k < last) {
                                                    Bounds[] items = free.elements;
                                                    System.arraycopy(items, k + 1, items, k, last - k);
                                                }
                                                free.elements[free.size] = null;
                                                step = -1;
                                            } else if (!before.isEmpty() && !after.isEmpty()) {
                                                free.set(k, before);
                                                int next = k + 1;
                                                Strings.checkIndex(next, free.size, "index");
                                                free.ensureCapacity(free.size + 1);
                                                int size = free.size;
                                                if (next < size) {
                                                    Bounds[] items = free.elements;
                                                    System.arraycopy(items, next, items, next + 1, size - next);
                                                }
                                                free.elements[next] = after;
                                                free.size++;
                                                step = 1;
                                            } else {
                                                // A single surviving piece replaces the slot in
                                                // place.
                                                if (before.isEmpty())
                                                    before = after;
                                                free.set(k, before);
                                                free.get(k).isEmpty();
                                                step = 0;
                                            }
                                        } else {
                                            step = 0;
                                        }
                                    } else {
                                        step = 0;
                                    }
                                    k += step;
                                }
                            }
                        }
                    }
                    anyHeavyBorder |= existing.style.isHeavyBorder();
                    anyBlocking = true;
                }
            }
        }
        ElementRange2 result = new ElementRange2(free, usableHeight, minBottom, anyHeavyBorder, anyBlocking);
        // Slots are shifted back into the caller's frame, and the end value is shifted only when
        // it is not the sentinel.
        if (!Strings.isAbsoluteOffset(offset)) {
            int adjustedOffsetX = -offsetX;
            int adjustedOffsetY = -(int) (offset >> 32L);
            for (int k = 0; k < result.chain.size; k++) {
                Bounds rect = result.chain.get(k);
                result.chain.set(k, new Bounds(rect.left + adjustedOffsetX, rect.top + adjustedOffsetY, rect.width, rect.height));
            }
            if (result.end != 1073741823)
                result.end += adjustedOffsetY;
        }
        return result;
    }
}
