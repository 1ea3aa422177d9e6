/*
 * Sums text widths: accumulateNumber adds the scaled font's width for part of a string to total.
 */
package app.render;

import app.core.ScaledFont;

public final class NumericAccumulator
{
    public boolean hasValue;
    public double total;
    
    /**
     * For example, s "12345", start 1 and length 3 measure "234". hasValue
     * is not changed.
     */
    public final void accumulateNumber(final ScaledFont scaledFont, final String s, final int start, final int length) {
        // The end index is start + length, so a range that runs past the end of s throws
        // StringIndexOutOfBoundsException.
        final String substring = s.substring(start, length + start);
        double total = this.total;
        final double measureWidth = scaledFont.measureWidth(substring);
        Double.isNaN(measureWidth);
        Double.isNaN(measureWidth);
        this.total = total + measureWidth;
    }
}
