/*
 * Computes a chart trendline from a series. computeTrendline first builds fittedSeries, the x
 * positions to sample: category values are copied, date values are extended forward by an average
 * step, and numeric values are padded backward and forward by that step. It then fits
 * least-squares coefficients according to the type in properties slot 10 and samples the curve
 * into forecastSeries and points. Points pack two floats into a long, with x in the low 32 bits
 * and y in the high bits. getFitted and getPoints compute on first use, and types 2 and 5 yield
 * empty results when a non-positive x has been seen.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.LongList2;
import app.core.MathUtil;
import app.core.StringDictionary;

/**
 * Represents trendline properties.
 */
public final class Trendline
        extends StyleBase5
        implements Cloneable {
    public Series2 series;
    public ValueSeries fittedSeries;
    public ValueSeries forecastSeries;
    public LongList2 points;
    /**
     * buildPoints lowers this to the smallest x value seen, and it is never raised again. isValid
     * requires it to be above zero for types 2 and 5.
     */
    public float minValue = Float.MAX_VALUE;
    /**
     * Numbered slots used here are: 0 (subtracted from the minimum), 3 forward, 4 intercept, 6
     * order, 8 border, 10 type and 11 label.
     */
    public Scope properties = new Scope();

    /**
     * Calculates trendline and fitted series.
     */
    public void computeTrendline() {
        // Each call rebuilds the fitted series from scratch.
        fittedSeries = new ValueSeries();
        fittedSeries.sourceA = new Series(getValueType(), false);
        if (getValueType() == 1 || getValueType() == 3) {
            if (getValueType() != 1 && getValueType() != 3) {
                throw new IllegalArgumentException("String value type is expected.");
            }
            for (int i = 0; i < series.getPointCount(); ++i) {
                fittedSeries.owner().addPoint(series.getYRange().valueAt(i).duplicate());
            }
            // The point count is the series size plus forward truncated to an int; for example, 5
            // points with forward 2.0 give 7, although only 5 values were added.
            fittedSeries.owner().pointCount = series.getPointCount()
                    + MathUtil.toInt(getForward());
        } else {
            boolean dates = series.getYRange().isMarked();
            double max = -Double.MAX_VALUE;
            double min = Double.MAX_VALUE;
            if (dates) {
                if (!series.getYRange().isMarked()) {
                    throw new IllegalArgumentException(
                            "Date values are expected.");
                }
                String format = ((CssLength2) series.getYRange().firstValue()).unit;
                for (int i = 0; i < series.getPointCount(); ++i) {
                    TextRun5 val = series.getYRange().valueAt(i).duplicate();
                    fittedSeries.owner().addPoint(val);
                    min = Math.min(min, val.getValue());
                    max = Math.max(max, val.getValue());
                }
                fittedSeries.owner().pointCount = series.getPointCount()
                        + MathUtil.toInt(getForward());
                // The step is the value range divided by the point count. For example, min 10, max
                // 40 and 3 points give df 10, and forward 2 then appends 50 and 60, because max is
                // advanced before each add.
                double df = max - min;
                double n = series.getPointCount();
                df /= n;
                for (int i = series.getPointCount(); i < fittedSeries.owner().pointCount; ++i) {
                    fittedSeries.owner().addPoint(new CssLength2(i, max += df,
                            format));
                }
            } else {
                for (int i = 0; i < series.getPointCount(); ++i) {
                    TextRun5 val = series.getYRange().valueAt(i);
                    if (val != null) {
                        min = Math.min(min, val.getValue());
                        max = Math.max(max, val.getValue());
                    }
                }
                // Null values are skipped for min and max but still counted in the divisor.
                double df = (max - min) / series.getPointCount();
                double start = min - (Double) properties.get(0);
                double end = getForward() + max;
                // Logarithmic and power trendlines cannot start below zero
                if ((getType() == 5 || getType() == 2) && start < 0.0) {
                    end += Math.abs(start);
                    start = 0.0;
                }
                // count numbers the points consecutively across the backward padding, the copied
                // values and the forward padding.
                int count = 0;
                if (!MathUtil.isZero(df)) {
                    // Pads from start up to just below min; for example, start 4, min 10 and df 2
                    // add 4, 6 and 8. A zero step skips padding, which would otherwise never end.
                    for (; start < min; start += df) {
                        fittedSeries.owner().addPoint(new NumericValueNode(count, (float) start));
                        count++;
                    }
                }
                for (int i = 0; i < series.getPointCount(); ++i) {
                    // Non-null series values are assumed to be CssLength2, and the cast fails
                    // otherwise.
                    CssLength2 val = (CssLength2) series.getYRange().valueAt(i);
                    if (val != null) {
                        fittedSeries.owner().addPoint(new CssLength2(count, val.value, val.unit));
                        count++;
                    }
                }
                if (!MathUtil.isZero(df)) {
                    // Starts at the original max, so that value appears again after the copied
                    // data. For example, max 40, forward 4 (end 44) and df 2 add 40, 42 and 44;
                    // the end itself is included only when forward is non-zero.
                    for (; max < end || !MathUtil.isZero(getForward()) && MathUtil.isEqualDouble(max, end); max += df) {
                        fittedSeries.owner().addPoint(new NumericValueNode(count, (float) max));
                        count++;
                    }
                }
                // Unlike the other branches, the count here equals exactly the points that were
                // added.
                fittedSeries.owner().pointCount = count;
            }
        }
        switch (getType()) {
        case 0: {
            // With a zero intercept, the coefficients stay all zero and evaluateAt yields 0
            // everywhere. Otherwise y is replaced by ln y and a line is fitted, pinned to
            // ln(intercept) unless the intercept is NaN.
            double[][] coeffs = Trendline.newMatrix(2, 1);
            if (!MathUtil.isZero(getIntercept())) {
                LongList2 data = buildPoints(series);
                for (int j = 0; j < data.size; ++j) {
                    long point = data.get(j);
                    float x = Float.intBitsToFloat((int)point);
                    float y = DateParseHelper.highFloat(point);
                    data.set(j, DateParseHelper.packFloats(x, (float)Math.log(y)));
                }
                coeffs = fitRegularized(data, 2, Double.isNaN(getIntercept()) ? Double.NaN : Math.log(getIntercept()));
            }
            storeForecast(coeffs, 0);
            break;
        }
        case 1:
        case 4: {
            LongList2 data = buildPoints(series);
            // The order comes from slot 6 only when it is below the number of points, otherwise 2;
            // type 1 forces order 1. The fit has order+1 coefficients, so order 3 with 5 points
            // gives 4.
            int order = (Integer)properties.get(6) < data.size
                    ? (Integer)properties.get(6) : 2;
            if (getType() == 1) {
                order = 1;
            }
            double[][] coeffs = fitRegularized(data, order + 1, getIntercept());
            storeForecast(coeffs, order);
            break;
        }
        case 2: {
            LongList2 data = buildPoints(series);
            // isValid reads minValue, which buildPoints has just updated, so this check must come
            // after buildPoints.
            if (!this.isValid()) break;
            for (int idx = 0; idx < data.size; ++idx) {
                long point = data.get(idx);
                float x = Float.intBitsToFloat((int)point);
                float y = DateParseHelper.highFloat(point);
                // Replacing x with ln x fits y = a + b·ln x.
                data.set(idx, DateParseHelper.packFloats((float)Math.log(x), y));
            }
            double[][] coeffs = Trendline.fitPolynomial(data, 2);
            storeForecast(coeffs, 0);
            break;
        }
        case 3: {
            // Type 3 fits nothing: the x range becomes the forecast and the raw pairs become the
            // points.
            forecastSeries = series.getXRange();
            this.points = buildPoints(series);
            break;
        }
        case 5: {
            LongList2 data = buildPoints(series);
            if (!this.isValid()) break;
            for (int idx = 0; idx < data.size; ++idx) {
                long point = data.get(idx);
                float x = Float.intBitsToFloat((int)point);
                float y = DateParseHelper.highFloat(point);
                // Taking logs of both coordinates fits ln y = a + b·ln x.
                data.set(idx, DateParseHelper.packFloats((float)Math.log(x), (float)Math.log(y)));
            }
            double[][] coeffs = fitPolynomial(data, 2);
            storeForecast(coeffs, 0);
            break;
        }
        default: {
            throw new IllegalArgumentException("Unexpected TrendlineType");
        }
        }
        // For invalid types 2 and 5, all three outputs are replaced with empty ones.
        if (!this.isValid()) {
            fittedSeries = Trendline.createEmptySeries();
            forecastSeries = Trendline.createEmptySeries();
            points = new LongList2();
        }
    }

    public Trendline copyTrendline() {
        try {
            // The clone is shallow, so properties is replaced with its own copy and the label is
            // reset from copyAttributes. The series and the computed outputs stay shared.
            Trendline result = (Trendline)this.clone();
            result.properties = properties.copy();
            if (getAttributes() != null) {
                result.setLabel(copyAttributes());
            }
            return result;
        }
        catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static double[][] fitPolynomial(LongList2 data, int order) {
        int i;
        int j;
        int n;
        // Builds the design matrix A with column j set to x^j for j < order, and B holding y. The
        // result (AᵀA)⁻¹AᵀB is an order×1 column; order 2 gives [intercept, slope].
        double[][] A = Trendline.newMatrix(data.size, order);
        for (i = 0; i < data.size; ++i) {
            for (j = 0; j < order; ++j) {
                A[i][j] = Math.pow(Float.intBitsToFloat((int)data.get(i)), j);
            }
        }
        double[][] B = Trendline.newMatrix(data.size, 1);
        for (i = 0; i < data.size; ++i) {
            B[i][0] = DateParseHelper.highFloat(data.get(i));
        }
        double[][] A2 = Trendline.newMatrix(A[0].length, A.length);
        for (i = 0; i < A.length; ++i) {
            for (j = 0; j < A[0].length; ++j) {
                A2[j][i] = A[i][j];
            }
        }
        double[][] AA = Trendline.multiply(A2, A);
        double[][] inverse = Trendline.newMatrix(AA.length, AA.length);
        for (j = 0; j < inverse.length; ++j) {
            inverse[j][j] = 1.0;
        }
        // Gauss-Jordan elimination computing the inverse of AA
        for (j = 0; j < AA.length; ++j) {
            double pivot = 0.0;
            // When a diagonal entry is zero, rows of AA are added into row j, repeating until the
            // pivot is nonzero.
            while (pivot == 0.0) {
                pivot = AA[j][j];
                if (pivot != 0.0) continue;
                for (int k = 0; k < AA.length; ++k) {
                    if (AA[j][j] != 0.0) continue;
                    for (int m = 0; m < AA.length; ++m) {
                        AA[j][m] = AA[j][m] + AA[k][m];
                    }
                }
            }
            // Normalizes row j by the pivot in both AA and inverse, so AA[j][j] becomes 1 before
            // the other rows eliminate column j.
            for (n = 0; n < AA.length; ++n) {
                AA[j][n] = AA[j][n] / pivot;
                inverse[j][n] = inverse[j][n] / pivot;
            }
            for (n = 0; n < AA.length; ++n) {
                if (n == j) continue;
                double factor = AA[n][j] / AA[j][j];
                for (int k = 0; k < AA[0].length; ++k) {
                    AA[n][k] = AA[n][k] - AA[j][k] * factor;
                    inverse[n][k] = inverse[n][k] - inverse[j][k] * factor;
                }
            }
        }
        return Trendline.multiply(inverse, Trendline.multiply(A2, B));
    }

    public static double[][] multiply(double[][] a, double[][] b) {
        int i;
        // The number of columns in a must equal b.length, which the inner k loop relies on.
        double[][] ab = Trendline.newMatrix(a.length, b[0].length);
        for (i = 0; i < ab.length; ++i) {
            for (int j = 0; j < ab[0].length; ++j) {
                for (int k = 0; k < b.length; ++k) {
                    ab[i][j] = ab[i][j] + a[i][k] * b[k][j];
                }
            }
        }
        return ab;
    }

    public static double[][] newMatrix(int r, int c) {
        double[][] result = new double[r][];
        for (int i = 0; i < r; ++i) {
            result[i] = new double[c];
        }
        return result;
    }

    public boolean isValid() {
        // Any type other than 2 and 5 is always valid; those two need every x seen to be positive,
        // so a single 0 makes them invalid.
        return this.getType() != 5 && this.getType() != 2 || minValue > 0.0f;
    }

    public static double[][] fitRegularized(LongList2 data, int order, double regularization) {
        double[][] beta;
        int idx;
        // The plain least-squares fit is returned unchanged when regularization is NaN.
        beta = fitPolynomial(data, order);
        if (Double.isNaN(regularization)) {
            return beta;
        }
        double b0 = beta[0][0];
        // Starting both bounds at 0 keeps 0 inside the range; y values from 5 to 25 give epsilon
        // (25-0)/1000 = 0.025.
        double max = 0.0;
        double min = 0.0;
        for (idx = 0; idx < data.size; ++idx) {
            long point = data.get(idx);
            max = Math.max(DateParseHelper.highFloat(point), max);
            min = Math.min(DateParseHelper.highFloat(point), min);
        }
        double epsilon = (max - min) / 1000.0;
        // Appends an anchor point (0, regularization) and then rewrites the caller's list in
        // place, so data is changed on return.
        data.add(DateParseHelper.packFloats(0.0f, (float)regularization));
        while (!MathUtil.isNear(b0, regularization, epsilon)) {
            // Each original y is replaced by the current curve's value before refitting, which
            // repeats until b0 comes within epsilon of the target. The loop bound stops before the
            // anchor point, so the anchor is never rewritten.
            for (idx = 0; idx < data.size - 1; ++idx) {
                float x = Float.intBitsToFloat((int)data.get(idx));
                float y = 0.0f;
                for (int j = 0; j < order; ++j) {
                    y += (float)(Math.pow(x, j) * beta[j][0]);
                }
                data.set(idx, DateParseHelper.packFloats(x, y));
            }
            beta = fitPolynomial(data, order);
            b0 = beta[0][0];
        }
        // The intercept is then set exactly to the requested value.
        beta[0][0] = regularization;
        return beta;
    }

    /**
     * Returns fitted series. Generates data if needed.
     *
     * @return the fitted series
     */
    public ValueSeries getFitted() {
        // A null fitted series triggers a full computation that also fills forecastSeries and
        // points.
        if (fittedSeries == null) {
            computeTrendline();
        }
        return fittedSeries;
    }

    /**
     * Returns points to display. Generates data if needed.
     * 
     * @return the points to display
     */
    public LongList2 getPoints() {
        if (points == null) {
            computeTrendline();
        }
        return points;
    }

    /**
     * Returns the series border format.
     * 
     * @return the series border format
     */
    public Border getFormat() {
        // The border is created on first access and stored in slot 8, so later calls return the
        // same object.
        if (properties.get(8) == null) {
            this.properties.put(8, new Border());
        }
        return (Border)this.properties.get(8);
    }

    /**
     * Returns the series name label.
     * 
     * @return the series name label
     */
    @Override
    public StringDictionary getAttributes() {
        return (StringDictionary)this.properties.get(11);
    }

    /**
     * Sets trendline name.
     * 
     * @param value new optional name
     */
    public void setLabel(StringDictionary value) {
        properties.put(11, value);
    }

    /**
     * Returns the trendline type.
     * 
     * @return the trendline type
     */
    public int getType() {
        // A missing type fails on unboxing.
        return (Integer)this.properties.get(10);
    }

    public int getValueType() {
        // A y range with no owner counts as value type 1, so its values are copied as they are.
        if (series.getYRange().owner() == null) {
            return 1;
        }
        return series.getYRange().owner().currentIndex;
    }

    public double getForward() {
        return (Double)properties.get(3);
    }

    public static ValueSeries createEmptySeries() {
        ValueSeries result = new ValueSeries();
        result.sourceA = new Series(0, true);
        result.owner().pointCount = 0;
        return result;
    }

    public double getIntercept() {
        return (Double)this.properties.get(4);
    }

    public void evaluateAt(float x, double[][] beta, int order) {
        float fx;
        switch (getType()) {
        case 0: {
            // With a zero intercept, both a and b are 0, so every value is 0, consistent with the
            // zero coefficients from computeTrendline.
            double a = MathUtil.isZero(getIntercept()) ? 0.0 : Math.exp(beta[0][0]);
            double b = !MathUtil.isZero(getIntercept()) ? beta[1][0] : 0.0;
            fx = (float)(Math.exp(b * x) * a);
            break;
        }
        case 1: 
        case 4: {
            fx = 0.0f;
            for (int j = 0; j < order + 1; ++j) {
                fx += (float)(Math.pow(x, j) * beta[j][0]);
            }
            break;
        }
        case 2: {
            double a = beta[0][0];
            double b = beta[1][0];
            // Since ln 0 is undefined, x = 0 uses 0.9·a for type 2 and 1.2·a for type 5.
            fx = !MathUtil.isZero(x) ? (float)(Math.log(x) * b + a) : (float)a * 0.9f;
            break;
        }
        case 5: {
            double a = Math.exp(beta[0][0]);
            double b = beta[1][0];
            fx = !MathUtil.isZero(x) ? (float)(Math.pow(x, b) * a) : (float)a * 1.2f;
            break;
        }
        default: {
            throw new IllegalArgumentException(
                    "Not expected trendline type.");
        }
        }
        // Each evaluation appends one forecast value, indexed by the current points size, and one
        // packed (x, fx) pair, so both grow in step.
        forecastSeries.owner().addPoint(new CssLength2(points.size, fx, null));
        points.add(DateParseHelper.packFloats(x, fx));
    }

    public void storeForecast(double[][] beta, int order) {
        int numPoints = fittedSeries.owner().pointCount;
        forecastSeries = new ValueSeries();
        forecastSeries.sourceA = new Series(2, false);
        // Reserves one slot per fitted point plus one midpoint between each neighbor pair, so 4
        // points give 7; null values produce fewer.
        forecastSeries.owner().pointCount = numPoints * 2 - 1;
        boolean categorized = fittedSeries.isMarked();
        points = new LongList2(forecastSeries.owner().pointCount);
        for (int i = 0; i < fittedSeries.owner().pointCount; ++i) {
            TextRun5 val = fittedSeries.valueAt(i);
            if (val == null) continue;
            // Categorized x values are 1-based indexes with midpoints at i+1.5, so i = 0 samples 1
            // and 1.5.
            float x = categorized ? i + 1 : val.getValue();
            evaluateAt(x, beta, order);
            if (i >= fittedSeries.owner().pointCount - 1) continue;
            TextRun5 nextPt = fittedSeries.valueAt(i + 1);
            float midValue = categorized ? i + 1.5f : (nextPt.getValue() + val.getValue()) / 2.0f;
            evaluateAt(midValue, beta, order);
        }
    }

    public LongList2 buildPoints(Series2 series) {
        LongList2 result = new LongList2();
        for (int i = 0; i < series.getPointCount(); ++i) {
            // x is taken from the Y range and y from the X range at the same index, and the pair
            // is skipped if either is null.
            TextRun5 xVal = series.getYRange().valueAt(i);
            TextRun5 yVal = series.getXRange().valueAt(i);
            if (xVal == null || yVal == null) continue;
            // The raw x value lowers minValue even when a whitespace x is later replaced by its
            // 1-based index.
            minValue = Math.min(minValue, xVal.getValue());
            float x = xVal.isWhitespace() ? (float)(i + 1)
                    : xVal.getValue();
            float y = yVal.getValue();
            result.add(DateParseHelper.packFloats(x, y));
        }
        return result;
    }
}
