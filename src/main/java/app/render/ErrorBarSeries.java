/*
 * Derives upper and lower error-bar series for a chart series. Values come from the source's Y
 * range when sourceMode is 0, else its X range; mean() caches their average and deviation()
 * measures spread around it. computeBars() turns errorType and amount into offsets, or reads
 * custom per-point offsets, and writes plusBars and minusBars with one point per non-null value,
 * dividing offsets by per-point sums when isPercent holds.
 */
package app.render;

public final class ErrorBarSeries extends StyleBase5 implements Cloneable {
    public TextRun5 meanCache;
    public double amount;
    public Border format;
    public int barType;
    public boolean noEndCap;
    public ValueSeries minusBars;
    public ValueSeries minusSeries;
    /**
     * Selects the rule in computeBars: 0 custom offsets, 1 amount, 2 amount percent of each base
     * value, 3 deviation around the mean, 4 deviation over sqrt(pointCount); any other value adds
     * offset 0.
     */
    public int errorType;
    public ValueSeries plusBars;
    public ValueSeries plusSeries;
    public Series2 source;
    public int sourceMode = 1;

    public static ValueSeries copySeries(ValueSeries source) {
        ValueSeries result = new ValueSeries();
        result.sourceA = new Series(2, false);
        result.owner().pointCount = source.owner().pointCount;
        result.owner().setFormatString(source.owner().formatString);
        return result;
    }

    /**
     * Squared differences are summed over non-null points but divided by the full pointCount, then
     * scaled by n unless n is zero: values 1 and 3 with mean 2 give sqrt(2/2) = 1, and n 2 makes
     * it 2.
     */
    public static float deviation(ValueSeries seriesValues, TextRun5 avg, float n) {
        int size = seriesValues.owner().pointCount;
        float sum = 0.0f;
        for (int idx = 0; idx < size; idx++) {
            TextRun5 item = seriesValues.valueAt(idx);
            if (item != null) {
                sum += (float) Math.pow(item.getValue() - avg.getValue(), 2.0d);
            }
        }
        float y = (float) Math.sqrt(sum / size);
        return y * (app.core.MathUtil.isZero(n) ? 1.0f : n);
    }

    /**
     * Null points add nothing yet count in the divisor, so 4, null, 8 average to 4, not 6; the
     * result is then reused from meanCache.
     */
    public final TextRun5 mean() {
        ValueSeries values;
        if (this.meanCache == null) {
            if (this.sourceMode == 0) {
                values = this.source.getYRange();
            } else {
                values = this.source.getXRange();
            }
            float sum = 0.0f;
            for (int i = 0; i < values.owner().pointCount; i++) {
                TextRun5 run = values.valueAt(i);
                if (run != null) {
                    sum += run.getValue();
                }
            }
            this.meanCache = new CssLength2(0, sum / values.owner().pointCount, values.owner().formatCode);
        }
        return this.meanCache;
    }

    public final void computeBars() {
        ValueSeries values;
        ValueSeries baseValues;
        float dev;
        if (this.sourceMode == 0) {
            values = this.source.getYRange();
        } else {
            values = this.source.getXRange();
        }
        if (this.sourceMode == 0) {
            baseValues = this.source.getYRange();
        } else {
            baseValues = this.source.getTrendRange();
        }
        float[] sums = FormatUtils.sumColumnWidths(this.source.owner);
        this.plusBars = copySeries(values);
        this.minusBars = copySeries(values);
        int type = this.errorType;
        if (type == 1) {
            dev = (float) this.amount;
        } else if (type != 3) {
            // Type 4 divides the deviation by the square root of the point count: deviation 2 over
            // 4 points gives 1.
            if (type == 4) {
                double deviation = deviation(values, mean(), (float) this.amount);
                double sqrt = Math.sqrt(values.owner().pointCount);
                Double.isNaN(deviation);
                dev = (float) (deviation / sqrt);
            } else {
                dev = 0.0f;
            }
        } else {
            dev = deviation(values, mean(), (float) this.amount);
        }
        for (int idx = 0; idx < values.owner().pointCount; idx++) {
            TextRun5 point = values.valueAt(idx);
            if (point != null) {
                float minVal = point.getValue();
                float plusVal = point.getValue();
                if (this.errorType != 0) {
                    if (type == 1) {
                        // With isPercent the offset is divided by the sum for that index, so sums
                        // needs an entry for each index of values.
                        plusVal += isPercent() ? dev / sums[idx] : dev;
                        minVal -= isPercent() ? dev / sums[idx] : dev;
                    } else if (type != 2) {
                        if (type != 3) {
                            plusVal += dev;
                            minVal -= dev;
                        } else {
                            // Type 3 places both ends around the mean, not the point: mean 10 with
                            // dev 2 gives 12 and 8 for every point.
                            plusVal = mean().getValue() + dev;
                            minVal = mean().getValue() - dev;
                        }
                    } else {
                        TextRun5 basePoint = baseValues.valueAt(idx);
                        float val = (float) this.amount;
                        // A base value of 50 with amount 10 gives 5, so a point of 50 spans 45 to
                        // 55; a missing base point gives no offset.
                        float f = basePoint == null ? 0.0f : (basePoint.getValue() * val) / 100.0f;
                        plusVal += isPercent() ? f / sums[idx] : f;
                        minVal -= isPercent() ? f / sums[idx] : f;
                    }
                } else {
                    TextRun5 plusPoint = this.getPlusValues().valueAt(idx);
                    TextRun5 minusPoint = this.getMinusValues().valueAt(idx);
                    float plusOff = plusPoint == null ? 0.0f : plusPoint.getValue();
                    float minusOff = minusPoint == null ? 0.0f : minusPoint.getValue();
                    plusVal += isPercent() ? plusOff / sums[idx] : plusOff;
                    minVal -= isPercent() ? minusOff / sums[idx] : minusOff;
                }
                // Bar points keep the source point's order; null source points get no bar.
                this.plusBars.owner().addPoint(new CssLength2(point.order, plusVal, null));
                this.minusBars.owner().addPoint(new CssLength2(point.order, minVal, null));
            }
        }
    }

    /**
     * Replaces format, the computed bars and meanCache with copies after clone(), so changing them
     * on the copy leaves this series alone; source and the custom series are not replaced.
     */
    public final ErrorBarSeries copy() {
        try {
            ErrorBarSeries series = (ErrorBarSeries) this.clone();
            if (this.format != null) {
                series.format = this.format.copy();
            }
            if (this.plusBars != null) {
                series.plusBars = this.plusBars.copy();
            }
            if (this.minusBars != null) {
                series.minusBars = this.minusBars.copy();
            }
            if (this.meanCache != null) {
                series.meanCache = this.meanCache.duplicate();
            }
            series.attributes = copyAttributes();
            return series;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public final boolean isPercent() {
        return ((Integer) this.source.owner.properties.get(12)).intValue() == 1;
    }

    public final ValueSeries getPlusValues() {
        if (this.plusSeries == null) {
            this.plusSeries = new ValueSeries();
        }
        return this.plusSeries;
    }

    public final ValueSeries getMinusValues() {
        if (this.minusSeries == null) {
            this.minusSeries = new ValueSeries();
        }
        return this.minusSeries;
    }

    public final Border getFormat() {
        if (this.format == null) {
            this.format = new Border();
        }
        return this.format;
    }
}
