package app.render;

import app.core.UnitConverter;

/** Size accumulator that merges the measurements of {@link Span3}
 *  children. */
public final class SizeMetrics implements Cloneable {
    public int extraPadding;

    public int minWidth;

    public int minHeight;

    public int paddingStart;

    public int paddingMid;

    public int paddingEnd;

    public int gapStart;

    public int gapMid;

    public int gapEnd;

    /** Height of the line itself, between the padding and the gap buckets. */
    public int lineHeight;

    public int totalHeight;

    /** Sticky word-wrap flag across siblings. */
    public boolean wrapFlag;

    /** Largest single child width seen while tracking dimensions. */
    public int maxChildWidth;

    /** Largest single child height seen while tracking dimensions. */
    public int maxChildHeight;

    /** Merges the measurements of {@code style}. With {@code mergeType}
     *  set the width and height accumulators are updated as well, and a
     *  span that does not outgrow the current one (given the word-wrap
     *  state) is skipped altogether. */
    public final void accumulate(Span3 style, boolean mergeType) {
        if (mergeType) {
            int p = style.getAscent()
                    + style.getDescent();
            int min = minWidth + minHeight;
            if (wrapFlag && !style.hasWordWrap() && p <= min
                    || !wrapFlag && style.hasWordWrap() && p < min) {
                return;
            }
            boolean mustReset = !wrapFlag
                    && style.hasWordWrap()
                    && maxChildWidth != 0
                    && maxChildHeight != 0;
            if (mustReset) {
                minHeight = minWidth = 0;
                maxChildWidth = maxChildHeight = 0;
                totalHeight = 0;
            }

            maxChildWidth = Math.max(style.getAscent(), maxChildWidth);
            maxChildHeight = Math.max(style.getDescent(), maxChildHeight);
            minWidth = Math.max((style.isAbsolute() && style.getSpanKind() == 25604)
                    ? UnitConverter.toMilliseconds(Math.max(style.style.getRenderedFont().size - 2.0F, 2.0F))
                    : style.getAscent(), minWidth);
            if (!style.isAbsolute()) {
                minHeight = Math.max(style.getDescent(), minHeight);
            }
        }

        if (!style.isAbsolute()) {
            this.totalHeight = Math.max(
                    style.getRawAscent()
                            + style.computeDescent(),
                    totalHeight);
        }

        wrapFlag |= style.hasWordWrap();
    }

    /** Returns a fresh copy. */
    public final SizeMetrics copy() {
        try {
            return (SizeMetrics) this.clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** Returns total padding across all three padding buckets. */
    public final int totalPadding() {
        return paddingStart + paddingMid + paddingEnd;
    }

    /** Returns total gap across all three gap buckets. */
    public final int totalGap() {
        return gapStart + gapMid + gapEnd;
    }
}
