/*
 * Holds one chart series: its position indexes, hidden flag, number format and data points, keyed
 * by point order in an IntHashMap2. removeEmptyPoints compacts the points and keeps the
 * uncompacted map in savedValues, which getValues then prefers. copySeries builds a copy whose
 * point maps hold duplicated points.
 */
package app.render;

import app.core.IntHashMap2;
import java.util.Iterator;

public final class Series extends StyleBase5 implements Cloneable {

    public int originalIndex;
    public int currentIndex;
    public boolean hidden;
    public String formatString;
    public String formatCode;
    public IntHashMap2 values;

    /**
     * Stays -1 until removeEmptyPoints stores the uncompacted pointCount here.
     */
    public int savedPointCount = -1;
    public IntHashMap2 savedValues;
    public int visibleCount;
    public int pointCount;

    public Series(int originalPosition, boolean hidden) {
        this.originalIndex = originalPosition;
        this.currentIndex = originalPosition;
        this.hidden = hidden;
        this.values = new IntHashMap2(0);
    }

    /**
     * Null points are ignored; every other point is stored under its own order.
     */
    public void addPoint(TextRun5 value) {
        if (value != null) {
            values.addEntry(value.order, value, false);
        }
    }

    /**
     * Drops NaN points and renumbers the rest, keeping empty slots as gaps: pointCount 4 with {0:
     * 1.0, 1: NaN, 3: 2.0} gives {0: 1.0, 2: 2.0}, pointCount 3 and visibleCount 3, which is the
     * last kept index plus one.
     */
    public void removeEmptyPoints() {
        IntHashMap2 newValues = new IntHashMap2(0);
        int last = 0;
        int target = 0;

        for (int i = 0; i < pointCount; i++) {
            if (values.get(i) == null || !Float.isNaN(((TextRun5)values.get(i)).getValue())) {
                if (values.get(i) != null) {
                    newValues.addEntry(target, (TextRun5)values.get(i), false);
                    last = target;
                }

                target++;
            }
        }

        savedPointCount = pointCount;
        visibleCount = last + 1;
        pointCount = target;
        savedValues = values;
        values = newValues;
    }

    public Series copySeries() {
        try {
            // clone is shallow, so both maps and the attributes are replaced below, so the copy
            // shares no points with this series.
            Series copy = (Series)clone();
            copy.values = new IntHashMap2(0);
            copy.savedPointCount = savedPointCount;
            copy.visibleCount = visibleCount;
            copy.pointCount = pointCount;

            if (savedValues != null) {
                copy.savedValues = new IntHashMap2(0);

                for (TextRun5 pt : (Iterable<TextRun5>) savedValues.values()) {
                    copy.savedValues.addEntry(pt.order, pt.duplicate(), false);
                }
            }

            for (TextRun5 pt : (Iterable<TextRun5>) values.values()) {
                copy.values.addEntry(pt.order, pt.duplicate(), false);
            }

            copy.attributes = copyAttributes();
            return copy;
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Worked numbers: 10/4 gives (10+2)/4 = 3; 5/4 gives 7/4 = 1.
     */
    public static long roundedDiv(long value, long divisor) {
        // Adds half the divisor before the truncating division, so for non-negative values an
        // exact half rounds up; a zero divisor throws ArithmeticException.
        return (value + divisor / 2) / divisor;
    }

    public void setFormatString(String value) {
        formatString = value;
        // Keeps the normalized form from FormatName.normalizeName next to the raw string.
        formatCode = FormatName.normalizeName(value);
    }

    public IntHashMap2 getValues() {
        // After removeEmptyPoints this returns the uncompacted original points, not the compacted
        // map.
        return savedValues != null ? savedValues : values;
    }
}
