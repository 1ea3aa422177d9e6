package app.render;

import app.core.ScaledFont;

public final class NumericAccumulator
{
    public boolean hasValue;
    public double total;
    
    /**
     * n is the start and n2 the length. For example, s "12345", n 1, n2 3 measures "234". hasValue
     * is not changed.
     */
    public final void accumulateNumber(final ScaledFont scaledFont, final String s, final int n, final int n2) {
        final String substring = s.substring(n, n2 + n);
        double total = this.total;
        final double measureWidth = scaledFont.measureWidth(substring);
        Double.isNaN(measureWidth);
        Double.isNaN(measureWidth);
        this.total = total + measureWidth;
    }
}
