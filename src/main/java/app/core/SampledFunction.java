/*
 * Turns a RectangleShape's colour data into table rows, from either its points or its xValues and
 * yValues blended between fillColor and strokeColor. It then finds each column's minimum and
 * maximum and resamples to 256 evenly spaced rows when the positions are uneven. writeSamples
 * scales each colour value to a byte against those bounds and writes it to a PdfWriter.
 */
package app.core;

// Sampled function table built from a gradient: column 0 is the position, columns 1-3 the RGB components.
public final class SampledFunction {
    public static float[] defaultDomain = new float[] { 0, 1 };
    public static float[] defaultRange = new float[] { 0, 1 };

    public float[][] samples;
    public int outputCount;
    public int domainCount;

    public int rangeCount;
    public float[] domainBounds;
    public float[] rangeBounds;

    public int bitsPerSample = 8;

    /**
     * outputCount is the number of table rows; domainCount and rangeCount are fixed at one
     * position column and three colour columns, and the arrays are stored as given.
     */
    public SampledFunction(int outputCount, float[][] samples, float[] domain, float[] range) {
        this.samples = samples;
        this.outputCount = outputCount;
        domainCount = 1;
        rangeCount = 3;
        this.domainBounds = domain;
        this.rangeBounds = range;
    }

    public static SampledFunction create(RectangleShape shading) {
        float[] domain;
        float[] range;
        float[][] table;
        int count;

        if (shading.points == null) {
            // Without points, yValues give the row positions and xValues the blend weights, so
            // xValues needs at least as many entries as yValues; both default to { 0, 1 }.
            range = shading.yValues != null ? shading.yValues : defaultDomain;
            domain = shading.xValues != null ? shading.xValues : defaultRange;
            table = new float[range.length + 1][];
            for (int i = 0; i < table.length; ++i) {
                table[i] = new float[4];
            }

            // An extra last row at position 1 holds the pure fill colour. A weight of 1 gives fill
            // and 0 gives stroke, so with both defaults the rows are (0, stroke), (1, fill), (1,
            // fill).
            int last = table.length - 1;

            table[last][0] = 1;
            for (int i = 0; i < 3; ++i) {
                table[last][i + 1] = normalizedComponent(shading.fillColor, i);
            }

            for (int i = 0; i < last; ++i) {
                // A position above 1 is not copied, so that row keeps position 0.
                if (range[i] <= 1) {
                    table[i][0] = range[i];
                }

                for (int j = 0; j < 3; ++j) {
                    table[i][j + 1] = domain[i] * normalizedComponent(shading.fillColor, j) + (1 - domain[i]) * normalizedComponent(shading.strokeColor, j);
                }
            }

            count = range.length + 1;
        } else {
            table = new float[shading.points.length][];
            count = shading.points.length;
            for (int i = 0; i < table.length; ++i) {
                table[i] = new float[4];
            }

            for (int i = 0; i < table.length; ++i) {
                table[i][0] = shading.points[i].indent;
                for (int j = 0; j < 3; ++j) {
                    table[i][j + 1] = normalizedComponent(shading.points[i].alignment, j);
                }
            }
        }

        // Column 0's bounds become domain, and columns 1 to 3 fill range in pairs, so range[2] and
        // range[3] hold the green minimum and maximum.
        int outputs = 4;
        float[] min = new float[outputs];
        float[] max = new float[outputs];
        for (int i = 0; i < outputs; ++i) {
            min[i] = Float.POSITIVE_INFINITY;
            max[i] = Float.NEGATIVE_INFINITY;
        }

        for (int i = 0; i < count; ++i) {
            for (int j = 0; j < outputs; ++j) {
                if (min[j] > table[i][j])
                    min[j] = table[i][j];
                if (max[j] < table[i][j])
                    max[j] = table[i][j];
            }
        }

        domain = new float[2];
        range = new float[6];
        for (int i = 0; i < outputs; ++i) {
            if (i <= 0) {
                domain[2 * i] = min[i];
                domain[2 * i + 1] = max[i];
            } else {
                range[2 * (i - 1)] = min[i];
                range[2 * (i - 1) + 1] = max[i];
            }
        }

        boolean exactRepresentation = false;
        boolean calculatedStep = true;
        int[] sampleCountArr = new int[] {count};
        int sampleCount = sampleCountArr[0];
        int inputs = 1;
        float[] step = new float[1];

        for (int i = 0; i < inputs; ++i) {
            step[i] = Float.POSITIVE_INFINITY;
        }

        // The table counts as evenly spaced only when every gap between neighbouring positions
        // exactly equals the first gap; for the default rows, the gaps 1 and 0 differ, so they are
        // resampled. A single row leaves the flag true.
        for (int i = 1; i < sampleCount; ++i) {
            for (int j = 0; j < inputs; ++j) {
                float diff = table[i][j] - table[i - 1][j];
                if (diff != step[j] && step[j] != Float.POSITIVE_INFINITY) {
                    calculatedStep = false;
                }
                if (diff < step[j]) {
                    step[j] = diff;
                }
            }
        }
        exactRepresentation = calculatedStep;

        // Uneven positions: resample into 256 evenly spaced, linearly interpolated entries.
        if (!exactRepresentation) {
             // Dividing by 256 puts the last sample one step short of domain[1].
             step[0] = (domain[1] - domain[0]) / 256;

             float[][] result = new float[256][];
             for (int i = 0; i < 256; ++i) {
                 result[i] = new float[outputs];
             }

             int a;
             // While a is -1, the lower point is taken as position 0 with every component 0, so
             // early samples are interpolated from zero towards the first row.
             a = -1;
             for (int i = 0, current = 0; i < result.length; ) {
                 result[i][0] = domain[0] + i * step[0];
                 float domainA = table[current][0];
                 float domainB = a >= 0 ? table[a][0] : 0;

                 for (int j = 1; j < outputs; ++j) {
                     float valueA = table[current][j];
                     float valueB = a >= 0 ? table[a][j] : 0;

                     float domainDiff = domainA - domainB;
                     if (domainDiff != 0) {
                         result[i][j] = (valueA - valueB) / domainDiff
                                 * (result[i][0] - domainB) + valueB;

                         if (result[i][j] < range[2 * (j - 1)])
                             result[i][j] = range[2 * (j - 1)];
                         if (result[i][j] > range[2 * (j - 1) + 1])
                             result[i][j] = range[2 * (j - 1) + 1];
                     } else
                         result[i][j] = valueA;
                 }

                 // current and a advance together by at most one row per sample, so a stays one
                 // row behind current.
                 if (result[i][0] >= table[current][0]) {
                     ++current;
                     ++a;
                 }

                 ++i;
             }

            // The row count becomes 256, which becomes the outputCount of the returned object.
            sampleCountArr[0] = result.length;
            table = result;
        }

        int t = sampleCountArr[0];
        return new SampledFunction(t, table, domain, range);
    }

    public final void writeSamples(PdfWriter writer) {
        if (bitsPerSample != 8) {
            throw new UnsupportedOperationException("Only 8 bit per sample functions supported so far.");
        }

        byte[][] resolved = new byte[outputCount][];
        for (int o = 0; o < outputCount; o++) {
            resolved[o] = new byte[domainCount + rangeCount];
        }

        for (int i = 0; i < domainCount + rangeCount; i++) {
            double min;
            double max;

            if (i < domainCount) {
                min = domainBounds[i * 2];
                max = domainBounds[i * 2 + 1];
            } else {
                min = rangeBounds[(i - domainCount) * 2];
                max = rangeBounds[(i - domainCount) * 2 + 1];
            }

            // Maps each column linearly onto 0 to 255: with bounds 0.2 and 0.6, the factor is
            // 637.5, so 0.4 becomes 127.5 before rounding. Equal bounds use factor 1, which maps a
            // column whose values all equal that bound to 0.
            double step = max - min != 0 ? 255 / (max - min) : 1;
            for (int o = 0; o < outputCount; o++) {
                double dv = samples[o][i];
                resolved[o][i] = (byte) (int) MathUtil2.round((dv - min) * step);
            }
        }

        // Writes only the three colour columns, row after row at three bytes per row; the position
        // column is left out.
        for (int o = 0; o < outputCount; o++) {
            for (int i = domainCount; i < domainCount + rangeCount; i++) {
                writer.out.writeByte(resolved[o][i]);
            }
        }
    }

    /**
     * Divides a 0 to 255 channel by 255, so 51 gives 0.2; i must be 0, 1 or 2 for red, green or
     * blue.
     */
    public static float normalizedComponent(DrColor color, int i) {
        switch (i) {
            case 0:
                return (float)(color.red() / 255.0);
            case 1:
                return (float)(color.green() / 255.0);
            case 2:
                return (float)(color.blue() / 255.0);
            default:
                throw new IllegalArgumentException();
        }
    }
}
