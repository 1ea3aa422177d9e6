package app.render;

import app.core.MathUtil2;

/**
 * Scale of a value axis with a log base: one tick per power of the base, from the power at or
 * below the smallest positive value to the power at or above the largest. A fixed minimum or
 * maximum of the scaling is kept as it is. The span is measured in powers of the base.
 */
public final class LogScale extends SeriesScale {
    public LogScale(ChartAxis axis) {
        super(axis);
    }

    @Override
    public final TextRun5[] filter(TextRun5[] runs) {
        AxisScaling scaling = this.options.getScaling();
        double base = scaling.logBase;
        // Values at or below zero have no logarithm and are left out of the bounds.
        double low = Double.NaN;
        double high = Double.NaN;
        for (TextRun5 run : runs) {
            double value = run.getValue();
            if (value > 0.0D) {
                low = Double.isNaN(low) ? value : Math.min(low, value);
                high = Double.isNaN(high) ? value : Math.max(high, value);
            }
        }
        if (Double.isNaN(low)) {
            low = 1.0D;
            high = base;
        }
        // Example: base 10 with data from 3 to 470 gives ticks 1, 10, 100 and 1000.
        double min = !Double.isNaN(scaling.min) && scaling.min > 0.0D ? scaling.min : Math.pow(base, Math.floor(MathUtil2.log(low, base)));
        double max = !Double.isNaN(scaling.max) && scaling.max > min ? scaling.max : Math.pow(base, Math.ceil(MathUtil2.log(high, base)));
        int steps = Math.max(1, (int) MathUtil2.ceil(MathUtil2.round(MathUtil2.log(max / min, base), 9)));
        String format = this.resolveTitle(runs);
        TextRun5[] ticks = new TextRun5[steps + 1];
        for (int i = 0; i <= steps; i++) {
            // The last tick is the maximum itself, even when a fixed maximum is not a power step.
            double value = i == steps ? max : min * Math.pow(base, i);
            ticks[i] = new CssLength2(i, value, format, this.options.getScaleFactor());
        }
        return ticks;
    }

    /**
     * A log axis is crossed at its smallest tick, since it has no zero.
     */
    @Override
    public final float computeStep() {
        return getFirst();
    }

    @Override
    public final float getSpan() {
        double base = this.options.getScaling().logBase;
        return (float) Math.abs(MathUtil2.log(getLast(), base) - MathUtil2.log(getFirst(), base));
    }
}
